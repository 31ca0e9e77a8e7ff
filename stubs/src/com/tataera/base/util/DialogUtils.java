// Stand-in for the outside library's dialog helper.
package com.tataera.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {
    public static void showConfirmNormalDia(String title, String message, String ok, String cancel,
                                            Context context, final View.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(null);
                    }
                })
                .setNegativeButton(cancel, null).show();
    }
}
