package com.tormefen.global.mykia.service.customer.Common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.R;

/**
 * A battery-style bar inflated from a layout with a background image and a progress image. The
 * fill is drawn by giving the progress image a right margin that matches the unfilled fraction of
 * the measured width. setIvProgress does nothing until onMeasure has recorded a nonzero width, so
 * progress set before the first measure is applied once measuring happens. Progress is read
 * relative to maxvalue.
 */
public class ProgressbarBattery extends ConstraintLayout {

    ImageView ivBG;
    ImageView ivProgress;

    /**
     * The divisor for progress; the default of 100 lets progress be given as a percentage.
     */
    float maxvalue=100.0f;
    float progress=0.0f;

    int mWidthScreen=0;
    int mHeightScreen=0;

    public ProgressbarBattery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        initCtrls();
    }

    public ProgressbarBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCtrls();
    }

    public ProgressbarBattery(Context context) {
        super(context);
        initCtrls();
        setIvProgress();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The size offered by the parent's measure spec, used as the full width of the bar.
        mWidthScreen=MeasureSpec.getSize(widthMeasureSpec);
        mHeightScreen=MeasureSpec.getSize(heightMeasureSpec);

        setIvProgress();
    }

    private void setAttrs(AttributeSet attrs){
        TypedArray typedArray=getContext().obtainStyledAttributes(attrs, R.styleable.ProgressbarBattery);
        setTypeArray(typedArray);
    }
    private void setTypeArray(TypedArray typedArray){
        progress= typedArray.getFloat(0,0.0f);
        typedArray.recycle();
    }

    void initCtrls(){
        setWillNotDraw(false);

        inflate(getContext(), R.layout.view_progressbar_battery,this);

        ivBG=(ImageView)findViewById(R.id.ivBG);
        ivProgress=(ImageView)findViewById(R.id.ivProgress);

        setIvProgress();
    }

    public void setProgress(float _progress){
        // Negative values are clamped to 0; there is no upper clamp.
        if(_progress<0.0f) _progress=0f;

        progress=_progress;
        setIvProgress();
    }

    public float getProgress() {
        return progress;
    }
    /**
     * Does not call setIvProgress, so a new maximum takes effect on the next setProgress or
     * measure.
     */
    public void setMaxvalue(float maxvalue) {
        this.maxvalue = maxvalue;
    }
    public float getMaxvalue() {
        return maxvalue;
    }

    void setIvProgress(){
        if(ivProgress==null || mWidthScreen==0) return;

        ConstraintLayout.LayoutParams layoutParams=(LayoutParams) ivProgress.getLayoutParams();
        // For example, a width of 400 with progress 25 of 100 gives a margin of 400 × 0.75 = 300
        // px.
        layoutParams.rightMargin=(int)((float)mWidthScreen*(1.0f-progress/maxvalue));

        ivProgress.setLayoutParams(layoutParams);
    }
}
