/*
 * Draws one filled vertical bar, 10dp wide and centred horizontally, whose height is a percentage
 * of the view's height. onMeasure captures the size, and setValue stores the percent and
 * invalidates. onDraw then repaints the bar upward from the bottom edge.
 */
package com.tormefen.global.mykia.service.customer.view.Main.DrivingDashboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.tormefen.global.mykia.service.customer.R;

public class StickGraph extends RelativeLayout {

    // attrs
    Paint mPaint;
    int mWidthScreen;
    int mHeightScreen;

    float mValue;

    int mWidthStick;

    int mColor;

    public StickGraph(Context context) {
        super(context);
        initCtrls();
    }

    public StickGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
        initCtrls();
    }

    public StickGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(attrs, defStyleAttr);
        initCtrls();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec sizes are kept as the drawing area, and onDraw relies on them.
        mWidthScreen  = MeasureSpec.getSize(widthMeasureSpec);
        mHeightScreen = MeasureSpec.getSize(heightMeasureSpec);

        // 10dp converted to pixels for the screen density, for example 20 px at a density of 2.
        mWidthStick = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        invalidate();
    }

    private void setAttrs(AttributeSet attrs) {
    }

    private void setAttrs(AttributeSet attrs, int defStyleAttr) {
    }

    private void setTypeArray(TypedArray typedArray) {
    }

    private void initCtrls() {

        mPaint = new Paint();

        setWillNotDraw(false);  //onDraw() will be called

        // Default bar colour. setmColor replaces it without invalidating, so the new colour
        // appears at the next redraw.
        mColor = getResources().getColor(R.color.kia_key_color_black);

        mValue = (float)0;
    }

    public void setValue(float value) {
        mValue = value;
        invalidate();
    }

    public void setmColor(int color)
    {
        mColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before the first measure the width is still 0, so nothing is drawn.
        if(mWidthScreen == 0)
            return;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);

        // The top edge is height minus height*value/100. With a height of 200 and a value of 25,
        // the top sits at 150, giving a 50 px bar resting on the bottom edge. The horizontal
        // halves use integer division.
        canvas.drawRect((float)(mWidthScreen/2 - mWidthStick/2),
                mHeightScreen - (float) mHeightScreen *mValue/100,
                (float)(mWidthScreen/2 + mWidthStick/2),
                (float) mHeightScreen,
                mPaint);
    }

}
