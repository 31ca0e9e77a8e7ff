// Stand-in for the outside library's word book screen.
package com.tataera.rwordbook;

import android.app.Activity;

import com.tataera.base.StandInActivity;

public class WordBookForwardHelper {
    public static void toWordBookTabActivity(Activity activity) {
        StandInActivity.open(activity, "单词本");
    }
}
