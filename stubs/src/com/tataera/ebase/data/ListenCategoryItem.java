// Stand-in for the outside library's listening category record, filled by Gson.
package com.tataera.ebase.data;

public class ListenCategoryItem {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
