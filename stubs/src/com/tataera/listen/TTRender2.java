// Stand-in for the outside library's ad renderer.
package com.tataera.listen;

import com.tataera.sdk.nativeads.TataNativeAdRenderer;
import com.tataera.sdk.nativeads.ViewBinder;

public class TTRender2 extends TataNativeAdRenderer {
    public TTRender2(ViewBinder viewBinder) {
        super(viewBinder);
    }
}
