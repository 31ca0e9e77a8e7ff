// Stand-in for the outside library's listening article record, filled by Gson.
package com.tataera.ebase.data;

public class ListenActicle {
    private Long id;
    private String title;
    private String imgUrl;
    private boolean followRead;
    private Long menuId;
    private String menuName;

    public boolean followRead() {
        return followRead;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Long getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }
}
