/*
 * A ViewPager whose touch handling is switched by one flag, so paging by swipe can be turned on or
 * off at runtime through setResult.
 */
package com.minobex.meiwen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 仅在result为true时响应触摸和滑动事件的viewpager
 */
public class HomeViewPager extends ViewPager {
    /**
     * Starts false, so swiping stays off until setResult(true) is called.
     */
    private boolean result = false;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the child pages instead of the pager.
        return result ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return result ? super.onTouchEvent(event) : false;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
