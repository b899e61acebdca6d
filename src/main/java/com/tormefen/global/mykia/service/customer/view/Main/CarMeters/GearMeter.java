/*
 * Shows a row of five gear images (P, R, N, D, L) and lights exactly one of them. The constructors
 * inflate the layout and look up the images in initCtrls, and must do so before any setGearType
 * call, because that call swaps every image between its on and off drawable. setGearType(int)
 * turns a numeric index into a GEAR_TYPE and hands it to setGearType(GEAR_TYPE). An integer
 * attribute read from XML is stored in ngearType.
 */
package com.tormefen.global.mykia.service.customer.view.Main.CarMeters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tormefen.global.mykia.service.customer.R;

public class GearMeter  extends LinearLayout {

    ImageView mivP;
    ImageView mivR;
    ImageView mivN;
    ImageView mivD;
    ImageView mivL;

    /**
     * The codes follow the order P, R, N, D, L, which matches the integer cases in
     * setGearType(int).
     */
    public enum GEAR_TYPE {
        P(0), R(1), N(2), D(3), L(4);
        private int value;
        private GEAR_TYPE(int value) {
            this.value = value;
        }
    };
    public GEAR_TYPE gearType;


    /**
     * Holds the first GearMeter styleable attribute read in setTypeArray. It defaults to 0 when
     * the attribute is absent or the view is built from code.
     */
    int  ngearType;


    public GearMeter(Context context) {
        super(context);

        initCtrls();
    }
    /**
     * Views are inflated before the attributes are read, so the image fields already exist when
     * the attributes are handled.
     */
    public  GearMeter(Context context, AttributeSet attrs){
        super(context, attrs);
        initCtrls();
        setAttrs(attrs);
    }

    public GearMeter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCtrls();
        setAttrs(attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void  setAttrs(AttributeSet attrs){
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GearMeter);
        setTypeArray(a);
    }
    private void  setAttrs(AttributeSet attrs, int defStyle){
        // The default style is passed through so themed defaults apply, and setTypeArray recycles
        // the array, so it must not be used after that call.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GearMeter, defStyle, 0);
        setTypeArray(a);
    }
    private void setTypeArray(TypedArray a){
        // Index 0 is the first attribute declared in the styleable. When it is missing the value
        // is 0, which corresponds to P.
        ngearType = a.getInteger(0, 0);
        a.recycle();
    }
    private void initCtrls(){
        // Passing this as the root attaches the inflated children to this layout, which the
        // findViewById lookups below depend on.
        inflate(getContext(), R.layout.view_gear_meter, this);
        this.setBackgroundColor(Color.WHITE);
        mivP = (ImageView)findViewById(R.id.ivGearP);
        mivR = (ImageView)findViewById(R.id.ivGearR);
        mivN = (ImageView)findViewById(R.id.ivGearN);
        mivD = (ImageView)findViewById(R.id.ivGearD);
        mivL = (ImageView)findViewById(R.id.ivGearL);
    }
    private void setNgearType(int nIndex){
        GEAR_TYPE type = GEAR_TYPE.P;
        switch (nIndex){
            case  1:
                type = GEAR_TYPE.R;
                break;
            case  2:
                type = GEAR_TYPE.N;
                break;
            case  3:
                type = GEAR_TYPE.D;
                break;
            case  4:
                type = GEAR_TYPE.L;
                break;
            default:
                type = GEAR_TYPE.P;
        }
        setGearType(type);
    }
    /**
     * The mapping is 1 to R, 2 to N, 3 to D and 4 to L. Zero and any other value, such as -1 or 7,
     * falls to the default case and yields P.
     */
    public void setGearType(int nIndex){
        GEAR_TYPE type = GEAR_TYPE.P;
        switch (nIndex){
            case  1:
                type = GEAR_TYPE.R;
                break;
            case  2:
                type = GEAR_TYPE.N;
                break;
            case  3:
                type = GEAR_TYPE.D;
                break;
            case  4:
                type = GEAR_TYPE.L;
                break;
            default:
                type = GEAR_TYPE.P;
        }
        setGearType(type);
    }
    /**
     * All five images are reassigned on each call, so switching from D to N both turns D off and
     * turns N on. invalidate then asks for a redraw.
     */
    public void setGearType(GEAR_TYPE gear){

        if(gear == GEAR_TYPE.P){
            mivP.setImageResource(R.drawable.p_on);
        }
        else {
            mivP.setImageResource(R.drawable.p_off);
        }
        if(gear == GEAR_TYPE.R){
            mivR.setImageResource(R.drawable.r_on);
        }
        else {
            mivR.setImageResource(R.drawable.r_off);
        }
        if(gear == GEAR_TYPE.N){
            mivN.setImageResource(R.drawable.n_on);
        }
        else {
            mivN.setImageResource(R.drawable.n_off);
        }
        if(gear == GEAR_TYPE.D){
            mivD.setImageResource(R.drawable.d_on);
        }
        else {
            mivD.setImageResource(R.drawable.d_off);
        }
        if(gear == GEAR_TYPE.L){
            mivL.setImageResource(R.drawable.l_on);
        }
        else {
            mivL.setImageResource(R.drawable.l_off);
        }
        invalidate();
    }

}
