// Stand-in for the outside library's ad view ids.
package com.tataera.sdk.nativeads;

/**
 * Builder sets ids on one instance, and build returns that same object rather than a copy.
 */
public class ViewBinder {
    final int layoutId;
    int titleId;
    int textId;
    int mainImageId;

    private ViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final ViewBinder binder;

        public Builder(int layoutId) {
            binder = new ViewBinder(layoutId);
        }

        public Builder titleId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder textId(int id) {
            binder.textId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            binder.mainImageId = id;
            return this;
        }

        public ViewBinder build() {
            return binder;
        }
    }
}
