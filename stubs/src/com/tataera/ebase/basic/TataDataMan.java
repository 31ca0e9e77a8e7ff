// Stand-in for the outside library's article data: the daily menus' cache and a collection's articles.
package com.tataera.ebase.basic;

import com.google.gson.reflect.TypeToken;
import com.tataera.base.ETMan;
import com.tataera.base.http.HttpModuleHandleListener;
import com.tataera.base.http.IHttpJsonConvert;
import com.tataera.base.http.SuperDataMan;
import com.tataera.base.util.ReflectionUtil;
import com.tataera.ebase.data.TataActicle;
import com.tataera.ebase.data.TataActicleMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TataDataMan extends SuperDataMan {
    private static final TataDataMan dataMan = new TataDataMan();

    public static TataDataMan getDataMan() {
        return dataMan;
    }

    public void saveNewDailyCache(List<TataActicleMenu> menus) {
        savePref("etata_article_newdaily", ETMan.getMananger().getGson().toJson(menus));
    }

    public List<TataActicleMenu> loadNewDailyCache() {
        List<TataActicleMenu> menus = ETMan.getMananger().getGson().fromJson(getPref("etata_article_newdaily", "[]"),
                new TypeToken<List<TataActicleMenu>>() {
                }.getType());
        return menus == null ? new ArrayList<TataActicleMenu>() : menus;
    }

    public void listTataActicleById(String code, HttpModuleHandleListener listener) {
        handle("http://service.example/api/api.s?h=QueryTataActicleByMenuHandler&code=" + code, new HashMap(), listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String source) {
                        Map<String, Object> map = ETMan.getMananger().getGson().fromJson(source, HashMap.class);
                        return ReflectionUtil.fillMapByReflect(TataActicle.class, map);
                    }
                });
    }
}
