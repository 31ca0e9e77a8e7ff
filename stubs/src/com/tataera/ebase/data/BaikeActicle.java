// Stand-in for the outside library's encyclopedia article record, filled by Gson.
package com.tataera.ebase.data;

public class BaikeActicle {
    // "video" or "text"
    private String contentType;

    public boolean isVideoType() {
        return "video".equals(contentType);
    }
}
