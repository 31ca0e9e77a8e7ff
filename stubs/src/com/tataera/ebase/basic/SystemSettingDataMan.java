// Stand-in for the outside library's system settings: the sleep timer's close time.
package com.tataera.ebase.basic;

import android.os.SystemClock;

import com.tataera.listen.ListenMgr;

public class SystemSettingDataMan {
    private static final SystemSettingDataMan dataMan = new SystemSettingDataMan();
    private long closeTime;

    public static SystemSettingDataMan getDataMan() {
        return dataMan;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public String getSettingCloseTime() {
        if (closeTime == 0) {
            return null;
        }
        long left = (closeTime - SystemClock.elapsedRealtime() + 999) / 1000;
        if (left <= 0) {
            ListenMgr.stop();
            closeTime = 0;
            return null;
        }
        return String.format("%02d:%02d", left / 60, left % 60);
    }
}
