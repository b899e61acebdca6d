/*
 * One row of a day's drive history: it inflates its layout and shows a record's end time as HH:mm
 * next to its end address. heightCell returns the fixed 55dp row height that both
 * AdapterDDHistorySub and ItemDDHistory use to size their lists.
 */
package com.tormefen.global.mykia.service.customer.view.Main.DrivingDashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrotec.modulelib.model.drive.history.DriveHistoryModel;
import com.tormefen.global.mykia.service.customer.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ItemDDHistorySub extends ConstraintLayout {

    TextView tvTime, tvAddress;
    DriveHistoryModel mDriveHistoryModel;

    public ItemDDHistorySub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCtrls();
    }

    public ItemDDHistorySub(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCtrls();
    }

    public ItemDDHistorySub(Context context) {
        super(context);
        initCtrls();
    }

    void initCtrls() {
        inflate(getContext(), R.layout.item_driving_dashboard_history_sub, this);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
    }

    /**
     * The end time is parsed as "yyyyMMdd HHmm". If parsing fails, the exception is swallowed and
     * the time view keeps its previous text, which for a recycled row is the earlier record's
     * time.
     */
    void setData(DriveHistoryModel model) {
        mDriveHistoryModel = model;

        try {
            SimpleDateFormat yyyyMMddHHmmSdf = new SimpleDateFormat("yyyyMMdd HHmm");
            Date d = yyyyMMddHHmmSdf.parse(mDriveHistoryModel.getEndTime());

            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            tvTime.setText(format.format(d));
        }
        catch (Exception e){
        }

        // The address is set outside the try block, so it still updates when the time cannot be
        // parsed.
        tvAddress.setText(mDriveHistoryModel.getEndAddress());
    }

    /**
     * The value is converted from dp on each call; 55dp is 165px at density 3.0.
     */
    public static int heightCell(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, context.getResources().getDisplayMetrics());
    }
}
