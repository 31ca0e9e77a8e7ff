/*
 * Static helpers that move between screens from a given Activity. Each in-app route starts its
 * target with startActivity and then sets the open animations; the browser route hands a URL to
 * whichever app takes the view action.
 */
package com.minobex.meiwen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.minobex.meiwen.tools.VoaListenCategoryActivity;

public class ForwardHelper {

    /**
     * Only sets the closing animation and does not finish the activity. The caller must call
     * finish() itself, and Android applies this pending transition only when it is called right
     * after finish().
     */
    public static void finish(Activity at) {
        at.overridePendingTransition(0, R.anim.activity_close_out_anim);
    }

    public static void toVoaListenCategoryActivity(Activity at) {
        Intent intent = new Intent(at, VoaListenCategoryActivity.class);
        at.startActivity(intent);
        at.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void toMain(Activity at) {
        Intent intent = new Intent(at, Tabhome.class);
        at.startActivity(intent);
        at.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    public static void toSettingActivity(Activity at) {
        Intent intent = new Intent(at, SettingActivity.class);
        at.startActivity(intent);
        at.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);

    }

    /**
     * Opens the same SettingActivity, with the same animations, as toSettingActivity.
     */
    public static void toSettingList(Activity at) {
        Intent intent = new Intent(at, SettingActivity.class);
        at.startActivity(intent);
        at.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);

    }

    public static void toExternBrowser(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

}
