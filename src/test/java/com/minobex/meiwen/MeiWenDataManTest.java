/*
 * Calls the data man's service methods against the content service and checks both the parsed
 * items and what each call stores for later loads. Every call goes through answer, which blocks on
 * the main looper until the listener fires. Later tests check keyword paging, an unreadable or
 * failing answer, and the favourites list with its order and persistence across a fresh data man.
 */
package com.minobex.meiwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tataera.base.http.HttpModuleHandleListener;
import com.tataera.ebase.basic.TataDataMan;
import com.tataera.ebase.data.ListenActicle;
import com.tataera.ebase.data.ListenCategoryItem;
import com.tataera.ebase.data.Radio;
import com.tataera.ebase.data.TataActicle;
import com.tataera.ebase.data.TataActicleMenu;
import com.tataera.ebase.data.TataMenuType;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class MeiWenDataManTest extends AppTestBase {

    /** Makes the call and waits for what it hands its listener: the items, or the failure's message. */
    private static <T> T answer(Consumer<HttpModuleHandleListener> call) throws Exception {
        // A one-slot array, because the anonymous listener can only write to an effectively final
        // local.
        final Object[] result = {null};
        call.accept(new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object transfered, Object data) {
                result[0] = data;
            }

            @Override
            public void onFail(Object transfered, String errMsg) {
                result[0] = errMsg;
            }
        });
        // A null completion would look like no answer yet and end in a timeout, so each call here
        // must give non-null data.
        await(() -> result[0] != null);
        // The cast is unchecked: the caller's declared type decides how the answer is used, a list
        // on success and a String on failure.
        return (T) result[0];
    }

    @Test
    public void listCallsTurnTheAnswersIntoItemsAndTheirCachesReadBack() throws Exception {
        final MeiWenDataMan man = MeiWenDataMan.getDataMan();
        List<TataActicleMenu> daily = answer(man::listDailyIndex);
        assertEquals("每日推荐", daily.get(0).getLabel());
        assertEquals(3, daily.get(0).getActicles().size());
        // The daily index call stores its menus, so the cache holds as many as the answer.
        assertEquals(daily.size(), TataDataMan.getDataMan().loadNewDailyCache().size());
        assertEquals(2, ((List<TataActicle>) answer(man::listMeiWenDailyIndex)).size());
        assertEquals("bbc1", ((List<ListenCategoryItem>) answer(man::listBBCCategoryIndex)).get(0).getCode());
        assertEquals("voa2", ((List<ListenCategoryItem>) answer(man::listCategoryIndex)).get(1).getCode());
        Map<String, Object> radios = answer(man::listTingliIndex);
        assertEquals("VOA慢速英语电台", ((List<Radio>) radios.get("datas")).get(0).getTitle());

        final List<TataActicleMenu> top = answer(man::listVoaTop);
        // The voa_top store is awaited, because it may be written after the listener fires.
        await(() -> man.loadNewDailyCache("voa_top").size() == top.size());
        assertEquals(top.get(0).getActicles().get(0).getTitle(),
                man.loadNewDailyCache("voa_top").get(0).getActicles().get(0).getTitle());
        List<ListenActicle> radioDaily = answer(man::listDailyRadioActicle);
        assertEquals(radioDaily.get(1).getTitle(), man.loadRadioDailyCache().get(1).getTitle());
        List<TataMenuType> types = answer(man::listTataMenuTypes);
        assertEquals("t1", types.get(0).getCode());
        assertEquals(types.get(1).getName(), man.loadTataMenuTypes().get(1).getName());
        final List<TataActicle> courses = answer(l -> man.listTataActicleByTypes("t2", l));
        // Courses by type are stored the same way, under the type code.
        await(() -> man.loadTataMenuByCategory("t2").size() == courses.size());
        assertEquals(courses.get(0).getTarget(), man.loadTataMenuByCategory("t2").get(0).getTarget());
    }

    @Test
    public void keywordSearchGivesTheMatchingTitlesPageByPage() throws Exception {
        final MeiWenDataMan man = MeiWenDataMan.getDataMan();
        List<TataActicle> first = answer(l -> man.queryTataMenuByKeywords("英语", 1, l));
        List<TataActicle> second = answer(l -> man.queryTataMenuByKeywords("英语", 2, l));
        // The page size shows as 10: eleven matches give 10 on page 1 and 1 on page 2.
        assertEquals(10, first.size());
        assertEquals(1, second.size());
        assertTrue(second.get(0).getTitle().contains("英语"));
    }

    @Test
    public void anUnreadableAnswerGivesNoItemsAndKeepsTheCache() throws Exception {
        final MeiWenDataMan man = MeiWenDataMan.getDataMan();
        answer(man::listTataMenuTypes);
        // This URL returns an image, not JSON: the call completes with an empty list, and the two
        // stored types stay.
        System.setProperty("service.url", SERVICE + "/img/cover.png?");
        assertEquals(0, ((List<TataMenuType>) answer(man::listTataMenuTypes)).size());
        assertEquals(2, man.loadTataMenuTypes().size());
        breakService();
        // A 404 reaches onFail as this message text.
        assertEquals("HTTP 404", answer(man::listTataMenuTypes));
    }

    private static TataActicle collection(long id) {
        TataActicle acticle = new TataActicle();
        acticle.setId(id);
        acticle.setTitle("专辑" + id);
        return acticle;
    }

    @Test
    public void favouritesKeepTheNewestFirstAndSurviveARestart() throws Exception {
        MeiWenDataMan man = MeiWenDataMan.getDataMan();
        man.saveTingshuMenu(collection(1), "1");
        man.saveTingshuMenu(collection(2), "2");
        // Adding 1 again counts once and moves it to the newest place, so there are 3 favourites.
        for (String code : new String[]{"1", "2", "3", "1"}) {
            man.addFavor(code);
        }
        assertEquals(3, man.listFavorRadioSize());
        List<TataActicle> favors = man.listFavors();
        // Only 1 and 2 have saved menus, so listFavors gives two, with 1 first as the newest.
        assertEquals(2, favors.size());
        assertEquals("专辑1", favors.get(0).getTitle());
        assertEquals("专辑2", favors.get(1).getTitle());

        man.removeFavor("2");
        // Restarting the data man reloads favourites from storage, which shows the removal
        // persisted.
        restartDataMan();
        man = MeiWenDataMan.getDataMan();
        assertTrue(man.isFavor("1"));
        assertFalse(man.isFavor("2"));
        assertEquals(2, man.listFavorRadioSize());

        man.clearFavorRadio();
        restartDataMan();
        assertEquals(0, MeiWenDataMan.getDataMan().listFavorRadioSize());
    }
}
