// Stand-in for the outside library's sign-in service: nobody is signed in.
package com.tataera.user;

public class au {
    private static final au instance = new au();

    public static au a() {
        return instance;
    }

    public at f() {
        return null;
    }
}
