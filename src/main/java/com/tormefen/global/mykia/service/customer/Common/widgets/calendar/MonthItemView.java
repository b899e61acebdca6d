/*
 * Single day cell for a month grid: a text title over a background image that is shown only while
 * the cell is marked, plus a Calendar the cell carries for its owner.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.R;

import java.util.Calendar;

public class MonthItemView extends ConstraintLayout {
    private TextView dateTitle;
    private ImageView bgSelector;
    private boolean isMarked;
    /**
     * Stored for callers only; nothing in this view reads it.
     */
    private Calendar calendar;

    /**
     * Cells built in code inflate their layout here; cells from XML do it in onFinishInflate, and
     * until then the title and background fields are null.
     */
    public MonthItemView(Context context) {
        super(context);
        initialize();
    }

    public MonthItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initialize();
    }

    private void initialize() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_month_item, this, true);
        dateTitle = (TextView) v.findViewById(R.id.date_title);
        bgSelector = (ImageView) v.findViewById(R.id.bg_selector);
    }

    public void setTitle(String title) {
        dateTitle.setText(title);
    }

    public void setTextColor(int color) {
        dateTitle.setTextColor(color);
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Marking shows the background and turns the text white; unmarking hides the background with
     * GONE, so it takes no layout space, and resets the text to slate grey, overwriting any color
     * from setTextColor.
     */
    public void setMark(boolean mark) {
        if(mark) {
            isMarked = true;
            bgSelector.setVisibility(VISIBLE);
            dateTitle.setTextColor(getResources().getColor(R.color.white));
        } else {
            isMarked = false;
            bgSelector.setVisibility(GONE);
            dateTitle.setTextColor(getResources().getColor(R.color.slate_grey));
        }
    }

    public boolean isMarked() {
        return isMarked;
    }
}
