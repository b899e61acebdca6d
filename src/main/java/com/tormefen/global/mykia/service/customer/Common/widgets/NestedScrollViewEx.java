/*
 * Extends NestedScrollView to report, through an optional listener, the moment scrolling brings
 * the bottom of its content into view. Each scroll change measures the distance between the last
 * child's bottom edge and the bottom of the visible area, and the listener fires only when that
 * distance becomes 0 after being nonzero. Touch events are passed through unchanged after
 * recording whether a finger is down.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class NestedScrollViewEx  extends NestedScrollView {
    private boolean touchDown = false;
    /**
     * Distance measured on the previous scroll change; -1 before the first one, so reaching the
     * bottom on the very first change still notifies.
     */
    private int oldPos = -1;

    public NestedScrollViewEx(Context context) {
        super(context);
    }

    public NestedScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Uses the last child as the content; with no child this is null and the next line throws.
        View view = getChildAt(getChildCount() - 1);
        // Example: child bottom 2000, view height 800, scrollY 1200 gives 2000 - 2000 = 0, meaning
        // the content's bottom edge is exactly at the bottom of the visible area.
        int diff = (view.getBottom() - (getHeight() + getScrollY()));

        // Notify only once when the bottom is first reached
        if (diff == 0) {
            if (mListener != null && oldPos != 0) {
                mListener.onBottomReached();
            }
        }

        // Stored on every change, so leaving the bottom resets oldPos to nonzero and a later
        // return to the bottom notifies again.
        oldPos = diff;

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnBottomReachedListener {
        void onBottomReached();
    }

    /**
     * Package-private and null until set; a null listener simply suppresses notification.
     */
    OnBottomReachedListener mListener;

    public OnBottomReachedListener getOnBottomReachedListener() {
        return mListener;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        mListener = onBottomReachedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP change the flag; every event still reaches the base class
        // so scrolling keeps working.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDown = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchDown = false;
        }
        return super.onTouchEvent(event);
    }
}
