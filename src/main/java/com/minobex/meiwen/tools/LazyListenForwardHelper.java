/*
 * Opens the my-collections screen from any activity, using the app's open animations in place of
 * the default transition.
 */
package com.minobex.meiwen.tools;

import android.app.Activity;
import android.content.Intent;

import com.minobex.meiwen.R;

public class LazyListenForwardHelper {

    public static void toMyTataMenuActivity(Activity at) {
        Intent intent = new Intent(at, MyTataMenuActivity.class);
        at.startActivity(intent);
        at.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }
}
