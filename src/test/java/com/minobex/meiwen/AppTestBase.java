/*
 * Base for the Robolectric tests. The content service starts once when the class loads. Before
 * each test the service URL property is reset, the data man singleton is cleared, and the static
 * player and home-screen fields are set to null, so no test sees another's state. Helpers pump the
 * main looper while waiting, pop the next started intent and read view text.
 */
package com.minobex.meiwen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tataera.ebase.basic.SystemSettingDataMan;
import com.tataera.listen.ListenMgr;

import contentservice.ContentService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Starts the content service replacement, points the app at it, and gives each test a fresh start of
 * the app (its prefs are new, and the data men read them again).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String SERVICE = ContentService.start();

    @Before
    public void startApp() throws Exception {
        // Reset here because breakService and some tests change it.
        System.setProperty("service.url", SERVICE);
        restartDataMan();
        SystemSettingDataMan.getDataMan().setCloseTime(0);
        ListenMgr.mp = null;
        Tabhome.instance = null;
    }

    static void restartDataMan() throws Exception {
        // Nulling the private static field by reflection makes the next getDataMan call build a
        // fresh instance.
        Field dataMan = MeiWenDataMan.class.getDeclaredField("dataMan");
        dataMan.setAccessible(true);
        dataMan.set(null, null);
    }

    /** The service answers 404 to every request. */
    static void breakService() {
        System.setProperty("service.url", SERVICE + "/none");
    }

    /** Runs the main looper while the background threads work, until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        // 1000 tries with a 10 ms sleep each give roughly ten seconds before failing. Each try
        // first idles the main looper, so callbacks posted there run before the condition is
        // checked.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static Intent next(Activity activity) {
        // Pops the intent, so each call sees the next one; it returns null when no activity was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
