// Stand-in for the outside library's download record.
package com.tataera.listen;

public class AppDData {
    final String url;
    final String appName;
    boolean downloading;

    public AppDData(String url, String appName) {
        this.url = url;
        this.appName = appName;
    }

    public boolean isDownloading() {
        return downloading;
    }
}
