// Stand-in for the outside library's analytics: does nothing.
package com.tataera.stat.a;

import android.content.Context;

import java.util.Map;

public class d {
    public static void a() {
    }

    public static void a(String userId, String linkType, String name) {
    }

    public static void a(Context context, String event, String label, Map<String, String> values) {
    }
}
