// Stand-in for the outside library's signed-in user record.
package com.tataera.user;

public class at {
    private String linkType;
    private String userId;
    private String name;

    public String c() {
        return linkType;
    }

    public String d() {
        return userId;
    }

    public String e() {
        return name;
    }
}
