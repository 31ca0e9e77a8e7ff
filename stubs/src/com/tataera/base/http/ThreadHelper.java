// Stand-in for the outside library's background runner.
package com.tataera.base.http;

import android.os.Handler;

public class ThreadHelper {
    public interface BackThreadListener {
        void background();
    }

    public interface ThreadListener {
        Object getInput();

        void onResult(Object output);
    }

    public static void run(final BackThreadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.background();
            }
        }).start();
    }

    public static void run(final ThreadListener listener, final Handler handler) {
        run(new BackThreadListener() {
            @Override
            public void background() {
                final Object output = listener.getInput();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(output);
                    }
                });
            }
        });
    }
}
