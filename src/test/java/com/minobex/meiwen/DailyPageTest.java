/*
 * Checks the daily page, the first fragment of the home screen, against the content service. The
 * first menu fills the carousel, and each later menu adds a label row and its article rows to the
 * list, after a header. Stored menus are shown first, and a failed load says so. The tests also
 * call the refresh path directly, recycle row views, detach and reattach the page, time the
 * carousel and follow row taps to the screens they open.
 */
package com.minobex.meiwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.minobex.meiwen.tools.TataCollectionListActivity;
import com.tataera.base.ETMan;
import com.tataera.base.StandInActivity;
import com.tataera.ebase.basic.TataDataMan;
import com.tataera.ebase.data.TataActicle;
import com.tataera.ebase.data.TataActicleMenu;
import com.tataera.listen.ListenerBrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class DailyPageTest extends AppTestBase {
    private Tabhome home;
    private MeiwenDailyIndexFragment page;
    private ListView list;

    private void open() {
        home = Robolectric.buildActivity(Tabhome.class).setup().get();
        // The daily page is the first fragment the home screen adds.
        page = (MeiwenDailyIndexFragment) home.getSupportFragmentManager().getFragments().get(0);
        list = (ListView) page.getView().findViewById(R.id.xListView);
    }

    /** Opens the page and waits for the service's menus: header + 9 rows. */
    private void loaded() throws Exception {
        open();
        await(() -> list.getCount() == 10);
    }

    private static List<TataActicleMenu> menus(String json) {
        return ETMan.getMananger().getGson().fromJson(json.replace('\'', '"'),
                new TypeToken<List<TataActicleMenu>>() {}.getType());
    }

    private String title(int position) {
        // Position 0 is the header, so data rows start at 1.
        return ((TataActicle) list.getAdapter().getItem(position)).getTitle();
    }

    private ViewPager carousel() {
        return (ViewPager) home.getWindow().getDecorView().findViewById(R.id.viewpager);
    }

    @Test
    public void serviceMenusFillCarouselAndLabelVideoAndOtherRows() throws Exception {
        loaded();
        assertEquals(3, carousel().getAdapter().getCount());
        ListAdapter rows = list.getAdapter();
        // View type per row: 0 for label rows, 1 for the video row, 2 for the rest.
        int[] types = {0, 2, 2, 2, 0, 1, 2, 0, 2};
        String[] titles = {"听力", "跟读：问路英语", "VOA慢速：科技新闻", "新概念英语合集", "百科",
                "视频：英国下午茶", "英语为何有26个字母", "美文", "美文：春天的约定"};
        for (int i = 0; i < 9; i++) {
            // The i + 1 skips the header.
            assertEquals(types[i], rows.getItemViewType(i + 1));
            assertEquals(titles[i], title(i + 1));
            assertEquals(titles[i], ((android.widget.TextView) rows.getView(i + 1, null, list)
                    .findViewById(R.id.title)).getText().toString());
        }
        // The no-content button stays hidden once rows have arrived.
        assertEquals(View.GONE, page.getView().findViewById(R.id.noListViewBtn).getVisibility());
    }

    @Test
    public void cacheShowsFirstFailureSaysNoContentAndPullLoadsAgain() throws Exception {
        // The first stored menu gives the carousel one page; the second gives a label row and one
        // article, so the list holds 3 entries with the header.
        TataDataMan.getDataMan().saveNewDailyCache(menus(
                "[{'acticles':[{'id':1,'title':'封面'}]},{'label':'旧','acticles':[{'id':9,'title':'旧文章'}]}]"));
        breakService();
        open();
        View root = page.getView();
        await(() -> text(root, R.id.desc).equals("当前列表没有内容") && list.getCount() == 3);
        assertEquals("旧文章", title(2));
        assertEquals(1, carousel().getAdapter().getCount());

        System.setProperty("service.url", SERVICE);
        // Pulling to refresh with the service back replaces everything: 10 rows and 3 carousel
        // pages.
        page.onRefresh();
        await(() -> list.getCount() == 10);
        assertEquals("美文：春天的约定", title(9));
        assertEquals(3, carousel().getAdapter().getCount());
    }

    @Test
    public void listIsReplacedOnlyFromTwoRows() throws Exception {
        loaded();
        // A second menu with no articles leaves the list as it was, at 10 rows.
        page.refreshPullMenuData(menus("[{'acticles':[]},{'label':'空','acticles':[]}]"));
        assertEquals(10, list.getCount());
        assertEquals("美文：春天的约定", title(9));
        // One article replaces the list: header, label and article make 3.
        page.refreshPullMenuData(menus("[{'acticles':[]},{'label':'新','acticles':[{'id':5,'title':'一篇'}]}]"));
        assertEquals(3, list.getCount());
        assertEquals("一篇", title(2));
    }

    @Test
    public void recycledRowWithoutImageDropsThePreviousOne() throws Exception {
        loaded();
        page.refreshPullMenuData(menus("[{'acticles':[]},{'label':'新','acticles':[{'id':5,'title':'a',"
                + "'imgUrl':'http://service.example/img/cover.png'},{'id':6,'title':'b'}]}]"));
        // Row 1 has an image URL; its view is built fresh, then the image load is awaited.
        View row = page.mAdapter.getView(1, null, list);
        ImageView image = (ImageView) row.findViewById(R.id.mainimage);
        await(() -> image.getDrawable() != null);
        // Reusing that view for row 2, which has no image, must clear the old picture.
        page.mAdapter.getView(2, row, list);
        assertNull(image.getDrawable());
    }

    @Test
    public void pageViewMadeAgainLoadsItsRowsAgain() throws Exception {
        loaded();
        // Detaching and attaching destroys and rebuilds the page view, so the list is looked up
        // again.
        home.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        list = (ListView) page.getView().findViewById(R.id.xListView);
        await(() -> list.getCount() == 10);
    }

    @Test
    public void carouselAdvancesEverySixSecondsAndWrapsToTheFirstPage() throws Exception {
        long start = System.currentTimeMillis();
        loaded();
        ViewPager pager = carousel();
        assertEquals(0, pager.getCurrentItem());
        // The first step is timed from before the page opened, so more than 4.5 s passing fits the
        // roughly six-second period.
        await(() -> pager.getCurrentItem() == 1);
        assertTrue(System.currentTimeMillis() - start > 4500);
        // With three pages, the next step goes from 1 to 2, then wraps from 2 to 0.
        page.nextHeadViewPager();
        assertEquals(2, pager.getCurrentItem());
        page.nextHeadViewPager();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void rowsAndTitleBarOpenTheirScreens() throws Exception {
        loaded();
        // Position 1 is the first label row; tapping it starts nothing.
        list.performItemClick(null, 1, -1);
        assertNull(next(home));

        list.performItemClick(null, 2, 0);
        Intent intent = next(home);
        assertEquals(ListenerBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2003L, intent.getLongExtra("id", 0));
        // This row's intent carries msg set to true; the next row's intent carries no msg extra.
        assertTrue(intent.getBooleanExtra("msg", false));

        list.performItemClick(null, 3, 0);
        intent = next(home);
        assertEquals(2002L, intent.getLongExtra("id", 0));
        assertFalse(intent.hasExtra("msg"));

        // Row 4 is a collection, so it opens the collection screen with its target and title.
        list.performItemClick(null, 4, 0);
        intent = next(home);
        assertEquals(TataCollectionListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m101", intent.getStringExtra("code"));
        assertEquals("新概念英语合集", intent.getStringExtra("category"));

        page.getView().findViewById(R.id.titleBar).performClick();
        intent = next(home);
        assertEquals(StandInActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("翻译", intent.getStringExtra("name"));
    }
}
