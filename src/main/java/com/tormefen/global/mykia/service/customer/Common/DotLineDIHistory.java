/*
 * Draws a vertical dotted line down the horizontal centre of this layout, one dot every 5dp from
 * top to bottom, with the second dot red and twice the size of the grey ones.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.R;

public class DotLineDIHistory extends ConstraintLayout {
    int mWidthScreen = 0;
    int mHeightScreen = 0;
    int mdotcount = 0;
    float mf5Gap;
    float mfDotSize;
    float mRadius;
    Paint mPaint;
    PointF mCenter;

    public DotLineDIHistory(Context context){
        super(context);
        initCtrls();
    }

    public DotLineDIHistory(Context context, AttributeSet attrs){
        super(context, attrs);
        initCtrls();
    }

    public DotLineDIHistory(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initCtrls();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Records the sizes from the measure specs; onDraw waits until both are positive, which
        // also keeps it from using mCenter before it exists.
        mWidthScreen = MeasureSpec.getSize(widthMeasureSpec);
        mHeightScreen = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division: a width of 101 puts the line at x = 50.
        mCenter = new PointF(mWidthScreen / 2, mHeightScreen / 2);
    }

    protected  void initCtrls(){
        mf5Gap = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        mfDotSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mRadius = mfDotSize / 2;

        mPaint = new Paint();
        // ConstraintLayout is a ViewGroup, which skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        if(mWidthScreen <= 0 || mHeightScreen <= 0){
            return;
        }

        mPaint.setStyle(Paint.Style.FILL);

        // The counter restarts on every draw and drawDot reads it before it is incremented, so the
        // first dot is index 0. At density 2 the gap is 10px, so a 100px height gives dots at 0,
        // 10 and so on up to 90, ten in all.
        mdotcount = 0;
        for(float i = 0 ; i < mHeightScreen ; i += mf5Gap ){
            drawDot(canvas, i);
            mdotcount++;
        }
    }

    void drawDot(Canvas canvas, float nPos){
        // Index 1 gets radius mfDotSize, centred at nPos plus that size: at density 2 that is y =
        // 14 with radius 4px. The others get radius 2px at nPos + 2.
        if(mdotcount == 1){
            mPaint.setColor(getResources().getColor(R.color.colorDarkRed));
            canvas.drawCircle(mCenter.x, nPos + mfDotSize, mfDotSize, mPaint);

        }else{
            mPaint.setColor(Color.GRAY);
            canvas.drawCircle(mCenter.x, nPos + mRadius, mRadius, mPaint);
        }


    }
}
