/*
 * Draws a circular speedometer with 131 ticks for 0 to 260, a needle at the current speed and the
 * rpm value in the middle. onMeasure records the size. The first onDraw after a positive size runs
 * ComputeAllsize, which fills two endpoint lists, sets the center and adds numeric TextView labels
 * as children; later draws reuse that geometry. Setters store a value and call invalidate. A
 * Handler set through setOnChangeCenter is told when the center is computed, and getCenterPoint
 * returns null before then.
 */
package com.tormefen.global.mykia.service.customer.view.Main.CarMeters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.R;

import java.util.ArrayList;
import java.util.Locale;

public class SpeedMeter extends RelativeLayout {

    public enum GEAR_TYPE {
        P(0), R(1), N(2), D(3), L(4);
        private int value;
        private GEAR_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * Sizes from the last measure pass, used as the drawing area when the geometry is built.
     */
    int  mWidthScreen;
    int  mHeightScreen;

    final int MAX_GRADUATION = 131; //0~2~260, 5 = 10
    final int MAX_SPEED = 260;
    /**
     * Recomputed on each measure. It is used only to size labels while their bounds are measured.
     */
    float SIZE_TEXT_GRAD_NUM = 12;
    /**
     * Zero means the geometry is not built yet, and onDraw checks this to decide whether to build
     * it.
     */
    int mRadiusBigGraduation;

    POINT_GRADUATION mPointCenter;
    /**
     * List 1 holds the inner tick ends and list 2 the outer ends. Both are indexed by tick number
     * 0 to 130.
     */
    ArrayList<POINT_GRADUATION> mlistPointGraduation1;
    ArrayList<POINT_GRADUATION> mlistPointGraduation2;
    Size mSizeGradNumber;

    float mSizeGraduation;
    float mSizeGraduationTarget;

    int  mColorGraduation;
    int  mColorGraduationOn;

    float  mSpeed;
    /**
     * Shown in the center until setRpm is called.
     */
    int  mRpm = 3600;
    GEAR_TYPE mGearType = GEAR_TYPE.P;

    float mTextSizeRpm = 40;
    float mTextSizeRpmTitle = 18;

    Handler mHandlerOnChangeCenter;

    public SpeedMeter(Context context) {
        super(context);

        initCtrls();
    }
    /**
     * Here the attributes are read before initCtrls, unlike in GearMeter; neither step depends on
     * the other.
     */
    public SpeedMeter(Context context, AttributeSet attrs){
        super(context, attrs);
        setAttrs(attrs);
        initCtrls();
    }

    public SpeedMeter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(attrs, defStyleAttr);
        initCtrls();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidthScreen = MeasureSpec.getSize(widthMeasureSpec);
        mHeightScreen = MeasureSpec.getSize(heightMeasureSpec);
        float minLen = mWidthScreen;
        if(mWidthScreen > mHeightScreen) minLen = mHeightScreen;
        // For example, an 850 by 1000 measure gives 850 / 85 = 10.
        SIZE_TEXT_GRAD_NUM = minLen / 85;
    }

    private void setAttrs(AttributeSet attrs){
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SpeedMeter);
        setTypeArray(a);
    }
    private void setAttrs(AttributeSet attrs, int defStyle){
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SpeedMeter, defStyle, 0);
        setTypeArray(a);
    }
    private void setTypeArray(TypedArray a){
        // The first styleable attribute is taken as the initial speed, defaulting to 0.
        mSpeed = a.getFloat(0, 0);
        a.recycle();
    }
    private void initCtrls(){
        this.setBackgroundColor(Color.TRANSPARENT);

        // Unlit ticks use the grey color; ticks at or below the speed and the needle use black.
        mColorGraduation = getResources().getColor(R.color.kia_key_color_popup_grey);
        mColorGraduationOn = getResources().getColor(R.color.kia_key_color_black);
    }

    /**
     * Builds the tick geometry once; it returns with nothing built when the size is zero, and
     * onDraw then skips the draw.
     */
    private void ComputeAllsize(int width, int height){

        if(width <= 0 || height <= 0) return;

        // The radius comes from the height alone. For example, a height of 400 gives a radius of
        // 200.
        mRadiusBigGraduation = height / 2;
        float minLen = width;
        if(width < height) minLen = width;
        else minLen = height;

        // A shorter side of 480 gives an rpm text size of 60 and a title size of 32.
        mTextSizeRpm = minLen / 8;
        mTextSizeRpmTitle = minLen / 15;

        // Both sizes are set only while unset or too large, so a rebuild keeps the first values. A
        // radius of 200 gives a target of 40 and a tick length of 20.
        if(mSizeGraduationTarget == 0)
            mSizeGraduationTarget = (int)(mRadiusBigGraduation * 0.2);
        if(mSizeGraduation == 0 || mSizeGraduation > mSizeGraduationTarget)
            mSizeGraduation = (int)(mSizeGraduationTarget / 2);

        mPointCenter = new POINT_GRADUATION();

        mPointCenter.y = height/2; //radius;
        mPointCenter.x = width/2;

        // The message is sent after the center is set, so a receiver calling getCenterPoint sees
        // the new center.
        if(mHandlerOnChangeCenter != null)
            mHandlerOnChangeCenter.sendEmptyMessage(0);

        mlistPointGraduation1 = new ArrayList<POINT_GRADUATION>();
        mlistPointGraduation2 = new ArrayList<POINT_GRADUATION>();

        double  radian;
        int option;
        for(int n = 0; n < MAX_GRADUATION; n++){
            // scale spans 280 degrees starting at 130 degrees
            radian = ((double)n *2f * 280 * Math.PI) / 46800f + 2.2689280275926285;
            // Every fifth tick, one per 10 units of speed, gets 10 px added to its outer radius.
            // With radius 200 that gives 190 instead of 180, against an inner end at 160.
            option = n % 5 == 0 ? 10 : 0;
            mlistPointGraduation1.add(n, computePoint(radian, mRadiusBigGraduation - mSizeGraduationTarget, mPointCenter));
            mlistPointGraduation2.add(n, computePoint(radian, mRadiusBigGraduation - mSizeGraduation + option, mPointCenter));
        }

        makeGradNumberViews();
    }
    protected void makeGradNumberViews(){
        int i, num;
        String strGradText;
        double  radian;
        // Produces 14 labels, 0, 20, and so on up to 260. Unlike the tick loop, the angle here
        // uses the speed directly, so there is no factor of 2.
        for(i = 0; i <= 260/ 20; i++){
            num = i * 20;
            strGradText = String.format(Locale.US, "%d", num);
            radian = (double)num * 280 * Math.PI / 46800f + 2.2689280275926285;
            // Labels sit 70 px inside the inner tick ends.
            AddGradNumberView(computePoint(radian, mRadiusBigGraduation - mSizeGraduationTarget - 70, mPointCenter), strGradText);
        }
    }

    protected void AddGradNumberView(POINT_GRADUATION pt,String strText){

        Rect boundsText = new Rect();
        TextView v = new TextView(getContext());
        v.setTypeface(Typeface.create("kia_font", Typeface.NORMAL));

        v.setText(strText);
        v.setTextSize(SIZE_TEXT_GRAD_NUM);
        v.setGravity(Gravity.CENTER);

        // The bounds are measured at SIZE_TEXT_GRAD_NUM, before the size is switched to 14 dip,
        // and the margins below are based on that measurement.
        v.getPaint().getTextBounds(v.getText().toString(), 0, v.getText().length(), boundsText);
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins offset the top-left corner by half the measured text box so the label centers on
        // the computed point.
        lp.leftMargin = (int)(pt.x - (boundsText.width()/2));
        lp.topMargin = (int)(pt.y - (boundsText.height()/2));

        addView(v, lp);
    }
    protected POINT_GRADUATION computePoint(double nRad, double radius, POINT_GRADUATION ptCenter){
        POINT_GRADUATION pt = new POINT_GRADUATION();

        // Each offset is truncated to a whole pixel before the center is added, so the results
        // fall on integer coordinates.
        pt.x = (int) (Math.cos(nRad) * radius) + ptCenter.x;
        pt.y = (int) (Math.sin(nRad) * radius) + ptCenter.y;

        return pt;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Builds the geometry lazily, because the measured size is only known after onMeasure.
        if(mRadiusBigGraduation == 0)
            ComputeAllsize(mWidthScreen, mHeightScreen);
        if(mPointCenter == null) return;

        // One Paint is passed through every helper, so style, width and color carry over.
        // onDrawRpm resets the style to FILL after the stroke drawing.
        Paint pt = new Paint();
        pt.setColor(getResources().getColor(R.color.kia_key_color_black));

        canvas.drawCircle(mPointCenter.x, mPointCenter.y, 1, pt);

        onDrawSpeedMeter(canvas, pt);

        onDrawArraw(canvas, pt);

        onDrawRpm(canvas, pt);

    }

    protected void onDrawRpm(Canvas canvas, Paint pt){

        pt.setTextSize(mTextSizeRpm);
        pt.setColor(getResources().getColor(R.color.kia_key_color_black));
        pt.setStyle(Paint.Style.FILL);
        String strText = Integer.toString(mRpm);
        Rect boundsText = new Rect();
        pt.setTypeface(Typeface.create("kia_font", Typeface.NORMAL));
        pt.getTextBounds(strText, 0, strText.length(), boundsText);
        // The y argument is the text baseline, so adding half the text height roughly centers the
        // number vertically on the center point.
        canvas.drawText(strText, mPointCenter.x - boundsText.width()/2, mPointCenter.y + boundsText.height()/2, pt);

        pt.setTextSize(mTextSizeRpmTitle);
        strText = getResources().getString(R.string.text_rpm);
        Rect bounds = new Rect();
        pt.setTypeface(Typeface.create("kia_font", Typeface.NORMAL));
        pt.setColor(getResources().getColor(R.color.kia_key_color_black));
        pt.getTextBounds(strText, 0, strText.length(), bounds);
        // The title baseline sits half the number height plus half its own height above the
        // center, which places it above the number.
        canvas.drawText(strText, mPointCenter.x - bounds.width()/2, mPointCenter.y - boundsText.height()/2 - bounds.height()/2, pt);
    }
    protected void onDrawGear(float y, Canvas canvas, Paint pt){
        int nPavail = R.drawable.p_off;
        int nRavail = R.drawable.r_off;
        int nNavail = R.drawable.n_off;
        int nDavail = R.drawable.d_off;
        if(mGearType == GEAR_TYPE.P){
            nPavail = R.drawable.p_on;
        }
        else if(mGearType == GEAR_TYPE.R){
            nRavail = R.drawable.r_on;
        }
        else if(mGearType == GEAR_TYPE.N){
            nNavail = R.drawable.n_on;
        }
        else if(mGearType == GEAR_TYPE.D){
            nDavail = R.drawable.d_on;
        }
        Bitmap bmpP = BitmapFactory.decodeResource(getResources(), nPavail, null);
        Bitmap bmpR = BitmapFactory.decodeResource(getResources(), nRavail, null);
        Bitmap bmpN = BitmapFactory.decodeResource(getResources(), nNavail, null);
        Bitmap bmpD = BitmapFactory.decodeResource(getResources(), nDavail, null);
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p_on, null);
        // The width of p_on serves as the step for all four bitmaps. Starting two widths left of
        // center makes the four-image row straddle the center.
        float x = mPointCenter.x - bitmap.getWidth()*2f;

        canvas.drawBitmap(bmpP, x, y, null);
        x += bitmap.getWidth();
        canvas.drawBitmap(bmpR, x, y, null);
        x += bitmap.getWidth();
        canvas.drawBitmap(bmpN, x, y, null);
        x += bitmap.getWidth();
        canvas.drawBitmap(bmpD, x, y, null);
    }

    protected  void onDrawSpeedMeter(Canvas canvas, Paint pt){
        pt.setStyle(Paint.Style.STROKE);
        pt.setStrokeWidth(5);
        POINT_GRADUATION pt1;
        POINT_GRADUATION pt2;
        for(int n = 0; n < MAX_GRADUATION; n++){
            pt1 = mlistPointGraduation1.get(n);
            pt2 = mlistPointGraduation2.get(n);

            // Tick n stands for speed 2n. For example, a speed of 51 lights ticks 0 to 25, since 2
            // × 25 = 50 ≤ 51.
            if(n*2 <= mSpeed) pt.setColor(mColorGraduationOn);
            else  pt.setColor(mColorGraduation);
            canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, pt);

        }
    }
    protected void onDrawArraw(Canvas canvas, Paint pt){

        // Uses the same angle mapping as the ticks, driven directly by speed. A speed of 260 ends
        // 280 degrees past the start.
        double nRadian = 2.2689280275926285 + ((double)(mSpeed * 280f) * Math.PI) / 46800f;
        POINT_GRADUATION ptGrad1 = computePoint(nRadian,
                mRadiusBigGraduation,
                mPointCenter);
        POINT_GRADUATION ptGrad2 = computePoint(nRadian,
                mRadiusBigGraduation - mSizeGraduationTarget,
                mPointCenter);
        pt.setStrokeWidth(5);
        pt.setColor(mColorGraduationOn);
        // The needle runs from the full radius inward to the inner tick ends, so it overlaps the
        // tick band.
        canvas.drawLine(ptGrad1.x, ptGrad1.y, ptGrad2.x, ptGrad2.y, pt);

    }
    /**
     * The handler receives an empty message with code 0 each time ComputeAllsize runs with a
     * positive size.
     */
    public void setOnChangeCenter(Handler handler){
        mHandlerOnChangeCenter = handler;
    }
    /**
     * Returns null until the first draw with a positive size has built the geometry.
     */
    public POINT_GRADUATION getCenterPoint(){
        return mPointCenter;
    }
    public  void setSpeed(float s)   {
        mSpeed = s;
        invalidate();
    }
    public  void setRpm(int rpm) {
        mRpm = rpm;
        invalidate();
    }
    public  void setGearType(GEAR_TYPE type){
        mGearType = type;
        invalidate();
    }
}
