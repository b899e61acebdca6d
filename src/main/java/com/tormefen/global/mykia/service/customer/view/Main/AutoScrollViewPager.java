/*
 * Drives paging from a Runnable on a main-thread Handler that reschedules itself after every step,
 * so one startAutoScroll call keeps the cycle running until the view leaves the window. interval
 * is the only state shared by the task, the start call and the attach and detach hooks.
 */
package com.tormefen.global.mykia.service.customer.view.Main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that, once started, moves to the next page every interval and from the last page back
 * to the first. It pauses while detached from the window.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = 0;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // With three pages and page 2 shown, (2 + 1) % 3 = 0 wraps to the first page; with
                // fewer than two pages the step is skipped, but the task still reposts.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll(int intervalMs) {
        interval = intervalMs;
        // A pending run is dropped first so that a second call does not start a second chain.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // interval stays 0 until startAutoScroll runs, so a pager that was never started does not
        // begin scrolling on attach.
        if (interval > 0) startAutoScroll(interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
