// Stand-in for the outside library's status bar tint helper: hands on to systembartint.
package com.a.a;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class b {
    private final SystemBarTintManager manager;

    public b(Activity activity) {
        manager = new SystemBarTintManager(activity);
    }

    public void c(int color) {
        manager.setStatusBarTintColor(color);
    }

    public void a(boolean enabled) {
        manager.setStatusBarTintEnabled(enabled);
    }
}
