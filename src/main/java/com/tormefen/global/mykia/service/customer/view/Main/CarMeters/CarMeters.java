/*
 * Composite dashboard view that inflates the meter layout and forwards vehicle readings to its
 * child gauges. Each public setter stores the value in a field and pushes it to one child: the
 * odometer text, the speed meter (speed, RPM and gear), the fuel meter or the coolant meter.
 * Constructors that receive XML attributes read the styled values first and then inflate. The
 * speed meter is given this view's handler so it can send center changes back here.
 */
package com.tormefen.global.mykia.service.customer.view.Main.CarMeters;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.R;

public class CarMeters extends ConstraintLayout {
    //변수----------------------------------------------------------
    float   mSpeed;                 //시속 Kmh
    float   mOdo;                   //주행거리
    float   mRPM;                   //엔진회전수
    float   mAccountFuel;           //연료 게이지 (at %)
    float   mCoolantTemperature;       //냉각수 온도 (at %)
    int     mGearType;               //기어타입
    //컨트롤-------------------------------------------------------
    TextView        mtvODO;
    SpeedMeter      mSpeedMeter;
    FuelMeter       mFuelMeter;
    CoolantTemperatureMeter mCoolantTemperatureMeter;

    //이벤트핸들러-------------------------------------------------
    Handler handlerOnChangeCenter =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            POINT_GRADUATION center = mSpeedMeter.getCenterPoint();
            int screenHalf = getWidth()/2;
            if(center.x>screenHalf){
                int offset = (int)(center.x - screenHalf);
            }
        }
    };
    //----------------------------------------------------초기화
    public CarMeters(Context context) {
        super(context);
        initCtrls();
    }
    public CarMeters(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before inflation. The values only fill fields; the child meters get
        // data only through the setters below.
        setAttrs(attrs);
        initCtrls();
    }
    public CarMeters(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(attrs,defStyleAttr);
        initCtrls();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int size1 = MeasureSpec.getSize(heightMeasureSpec);
    }
    private void setAttrs(AttributeSet attrs) {
        TypedArray typeArray  = getContext().obtainStyledAttributes(attrs, R.styleable.CarMeters);
        setTypeArray(typeArray);
    }
    private void setAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray typeArray  = getContext().obtainStyledAttributes(attrs, R.styleable.CarMeters,defStyleAttr, 0);
        setTypeArray(typeArray);
    }
    /**
     * Reads by raw index into the CarMeters styleable array, so each index depends on the
     * attribute order in that styleable. Absent attributes give 0. The array is recycled at the
     * end and must not be read afterwards.
     */
    private void setTypeArray(TypedArray typeArray) {
        mSpeed = typeArray.getFloat(2,0);
        mOdo = typeArray.getFloat(4,0);
        mRPM = typeArray.getFloat(5,0);
        mGearType = typeArray.getInteger(3,0);
        mAccountFuel = typeArray.getFloat(0,0);
        mCoolantTemperature = typeArray.getFloat(1,0);
        typeArray.recycle();
    }
    private void initCtrls() {
        // Inflation must come first, because findViewById returns children of the view_car_meters
        // layout attached to this view. The casts assume those ids hold these meter types.
        inflate(getContext(),R.layout.view_car_meters,this);
        mtvODO = (TextView)findViewById(R.id.tvODO);
        mSpeedMeter = (SpeedMeter)findViewById(R.id.speedMeter);
        mSpeedMeter.setOnChangeCenter(this.handlerOnChangeCenter);
        mFuelMeter = (FuelMeter)findViewById(R.id.fuelMeter);
        mCoolantTemperatureMeter = (CoolantTemperatureMeter)findViewById(R.id.coolantTemperatureMeter);
    }
    //setter---------------------------------------------------------------------------

    public void setODO(float odo){
        mOdo = odo;
        // Truncates toward zero for display, e.g. 1234.9 shows as 1234.
        mtvODO.setText(String.valueOf((long)mOdo));
    }
    public void setSpeed(float speed){
        mSpeed = speed;
        mSpeedMeter.setSpeed(mSpeed);
    }
    public void setRPM(float rpm){
        mRPM = rpm;
        // RPM is truncated to int, e.g. 2999.7 becomes 2999.
        mSpeedMeter.setRpm((int)mRPM);
    }
    public void setGearType(SpeedMeter.GEAR_TYPE type){
        // Forwarded as is; mGearType is not updated here.
        mSpeedMeter.setGearType(type);
    }
    public void setFuel(float fuel){
        mAccountFuel = fuel;
        mFuelMeter.setFuelAccount(mAccountFuel);
    }
    public void setmCoolantTemperature(float coolantTemperature){
        mCoolantTemperature = coolantTemperature;
        mCoolantTemperatureMeter.setCoolantTemperature(mCoolantTemperature);
    }
}
