package com.minobex.meiwen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import contentservice.ContentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: the host's part of starting the app (mvn -B test -Dtest=Start). Starts the content
 * service replacement, points the app at it, opens the launcher and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        System.setProperty("service.url", ContentService.start());
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Tabhome home = Robolectric.buildActivity(Tabhome.class, next).setup().get();

        ListView list = (ListView) home.findViewById(R.id.xListView);
        for (int i = 0; i < 500 && list.getCount() <= list.getHeaderViewsCount(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("tabs: " + text(home.findViewById(R.id.muluBtn)) + " | " + text(home.findViewById(R.id.introBtn)));
        System.out.println("carousel: " + text(home.findViewById(R.id.viewpager)));
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            System.out.println("row " + i + ": " + text(adapter.getView(i, null, list)));
        }

        View window = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("drawn into target/start.png");
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String t = text(group.getChildAt(i));
                if (t.length() > 0) {
                    s.append(s.length() > 0 ? " / " : "").append(t);
                }
            }
        }
        return s.toString();
    }
}
