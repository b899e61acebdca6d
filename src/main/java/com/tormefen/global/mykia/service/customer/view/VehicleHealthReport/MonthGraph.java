/*
 * Compound view that compares two values as a pair of vertical bars with value text and captions;
 * callers use it for a previous and a current month. Its attribute constructors read two initial
 * percentages from the SpeedGraph styleable before initCtrls, which inflates view_month_graph and
 * passes them to the two MonthStickGraph bars. Callers then set the unit, and optionally the
 * one-decimal mode, before setPersent01 and setPersent02. Each of those prints its value and
 * scales its bar against the other value.
 */
package com.tormefen.global.mykia.service.customer.view.VehicleHealthReport;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.Common.widgets.CharacterWrapTextView;
import com.tormefen.global.mykia.service.customer.R;

import java.util.Locale;

public class MonthGraph extends ConstraintLayout {

    private boolean usePoint = false;
    private String distributorUnit;

    private TextView tvTitle;
    private TextView mtvValue01;
    private TextView mtvValue02;
    CharacterWrapTextView mtvSpeed01;
    CharacterWrapTextView mtvSpeed02;
    MonthStickGraph mStick01;
    MonthStickGraph mStick02;
    double mnPersent01;
    double mnPersent02;

    /**
     * Without attributes both initial percentages keep their default of 0, so both bars start
     * empty.
     */
    public MonthGraph(Context context) {
        super(context);
        initCtrls();
    }

    public MonthGraph(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAttrs(attrs);
        initCtrls();
    }

    public MonthGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(attrs, defStyleAttr);
        initCtrls();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    private void setAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SpeedGraph);
        setTypeArray(a);
    }

    private void setAttrs(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SpeedGraph, defStyle, 0);
        setTypeArray(a);
    }

    /**
     * Reads styleable indices 0 and 1 as ints, defaulting to 0, then recycles the TypedArray,
     * which must not be used after that.
     */
    private void setTypeArray(TypedArray a) {
        mnPersent01 = a.getInt(0, 0);
        mnPersent02 = a.getInt(1, 0);
        a.recycle();
    }

    private void initCtrls() {
        // ViewGroups skip onDraw by default; clearing willNotDraw makes the platform run the draw
        // pass for this layout.
        setWillNotDraw(false);
        inflate(getContext(), R.layout.view_month_graph, this);

        tvTitle = findViewById(R.id.tvTitle);
        mtvValue01 = findViewById(R.id.tvValue01);
        mtvValue02 = findViewById(R.id.tvValue02);

        mtvSpeed01 = findViewById(R.id.tvSpeed01);
        mtvSpeed02 = findViewById(R.id.tvSpeed02);

        mStick01 = findViewById(R.id.stick1);
        mStick02 = findViewById(R.id.stick2);

        mStick01.setValue((float)mnPersent01);
        // Bar 1 gets color code 0 and bar 2 gets code 1; MonthStickGraph maps 1 to black and any
        // other code to grey.
        mStick01.setColor(0);
        mStick02.setValue((float)mnPersent02);
        mStick02.setColor(1);

    }

    public void setDistributorUnit(String distributorUnit){
        this.distributorUnit = distributorUnit;
    }

    /**
     * Switches both value labels to one decimal place for every later setPersent call; no method
     * switches back to whole numbers.
     */
    public void setUsePoint(){
        usePoint = true;
    }

    /**
     * Bar 1 shows value as a percentage of total, capped at 100. Example: value 30 and total 60
     * give 30/60*100 = 50; value 90 and total 60 give 100; both 0 give 0, avoiding 0/0. A NaN
     * input matches no branch and leaves the bar as it was. Without setUsePoint the label is
     * truncated toward zero, so 59.9 prints as 59.
     */
    public void setPersent01( double value, double total ) {
        mnPersent01 =  value;
        if (usePoint)
            mtvValue01.setText(String.format(Locale.US,"%.1f %s",value,distributorUnit));
        else
            mtvValue01.setText(String.format(Locale.US,"%d %s",(int)value,distributorUnit));
        if(value > total) {
            mStick01.setValue( 100);
        } else if(value < total) {
            mStick01.setValue((float)(value/total)*100);
        } else if(value == total && total == 0) {
            mStick01.setValue(0);
        } else if(value == total && total > 0) {
            mStick01.setValue(100);
        }

    }

    /**
     * Parameters come in the order (total, value), the reverse of setPersent01. When callers pass
     * the same pair to both methods, each bar scales its own value by the other, so the larger
     * value fills its bar. Example: total 40 and value 20 give 50; total 20 and value 40 give 100.
     */
    public void setPersent02( double total, double value ) {
        mnPersent02 = value;
        if (usePoint)
            mtvValue02.setText(String.format(Locale.US,"%.1f %s",value,distributorUnit));
        else
            mtvValue02.setText(String.format(Locale.US,"%d %s",(int)value,distributorUnit));
        if(total > value) {
            mStick02.setValue((float)(value/total)*100);
        } else if(total < value) {
            mStick02.setValue( 100);
        } else if(total == value && total == 0) {
            mStick02.setValue(0);
        } else if(total == value && total > 0) {
            mStick02.setValue(100);
        }
    }

    public void setTitle(String title ) {
        tvTitle.setText( title);
    }

    /**
     * Sets the captions under both bars; setLable1 and setLable2 set them one at a time.
     */
    public void setLable(String value1, String value2){
        mtvSpeed01.setText(value1);
        mtvSpeed02.setText(value2);
    }
    public void setLable1(String value1){
        mtvSpeed01.setText(value1);
    }
    public void setLable2(String value1){
        mtvSpeed02.setText(value1);
    }

}
