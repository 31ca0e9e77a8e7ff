/*
 * Fetches article, menu, category and radio lists from a remote API and keeps some of them in
 * preference storage. Each list method passes a URL, parameters, the caller's listener and a
 * converter to the inherited handle. The converter parses the response text with Gson into a map
 * and builds typed objects with ReflectionUtil.fillMapByReflect. Several converters also write the
 * result to a preference key, and a matching load method reads it back. A separate in-memory list
 * of favored article codes is mirrored to the "tingshu_article_favor" preference. The single
 * instance comes from getDataMan, which loads that list before first returning it.
 */
package com.minobex.meiwen;

import android.text.TextUtils;
import android.util.Log;

import com.tataera.base.ETMan;
import com.tataera.base.http.HttpModuleHandleListener;
import com.tataera.base.http.IHttpJsonConvert;
import com.tataera.base.http.SuperDataMan;
import com.tataera.base.http.ThreadHelper;
import com.tataera.base.util.ReflectionUtil;
import com.tataera.ebase.basic.TataDataMan;
import com.tataera.ebase.data.ListenActicle;
import com.tataera.ebase.data.ListenCategoryItem;
import com.tataera.ebase.data.Radio;
import com.tataera.ebase.data.TataActicle;
import com.tataera.ebase.data.TataActicleMenu;
import com.tataera.ebase.data.TataMenuType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Singleton: the constructor is private, so getDataMan is the only way to get an instance.
 */
public class MeiWenDataMan extends SuperDataMan {

    /**
     * Lazily created instance; it is read and written only inside the synchronized getDataMan.
     */
    private static MeiWenDataMan dataMan = null;

    // codes of the favored articles, oldest first
    private List<String> favors = new ArrayList<String>();

    /**
     * Synchronized so that concurrent first calls cannot build two instances. loadRadioQueue runs
     * once, at creation, so favors reflects stored data before any caller sees the object.
     */
    public static synchronized MeiWenDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new MeiWenDataMan();
            dataMan.loadRadioQueue();
        }

        return dataMan;
    }

    private MeiWenDataMan() {
    }

    /**
     * If parsing fails, the converter returns the empty list and caches nothing. On success the
     * list goes to TataDataMan's daily cache, and any exception from that is swallowed so the
     * parsed list is still returned.
     */
    public void listDailyIndex(HttpModuleHandleListener httpModuleHandleListener) {
        handle("http://service.example/api/api.s?h=QueryMeiweIndexHandler", new HashMap(), httpModuleHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                List<TataActicleMenu> result = new ArrayList();
                try {
                    // Gson with HashMap.class yields nested maps and lists; fillMapByReflect turns
                    // that generic tree into TataActicleMenu objects.
                    Map<String, Object> map = ETMan.getMananger().getGson().fromJson(source, HashMap.class);
                    result = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
                } catch (Exception e) {
                    return result;
                }

                try {
                    TataDataMan.getDataMan().saveNewDailyCache(result);
                } catch (Exception e) {
                }

                return result;
            }
        });
    }

    /**
     * Parse failures are logged and yield an empty list; nothing is cached.
     */
    public void listMeiWenDailyIndex(HttpModuleHandleListener httpModuleHandleListener) {
        handle("http://service.example/api/api.s?h=QueryMeiWenDailyIndexHandler", new HashMap(), httpModuleHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                List<TataActicle> result = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getMananger().getGson().fromJson(source, HashMap.class);
                    result = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
                } catch (Exception e) {
                    Log.w("tingshudataman", e);
                }
                return result;
            }
        });
    }


    /**
     * Same parse-and-log pattern as listCategoryIndex, with a different handler, producing
     * ListenCategoryItem objects.
     */
    public void listBBCCategoryIndex(HttpModuleHandleListener httpModuleHandleListener) {
        handle("http://service.example/api/api.s?&h=QueryBbcListenCategoryIndexHandler", new HashMap(), httpModuleHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                List<ListenCategoryItem> result = new ArrayList<ListenCategoryItem>();
                try {
                    Map<String, Object> map = ETMan.getMananger().getGson().fromJson(source, HashMap.class);
                    result = ReflectionUtil.fillMapByReflect(ListenCategoryItem.class, map);

                } catch (Exception e) {
                    Log.w("tingshudataman", e);
                }

                return result;
            }
        });
    }

    /**
     * Unlike the other converters, this one returns a Map whose "datas" key holds the Radio list.
     * When parsing fails, the exception is swallowed without logging and an empty map is returned.
     */
    public void listTingliIndex(HttpModuleHandleListener httpModuleHandleListener) {
        handle("http://service.example/api/api.s?&h=QueryVoaSlowRadioMallHandler", new HashMap(), httpModuleHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(final String source) {
                Map<String, Object> result = new HashMap<String, Object>();
                try {
                    Map<String, Object> map = ETMan.getMananger().getGson().fromJson(source, HashMap.class);

                    result.put("datas", ReflectionUtil.fillMapByReflect(Radio.class, map));

                    // Reached only after parsing succeeded, so only parseable response text is
                    // cached. The raw source, not the converted list, is stored under
                    // "radio_mall_index_cache", on a background thread.
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            MeiWenDataMan.savePref("radio_mall_index_cache", source);
                        }
                    });
                } catch (Exception e) {
                }
                return result;
            }
        });
    }


    /**
     * Parses the response into ListenCategoryItem objects. Failures are logged and give an empty
     * list.
     */
    public void listCategoryIndex(HttpModuleHandleListener httpModuleHandleListener) {
        handle("http://service.example/api/api.s?&h=QueryVoaListenCategoryIndexHandler", new HashMap(), httpModuleHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                List<ListenCategoryItem> result = new ArrayList<ListenCategoryItem>();
                try {
                    Map<String, Object> map = ETMan.getMananger().getGson().fromJson(source, HashMap.class);
                    result = ReflectionUtil.fillMapByReflect(ListenCategoryItem.class, map);

                } catch (Exception e) {
                    Log.w("tingshudataman", e);
                }

                return result;
            }
        });
    }

    /**
     * Caches the parsed menus through saveNewDailyCache with a fixed type string, so
     * loadNewDailyCache called with that same string reads them back. Save errors are swallowed.
     */
    public void listVoaTop(HttpModuleHandleListener httpModuleHandleListener) {
        handle("http://service.example/api/api.s?h=QueryVoaTopHandler", new HashMap(), httpModuleHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                List<TataActicleMenu> result = new ArrayList();
                try {
                    Map<String, Object> map = ETMan.getMananger().getGson().fromJson(source, HashMap.class);
                    result = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
                } catch (Exception e) {
                    return result;
                }

                try {
                    MeiWenDataMan.this.saveNewDailyCache("voa_top", result);
                } catch (Exception e) {
                }

                return result;
            }
        });
    }


    /**
     * The key is the prefix plus type; for example, type "x" reads "etata_article_newdaily_x". An
     * empty or missing preference gives an empty list. There is no try/catch here, so a Gson parse
     * exception reaches the caller.
     */
    public List<TataActicleMenu> loadNewDailyCache(String type) {
        String s = getPref("etata_article_newdaily_" + type, "");

        List<TataActicleMenu> result = new ArrayList();

        if (!TextUtils.isEmpty(s)) {
            // The stored value is a bare JSON array, as written by saveNewDailyCache. It is
            // wrapped under "datas" so fillMapByReflect gets the same map shape that a parsed
            // response supplies.
            List list = ETMan.getMananger().getGson().fromJson(s, List.class);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("datas", list);
            result = ReflectionUtil.fillMapByReflect(TataActicleMenu.class, map);
        }


        return result;

    }

    /**
     * Serializes and writes on a background thread, so the call returns before the preference is
     * stored.
     */
    public void saveNewDailyCache(final String type, final List<TataActicleMenu> result) {
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                String s = ETMan.getMananger().getGson().toJson(result);
                MeiWenDataMan.savePref("etata_article_newdaily_" + type, s);
            }
        });
    }

    /**
     * The cache write here runs synchronously inside the converter, unlike saveNewDailyCache. Its
     * exceptions are swallowed.
     */
    public void listDailyRadioActicle(HttpModuleHandleListener httpModuleHandleListener) {
        handle("http://service.example/api/api.s?h=QueryListenRadioVoaSlowDailyActicleHandler", new HashMap(), httpModuleHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                List<ListenActicle> result = new ArrayList();
                try {
                    Map<String, Object> map = ETMan.getMananger().getGson().fromJson(source, HashMap.class);
                    result = ReflectionUtil.fillMapByReflect(ListenActicle.class, map);
                } catch (Exception e) {
                    return result;
                }

                try {
                    saveRadioDailyCache(result);
                } catch (Exception e) {
                }

                return result;
            }
        });
    }

    /**
     * Reads the "listenradio_article_daily" key written by saveRadioDailyCache, using the same
     * "datas" wrapping as the other load methods.
     */
    public List<ListenActicle> loadRadioDailyCache() {
        String s = getPref("listenradio_article_daily", "");

        List<ListenActicle> result = new ArrayList();

        if (!TextUtils.isEmpty(s)) {
            List list = ETMan.getMananger().getGson().fromJson(s, List.class);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("datas", list);
            result = ReflectionUtil.fillMapByReflect(ListenActicle.class, map);
        }


        return result;

    }

    /**
     * Synchronous: serializing and saving happen on the calling thread.
     */
    public void saveRadioDailyCache(final List<ListenActicle> result) {
        String s = ETMan.getMananger().getGson().toJson(result);
        savePref("listenradio_article_daily", s);
    }

    /**
     * Sends the keyword and page as name-value pairs rather than a map.
     */
    public void queryTataMenuByKeywords(String q, int page, final HttpModuleHandleListener httpModuleHandleListener) {
        List param = new ArrayList();
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run. A null q makes URLEncoder.encode throw NullPointerException, which
            // this catch does not handle.
            param.add(new BasicNameValuePair("k", URLEncoder.encode(q, "utf-8")));
            param.add(new BasicNameValuePair("page", String.valueOf(page)));
        } catch (UnsupportedEncodingException e) {

        }

        handle("http://service.example/api/api.s?h=QueryTataMenuByKeywordHandler", param, httpModuleHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                List<TataActicle> result = new ArrayList();
                try {
                    Map<String, Object> map = ETMan.getMananger().getGson().fromJson(source, HashMap.class);

                    result = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
                } catch (Exception e) {
                    Log.w("tingshudataman", e);
                }
                return result;
            }
        });
    }

    /**
     * Only a non-empty preference replaces favors; otherwise the current list is kept. Gson parses
     * into a generic List, so the elements are whatever Gson produced from the stored JSON array.
     */
    public void loadRadioQueue() {
        String s = getPref("tingshu_article_favor", "");
        if (!TextUtils.isEmpty(s)) {
            favors = ETMan.getMananger().getGson().fromJson(s, List.class);
        }
    }

    /**
     * Linear search over the code list.
     */
    public boolean isFavor(String code) {
        return favors.contains(code);
    }

    /**
     * Removes only the first matching code, then rewrites the whole list to preferences.
     */
    public void removeFavor(String code) {
        favors.remove(code);
        savePref("tingshu_article_favor", ETMan.getMananger().getGson().toJson(favors));
    }

    /**
     * Walks from the end, so the most recently added code comes first; for example, favors [a, b,
     * c] yields c, b, a. Codes with no article stored under "tingshu_article_" + code are skipped.
     */
    public List<TataActicle> listFavors() {
        List<TataActicle> acticles = new ArrayList();
        for (int i = favors.size() - 1; i >= 0; i--) {
            String s = getPref("tingshu_article_" + favors.get(i), "");
            if (!TextUtils.isEmpty(s)) {
                acticles.add(ETMan.getMananger().getGson().fromJson(s, TataActicle.class));
            }
        }
        return acticles;
    }

    /**
     * Counts codes, not articles, so it can exceed listFavors().size() when some article entries
     * are empty.
     */
    public int listFavorRadioSize() {
        return favors.size();
    }

    /**
     * An empty string is what loadRadioQueue treats as "no data". The per-article
     * "tingshu_article_" entries are left in place.
     */
    public void clearFavorRadio() {
        savePref("tingshu_article_favor", "");
        favors.clear();
    }

    /**
     * Removing first keeps each code once and moves it to the end; for example, [a, b] with
     * addFavor("a") becomes [b, a].
     */
    public void addFavor(String code) {
        if (favors.contains(code))
            favors.remove(code);

        favors.add(code);
        savePref("tingshu_article_favor", ETMan.getMananger().getGson().toJson(favors));
    }

    /**
     * Writes the key that listFavors reads. addFavor stores only the code, so a favorite appears
     * in listFavors only after this has also been called for it.
     */
    public void saveTingshuMenu(TataActicle acticle, String code) {
        String s =  ETMan.getMananger().getGson().toJson(acticle);
        savePref("tingshu_article_" + code, s);
    }

    /**
     * Parsed menu types are saved synchronously under "tingshu_tatamenu_types". A parse failure
     * returns the empty list and skips the save.
     */
    public void listTataMenuTypes(final HttpModuleHandleListener httpModuleHandleListener) {
        handle("http://service.example/api/api.s?h=QueryTingShuLevelMenuHandler", new HashMap<String, String>(), httpModuleHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                List<TataMenuType> result = new ArrayList<TataMenuType>();
                try {
                    Map<String, Object> map = ETMan.getMananger().getGson().fromJson(source, HashMap.class);

                    result = ReflectionUtil.fillMapByReflect(TataMenuType.class, map);

                } catch (Exception e) {
                    return result;
                }

                try {
                    MeiWenDataMan.this.saveTataMenuTypes(result);
                } catch (Exception e) {

                }

                return result;
            }
        });
    }

    /**
     * code is appended to the query string as given, without URL encoding. It is also reused as
     * the cache key suffix.
     */
    public void listTataActicleByTypes(final String code, final HttpModuleHandleListener httpModuleHandleListener) {
        handle("http://service.example/api/api.s?h=QueryTingShuActicleByTypeHandler&code=" + code, new HashMap<String, String>(), httpModuleHandleListener, new IHttpJsonConvert() {
            @Override
            public Object convert(String source) {
                List<TataActicle> result = new ArrayList<TataActicle>();
                try {
                    Map<String, Object> map = ETMan.getMananger().getGson().fromJson(source, HashMap.class);
                    result = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
                } catch (Exception e) {
                    Log.w("tingshudataman", e);
                    return result;
                }

                // result is reassigned above, so a final copy is needed for the anonymous
                // background listener to capture it.
                final List<TataActicle> forSaveActicles = result;
                try {
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            MeiWenDataMan.this.saveTataMenuByCategory(code, forSaveActicles);
                        }
                    });
                } catch (Exception e) {
                    Log.w("tingshudataman", e);
                }

                return result;
            }
        });
    }

    /**
     * Stores under "tatamenu_types_" + code, the key loadTataMenuByCategory reads.
     */
    public void saveTataMenuByCategory(String code, List<TataActicle> acticles) {
        String s = ETMan.getMananger().getGson().toJson(acticles);
        savePref("tatamenu_types_" + code, s);
    }

    /**
     * Returns an empty list when nothing is cached for code. Otherwise the stored array is rebuilt
     * through the "datas" wrapping.
     */
    public List<TataActicle> loadTataMenuByCategory(String code) {
        String s = getPref("tatamenu_types_" + code, "");

        List<TataActicle> result = new ArrayList();

        if (!TextUtils.isEmpty(s)) {
            List list = ETMan.getMananger().getGson().fromJson(s, List.class);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("datas", list);
            result = ReflectionUtil.fillMapByReflect(TataActicle.class, map);
        }


        return result;
    }

    /**
     * Reads what saveTataMenuTypes wrote. An empty preference yields an empty list.
     */
    public List<TataMenuType> loadTataMenuTypes() {
        String s = getPref("tingshu_tatamenu_types", "");

        List<TataMenuType> result = new ArrayList();

        if (!TextUtils.isEmpty(s)) {
            List list = ETMan.getMananger().getGson().fromJson(s, List.class);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("datas", list);
            result = ReflectionUtil.fillMapByReflect(TataMenuType.class, map);
        }


        return result;
    }

    /**
     * Overwrites the previous menu types entirely with the JSON of the given list.
     */
    public void saveTataMenuTypes(List<TataMenuType> result) {
        savePref("tingshu_tatamenu_types", ETMan.getMananger().getGson().toJson(result));
    }

}
