// Stand-in for the outside library's image loader: loads in the background, shows on the main thread.
package com.tataera.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tataera.base.http.SuperDataMan;
import com.tataera.base.http.ThreadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageManager {
    public static void bindImage(ImageView view, String url) {
        bind(view, url, 0, 0);
    }

    public static void bindCircleImage(ImageView view, String url, int radius) {
        bind(view, url, radius, 0);
    }

    public static void bindCircleImageCenterCrop(ImageView view, String url, int radius, float ratio) {
        bind(view, url, radius, ratio);
    }

    private static void bind(final ImageView view, final String url, final int radius, final float ratio) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                Bitmap bitmap;
                try {
                    InputStream in = new URL(SuperDataMan.toServiceUrl(url)).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                if (ratio > 0) {
                    int w = Math.min(bitmap.getWidth(), (int) (bitmap.getHeight() / ratio));
                    int h = Math.min(bitmap.getHeight(), (int) (w * ratio));
                    bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
                }
                final RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                drawable.setCornerRadius(radius);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageDrawable(drawable);
                    }
                });
            }
        });
    }
}
