/*
 * Draws a red outlined ring sized to the shorter side of its box, with an "Average" label in the
 * centre and a dark red SmallCircel badge at the top right. onMeasure derives the centre and
 * radius, scales both children's text from the radius, and shifts the badge inward so it sits near
 * the ring rather than in the box corner. setValue stores a value and requests a redraw.
 */
package com.tormefen.global.mykia.service.customer.view.Main.DrivingStatus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.R;

public class EfficiencyCircle extends RelativeLayout {

    // attrs
    Paint mPaint;
    int mWidthScreen;
    int mHeightScreen;

    float mCenterX;
    float mCenterY;
    float mRadius;

    float mValue;

    int mWidthLine;

    SmallCircel mSmallCircel;

    TextView mtvCenter;


    public EfficiencyCircle(Context context) {
        super(context);
        initCtrls();
    }

    public EfficiencyCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCtrls();
    }

    public EfficiencyCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCtrls();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidthScreen  = MeasureSpec.getSize(widthMeasureSpec);
        mHeightScreen = MeasureSpec.getSize(heightMeasureSpec);

        // Stroke width in raw pixels, not scaled for density.
        mWidthLine = 5;

        // The halves use integer division before widening to float.
        mCenterX = mWidthScreen/2;
        mCenterY = mHeightScreen/2;

        // The radius follows the shorter side. Half the stroke is taken off because a stroke is
        // centred on its path; 5/2 is integer division, so it is 2. With a 300 by 200 box the
        // centre is (150, 100) and the radius 100 - 2 = 98.
        if(mCenterX <= mCenterY)
            mRadius = mWidthScreen/2 - 5/2;
        else
            mRadius = mHeightScreen/2 - 5/2;

        onMeasureSetCtrl();
    }

    private void initCtrls() {

        mPaint = new Paint();

        // The children are created in code rather than inflated, and their positions are
        // RelativeLayout rules relative to this view.
        mtvCenter = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mtvCenter.setLayoutParams(lp);
        mtvCenter.setGravity(Gravity.CENTER);
        mtvCenter.setText("Average");
        mtvCenter.requestLayout();


        mSmallCircel = new SmallCircel(getContext());
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mSmallCircel.setLayoutParams(lp2);
        mSmallCircel.requestLayout();
        mSmallCircel.setColor(getResources().getColor(R.color.colorDarkRed));

        // The order of addView sets the drawing order, so the badge is drawn after the label.
        addView(mtvCenter);
        addView(mSmallCircel);

        // A ViewGroup's onDraw runs before its children are drawn, so the ring lies beneath the
        // label and the badge.
        setWillNotDraw(false);  //onDraw() will be called
    }

    public void setValue(float value) {
        mValue = value;
        invalidate();
    }

    private void onMeasureSetCtrl()
    {
        // Skips sizing when the centre label has not been created.
        if(mtvCenter == null)
            return;

        // setTextSize(float) takes sp, so a radius of 98 gives 9.8sp text in both the label and
        // the badge.
        mtvCenter.setTextSize(mRadius/10);
        mSmallCircel.setTextSize(mRadius/10);

        LayoutParams layoutParams2 = (LayoutParams) mSmallCircel.getLayoutParams();

        // The badge is pinned to the top-right corner. On a wide box it moves left by half the
        // difference between the half-width and half-height; on a tall box it moves down by the
        // same amount. A 300 by 200 box gives a right margin of (150 - 100) / 2 = 25, and a square
        // box sets neither margin.
        if(mWidthScreen > mHeightScreen)
        {
            layoutParams2.rightMargin = (int)((mCenterX - mCenterY) / 2);
        }
        else if(mWidthScreen < mHeightScreen)
        {
            layoutParams2.topMargin = (int)((mCenterY - mCenterX) / 2);
        }

        mSmallCircel.setLayoutParams(layoutParams2);
        mSmallCircel.requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBigCirlce(canvas);
    }

    /**
     * 큰 원 그리기
     * @param canvas
     */
    void drawBigCirlce(Canvas canvas)
    {

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mWidthLine);
        // The ring colour is looked up from resources on every draw.
        mPaint.setColor(getResources().getColor(R.color.colorRed));

        canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
    }
}
