/*
 * Draws a filled circle across the shorter side of its measured box, with a white text label
 * centred over it; the rating rings use it as a corner badge. Its size comes from measuring its
 * child label, so the circle follows the label's wrapped size, which setText and setTextSize
 * change.
 */
package com.tormefen.global.mykia.service.customer.view.Main.DrivingStatus;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SmallCircel extends RelativeLayout {

    // attrs
    Paint mPaint;
    int mWidthScreen;
    int mHeightScreen;

    float mCenterX;
    float mCenterY;
    float mRadius;

    int mColor;

    TextView mtvSmall;

    public SmallCircel(Context context) {
        super(context);
        initCtrls();
    }

    public SmallCircel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
        initCtrls();
    }

    public SmallCircel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(attrs, defStyleAttr);
        initCtrls();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measured size is used rather than the spec size because, after super.onMeasure, it
        // reflects the wrap-content extent of the label.
        mWidthScreen  = getMeasuredWidth();
        mHeightScreen = getMeasuredHeight();

        mCenterX = mWidthScreen/2;
        mCenterY = mHeightScreen/2;

        // The radius is half the shorter side, so a 40 by 24 box gives centre (20, 12) and radius
        // 12, touching the top and bottom edges.
        if(mCenterX <= mCenterY)
            mRadius = mWidthScreen/2;
        else
            mRadius = mHeightScreen/2;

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

        // Black fill until setColor replaces it.
        mColor = Color.BLACK;

        mtvSmall = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mtvSmall.setLayoutParams(lp);
        // White text is drawn over the fill. onDraw paints the circle before the child label is
        // drawn, so the text stays visible on top.
        mtvSmall.setTextColor(Color.WHITE);
        mtvSmall.setGravity(Gravity.CENTER);
        mtvSmall.setText("0");

        addView(mtvSmall);

        setWillNotDraw(false);  //onDraw() will be called
    }

    public void setText(String szText)
    {
        // A null text is ignored and the previous text is kept.
        if(szText == null)
            return;

        mtvSmall.setText(szText);
    }

    public void setTextSize(float size)
    {
        mtvSmall.setTextSize(size);
    }

    public void setColor(int color)
    {
        mColor = color;
        // Redraws so that the new fill appears at once.
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawSmallCircle(canvas);
    }

    /**
     * 작은 원 그리기
     * @param canvas
     */
    void drawSmallCircle(Canvas canvas)
    {

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);

        canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
    }

}
