// Stand-in for the outside library's application class: keeps the application context for the prefs.
package com.tataera.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

public class ETApplication extends Application {
    private static Context context;
    private static Typeface typeFace;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Typeface getTypeFace() {
        return typeFace;
    }
}
