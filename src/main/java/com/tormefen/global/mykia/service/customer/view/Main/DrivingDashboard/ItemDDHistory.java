/*
 * A day group in the history list: it inflates a layout with a day, month and year header and a
 * nested ListView. setData plugs in an AdapterDDHistorySub, shows the adapter's date and sets the
 * list height to the total height of its rows, so the nested list never needs to scroll.
 * heightCell gives the full group height, a 40dp header plus one fixed row height per entry, for
 * hosts that size this view.
 */
package com.tormefen.global.mykia.service.customer.view.Main.DrivingDashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ItemDDHistory extends ConstraintLayout {

    View viewbodar;
    TextView tvDay, tvMonth, tvYear;
    ListView listView;

    public ItemDDHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCtrls();
    }

    public ItemDDHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCtrls();
    }

    public ItemDDHistory(Context context) {
        super(context);
        initCtrls();
    }

    void initCtrls() {
        inflate(getContext(), R.layout.item_driving_dashboard_history, this);
        viewbodar = findViewById(R.id.viewbodar);
        tvDay = (TextView) findViewById(R.id.tvDay);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvYear = (TextView) findViewById(R.id.tvYear);
        listView = (ListView) findViewById(R.id.listView);
    }

    AdapterDDHistorySub mAdapterDDHistorySub;

    /**
     * The adapter must be stored first, because setDate and resizeListView both read it from the
     * field.
     */
    public void setData(AdapterDDHistorySub adapter) {
        mAdapterDDHistorySub = adapter;
        listView.setAdapter(mAdapterDDHistorySub);

        setDate(mAdapterDDHistorySub.mDate);

        resizeListView();
    }

    public void setViewbodarVisibility(int visibility) {
        viewbodar.setVisibility(visibility);
    }

    /**
     * Parses a yyyyMMdd string and splits it into the three header fields. Any exception while
     * parsing or formatting is swallowed, leaving the header text unchanged.
     */
    void setDate(String date) {
        try {
            SimpleDateFormat yyyyMMddSdf = new SimpleDateFormat("yyyyMMdd");
            Date d = yyyyMMddSdf.parse(date);

            SimpleDateFormat formatYYYY = new SimpleDateFormat("yyyy");
            tvYear.setText(formatYYYY.format(d));

            // The month is written as a full name in an explicit US English locale, while the year
            // and day use the default locale.
            SimpleDateFormat formatMM = new SimpleDateFormat("MMMM", new Locale("en", "US"));
            tvMonth.setText(formatMM.format(d));

            SimpleDateFormat formatDD = new SimpleDateFormat("dd");
            tvDay.setText(formatDD.format(d));
        } catch (Exception e) {
        }
    }

    void resizeListView() {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is the adapter's row count times the fixed row height. It is set only here,
        // so rows added afterwards are counted only when setData runs again.
        params.height = mAdapterDDHistorySub.heightListView();
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * At density 2.0 with three entries, this returns 80 + 3 x 110 = 410px.
     */
    public static int heightCell(Context context, AdapterDDHistorySub adapterDDHistorySub) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());

        height += (ItemDDHistorySub.heightCell(context) * adapterDDHistorySub.getCount());

        return height;
    }
}
