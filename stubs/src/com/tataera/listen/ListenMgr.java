// Stand-in for the outside library's audio player.
package com.tataera.listen;

import android.media.MediaPlayer;

public class ListenMgr {
    public static MediaPlayer mp;

    public static boolean isPlaying() {
        return mp != null && mp.isPlaying();
    }

    public static void stop() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }
}
