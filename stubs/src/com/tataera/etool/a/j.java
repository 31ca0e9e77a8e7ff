// Stand-in for the outside library's toast helper.
package com.tataera.etool.a;

import android.content.Context;
import android.widget.Toast;

import com.tataera.base.ETApplication;

public class j {
    public static void a(String text) {
        a(ETApplication.getContext(), text);
    }

    public static void a(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
