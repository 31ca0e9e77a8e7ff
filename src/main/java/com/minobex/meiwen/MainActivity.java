/*
 * Splash screen shown at launch. Before the window is set up, it passes three values from the
 * stored user, if one exists, to d.a. It then shows a full-screen layout without a title and asks
 * the ad manager to load its configuration. After one second it opens the home screen and finishes
 * itself, and a static field points at this instance while it lives.
 */
package com.minobex.meiwen;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tataera.base.AdMgr;
import com.tataera.base.ETNoBackActivity;
import com.tataera.base.http.HttpModuleHandleListener;
import com.tataera.stat.a.d;
import com.tataera.user.at;
import com.tataera.user.au;

public class MainActivity extends ETNoBackActivity {
    private View container;
    TextView startWelcomeCopyright;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        d.a();

        at user = au.a().f();
        if (user != null) {
            String linkType = user.c();
            d.a(user.d(), linkType, user.e());
        }

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.activity_main);

        startWelcomeCopyright = (TextView) findViewById(R.id.start_welcome_copyright);
        container = findViewById(R.id.container);

        getAdPositions();

        // 启动页停留1秒后进入主页
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginFoward();
            }
        }, 1000L);

        instance = this;
    }

    static MainActivity instance;
    int alpha = 255;
    int counter = 0;


    private void getAdPositions() {
        // Both callbacks are empty, so the splash neither waits for this load nor reacts to its
        // result.
        AdMgr.getAdMgr().loadAdConfigsFromServer(
                new HttpModuleHandleListener() {
                    @Override
                    public void onFail(Object transfered, String errMsg) {

                    }

                    @Override
                    public void onComplete(Object transfered, Object data) {

                    }
                });

    }


    public void loginFoward() {
        ForwardHelper.toMain(MainActivity.this);
        // Finishing removes the splash from the back stack, so pressing Back on the home screen
        // does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A splash gone within its first second neither opens the home screen nor stays held.
        mHandler.removeCallbacksAndMessages(null);
        // Cleared only if the field still refers to this activity, so a newer instance that has
        // already set it keeps the reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
