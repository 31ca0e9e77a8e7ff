// Stand-in for the outside library's update check: asks the content service for the newest version
// and keeps the day the update dialog was last shown.
package com.tataera.appupdate;

import com.tataera.base.ETMan;
import com.tataera.base.http.HttpModuleHandleListener;
import com.tataera.base.http.IHttpJsonConvert;
import com.tataera.base.http.SuperDataMan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AppUpdateDataMan extends SuperDataMan {
    private static final AppUpdateDataMan dataMan = new AppUpdateDataMan();

    public static AppUpdateDataMan getAppUpdateDataMan() {
        return dataMan;
    }

    public void listAppUpdate(HttpModuleHandleListener listener) {
        handle("http://service.example/api/api.s?h=QueryAppUpdateHandler", new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                return ETMan.getMananger().getGson().fromJson(source, AppUpdate.class);
            }
        });
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    public boolean isShowUpdateToday() {
        return today().equals(getPref("app_update_shown_day", ""));
    }

    public void setShowUpdateToday() {
        savePref("app_update_shown_day", today());
    }
}
