// Stand-in for the outside library's ad renderer.
package com.tataera.sdk.nativeads;

public class TataNativeAdRenderer {
    final ViewBinder viewBinder;

    public TataNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
