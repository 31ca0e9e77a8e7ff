// Stand-in for the outside library's version helper.
package com.tataera.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AndroidUtils {
    public static boolean isUpdate(int verCode, Context context) {
        try {
            return verCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
