// Stand-in for the outside library's data base class: HTTP requests to the content service and the
// app's prefs. The system property service.url, when set, takes the place of http://service.example.
package com.tataera.base.http;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tataera.base.ETApplication;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class SuperDataMan {
    public static final String SETTING_PLAY_BACKGROUND = "setting_play_background";

    public static String toServiceUrl(String url) {
        String base = System.getProperty("service.url");
        return base == null ? url : url.replace("http://service.example", base);
    }

    public void handle(String url, Map params, HttpModuleHandleListener listener, IHttpJsonConvert convert) {
        StringBuilder query = new StringBuilder(url);
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            query.append('&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        request(query.toString(), null, params, listener, convert);
    }

    public void handle(String url, List<NameValuePair> params, HttpModuleHandleListener listener, IHttpJsonConvert convert) {
        StringBuilder form = new StringBuilder();
        for (NameValuePair p : params) {
            form.append(form.length() == 0 ? "" : "&").append(encode(p.getName())).append('=').append(encode(p.getValue()));
        }
        request(url, form.toString(), params, listener, convert);
    }

    private static String encode(Object s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void request(final String url, final String form, final Object params,
                         final HttpModuleHandleListener listener, final IHttpJsonConvert convert) {
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
            @Override
            public void background() {
                Object data = null;
                String error = null;
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(toServiceUrl(url)).openConnection();
                    if (form != null) {
                        con.setDoOutput(true);
                        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = con.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    if (con.getResponseCode() == 200) {
                        data = convert.convert(read(con.getInputStream()));
                    } else {
                        error = "HTTP " + con.getResponseCode();
                    }
                    con.disconnect();
                } catch (IOException e) {
                    error = String.valueOf(e);
                }
                final Object result = data;
                final String errMsg = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (errMsg == null) {
                            listener.onComplete(params, result);
                        } else {
                            listener.onFail(params, errMsg);
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static SharedPreferences prefs() {
        return ETApplication.getContext().getSharedPreferences("tata_prefs", 0);
    }

    public static String getPref(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getPref(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void savePref(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static void savePref(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }
}
