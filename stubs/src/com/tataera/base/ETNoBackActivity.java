// Stand-in for the outside library's base activity without a back bar.
package com.tataera.base;

import android.app.Activity;

public class ETNoBackActivity extends Activity {
}
