// Stand-in for the outside library's menu record: a labelled group of articles, filled by Gson.
package com.tataera.ebase.data;

import java.util.ArrayList;
import java.util.List;

public class TataActicleMenu {
    private String label;
    private String code;
    private List<TataActicle> acticles = new ArrayList<TataActicle>();

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public List<TataActicle> getActicles() {
        return acticles;
    }
}
