// Stand-in for the outside library's native ad record.
package com.tataera.sdk.nativeads;

public class NativeResponse {
    private long creativeId;

    public long getCreativeId() {
        return creativeId;
    }
}
