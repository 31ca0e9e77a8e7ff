// Stand-in for the outside library's ad service: no ad positions, and the ad config never loads.
package com.tataera.base;

import com.tataera.base.http.HttpModuleHandleListener;

import java.util.ArrayList;
import java.util.List;

public class AdMgr {
    private static final AdMgr adMgr = new AdMgr();

    public static AdMgr getAdMgr() {
        return adMgr;
    }

    public List<Integer> getTataIndexPos() {
        return new ArrayList<Integer>();
    }

    public List<Integer> getRadioListPos() {
        return new ArrayList<Integer>();
    }

    public void loadAdConfigsFromServer(HttpModuleHandleListener listener) {
        listener.onFail(null, "no ad service");
    }
}
