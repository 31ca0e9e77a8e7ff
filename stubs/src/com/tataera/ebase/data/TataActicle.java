// Stand-in for the outside library's article record (com.tataera.ebase.data), filled by Gson.
package com.tataera.ebase.data;

import java.io.Serializable;

public class TataActicle implements Serializable {
    private Long id;
    private String title;
    private String subtitle;
    private String imgUrl;
    private String bigImgUrl;
    // listen, baike, tatamenu, read ...
    private String type;
    private String typeName;
    private int viewTimes;
    // a listen or baike article's record as a map, or a menu's code
    private Object target;

    public boolean isListen() {
        return "listen".equals(type);
    }

    public boolean isBike() {
        return "baike".equals(type);
    }

    public boolean isTataMenu() {
        return "tatamenu".equals(type);
    }

    public String toTypeStr() {
        return typeName != null ? typeName : type;
    }

    public String toViewTimesStr() {
        return viewTimes + "次浏览";
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public Object getTarget() {
        return target;
    }
}
