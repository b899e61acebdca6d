/*
 * A list row that inflates its layout into itself and shows a device name next to a radio image
 * that switches with selection. Each constructor runs InitCtrls, so the child views exist before
 * setTitle or setSelected is called, and heightCell gives the fixed row height used to size the
 * list.
 */
package com.tormefen.global.mykia.service.customer.view.ConnectModule;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.R;

public class ItemBluetoothDevice extends ConstraintLayout {

    TextView mtvTitle ;
    ImageView mivRadio ;

    public ItemBluetoothDevice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InitCtrls();
    }

    public ItemBluetoothDevice(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitCtrls();
    }

    public ItemBluetoothDevice(Context context) {
        super(context);
        InitCtrls();
    }

    void InitCtrls()
    {
        inflate(getContext(), R.layout.item_bluetooth_device, this);

        mtvTitle = findViewById(R.id.tvTitle) ;

        mivRadio = (ImageView) findViewById(R.id.ivRadio);
    }

    void setTitle(String name)
    {
        mtvTitle.setText(name);;
    }


    /**
     * Only the radio image changes; super is not called, so the view's own selected flag stays as
     * it was.
     */
    @Override
    public void setSelected(boolean newSelected) {
        if (newSelected)
            mivRadio.setImageResource(R.drawable.radio_on);
        else
            mivRadio.setImageResource(R.drawable.radio);
    }


    public static int heightCell(Context context)
    {
        // 45dp in pixels for this screen; at density 2.0 that is 90.
        int neededSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics()) ;
        return neededSize ;
    }
}
