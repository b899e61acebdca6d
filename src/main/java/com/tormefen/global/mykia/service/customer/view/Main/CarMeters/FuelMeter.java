/*
 * Draws a fuel gauge as a 45-degree arc below and to the right of its center, with tick marks, a
 * fuel icon, three marker bitmaps and a thick arc showing the fuel level. onMeasure stores the
 * measured size. The first draw with a positive size builds the center, tick end points, icon
 * position and marker positions, and later draws reuse them. setFuelAccount caps the level at 100
 * and invalidates so the fill arc is redrawn. Unlike the coolant meter, the three scale marks are
 * bitmaps drawn on the canvas rather than child views.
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
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.R;

import java.util.ArrayList;

public class FuelMeter extends RelativeLayout {
    //각도----------------------------------------------------------------
    float   START_ANGLE = 5;
    float   SWEEP_ANGLE = 45;
    int MAX_GRAD = 7;
    //속성------------------------------------------------------------
    float  mAccountFuel;
    //실시간 계량기 표시값 (FUEL%)
    //메저---------------------------------------------------------
    int    mWidthScreen;
    int    mHeightScreen;
    int    mRadiusBigGraduation;//큰원 반지름
    int    mSizeGraduationTarget;//눈금 길이 기준값
    //포인트---------------------------------------------------------
    POINT_GRADUATION mPointCenter;
    POINT_GRADUATION mPointFuelIcon;
    /**
     * Positions and bitmaps of the three scale markers, with index 0 at the end of the arc. Both
     * arrays are filled in makeGradNumberViews.
     */
    POINT_GRADUATION[] mPointFuelMarker;
    ArrayList<POINT_GRADUATION> mlistPointGraduation1;
    ArrayList<POINT_GRADUATION> mlistPointGraduation2;
    //이미지----------------------------------------------------------
    Bitmap mimgFuel;
    Bitmap[] mimgFuelMarker;
    //상수----------------------------------------------------------
    final int   WIDTH_GAGE = 16;
    final float SIZE_TEXT_GRAD_NUM = 14;

    public FuelMeter(Context context) {
        super(context);
        initCtrls();
    }
    public FuelMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
        initCtrls();
    }
    public FuelMeter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(attrs,defStyleAttr);
        initCtrls();
    }
    //initialize-------------------------------------------------------------------
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidthScreen = MeasureSpec.getSize(widthMeasureSpec);
        mHeightScreen = MeasureSpec.getSize(heightMeasureSpec);
    }
    private void setAttrs(AttributeSet attrs) {
        TypedArray typeArray  = getContext().obtainStyledAttributes(attrs, R.styleable.FuelMeter);
        setTypeArray(typeArray);
    }
    private void setAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray typeArray  = getContext().obtainStyledAttributes(attrs, R.styleable.FuelMeter,defStyleAttr, 0);
        setTypeArray(typeArray);
    }
    private void setTypeArray(TypedArray typeArray) {
        mAccountFuel = typeArray.getFloat(0,0);
        typeArray.recycle();
    }
    private void initCtrls() {
        // A background drawable, even a transparent one, lets this ViewGroup's onDraw run.
        setBackgroundColor(Color.TRANSPARENT);

        Bitmap src = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_fuel_di,null);

        int width = src.getWidth()*1;
        int height = src.getHeight()*1;
        mimgFuel = Bitmap.createScaledBitmap(src, width,height, false);
    }
    //mesurer----------------------------------------------------------------------
    private void ComputeAllsize(int width,int height){
        // With no valid size nothing is built, so mPointCenter stays null and onDraw returns. The
        // radius stays 0, so the next draw retries.
        if(width <=0 || height<=0)  return;
        mRadiusBigGraduation = height/2;
        mSizeGraduationTarget = (int)(mRadiusBigGraduation * 0.2);
        mPointCenter = new POINT_GRADUATION();
        mPointCenter.y = mRadiusBigGraduation;
        // The center is not shifted, e.g. width 300 and height 200 give center (150,100) and
        // radius 100.
        mPointCenter.x = width/2;

        // START_ANGLE - 5 is 0 degrees, so the icon point lies straight right of the center at the
        // radius, e.g. (250,100) for the center above.
        double computeAngle = (float)((START_ANGLE-5) * Math.PI/180);
        mPointFuelIcon = computePoint(computeAngle,mRadiusBigGraduation,mPointCenter);

        //눈금
        mlistPointGraduation1 = new ArrayList<POINT_GRADUATION>();
        mlistPointGraduation2 = new ArrayList<POINT_GRADUATION>();
        for(int i=0;i<MAX_GRAD;i++){
            // 100/6 is integer 16, so tick i lies at 50 - 7.2*i degrees: i=0 at 50 and i=6 at 6.8.
            computeAngle = (START_ANGLE+SWEEP_ANGLE - (double)(SWEEP_ANGLE)*(100/(MAX_GRAD-1)*i)/100) * Math.PI/180;

            mlistPointGraduation1.add(i,computePoint(computeAngle,mRadiusBigGraduation,mPointCenter));
            mlistPointGraduation2.add(i,computePoint(computeAngle,mRadiusBigGraduation+mSizeGraduationTarget/3,mPointCenter));
        }
        //연료량 각도에 마커 위치 계산
        makeGradNumberViews();
    }
    protected void makeGradNumberViews(){
        // The bitmaps and points are created here, on the first computing draw, so
        // onDrawFuelMarker depends on ComputeAllsize having run.
        mimgFuelMarker = new Bitmap[3];
        mPointFuelMarker = new POINT_GRADUATION[3];
        double computeAngle;

        setBackgroundColor(Color.TRANSPARENT);
        // Index 2 pairs with the marker at the start of the arc (5 degrees) and index 0 with the
        // end (50 degrees).
        mimgFuelMarker[2] = BitmapFactory.decodeResource(this.getResources(), R.drawable.feul_circle_3,null);
        mimgFuelMarker[1] = BitmapFactory.decodeResource(this.getResources(), R.drawable.feul_circle_2,null);
        mimgFuelMarker[0] = BitmapFactory.decodeResource(this.getResources(), R.drawable.feul_circle_1,null);

        for(int i=0;i<3;i++){
            // Markers sit at 50, 27.5 and 5 degrees for i = 0, 1, 2, each 10 pixels beyond the
            // tick ends.
            computeAngle = (START_ANGLE+SWEEP_ANGLE - ((double)SWEEP_ANGLE)*50*i/100) * Math.PI/180;
            mPointFuelMarker[i] = computePoint(computeAngle,mRadiusBigGraduation+mSizeGraduationTarget/3+10,mPointCenter);

        }
    }
    protected void AddGradNumberView(POINT_GRADUATION point, String number){
        Rect bounds = new Rect();

        TextView textview = new TextView(getContext());
        textview.setText(number);
        textview.setTextSize(SIZE_TEXT_GRAD_NUM);
        textview.setGravity(Gravity.CENTER);
        // Bounds are measured at 14 sp and give the offsets below.
        textview.getPaint().getTextBounds(textview.getText().toString(), 0, textview.getText().length(), bounds);

        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        viewParams.leftMargin = (int)(point.x - bounds.width()/2);
        // The top margin subtracts the full text height, so the text sits above the point rather
        // than centered on it. Horizontally it is centered.
        viewParams.topMargin = (int)(point.y - bounds.height());
        this.addView(textview,viewParams);
    }
    //그리기------------------------------------------------------------------------
    protected POINT_GRADUATION computePoint(double angle,double radius, POINT_GRADUATION center){
        POINT_GRADUATION point = new POINT_GRADUATION();
        // Truncation toward zero happens before the center is added. For example, 50 degrees,
        // radius 100 and center (150,100) give (214,176).
        point.x = (int)(Math.cos(angle) * radius)+center.x;
        point.y = (int)(Math.sin(angle) * radius)+center.y;
        return  point;
    }
    @Override
    protected void onDraw(Canvas canvas) {
     super.onDraw(canvas);
        // Points and marker arrays are built on the first draw after a valid measure; earlier
        // draws are skipped.
        if(mRadiusBigGraduation==0) ComputeAllsize(mWidthScreen,mHeightScreen);
        if(mPointCenter==null) return;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.kia_key_color_popup_grey));
        // Order sets the overlap: the scale is drawn first, then the icon, then the fill arc, with
        // the markers on top.
        onDrawFuelMeter(canvas,paint);
        onDrawFuelIcon(canvas,paint);
        onDrawCurAccount(canvas,paint);
        onDrawFuelMarker(canvas,paint);

    }
    protected void onDrawFuelMarker(Canvas canvas,Paint paint){
        for(int i=0;i<3;i++){
            // Each marker's left edge is on its point, and the marker is centered vertically on
            // it.
            canvas.drawBitmap(mimgFuelMarker[i],mPointFuelMarker[i].x,mPointFuelMarker[i].y-mimgFuelMarker[i].getHeight()/2,null);
        }
    }
    protected void onDrawFuelIcon(Canvas canvas,Paint paint){
        // The icon's left edge is at the icon point, and the icon is vertically centered on it.
        canvas.drawBitmap(mimgFuel,mPointFuelIcon.x,mPointFuelIcon.y-mimgFuel.getHeight()/2,null);
    }
    //연료계량기 눈금 그리기
    protected void onDrawFuelMeter(Canvas canvas,Paint paint){
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.kia_key_color_popup_grey));
        paint.setStrokeWidth(2);
        //  큰 원의 외곽선 호(각도 arc) 그리기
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
    //현재연료계기판에 표시되는 연료게량기
    protected void onDrawCurAccount(Canvas canvas,Paint paint){
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.kia_key_color_black));
        paint.setStrokeWidth(WIDTH_GAGE);
        //big circle draw
        RectF oval = new RectF();
        // Radius + 8 with a 16 px centered stroke puts the band's inner edge on the scale arc.
        int radius = mRadiusBigGraduation+WIDTH_GAGE/2;

        oval.set( mPointCenter.x-radius, mPointCenter.y-radius, mPointCenter.x+radius, mPointCenter.y+radius );
        // The fill ends at 50 degrees and grows back toward 5. For example, 50 gives startDegree
        // 22.5 and sweep 22.5, an arc from 27.5 to 50, while 0 gives a zero sweep.
        float startDegree = SWEEP_ANGLE - SWEEP_ANGLE*mAccountFuel/100;
        float sweepDegree = SWEEP_ANGLE - startDegree;
        canvas.drawArc(oval, START_ANGLE + startDegree,sweepDegree,false,paint);
    }

    public void setFuelAccount(float accountFuel){
        mAccountFuel = accountFuel;
        // Only the upper bound is capped: 130 becomes 100, while negative values are stored
        // unchanged.
        mAccountFuel = mAccountFuel>100?100:mAccountFuel;
        // Schedules onDraw, which reads the capped value.
        this.invalidate();
    }
}
