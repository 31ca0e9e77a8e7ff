// Stand-in for the outside library's listening screens: search and listen favourites.
package com.tataera.listen;

import android.app.Activity;

import com.tataera.base.StandInActivity;

public class ListenForwardHelper {
    public static void toListenQuery(Activity activity) {
        StandInActivity.open(activity, "搜索");
    }

    public static void toListenFavorListActivity(Activity activity) {
        StandInActivity.open(activity, "听力收藏");
    }
}
