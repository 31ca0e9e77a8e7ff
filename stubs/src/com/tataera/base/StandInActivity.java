// Stand-in for the outside library's screens (about, feedback, search, word book, translate ...):
// shows the name of the screen it replaces.
package com.tataera.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class StandInActivity extends Activity {
    public static void open(Activity at, String name) {
        at.startActivity(new Intent(at, StandInActivity.class).putExtra("name", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("name"));
        setContentView(text);
    }
}
