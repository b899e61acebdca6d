/*
 * Draws a ring with a rating label in its centre and a black SmallCircel badge at the top right,
 * using the same geometry as the efficiency ring. onMeasure finds the centre and a radius from the
 * shorter side, then scales the text and moves the badge in toward the ring. setValue turns an
 * integer level into a label and a ring colour through the bBlack flag, which onDraw reads on each
 * repaint.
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

import com.tormefen.global.mykia.service.customer.R;

public class LevelCircel extends RelativeLayout {

    // attrs
    Paint mPaint;
    int mWidthScreen;
    int mHeightScreen;

    float mCenterX;
    float mCenterY;
    float mRadius;

    /**
     * Latest level passed to setValue; only the thresholds in setValue read it.
     */
    int mValue;

    int mWidthLine;

    SmallCircel mSmallCircel;

    TextView mtvCenter;

    /**
     * Chooses the ring colour: true paints black, false red. It starts true to match the initial
     * "Excellent" label.
     */
    private boolean bBlack = true;


    public LevelCircel(Context context) {
        super(context);
        initCtrls();
    }

    public LevelCircel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
        initCtrls();
    }

    public LevelCircel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(attrs, defStyleAttr);
        initCtrls();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidthScreen  = MeasureSpec.getSize(widthMeasureSpec);
        mHeightScreen = MeasureSpec.getSize(heightMeasureSpec);

        // Stroke width in raw pixels, not scaled for density.
        mWidthLine = 5;

        mCenterX = mWidthScreen/2;
        mCenterY = mHeightScreen/2;

        // With a 200 by 300 box the centre is (100, 150). The x half is smaller, so the radius is
        // 100 - 2 = 98, where 2 is the integer result of 5/2 taken off for the centred stroke.
        if(mCenterX <= mCenterY)
            mRadius = mWidthScreen/2 - 5/2;
        else
            mRadius = mHeightScreen/2 - 5/2;

        onMeasureSetCtrl();
    }

    private void setAttrs(AttributeSet attrs) {
    }

    private void setAttrs(AttributeSet attrs, int defStyleAttr) {
    }

    private void setTypeArray(TypedArray typedArray) {
    }

    private void initCtrls() {

        mPaint = new Paint();

        mtvCenter = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mtvCenter.setLayoutParams(lp);
        mtvCenter.setGravity(Gravity.CENTER);
        mtvCenter.setText("Excellent");
        mtvCenter.requestLayout();


        // The badge keeps SmallCircel's default black fill and "0" text, because nothing in this
        // class changes them.
        mSmallCircel = new SmallCircel(getContext());
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mSmallCircel.setLayoutParams(lp2);
        mSmallCircel.requestLayout();

        addView(mtvCenter);
        addView(mSmallCircel);

        setWillNotDraw(false);  //onDraw() will be called
    }

    /**
     * Levels of 2 and above read "Bad" with a red ring. Exactly 1 reads "Nomal" with a black ring.
     * Anything lower, negatives included, reads "Excellent" with black. invalidate repaints the
     * ring, and the TextView updates its own text.
     */
    public void setValue(int value) {
        mValue = value;

        if(mValue >= 2 )
        {
            mtvCenter.setText("Bad");
            bBlack = false;
        }
        else if(mValue == 1)
        {
            mtvCenter.setText("Nomal");
            bBlack = true;
        }
        else
        {
            mtvCenter.setText("Excellent");
            bBlack = true;
        }


        invalidate();
    }

    private void onMeasureSetCtrl()
    {
        if(mtvCenter == null)
            return;

        // setTextSize(float) takes sp, so a radius of 98 gives 9.8sp text.
        mtvCenter.setTextSize(mRadius/10);
        mSmallCircel.setTextSize(mRadius/10);

        LayoutParams layoutParams2 = (LayoutParams) mSmallCircel.getLayoutParams();

        // The badge moves inward by half the difference between the half-sides. A 200 by 300 box
        // gives a top margin of (150 - 100) / 2 = 25, lowering the badge toward the ring; equal
        // sides leave both margins unchanged.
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

        // The flag is passed explicitly; drawBigCirlce's parameter of the same name shadows the
        // field.
        drawBigCirlce(canvas, bBlack);
    }

    /**
     * 큰 원 그리기
     * @param canvas
     */
    void drawBigCirlce(Canvas canvas, boolean bBlack)
    {

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mWidthLine);
        // Black uses the platform constant, while red comes from the app's colour resources.
        if(bBlack)
            mPaint.setColor(Color.BLACK);
        else
            mPaint.setColor(getResources().getColor(R.color.colorRed));

        canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
    }
}
