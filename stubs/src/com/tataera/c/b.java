// Stand-in for the outside library's market helper: d opens the app's market page, f tells that an
// update is waiting.
package com.tataera.c;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class b {
    public static void d(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void f(Activity activity) {
        Toast.makeText(activity, "有新版本等待更新", Toast.LENGTH_SHORT).show();
    }
}
