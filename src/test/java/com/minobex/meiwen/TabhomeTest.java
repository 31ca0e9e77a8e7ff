package com.minobex.meiwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.tataera.base.StandInActivity;
import com.tataera.listen.ListenMgr;
import com.tataera.listen.ListenerBrowserActivity;
import com.tataera.listen.ListenerPowerBrowser;
import com.tataera.listen.RecentDataMan;
import com.minobex.meiwen.tools.MyTataMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

public class TabhomeTest extends AppTestBase {

    private Tabhome home() {
        return Robolectric.buildActivity(Tabhome.class).setup().get();
    }

    @Test
    public void splashOpensHomeAfterOneSecond() {
        // the second counts from onCreate, which posts it: showing the window moves the clock
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        long beforeCreate = SystemClock.uptimeMillis();
        controller.create();
        long created = SystemClock.uptimeMillis();
        MainActivity splash = controller.start().postCreate(null).resume().visible().topActivityResumed(true).get();
        assertEquals("美文 · 每日英语美文", text(splash.getWindow().getDecorView(), R.id.start_welcome_copyright));
        idleMainLooperUntil(beforeCreate + 999);
        assertNull(next(splash));
        idleMainLooperUntil(created + 1000);
        assertEquals(Tabhome.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static void idleMainLooperUntil(long uptimeMillis) {
        ShadowLooper.idleMainLooper(uptimeMillis - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Test
    public void tabButtonsSwitchPagesAndTheirMarks() {
        Tabhome home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.tabhomepager);
        int mainColor = home.getResources().getColor(R.color.main_color);
        home.findViewById(R.id.introBtn).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.sep1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.sep2).getVisibility());
        assertEquals(mainColor, ((android.widget.TextView) home.findViewById(R.id.introBtn)).getCurrentTextColor());
        home.findViewById(R.id.muluBtn).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.sep1).getVisibility());
        assertEquals(0xFF555555, ((android.widget.TextView) home.findViewById(R.id.introBtn)).getCurrentTextColor());
    }

    @Test
    public void drawerOpensClosesAndOpensItsScreens() {
        Tabhome home = home();
        home.findViewById(R.id.woBtn).performClick();
        assertTrue(home.isDrawLayout);
        home.findViewById(R.id.headBtn).performClick();
        assertFalse(home.isDrawLayout);

        home.findViewById(R.id.woBtn).performClick();
        pressBack(home);
        assertFalse(home.isDrawLayout);
        assertFalse(home.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        int[] ids = {R.id.aboutBtn, R.id.feedBtn, R.id.wordbookBtn, R.id.listenBtn, R.id.queryBtn};
        String[] names = {"关于", "意见反馈", "单词本", "听力收藏", "搜索"};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent intent = next(home);
            assertEquals(StandInActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(names[i], intent.getStringExtra("name"));
        }
        home.findViewById(R.id.xieyiBtn).performClick();
        assertEquals("http://agreement.example/terms.html", next(home).getDataString());
        home.findViewById(R.id.marketBtn).performClick();
        assertEquals("market://details?id=com.minobex.meiwen", next(home).getDataString());
        home.findViewById(R.id.menuBtn).performClick();
        assertEquals(MyTataMenuActivity.class.getName(), next(home).getComponent().getClassName());
    }

    private static void pressBack(Tabhome home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        Tabhome home = home();
        pressBack(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        Thread.sleep(2100);
        ShadowToast.reset();
        pressBack(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    private static MediaPlayer playing() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("a.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource("a.mp3");
        mp.prepare();
        mp.start();
        return mp;
    }

    @Test
    public void playSettingKeepsPlaybackOnlyWhileOn() throws Exception {
        Tabhome home = home();
        home.findViewById(R.id.playSettingBtn).performClick();
        Intent intent = next(home);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        ListenMgr.mp = playing();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(ListenMgr.isPlaying());
        pressBack(home);
        pressBack(home);
        assertNull(ListenMgr.mp);

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        CompoundButton playBackground = (CompoundButton) setting.findViewById(R.id.playBackgroundSwitch);
        assertFalse(playBackground.isChecked());
        playBackground.performClick();
        ListenMgr.mp = playing();
        home = home();
        pressBack(home);
        pressBack(home);
        assertTrue(ListenMgr.isPlaying());
        setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertTrue(((CompoundButton) setting.findViewById(R.id.playBackgroundSwitch)).isChecked());
    }

    @Test
    public void sleepTimerShowsWhatRemainsAndStopsPlayback() throws Exception {
        final Tabhome home = home();
        final View drawer = home.getWindow().getDecorView();
        await(() -> text(drawer, R.id.timerText).equals("定时关闭"));
        home.findViewById(R.id.timerBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> text(drawer, R.id.timerText).equals("10:00"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        await(() -> text(drawer, R.id.timerText).equals("08:59"));

        ListenMgr.mp = playing();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        await(() -> text(drawer, R.id.timerText).equals("定时关闭"));
        assertNull(ListenMgr.mp);
    }

    private static Tabhome afterOpening(Intent article) throws Exception {
        Robolectric.buildActivity(ListenerBrowserActivity.class, article).setup();
        await(() -> RecentDataMan.getDataMan().getLastActicle() != null);
        return Robolectric.buildActivity(Tabhome.class).setup().get();
    }

    @Test
    public void playBarFollowsTheLastOpenedArticle() throws Exception {
        Tabhome home = home();
        assertEquals(View.GONE, home.findViewById(R.id.playpanel).getVisibility());

        ListenerBrowserActivity.openById(2002L, home);
        home = afterOpening(next(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.playpanel).getVisibility());
        assertEquals("VOA慢速：科技新闻", text(home.getWindow().getDecorView(), R.id.playTitle));
        home.findViewById(R.id.playpanel).performClick();
        assertEquals(2002L, next(home).getLongExtra("id", 0));

        home.findViewById(R.id.playBtn).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("VOA慢速：科技新闻", menu.getListView().getAdapter().getItem(0));
        shadowOf(menu).clickOnItem(0);
        Intent player = next(home);
        assertEquals(ListenerPowerBrowser.class.getName(), player.getComponent().getClassName());

        // the player closes while Tabhome is gone: the main screen opens
        ListenerPowerBrowser browser = Robolectric.buildActivity(ListenerPowerBrowser.class, player).setup().get();
        home.finish();
        browser.finish();
        assertEquals(Tabhome.class.getName(), next(browser).getComponent().getClassName());
    }

    @Test
    public void playButtonOpensNoMenuForAFollowReadEntry() throws Exception {
        Tabhome home = home();
        ListenerBrowserActivity.openMsgById(2003L, home);
        home = afterOpening(next(home));
        assertEquals("跟读：问路英语", text(home.getWindow().getDecorView(), R.id.playTitle));
        ShadowAlertDialog.reset();
        home.findViewById(R.id.playBtn).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateShowsOnceADayAndDownloadsOnConfirm() throws Exception {
        final Tabhome home = home();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本：美文 2.0 2", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        home.findViewById(R.id.appUpdateBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("已在下载了，请稍后!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // the same day the dialog is not shown again
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(Tabhome.class).setup();
        await(() -> "有新版本等待更新".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateButtonSaysLatestWhenNoNewerVersion() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.minobex.meiwen").versionCode = 2;
        final Tabhome home = home();
        await(() -> home.appUpdate != null);
        home.findViewById(R.id.appUpdateBtn).performClick();
        assertEquals("已经是最新版了", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
