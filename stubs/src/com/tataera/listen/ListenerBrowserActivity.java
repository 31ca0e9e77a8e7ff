// Stand-in for the outside library's article screen: fetches the listening article by id, records it
// as the last opened one and shows its id and title.
package com.tataera.listen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tataera.base.ETMan;
import com.tataera.base.http.HttpModuleHandleListener;
import com.tataera.base.http.IHttpJsonConvert;
import com.tataera.base.http.SuperDataMan;
import com.tataera.ebase.data.ListenActicle;

import java.util.HashMap;

public class ListenerBrowserActivity extends Activity {
    public static void openById(Long id, Activity activity) {
        activity.startActivity(new Intent(activity, ListenerBrowserActivity.class).putExtra("id", id));
    }

    public static void openMsgById(Long id, Activity activity) {
        activity.startActivity(new Intent(activity, ListenerBrowserActivity.class).putExtra("id", id).putExtra("msg", true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView text = new TextView(this);
        final long id = getIntent().getLongExtra("id", 0);
        final boolean msg = getIntent().getBooleanExtra("msg", false);
        text.setText(String.valueOf(id));
        setContentView(text);
        new SuperDataMan().handle("http://service.example/api/api.s?h=QueryListenActicleByIdHandler&id=" + id,
                new HashMap(), new HttpModuleHandleListener() {
                    @Override
                    public void onComplete(Object transfered, Object data) {
                        ListenActicle acticle = (ListenActicle) data;
                        RecentDataMan.getDataMan().saveLastActicle(acticle, !msg);
                        text.setText(id + " " + acticle.getTitle());
                    }

                    @Override
                    public void onFail(Object transfered, String errMsg) {
                    }
                }, new IHttpJsonConvert() {
                    @Override
                    public Object convert(String source) {
                        return ETMan.getMananger().getGson().fromJson(source, ListenActicle.class);
                    }
                });
    }
}
