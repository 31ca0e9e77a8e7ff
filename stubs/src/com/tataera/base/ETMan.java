// Stand-in for the outside library's holder of shared helpers: one Gson.
package com.tataera.base;

import com.google.gson.Gson;

public class ETMan {
    private static final ETMan manager = new ETMan();
    private final Gson gson = new Gson();

    public static ETMan getMananger() {
        return manager;
    }

    public Gson getGson() {
        return gson;
    }
}
