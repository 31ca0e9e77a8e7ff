// Stand-in for the outside library's base fragment activity without a back bar.
package com.tataera.base;

import android.support.v4.app.FragmentActivity;

public class ETNoBackFragmentActivity extends FragmentActivity {
}
