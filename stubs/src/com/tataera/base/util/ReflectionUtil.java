// Stand-in for the outside library's record filler: turns maps, as Gson parsed them, into records.
package com.tataera.base.util;

import com.google.gson.Gson;
import com.tataera.base.ETMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReflectionUtil {
    public static <T> T fillObjectByReflect(Class<T> type, Map<String, Object> map) {
        Gson gson = ETMan.getMananger().getGson();
        return gson.fromJson(gson.toJsonTree(map), type);
    }

    public static <T> List<T> fillMapByReflect(Class<T> type, Map<String, Object> map) {
        List<T> result = new ArrayList<T>();
        for (Object item : (List) map.get("datas")) {
            result.add(fillObjectByReflect(type, (Map<String, Object>) item));
        }
        return result;
    }
}
