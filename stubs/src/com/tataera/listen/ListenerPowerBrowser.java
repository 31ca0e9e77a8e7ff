// Stand-in for the outside library's player screen: shows the article's title and tells the finish
// listener when it closes.
package com.tataera.listen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tataera.ebase.data.ListenActicle;

public class ListenerPowerBrowser extends Activity {
    public interface ListenFinishListener {
        void finish(Context c);
    }

    private static ListenFinishListener finishListener;

    public static void open(ListenActicle acticle, Activity activity) {
        activity.startActivity(new Intent(activity, ListenerPowerBrowser.class).putExtra("title", acticle.getTitle()));
    }

    public static void setFinishListener(ListenFinishListener listener) {
        finishListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("title"));
        setContentView(text);
    }

    @Override
    public void finish() {
        super.finish();
        if (finishListener != null) {
            finishListener.finish(this);
        }
    }
}
