// Stand-in for the outside library's base activity: colours the status bar on create.
package com.tataera.base;

import android.app.Activity;
import android.os.Bundle;

public class ETActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusColor();
    }

    public void setStatusColor() {
    }
}
