// Stand-in for the outside library's toast helper.
package com.tataera.base.util;

import android.widget.Toast;

import com.tataera.base.ETApplication;

public class ToastUtils {
    public static void show(String text) {
        Toast.makeText(ETApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
