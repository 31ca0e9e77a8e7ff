// Stand-in for the outside library's ad monitoring: does nothing.
package com.tataera.base.http;

public class MonitorDataMan {
    private static final MonitorDataMan dataMan = new MonitorDataMan();

    public static MonitorDataMan getDataMan() {
        return dataMan;
    }

    public void transfer(String id, String event) {
    }
}
