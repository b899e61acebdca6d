/*
 * Shows five percentage bars, each pairing a text label with a StickGraph bar, from the
 * view_speed_graph layout resource. The starting percentages come from the SpeedGraph XML
 * attributes. They are read before the layout is inflated, so the first render already shows them.
 * After that, each setPersentNN call updates one stored value, its "NN%" label and its bar
 * together. Values, labels and bars are matched by their number suffix: attribute slot 0 drives
 * value 01, label tvValue01 and stick1.
 */
package com.tormefen.global.mykia.service.customer.view.Main.DrivingDashboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.R;

import java.util.Locale;

public class SpeedGraph extends ConstraintLayout {

    // attrs
    int mnPersent01 = 0;
    int mnPersent02 = 0;
    int mnPersent03 = 0;
    int mnPersent04 = 0;
    int mnPersent05 = 0;

    TextView mtvValue01;
    TextView mtvValue02;
    TextView mtvValue03;
    TextView mtvValue04;
    TextView mtvValue05;

    TextView mtvSpeed01;
    TextView mtvSpeed02;
    TextView mtvSpeed03;
    TextView mtvSpeed04;
    TextView mtvSpeed05;

    StickGraph mStick01;
    StickGraph mStick02;
    StickGraph mStick03;
    StickGraph mStick04;
    StickGraph mStick05;


    /**
     * Building the view from code reads no attributes, so all five bars start empty and every
     * label reads "0%".
     */
    public SpeedGraph(Context context) {
        super(context);
        initCtrls();
    }

    public SpeedGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initCtrls, because initCtrls pushes the stored
        // percentages into the labels and bars it has just found.
        setAttrs(attrs);
        initCtrls();
    }

    public SpeedGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(attrs, defStyleAttr);
        initCtrls();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    private void setAttrs(AttributeSet attrs) {
        TypedArray myTA = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.SpeedGraph);
        setTypeArray(myTA);
    }

    private void setAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray myTA = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.SpeedGraph, defStyleAttr, 0);
        setTypeArray(myTA);
    }

    /**
     * Reads attribute slots 0 to 4 of the SpeedGraph styleable by position into the five
     * percentages, defaulting each to 0 when unset. It then recycles the array, so the array must
     * not be touched after this call.
     */
    private void setTypeArray(TypedArray typedArray) {
        mnPersent01 = typedArray.getInt(0, 0);
        mnPersent02 = typedArray.getInt(1, 0);
        mnPersent03 = typedArray.getInt(2, 0);
        mnPersent04 = typedArray.getInt(3, 0);
        mnPersent05 = typedArray.getInt(4, 0);

        typedArray.recycle();
    }

    private void initCtrls() {

        setWillNotDraw(false);  //onDraw() will be called
        // Inflating attaches the layout's children to this view. Every findViewById below depends
        // on the layout holding those ids; a missing id yields null and fails at the first setText
        // or setValue on it.
        inflate(getContext(), R.layout.view_speed_graph, this);

        mtvValue01 = (TextView) findViewById(R.id.tvValue01);
        mtvValue02 = (TextView) findViewById(R.id.tvValue02);
        mtvValue03 = (TextView) findViewById(R.id.tvValue03);
        mtvValue04 = (TextView) findViewById(R.id.tvValue04);
        mtvValue05 = (TextView) findViewById(R.id.tvValue05);

        mtvSpeed01 = (TextView) findViewById(R.id.tvSpeed01);
        mtvSpeed02 = (TextView) findViewById(R.id.tvSpeed02);
        mtvSpeed03 = (TextView) findViewById(R.id.tvSpeed03);
        mtvSpeed04 = (TextView) findViewById(R.id.tvSpeed04);
        mtvSpeed05 = (TextView) findViewById(R.id.tvSpeed05);

        mStick01 = (StickGraph) findViewById(R.id.stick1);
        mStick02 = (StickGraph) findViewById(R.id.stick2);
        mStick03 = (StickGraph) findViewById(R.id.stick3);
        mStick04 = (StickGraph) findViewById(R.id.stick4);
        mStick05 = (StickGraph) findViewById(R.id.stick5);

        // Locale.US keeps the digits ASCII whatever the device locale, and "%%" emits a literal
        // percent sign, so 42 becomes "42%".
        mtvValue01.setText(String.format(Locale.US, "%d%%", mnPersent01));
        mtvValue02.setText(String.format(Locale.US, "%d%%", mnPersent02));
        mtvValue03.setText(String.format(Locale.US, "%d%%", mnPersent03));
        mtvValue04.setText(String.format(Locale.US, "%d%%", mnPersent04));
        mtvValue05.setText(String.format(Locale.US, "%d%%", mnPersent05));

        // Each bar treats the value as a percent of its own height, so 50 fills half the bar.
        mStick01.setValue((float)mnPersent01);
        mStick02.setValue((float)mnPersent02);
        mStick03.setValue((float)mnPersent03);
        mStick04.setValue((float)mnPersent04);
        mStick05.setValue((float)mnPersent05);
    }

    /**
     * Stores the value, rewrites label 01 and hands the value to bar 1, which redraws itself; the
     * other four setters do the same for their own index.
     */
    public void setPersent01(int ratio) {
        mnPersent01 = ratio;
        mtvValue01.setText(String.format(Locale.US, "%d%%", mnPersent01));
        mStick01.setValue((float)mnPersent01);
    }

    public void setPersent02(int ratio) {
        mnPersent02 = ratio;
        mtvValue02.setText(String.format(Locale.US, "%d%%", mnPersent02));
        mStick02.setValue((float)mnPersent02);
    }

    public void setPersent03(int ratio) {
        mnPersent03 = ratio;
        mtvValue03.setText(String.format(Locale.US, "%d%%", mnPersent03));
        mStick03.setValue((float)mnPersent03);
    }

    public void setPersent04(int ratio) {
        mnPersent04 = ratio;
        mtvValue04.setText(String.format(Locale.US, "%d%%", mnPersent04));
        mStick04.setValue((float)mnPersent04);
    }

    public void setPersent05(int ratio) {
        mnPersent05 = ratio;
        mtvValue05.setText(String.format(Locale.US, "%d%%", mnPersent05));
        mStick05.setValue((float)mnPersent05);
    }
}
