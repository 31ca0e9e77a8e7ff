// Stand-in for the outside library's radio record, filled by Gson.
package com.tataera.ebase.data;

public class Radio {
    private Long id;
    private String title;

    public String getTitle() {
        return title;
    }
}
