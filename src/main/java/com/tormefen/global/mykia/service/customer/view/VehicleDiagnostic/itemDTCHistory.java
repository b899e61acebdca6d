/*
 * A list row view that inflates item_dtc_history into itself and shows a reformatted timestamp.
 */
package com.tormefen.global.mykia.service.customer.view.VehicleDiagnostic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class itemDTCHistory extends ConstraintLayout {

    TextView tvTitle;
    TextView tvDatetime;

    public itemDTCHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initCtrls();
    }

    public itemDTCHistory(Context context, AttributeSet attrs) {
        super(context, attrs);

        initCtrls();
    }

    public itemDTCHistory(Context context) {
        super(context);

        initCtrls();
    }

    /**
     * Every constructor calls this, so the row's child views exist however the row is created.
     */
    void initCtrls(){
        inflate(getContext(), R.layout.item_dtc_history, this);

        tvTitle = findViewById(R.id.tvTitle);
        tvDatetime = findViewById(R.id.tvDatetime);
    }

    /**
     * Parses dateStr as twelve digits of year, month, day, hour and minute, and shows it as year,
     * short month name and day separated by dots, then the time; a value ending in 1430 shows
     * 14:30. Null or unparsable input leaves the date text empty. Month names follow the default
     * locale.
     */
    void setData(String dateStr, boolean isLast){

        String datetime = "";
        try {
            SimpleDateFormat toDF = new SimpleDateFormat("yyyyMMddHHmm");
            Date date = toDF.parse(dateStr);
            SimpleDateFormat fromDF = new SimpleDateFormat("yyyy.MMM.dd HH:mm");
            datetime = fromDF.format(date);
        } catch (Exception e) {

        }
        tvDatetime.setText(datetime);
    }
}
