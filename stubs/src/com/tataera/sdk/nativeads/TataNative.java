// Stand-in for the outside library's native ad events.
package com.tataera.sdk.nativeads;

import android.view.View;

public class TataNative {
    public interface TataNativeEventListener {
        void onNativeImpression(View view, NativeResponse response);

        void onNativeClick(View view, NativeResponse response);
    }
}
