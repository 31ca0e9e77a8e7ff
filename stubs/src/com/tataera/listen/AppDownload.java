// Stand-in for the outside library's app download: hands the url to Android's DownloadManager.
package com.tataera.listen;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.tataera.base.http.SuperDataMan;

public class AppDownload {
    private final Context context;
    private final AppDData data;

    public AppDownload(Context context, AppDData data) {
        this.context = context;
        this.data = data;
    }

    public void startDownload() {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(new DownloadManager.Request(Uri.parse(SuperDataMan.toServiceUrl(data.url))).setTitle(data.appName));
        data.downloading = true;
    }
}
