/*
 * Drives the collection screens end to end against the content service: the category page, course
 * lists, a collection's header and rows, favouring, my collections and the VOA categories. Each
 * navigation is checked by reading the intent the current screen fired, then starting that intent
 * as the next screen. Row text is read by building each adapter row view past the headers, so the
 * checks see what the user sees.
 */
package com.minobex.meiwen;

import static com.minobex.meiwen.MeiWenDataMan.getDataMan;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tataera.base.StandInActivity;
import com.tataera.base.http.SuperDataMan;
import com.tataera.ebase.data.TataActicle;
import com.tataera.listen.ListenerBrowserActivity;
import com.minobex.meiwen.tools.MyTataMenuActivity;
import com.minobex.meiwen.tools.TataCollectionListActivity;
import com.minobex.meiwen.tools.TataCourseListActivity;
import com.minobex.meiwen.tools.VoaListenCategoryActivity;

import contentservice.ContentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CollectionTest extends AppTestBase {
    /**
     * Written with single quotes; arts turns them into double quotes before Gson parses the text.
     */
    static final String M101 = "{'id':1201,'title':'新概念英语合集','subtitle':'新概念英语','target':'m101'}";
    /**
     * The service's rows for m101, in order.
     */
    static final List<String> M101_ROWS = asList("新概念英语第一课", "跟读：问路英语", "新概念英语：课文笔记");

    static List<TataActicle> arts(String json) {
        // Every single quote becomes a double quote, so text values here must hold no apostrophes.
        return new Gson().fromJson(json.replace('\'', '"'), new TypeToken<List<TataActicle>>() {}.getType());
    }

    static List<String> titles(List<TataActicle> arts) {
        return arts.stream().map(TataActicle::getTitle).collect(Collectors.toList());
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Starts past the header views, so index 0 of the result is the first data row.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++)
            rows.add(text(list.getAdapter().getView(i, null, list), R.id.title));
        return rows;
    }

    static Intent opened(Activity from, Class<?> screen) {
        Intent intent = next(from);
        // If nothing was started, next gives null and this line throws.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void opensCourses(Activity from, String type, String name) {
        Intent intent = opened(from, TataCourseListActivity.class);
        assertEquals(type, intent.getStringExtra("type"));
        assertEquals(name, intent.getStringExtra("showType"));
    }

    static long id(Intent intent) {
        // The collection travels as a serialised TataActicle under the collection extra.
        return ((TataActicle) intent.getSerializableExtra("collection")).getId();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so work done in onResume has
        // already run.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ListView typesPage(Tabhome home) {
        // The intro button brings up the categories page; its fragment is then found among those
        // the home screen holds.
        home.findViewById(R.id.introBtn).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof MeiwenIndexFragment) return f.getView().findViewById(R.id.xListView);
        throw new AssertionError();
    }

    static Activity courses(String type, String name) {
        // Uses the same two extras that opensCourses checks on an outgoing intent.
        return start(TataCourseListActivity.class, new Intent().putExtra("type", type).putExtra("showType", name));
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        return start(screen, opened(from, screen));
    }

    static Activity collection(String json) {
        // A bare activity makes the real forward call, so the intent checked is the one the app
        // builds.
        Activity from = start(StandInActivity.class, null);
        TataCollectionListActivity.toTataCollectionListActivity(from, arts("[" + json + "]").get(0));
        return open(from, TataCollectionListActivity.class);
    }

    static View header(ListView list) {
        // Position 0 is the collection header here; rows starts after it.
        return list.getAdapter().getView(0, null, list);
    }

    static int icon(View button) {
        // The resource the background drawable was made from tells which favour icon is shown.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void categoriesShowCachedThenServiceTypesAndOpenCourses() throws Exception {
        // One stored type and a dead service: only the stored row may show.
        SuperDataMan.savePref("tingshu_tatamenu_types", "[{\"code\":\"c\",\"name\":\"缓存\"}]");
        breakService();
        assertEquals(asList("缓存"), rows(typesPage(start(Tabhome.class, null))));

        // With the service back, a new home screen shows the service's two types, and tapping row
        // 1 opens the second one, t2.
        System.setProperty("service.url", SERVICE);
        Tabhome home = start(Tabhome.class, null);
        ListView types = typesPage(home);
        await(() -> rows(types).equals(asList("初级听力", "中级听力")));
        types.performItemClick(null, 1, 1);
        opensCourses(home, "t2", "中级听力");
    }

    @Test
    public void coursesListStoreAndOpenTheTappedOneBackCloses() throws Exception {
        Activity list = courses("t1", "初级听力");
        ListView rows = list.findViewById(R.id.xListView);
        await(() -> rows(rows).equals(asList("新概念英语合集", "VOA慢速英语合集")));
        assertEquals("初级听力", text(list.getWindow().getDecorView(), R.id.bannerTitle));

        // One header precedes the rows, so the second collection sits at position 2.
        rows.performItemClick(null, 2, 0);
        // Tapping stores the collection under a key built from its target before opening it.
        assertTrue(SuperDataMan.getPref("tingshu_article_m102", "").contains("VOA慢速英语合集"));
        Intent intent = opened(list, TataCollectionListActivity.class);
        assertEquals("m102", intent.getStringExtra("code"));
        assertEquals("VOA慢速英语合集", intent.getStringExtra("category"));
        assertEquals(1202L, id(intent));

        // A back key press finishes the list screen.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
    }

    @Test
    public void emptyOrBlankTypeSendsNoRequest() throws Exception {
        // Sleeps first so requests left by earlier work are counted before the baseline is taken.
        // An empty and a blank type must then add no requests and show no rows.
        Thread.sleep(300); // stray requests land
        int before = ContentService.requests;
        for (String type : new String[] {"", "  "})
            assertEquals(asList(), rows(courses(type, "x").findViewById(R.id.xListView)));
        Thread.sleep(300);
        assertEquals(before, ContentService.requests);
    }

    @Test
    public void collectionShowsHeaderCachedThenServiceRowsKeepsThemOpensListenRows() throws Exception {
        // Three stored rows for m101 and a dead service: the screen shows them, with the subtitle
        // as description and the not-favoured icon.
        getDataMan().saveTataMenuByCategory("m101", arts("[{'id':1,'title':'a'},{'id':2,'title':'b'},{'id':3,'title':'c'}]"));
        breakService();
        Activity screen = collection(M101);
        ListView list = screen.findViewById(R.id.xListView);
        View header = header(list);
        assertEquals("新概念英语合集", text(screen.getWindow().getDecorView(), R.id.titleText));
        assertEquals("新概念英语", text(header, R.id.descText));
        assertEquals(R.drawable.meiwen_favor, icon(header.findViewById(R.id.saveBtn)));
        assertEquals(asList("a", "b", "c"), rows(list));

        // With the service up, its rows replace the stored ones both on screen and in the store.
        System.setProperty("service.url", SERVICE);
        Activity loaded = collection(M101);
        ListView rows = loaded.findViewById(R.id.xListView);
        await(() -> rows(rows).equals(M101_ROWS));
        await(() -> titles(getDataMan().loadTataMenuByCategory("m101")).equals(M101_ROWS));
        rows.performItemClick(null, 3, 0); // a read row
        assertNull(next(loaded));
        // Position 2 opens the listening screen with that row's id.
        rows.performItemClick(null, 2, 0);
        assertEquals(2003L, opened(loaded, ListenerBrowserActivity.class).getLongExtra("id", 0));
    }

    @Test
    public void twoRowsAreShownAndFailedLoadSaysSo() throws Exception {
        // Favoured before opening, so the header starts with the favoured icon; with no subtitle,
        // the description falls back to a fixed text.
        getDataMan().addFavor("1399");
        getDataMan().saveTataMenuByCategory("m999", arts("[{'id':1,'title':'a'},{'id':2,'title':'b'}]"));
        Activity screen = collection("{'id':1399,'title':'x','target':'m999'}");
        ListView list = screen.findViewById(R.id.xListView);
        View header = header(list);
        assertEquals("暂无介绍", text(header, R.id.descText));
        assertEquals(R.drawable.meiwen_favored, icon(header.findViewById(R.id.saveBtn)));
        assertEquals(asList("a", "b"), rows(list));
        // The two stored rows stay on screen while the failed load's message shows.
        await(() -> text(screen.getWindow().getDecorView(), R.id.desc).equals("当前列表没有内容"));
    }

    @Test
    public void favouriteButtonToggles() throws Exception {
        ListView list = collection(M101).findViewById(R.id.xListView);
        View save = header(list).findViewById(R.id.saveBtn);
        // Each click flips the icon and shows a toast at once; the stored favourites are awaited
        // rather than read straight away.
        save.performClick();
        assertEquals(R.drawable.meiwen_favored, icon(save));
        assertEquals("已添加到专辑", ShadowToast.getTextOfLatestToast());
        await(() -> titles(getDataMan().listFavors()).equals(asList("新概念英语合集")));

        save.performClick();
        assertEquals(R.drawable.meiwen_favor, icon(save));
        assertEquals("已专辑中移除", ShadowToast.getTextOfLatestToast());
        await(() -> !getDataMan().isFavor("1201"));
    }

    @Test
    public void myCollectionsListNewestFirstAndOpen() {
        // Both collections are saved and favoured, 1201 first, so newest-first order puts 1202 on
        // top.
        for (TataActicle a : arts("[" + M101 + ",{'id':1202,'title':'VOA合集','target':'m102'}]")) {
            getDataMan().addFavor("" + a.getId());
            getDataMan().saveTingshuMenu(a, "" + a.getId());
        }
        Tabhome home = start(Tabhome.class, null);
        // The menu button fires the my-collections intent, which open then starts.
        home.findViewById(R.id.menuBtn).performClick();
        Activity mine = open(home, MyTataMenuActivity.class);
        ListView list = mine.findViewById(R.id.xListView);
        assertEquals(asList("VOA合集", "新概念英语合集"), rows(list));
        // This list has no header, so position 1 is the second row, 1201.
        list.performItemClick(null, 1, 0);
        Intent intent = opened(mine, TataCollectionListActivity.class);
        assertEquals("m101", intent.getStringExtra("code"));
        assertEquals(1201L, id(intent));
    }

    @Test
    public void voaCategoriesListAndOpenCourses() throws Exception {
        Activity from = start(StandInActivity.class, null);
        ForwardHelper.toVoaListenCategoryActivity(from);
        Activity voa = open(from, VoaListenCategoryActivity.class);
        ListView list = voa.findViewById(R.id.xListView);
        await(() -> rows(list).equals(asList("VOA慢速", "VOA常速")));
        // Row 1 is the second category, so the course list opens with voa2.
        list.performItemClick(null, 1, 0);
        opensCourses(voa, "voa2", "VOA常速");
    }
}
