// Stand-in for the outside library's translate screen.
package com.tataera.rtranslate;

import android.app.Activity;

import com.tataera.base.StandInActivity;

public class TranslateForwardHelper {
    public static void toTranslateActivity(Activity activity) {
        StandInActivity.open(activity, "翻译");
    }
}
