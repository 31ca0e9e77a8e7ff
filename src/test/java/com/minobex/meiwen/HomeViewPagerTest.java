/*
 * Checks that the home pager neither intercepts nor handles touches until setResult(true) is
 * called, after which it takes the same down event.
 */
package com.minobex.meiwen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeViewPagerTest extends AppTestBase {

    @Test
    public void takesTouchAndSwipesOnlyWhileResultIsTrue() {
        Tabhome home = Robolectric.buildActivity(Tabhome.class).setup().get();
        HomeViewPager pager = (HomeViewPager) home.findViewById(R.id.tabhomepager);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
        // Only the flag changes between the two onTouchEvent calls on the same event.
        pager.setResult(true);
        assertTrue(pager.onTouchEvent(down));
    }
}
