// Stand-in for the outside library's collection category record, filled by Gson.
package com.tataera.ebase.data;

public class TataMenuType {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
