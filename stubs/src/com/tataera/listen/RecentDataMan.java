// Stand-in for the outside library's record of the last opened listening article, kept in a pref.
package com.tataera.listen;

import android.app.Activity;

import com.tataera.base.ETMan;
import com.tataera.base.http.SuperDataMan;
import com.tataera.ebase.data.ListenActicle;

public class RecentDataMan {
    private static final RecentDataMan dataMan = new RecentDataMan();

    public static class Recent {
        private ListenActicle listenActicle;
        private boolean listenFirst;

        public ListenActicle getListenActicle() {
            return listenActicle;
        }

        public boolean isListenFirst() {
            return listenFirst;
        }

        public String getTitle() {
            return listenActicle.getTitle();
        }

        public String getImgUrl() {
            return listenActicle.getImgUrl();
        }
    }

    public static RecentDataMan getDataMan() {
        return dataMan;
    }

    public void saveLastActicle(ListenActicle acticle, boolean listenFirst) {
        Recent recent = new Recent();
        recent.listenActicle = acticle;
        recent.listenFirst = listenFirst;
        SuperDataMan.savePref("listen_recent", ETMan.getMananger().getGson().toJson(recent));
    }

    public Recent getLastActicle() {
        return ETMan.getMananger().getGson().fromJson(SuperDataMan.getPref("listen_recent", ""), Recent.class);
    }

    public void openLastActicle(Activity activity) {
        Recent recent = getLastActicle();
        if (recent == null) {
            return;
        }
        if (recent.isListenFirst()) {
            ListenerBrowserActivity.openById(recent.getListenActicle().getId(), activity);
        } else {
            ListenerBrowserActivity.openMsgById(recent.getListenActicle().getId(), activity);
        }
    }
}
