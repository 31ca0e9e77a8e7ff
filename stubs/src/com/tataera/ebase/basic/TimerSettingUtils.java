// Stand-in for the outside library's sleep timer dialog: a choice of durations, or off.
package com.tataera.ebase.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;

public class TimerSettingUtils {
    private static final int[] MINUTES = {0, 10, 20, 30, 60};

    public static void showTimerSettingDialog(Activity activity) {
        String[] names = {"不开启", "10分钟", "20分钟", "30分钟", "60分钟"};
        new AlertDialog.Builder(activity).setTitle("定时关闭").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SystemSettingDataMan.getDataMan().setCloseTime(
                        MINUTES[which] == 0 ? 0 : SystemClock.elapsedRealtime() + MINUTES[which] * 60000L);
            }
        }).show();
    }
}
