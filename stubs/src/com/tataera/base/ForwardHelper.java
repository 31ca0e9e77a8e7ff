// Stand-in for the outside library's web screen: opens the url in a browser.
package com.tataera.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ForwardHelper {
    public static void toWebActivity(Activity at, String url, String title) {
        at.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
