// Stand-in for the outside library's product settings.
package com.tataera.base;

public class UserConfig {
    public static String product = "meiwen";
    public static String APP_NAME = "美文";
}
