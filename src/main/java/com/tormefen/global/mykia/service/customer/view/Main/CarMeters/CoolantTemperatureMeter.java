/*
 * Draws a coolant temperature gauge as a 45-degree arc above and to the right of its center, with
 * tick marks, an icon, three numeric labels and a thick arc showing the current value. onMeasure
 * stores the size, but ComputeAllsize builds all geometry lazily on the first draw that has a
 * positive size. The drawing helpers then reuse the computed points on every later draw.
 * setCoolantTemperature stores a value on a 0–100 scale and invalidates, so the next onDraw
 * redraws the fill arc. The numeric labels are child TextViews added during that first
 * computation.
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
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.R;

import java.util.ArrayList;
import java.util.Locale;

public class CoolantTemperatureMeter extends RelativeLayout {
    //각도----------------------------------------------------------------
    float   START_ANGLE = -55;
    float   SWEEP_ANGLE = 45;
    /**
     * Number of tick marks drawn along the arc.
     */
    int MAX_GRAD = 7;
    //속성------------------------------------------------------------
    float  mCoolantTemperature;

    //메저---------------------------------------------------------
    int    mWidthScreen;
    int    mHeightScreen;
    /**
     * Half the measured height. Zero means the geometry has not been computed yet, and onDraw uses
     * this as its trigger.
     */
    int    mRadiusBigGraduation;
    /**
     * 20% of the radius, e.g. 20 for a radius of 100. Ticks are a third of this long.
     */
    int    mSizeGraduationTarget;

    //포인트---------------------------------------------------------
    POINT_GRADUATION mPointCenter;
    POINT_GRADUATION mPointCoolantIcon;
    /**
     * Inner and outer end points of each tick; the same index in both lists belongs to the same
     * tick.
     */
    ArrayList<POINT_GRADUATION> mlistPointGraduation1;
    ArrayList<POINT_GRADUATION> mlistPointGraduation2;
    //이미지----------------------------------------------------------
    Bitmap mimgCoolant;
    //상수----------------------------------------------------------
    final float SIZE_TEXT_GRAD_NUM = 8;
    final int   WIDTH_GAGE = 16;

    public CoolantTemperatureMeter(Context context) {
        super(context);
        initCtrls();
    }
    public CoolantTemperatureMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
        initCtrls();
    }
    public CoolantTemperatureMeter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(attrs,defStyleAttr);
        initCtrls();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidthScreen = MeasureSpec.getSize(widthMeasureSpec);
        mHeightScreen = MeasureSpec.getSize(heightMeasureSpec);
    }
    private void setAttrs(AttributeSet attrs) {
        TypedArray typeArray  = getContext().obtainStyledAttributes(attrs, R.styleable.CoolantTemperatureMeter);
        setTypeArray(typeArray);
    }
    private void setAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray typeArray  = getContext().obtainStyledAttributes(attrs, R.styleable.CoolantTemperatureMeter,defStyleAttr, 0);
        setTypeArray(typeArray);
    }
    private void setTypeArray(TypedArray typeArray) {
        mCoolantTemperature = typeArray.getFloat(0,0);
        typeArray.recycle();
    }
    private void initCtrls() {
        // Giving this ViewGroup a background drawable, even a transparent one, lets the framework
        // call onDraw, which layouts otherwise skip.
        setBackgroundColor(Color.TRANSPARENT);
        Bitmap src = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_coolant,null);
        int width = src.getWidth()*1;
        int height = src.getHeight()*1;
        mimgCoolant = Bitmap.createScaledBitmap(src, width,height, false);
    }
    //mesurer----------------------------------------------------------------------
    private void ComputeAllsize(int width,int height){
        // With no valid size nothing is set, so mPointCenter stays null and onDraw returns. The
        // radius also stays 0, so the next draw retries.
        if(width <=0 || height<=0)  return;
        mRadiusBigGraduation = height/2;
        mSizeGraduationTarget = (int)(mRadiusBigGraduation * 0.2);
        mPointCenter = new POINT_GRADUATION();
        mPointCenter.y = mRadiusBigGraduation;
        // The center is shifted left by half the tick target, e.g. width 300 and target 20 give x
        // = 140.
        mPointCenter.x = width/2 - mSizeGraduationTarget/2;

        // The icon sits 5 degrees beyond the start of the scale, at -60 degrees on the main
        // radius.
        double computeAngle = (float)((START_ANGLE-5) * Math.PI/180);
        mPointCoolantIcon = computePoint(computeAngle,mRadiusBigGraduation,mPointCenter);
        //눈금
        mlistPointGraduation1 = new ArrayList<POINT_GRADUATION>();
        mlistPointGraduation2 = new ArrayList<POINT_GRADUATION>();
        for(int i=0;i<MAX_GRAD;i++){
            // 100/(MAX_GRAD-1) is integer division giving 16, so tick i lies at -10 - 7.2*i
            // degrees: i=0 at -10 and i=6 at -53.2.
            computeAngle = (START_ANGLE+SWEEP_ANGLE - (double)(SWEEP_ANGLE)*(100/(MAX_GRAD-1)*i)/100) * Math.PI/180;

            mlistPointGraduation1.add(i,computePoint(computeAngle,mRadiusBigGraduation,mPointCenter));
            // Outer ends lie a third of the tick target further out, e.g. radius 100 and target 20
            // give an outer radius of 106, because 20/3 truncates to 6.
            mlistPointGraduation2.add(i,computePoint(computeAngle,mRadiusBigGraduation+mSizeGraduationTarget/3,mPointCenter));
        }
        //온도 눈금 숫자 넣기 (100, 200, 300)
        makeGradNumberViews();
    }
    protected void makeGradNumberViews(){
        // Labels 100, 200 and 300 go at -10, -32.5 and -55 degrees, running from the end of the
        // arc back to its start. Each sits 40 pixels beyond the tick ends. They are added once,
        // because ComputeAllsize is not re-entered while the radius is non-zero.
        for(int i=0;i<3;i++){
            String numberText = String.format(Locale.US,"%d",(i+1)*100);
            double computeAngle = (START_ANGLE+SWEEP_ANGLE - ((double)SWEEP_ANGLE)*50*i/100) * Math.PI/180;
            AddGradNumberView(computePoint(computeAngle,mRadiusBigGraduation+mSizeGraduationTarget/3+40,mPointCenter),numberText);

        }
    }
    protected void AddGradNumberView(POINT_GRADUATION point, String number){
        Rect bounds = new Rect();

        TextView textview = new TextView(getContext());
        textview.setText(number);
        textview.setTextSize(SIZE_TEXT_GRAD_NUM);
        textview.setGravity(Gravity.CENTER);
        // Bounds are measured at the 8 sp size set above, before the text is switched to 14 dp, so
        // the centering offset uses the smaller size.
        textview.getPaint().getTextBounds(textview.getText().toString(), 0, textview.getText().length(), bounds);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);


        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margins center the measured text box on the computed point within this
        // RelativeLayout.
        viewParams.leftMargin = (int)(point.x - bounds.width()/2);
        viewParams.topMargin = (int)(point.y - bounds.height()/2);
        this.addView(textview,viewParams);
    }
    //그리기------------------------------------------------------------------------
    protected POINT_GRADUATION computePoint(double angle,double radius, POINT_GRADUATION center){
        POINT_GRADUATION point = new POINT_GRADUATION();
        // Each coordinate is truncated toward zero before the center is added. For example, angle
        // -10 degrees, radius 100 and center (140,100) give (238,83).
        point.x = (int)(Math.cos(angle) * radius)+center.x;
        point.y = (int)(Math.sin(angle) * radius)+center.y;
        return  point;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lazy layout: first draw after measuring builds all points; draws before a valid
        // measure are skipped.
        if(mRadiusBigGraduation==0) ComputeAllsize(mWidthScreen,mHeightScreen);
        if(mPointCenter==null) return;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.kia_key_color_black));
        // Order sets the overlap: the scale is drawn first, then the icon, then the value arc on
        // top.
        onDrawCoolantTemperatureMeterprotected(canvas,paint);
        onDrawCoolantIcon(canvas,paint);
        onDrawCurAccount(canvas,paint);


    }
    protected void onDrawCoolantIcon(Canvas canvas,Paint paint){
        // The icon's bottom-left corner is placed on the computed point, so the icon sits above
        // and to the right of it.
        canvas.drawBitmap(mimgCoolant,mPointCoolantIcon.x,mPointCoolantIcon.y-mimgCoolant.getHeight(),null);
    }
    //냉각수 온도계 눈금 그리기
    protected void onDrawCoolantTemperatureMeterprotected(Canvas canvas,Paint paint){
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2);
        //big circle draw
        RectF oval = new RectF();

        oval.set( mPointCenter.x-mRadiusBigGraduation, mPointCenter.y-mRadiusBigGraduation, mPointCenter.x+mRadiusBigGraduation, mPointCenter.y+mRadiusBigGraduation );
        canvas.drawArc(oval, START_ANGLE,SWEEP_ANGLE,false,paint);
        // Ticks are drawn 1 px wide after the 2 px arc.
        paint.setStrokeWidth(1);
        //작은 눈금 그리기
        for(int i=0;i<mlistPointGraduation1.size();i++){

            POINT_GRADUATION point = mlistPointGraduation1.get(i);
            POINT_GRADUATION point2 = mlistPointGraduation2.get(i);
            canvas.drawLine(point.x,point.y,point2.x,point2.y,paint);
        }

    }
    //현재 냉각수 온도를 표시하는 게이지
    protected void onDrawCurAccount(Canvas canvas,Paint paint){
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.kia_key_color_black));
        paint.setStrokeWidth(WIDTH_GAGE);
        //big circle draw
        RectF oval = new RectF();
        // The stroke is centered on the path, so radius + 8 with a 16 px stroke makes the band's
        // inner edge rest on the scale arc.
        int radius = mRadiusBigGraduation+WIDTH_GAGE/2;

        oval.set( mPointCenter.x-radius, mPointCenter.y-radius, mPointCenter.x+radius, mPointCenter.y+radius );
        // The fill always ends at -10 degrees and grows back toward -55. For example, 40 gives
        // startDegree 27 and sweep 18, an arc from -28 to -10. The value is not clamped here, so
        // values over 100 extend past the scale start.
        float startDegree = SWEEP_ANGLE - SWEEP_ANGLE*mCoolantTemperature/100;
        float sweepDegree = SWEEP_ANGLE - startDegree;
        canvas.drawArc(oval, START_ANGLE + startDegree,sweepDegree,false,paint);
    }
    //public functions---------------------------------------------------------------
    public void setCoolantTemperature(float temperature){
        // invalidate schedules onDraw, and onDrawCurAccount reads the new value there.
        mCoolantTemperature = temperature;
        this.invalidate();
    }

}
