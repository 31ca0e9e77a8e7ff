/*
 * Runs the app's home screen: a two-page ViewPager with a matching pair of tab buttons, a side
 * drawer of menu entries, a bar showing the most recently opened article, and the app-version
 * check. onCreate wires the pager, tabs, drawer and play bar in that order. onResume runs the
 * version check once and refreshes the play bar every time. The live activity is published through
 * a static handle so that listener callbacks and other screens can reach it. A one-second Timer
 * keeps the drawer's close-timer label current until onDestroy cancels it.
 */
package com.minobex.meiwen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tataera.appupdate.AppUpdate;
import com.tataera.appupdate.AppUpdateDataMan;
import com.tataera.base.ETNoBackFragmentActivity;
import com.tataera.base.UserConfig;
import com.tataera.base.http.HttpModuleHandleListener;
import com.tataera.base.http.SuperDataMan;
import com.tataera.base.util.AndroidUtils;
import com.tataera.base.util.DensityUtil;
import com.tataera.base.util.DialogUtils;
import com.tataera.base.util.ImageManager;
import com.tataera.ebase.basic.SystemSettingDataMan;
import com.tataera.ebase.basic.TimerSettingUtils;
import com.tataera.ebase.data.ListenActicle;
import com.tataera.etool.a.j;
import com.tataera.listen.AppDData;
import com.tataera.listen.AppDownload;
import com.tataera.listen.ListenForwardHelper;
import com.tataera.listen.ListenMenuDialog;
import com.tataera.listen.ListenMgr;
import com.tataera.listen.ListenerPowerBrowser;
import com.tataera.listen.RecentDataMan;
import com.tataera.rwordbook.WordBookForwardHelper;
import com.tataera.settings.l;
import com.minobex.meiwen.tools.LazyListenForwardHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Tabhome extends ETNoBackFragmentActivity {

    private ViewPager mTabPager;

    private int zero = 0;
    private int currIndex = 0;
    private int one;
    private int two;

    /**
     * Time in milliseconds of the back press that last showed the exit toast. It starts at 0, so
     * the first back press always lands in the toast branch.
     */
    private long firstTime = 0;

    /**
     * Set only until the first onResume, so the version request runs once per activity instance.
     */
    private boolean isFirstIn = true;

    private Timer timer;

    private TextView timerText;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object.
     */
    public static Tabhome instance = null;

    private ImageView playBtn;
    private ImageView playImage;
    private TextView playTitle;

    private View playPanel;

    Handler handler = new Handler();

    /**
     * True while the drawer is open. The drawer listener, openDrawser, headBtn and the back key
     * all keep it current, and onKeyDown reads it to decide whether back closes the drawer.
     */
    boolean isDrawLayout = false;

    DrawerLayout drawer_layout;
    private View sep1;
    private View sep2;
    private TextView introBtn;
    private TextView muluBtn;
    /**
     * Kept between calls so downloadApp can refuse a second download while this one reports
     * isDownloading.
     */
    private AppDData appData;

    /**
     * Null until the update request completes; checkUpdate does nothing while it is null.
     */
    AppUpdate appUpdate;

    /**
     * Applies the main status-bar colour; onCreate calls it before super.onCreate.
     */
    @SuppressLint("NewApi")
    private void setStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Above KITKAT_WATCH means API 21 and later, which can colour the status bar directly.
            // API 19 and 20 use translucent bars plus the tint helper instead, and below 19
            // nothing changes.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.main_statusbar_color));
            } else {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintColor(getResources().getColor(R.color.main_statusbar_color));
                tintManager.setStatusBarTintEnabled(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatus();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabhome);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Static handle returned by getInstance, cleared in onDestroy. A finishing activity is not
        // yet destroyed, so the finish listener also checks isFinishing.
        instance = this;

        mTabPager = (ViewPager) findViewById(R.id.tabhomepager);
        android.view.Display currDisplay = getWindowManager().getDefaultDisplay();
        int displayWidth = currDisplay.getWidth();
        // Half the display width, truncated: a 1080-pixel display gives one = 540 and two = 1080,
        // and a 1081-pixel display gives the same values.
        one = displayWidth / 2;
        two = one * 2;

        // Page order sets the indexes that selectTab, toIndex and the tab buttons use: 0 is the
        // daily fragment and 1 the index fragment.
        List<Fragment> listFm = new ArrayList<Fragment>(2);
        listFm.add(new MeiwenDailyIndexFragment());
        listFm.add(new MeiwenIndexFragment());
        MainPagerAdapter mFragmentPagerAdapter = new MainPagerAdapter(
                getSupportFragmentManager(), listFm);
        mTabPager.setAdapter(mFragmentPagerAdapter);

        // A limit of 2 exceeds the one neighbouring page, so both fragments stay alive when the
        // user switches pages.
        mTabPager.setOffscreenPageLimit(2);

        // Registered on every onCreate. When the browser finishes and no live Tabhome exists, or
        // the current one is finishing, it opens the main screen from the browser's context, which
        // must be an Activity for the cast.
        ListenerPowerBrowser.setFinishListener(new ListenerPowerBrowser.ListenFinishListener() {
            @Override
            public void finish(Context c) {
                Tabhome tabhome = Tabhome.getInstance();
                if (tabhome == null || tabhome.isFinishing()) {
                    ForwardHelper.toMain((Activity) c);
                }
            }
        });

        // 当前页卡切换
        mTabPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Swipes go through selectTab too, so the tab highlight follows the page whichever
                // way it changed.
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        sep1 = this.findViewById(R.id.sep1);
        sep2 = this.findViewById(R.id.sep2);

        introBtn = (TextView) this.findViewById(R.id.introBtn);
        muluBtn = (TextView) this.findViewById(R.id.muluBtn);
        // muluBtn selects page 0 and introBtn selects page 1.
        muluBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                selectTab(0);
            }
        });

        introBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
        this.findViewById(R.id.queryBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenForwardHelper.toListenQuery(Tabhome.this);
            }
        });

        // Opens the drawer through the static handle rather than this, so it does nothing once
        // onDestroy has cleared it.
        this.findViewById(R.id.woBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tabhome.getInstance() != null) {
                    Tabhome.getInstance().openDrawser();
                }
            }
        });
        initDrawer();
        initPlayBar();
        // Sets the initial highlight; the pager already starts on page 0.
        this.selectTab(0);
    }

    /**
     * Any index other than 0 is treated as page 1. The active tab gets main_color and shows its
     * separator, and the other tab turns grey (0xFF555555) and hides its separator.
     */
    public void selectTab(int index) {
        if (index == 0) {
            sep1.setVisibility(View.VISIBLE);
            sep2.setVisibility(View.INVISIBLE);
            mTabPager.setCurrentItem(0);
            introBtn.setTextColor(0xFF555555);
            muluBtn.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            sep1.setVisibility(View.INVISIBLE);
            sep2.setVisibility(View.VISIBLE);
            mTabPager.setCurrentItem(1);
            introBtn.setTextColor(getResources().getColor(R.color.main_color));
            muluBtn.setTextColor(0xFF555555);
        }
    }

    /**
     * Rotation loaded in initPlayBar and applied to playImage by playAnimate.
     */
    Animation operatingAnim;

    private void initPlayBar() {
        // The linear interpolator keeps the rotation at constant speed instead of easing in and
        // out on each cycle.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.play_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        playBtn = (ImageView) this.findViewById(R.id.playBtn);
        playImage = (ImageView) this.findViewById(R.id.playImage);
        playTitle = (TextView) this.findViewById(R.id.playTitle);
        playPanel = this.findViewById(R.id.playpanel);
        // One listener shared by the panel, the title and the image, so a tap on any of them
        // reopens the last article.
        OnClickListener openLastClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                RecentDataMan.getDataMan().openLastActicle(Tabhome.this);
            }
        };
        playPanel.setOnClickListener(openLastClick);
        View.OnClickListener playBtnClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button acts only when there is a recent entry flagged listen-first; in
                // every other case the tap does nothing.
                RecentDataMan.Recent recent = RecentDataMan.getDataMan().getLastActicle();
                if (recent != null) {
                    ListenActicle currentActicle = recent.getListenActicle();
                    if (recent.isListenFirst()) {
                        showListenMenuDialog(currentActicle);
                    }
                }
            }
        };
        playBtn.setOnClickListener(playBtnClick);
        playTitle.setOnClickListener(openLastClick);
        playImage.setOnClickListener(openLastClick);

        // If the layout lacks title_dividerline, findViewById returns null and the exception is
        // swallowed. Otherwise the divider shows below API 21 and is removed from API 21 on.
        try {
            View fiview = findViewById(R.id.title_dividerline);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                fiview.setVisibility(View.VISIBLE);
            } else {
                fiview.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the menu from the article's menu id and name and shows it anchored to playPanel with
     * zero offsets. Picking an item opens the article passed in here in ListenerPowerBrowser.
     */
    public void showListenMenuDialog(final ListenActicle acticle) {
        ListenMenuDialog listenMenuDialog = new ListenMenuDialog(Tabhome.this, acticle.getMenuId(),
                acticle.getMenuName(), acticle);
        listenMenuDialog.setItemClickListener(new ListenMenuDialog.ListenItemClickListener() {
            @Override
            public void onClick(ListenActicle clicked) {
                ListenerPowerBrowser.open(acticle, Tabhome.this);
            }
        });
        listenMenuDialog.showShare(playPanel, 0, 0, 0);
    }

    /**
     * Restarts the rotation from the beginning while ListenMgr reports playback and stops it
     * otherwise. Nothing happens before initPlayBar has loaded the animation.
     */
    public void playAnimate() {
        if (operatingAnim != null && ListenMgr.isPlaying()) {
            playImage.clearAnimation();
            playImage.startAnimation(operatingAnim);
        } else if (operatingAnim != null) {
            playImage.clearAnimation();
        }

    }

    /**
     * Called from every onResume. The panel is hidden when there is no recent article; otherwise
     * it shows the article's round image at 25 dp and its title.
     */
    public void refreshPlayBar() {
        RecentDataMan.Recent recent = RecentDataMan.getDataMan().getLastActicle();
        if (recent == null) {
            playPanel.setVisibility(View.GONE);
        } else {
            playPanel.setVisibility(View.VISIBLE);
        }

        if (recent != null) {
            ImageManager.bindCircleImageCenterCrop(playImage, recent.getImgUrl(),
                    DensityUtil.dip2px(Tabhome.this, 25.0f), 1.0f);

            // The Handler is created on the UI thread here, so playAnimate runs there about 250 ms
            // later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playAnimate();
                }
            }, 250);

            // An empty or null title leaves the text that the bar already shows.
            if (!TextUtils.isEmpty(recent.getTitle())) {
                playTitle.setText(recent.getTitle());
            }
            playTitle.setFocusable(true);
            playTitle.requestFocus();
        }
    }

    /**
     * Wires the drawer's open and close tracking and its menu entries, then starts the timer whose
     * task refreshes timerText. onCreate calls it, so timer exists by the time onDestroy cancels
     * it.
     */
    private void initDrawer() {
        drawer_layout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        drawer_layout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening or closing by swipe updates the flag the same way the buttons and the
                // back key do.
                isDrawLayout = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDrawLayout = false;

            }
        });

        this.findViewById(R.id.aboutBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.c(Tabhome.this);
            }
        });

        this.findViewById(R.id.appUpdateBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
        this.findViewById(R.id.wordbookBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WordBookForwardHelper.toWordBookTabActivity(Tabhome.this);
            }
        });

        this.findViewById(R.id.listenBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenForwardHelper.toListenFavorListActivity(Tabhome.this);
            }
        });

        this.findViewById(R.id.menuBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LazyListenForwardHelper.toMyTataMenuActivity(Tabhome.this);
            }
        });
        this.findViewById(R.id.marketBtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                com.tataera.c.b.d(Tabhome.this);
            }
        });
        this.findViewById(R.id.feedBtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                l.d(Tabhome.this);
            }
        });

        this.findViewById(R.id.xieyiBtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                com.tataera.base.ForwardHelper.toWebActivity(Tabhome.this, "http://agreement.example/terms.html", "用户协议");
            };
        });

        // The header entry closes the drawer and clears the flag at once, without waiting for
        // onDrawerClosed.
        this.findViewById(R.id.headBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isDrawLayout = false;
                drawer_layout.closeDrawers();
            }
        });

        this.findViewById(R.id.playSettingBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardHelper.toSettingActivity(Tabhome.this);
            }
        });
        this.findViewById(R.id.timerBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TimerSettingUtils.showTimerSettingDialog(Tabhome.this);
            }
        });
        timerText = (TextView) this.findViewById(R.id.timerText);
        // The task starts at once and repeats every 1000 ms on the Timer's own thread until
        // onDestroy cancels it.
        timer = new Timer();
        // refresh the close-timer label every second on the UI thread
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshTimerSetting();
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * A null close time shows the default label; any other value replaces the label text.
     */
    final void refreshTimerSetting() {
        String s = SystemSettingDataMan.getDataMan().getSettingCloseTime();
        if (s != null) {
            timerText.setText(s);
        } else {
            timerText.setText("定时关闭");
        }
    }

    /**
     * Unlocks the start drawer after opening it, so it can also be swiped closed.
     */
    public void openDrawser() {
        this.isDrawLayout = true;
        drawer_layout.openDrawer(Gravity.START);
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
    }

    /**
     * Manual check from the drawer. It needs the version data fetched on the first resume; when
     * that is newer than the installed app it shows the dialog and marks today as shown, so the
     * automatic prompt is not repeated that day.
     */
    public void checkUpdate() {
        if (appUpdate != null) {
            if (AndroidUtils.isUpdate(appUpdate.getVerCode(), this)) {
                showUpdateNormalDia(appUpdate);
                AppUpdateDataMan.getAppUpdateDataMan().setShowUpdateToday();
            } else {
                j.a("已经是最新版了");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The version request runs on the first resume only, while the play bar refreshes on every
        // resume to reflect what was opened elsewhere.
        if (isFirstIn) {
            isFirstIn = false;
            updateAppVersion();
        }
        refreshPlayBar();
    }

    /**
     * Jumps to page 0 without scrolling; the page-change listener then updates the tab highlight.
     */
    public void toIndex() {
        mTabPager.setCurrentItem(0, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("TAG", requestCode + " ： " + resultCode);
        switch (requestCode) {
            // The login request code jumps back to the first page without animation.
            case Consts.USER_TYPE_LOGIN_CODE:
                toIndex();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onDestroy() {
        // Cancels the repeating timer task and clears the static handle only if no newer Tabhome
        // has replaced it.
        timer.cancel();
        if (instance == this) {
            instance = null;
        }

        super.onDestroy();
    }

    /**
     * Back first closes an open drawer. With the drawer closed, a back press more than 2000 ms
     * after the last prompt shows the exit toast and is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDrawLayout) {
                isDrawLayout = false;
                drawer_layout.closeDrawers();
                return false;
            }
            long secondTime = System.currentTimeMillis();
            // Example: a prompt at t = 10 000 sets firstTime; a second press at t = 11 500 gives 1
            // 500 ≤ 2 000 and falls through, while a press at t = 12 500 prompts again.
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", 1000).show();
                firstTime = secondTime;
                return false;
            }
        }

        // Reached on a second back press inside the 2 s window and on every non-back key. Only the
        // back press, which leaves, stops playback first unless background play is enabled in
        // settings.
        if (keyCode == KeyEvent.KEYCODE_BACK && !SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, false)) {
            if (ListenMgr.mp != null && ListenMgr.mp.isPlaying()) {
                ListenMgr.stop();
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Jumps the pager to a fixed page without animation; the page-change listener then updates the
     * tab highlight.
     */
    public class MyOnClickListener implements OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mTabPager.setCurrentItem(index, false);
        }

    }

    /**
     * Refuses to start while a download is running. Otherwise it starts a download of the update
     * URL under UserConfig.APP_NAME and keeps its data in appData for the next check.
     */
    public void downloadApp(String appname) {

        if (appData != null && appData.isDownloading()) {
            j.a(Tabhome.this, "已在下载了，请稍后!");
        } else {
            appData = new AppDData(appUpdate.getUrl(), UserConfig.APP_NAME);
            AppDownload appDownload = new AppDownload(Tabhome.this.getApplicationContext(), appData);
            appDownload.startDownload();
        }

    }

    /**
     * 更新app
     */
    public void updateAppVersion() {
        // A failed request is ignored, so appUpdate stays null and checkUpdate stays inert.
        com.tataera.appupdate.AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(
                new HttpModuleHandleListener() {

                    @Override
                    public void onFail(Object transfered, String errMsg) {
                    }

                    @Override
                    public void onComplete(Object transfered, Object data) {
                        // Kept so checkUpdate can reuse it later. The listener expects an
                        // AppUpdate as the data.
                        appUpdate = (AppUpdate) data;
                        updateApp(appUpdate);

                    }
                });
    }

    public void updateApp(final AppUpdate appUpdate) {
        // Acts only when a newer version code exists. The day flag limits the dialog to one
        // showing a day, and other calls that day go to the alternative branch.
        if (appUpdate != null && AndroidUtils.isUpdate(appUpdate.getVerCode(), this)) {

            // 一天只显示一次
            if (!com.tataera.appupdate.AppUpdateDataMan.getAppUpdateDataMan().isShowUpdateToday()) {
                showUpdateNormalDia(appUpdate);
                com.tataera.appupdate.AppUpdateDataMan.getAppUpdateDataMan().setShowUpdateToday();
            } else {
                com.tataera.c.b.f(this);
            }

        }

    }

    /**
     * The title joins the update title and version code; confirming starts downloadApp, and
     * cancelling only closes the dialog.
     */
    private void showUpdateNormalDia(final AppUpdate appUpdate) {
        DialogUtils.showConfirmNormalDia("发现新版本：" + appUpdate.getTitle() + " " + appUpdate.getVerCode(),
                appUpdate.getRemark(), "升级", "取消", this, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        downloadApp(appUpdate.getTitle() + " " + appUpdate.getVerCode());
                    }
                });
    }

    /**
     * Returns null before the first onCreate and after the current instance's onDestroy, so
     * callers check for null.
     */
    public static Tabhome getInstance() {
        return instance;
    }
}
