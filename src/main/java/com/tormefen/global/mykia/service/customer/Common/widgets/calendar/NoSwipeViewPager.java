/*
 * Pager that filters its own touch handling through isSwipeAllowed. Both interception and touch
 * handling first record where the gesture started. In "right" mode they then refuse MOVE events
 * that drag the finger rightwards. All other events go to the normal ViewPager logic.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipes can be limited to one direction. "right" lets the user page only
 * forward (towards higher positions); "all" allows both ways.
 */
public class NoSwipeViewPager extends ViewPager {

    public enum SwipeDirection {
        all, right
    }

    private SwipeDirection direction = SwipeDirection.all;
    /**
     * The x position of the last ACTION_DOWN; each later MOVE is compared with it.
     */
    private float downX;

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.direction = direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Refusing interception leaves the move with the child views instead of starting a page
        // drag.
        return isSwipeAllowed(ev) && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSwipeAllowed(ev) && super.onTouchEvent(ev);
    }

    /**
     * With "right", a drag of the finger to the right (which would show the previous page) is
     * refused.
     */
    private boolean isSwipeAllowed(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        // DOWN, UP and CANCEL always pass, so the pager still sees the start and end of every
        // gesture; only MOVE is filtered.
        if (direction == SwipeDirection.all || ev.getAction() != MotionEvent.ACTION_MOVE) return true;
        // Example: down at 200, move to 150 gives -50 and is allowed; a move to 250 gives +50 and
        // is refused, and so is a move back to exactly 200.
        return ev.getX() - downX < 0;
    }
}
