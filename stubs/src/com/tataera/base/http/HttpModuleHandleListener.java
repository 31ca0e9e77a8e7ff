// Stand-in for the outside library's request callback.
package com.tataera.base.http;

public interface HttpModuleHandleListener {
    void onComplete(Object transfered, Object data);

    void onFail(Object transfered, String errMsg);
}
