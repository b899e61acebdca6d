/*
 * A ScrollView that never takes touches away from its children yet still scrolls.
 * onInterceptTouchEvent forwards ACTION_DOWN and ACTION_CANCEL to the scroll handling so it sees
 * each gesture start and cancel, and onTouchEvent consumes every event it receives.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent motionEvent){
        final int action = motionEvent.getAction();

        switch (action){
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(motionEvent);
                break;
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(motionEvent);
                break;
        }

        // Always returning false leaves child views receiving the full event stream.
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent){
        super.onTouchEvent(motionEvent);
        return true;
    }
}
