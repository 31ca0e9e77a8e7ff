// Stand-in for the outside library's settings screens: c opens about, d opens feedback.
package com.tataera.settings;

import android.app.Activity;

import com.tataera.base.StandInActivity;

public class l {
    public static void c(Activity activity) {
        StandInActivity.open(activity, "关于");
    }

    public static void d(Activity activity) {
        StandInActivity.open(activity, "意见反馈");
    }
}
