// Stand-in for the outside library's ad positions.
package com.tataera.sdk.nativeads;

import java.util.ArrayList;
import java.util.List;

public class TataNativeAdPositioning {
    public static class TataClientPositioning {
        final List<Integer> fixedPositions = new ArrayList<Integer>();
    }

    public static class Builder {
        private final TataClientPositioning positioning = new TataClientPositioning();

        public Builder addFixedPosition(int position) {
            positioning.fixedPositions.add(position);
            return this;
        }

        public TataClientPositioning build() {
            return positioning;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
