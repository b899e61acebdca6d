/*
 * Shows one month as a grid of day cells and decides which cells can be tapped. initialize
 * inflates the layout and fills each grid cell with a MonthItemView. Each update then gives every
 * cell a date, counting from the Sunday-based column of the month's first day, and setupDay
 * colours, enables and wires each cell. A MonthItem supplies the booking start date, the weekly,
 * monthly and yearly schedule maps and the selected date. A tap stores the marked date and index
 * back into that MonthItem and passes the working hours to the KsaCalendarView.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;

import com.tormefen.global.mykia.service.customer.Common.utils.CalendarUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Appointment.AppointmentScheduleItem;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class MonthView extends ConstraintLayout {

    /**
     * First day of the shown month once an update has run; setupDay compares each cell's month and
     * year against it to tell in-month days from spill-over days.
     */
    private Calendar currentCalendar = CalendarUtils.todayCalendar() ;
    private GridLayout calendarGrid ;
    private ConstraintLayout weekDayNameLayout ;
    private KsaCalendarView customCalendarView ;
    private MonthItem monthItem ;
    /**
     * Grid index of the last tapped cell, -1 until a tap happens.
     */
    private int selectedIndex = -1 ;

    public MonthView(Context context) {
        super(context);
        initialize() ;
    }

    /**
     * Builds no grid itself; onFinishInflate calls initialize once the XML children exist, while
     * the one-argument constructor calls it directly.
     */
    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onFinishInflate() {

        super.onFinishInflate() ;

        initialize() ;
    }


    private void initialize() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout's views become children of this view, so the lookups
        // below search inside it.
        View view = inflater.inflate(R.layout.view_month, this, true);
        calendarGrid = view.findViewById(R.id.calendar_grid) ;
        weekDayNameLayout = view.findViewById(R.id.weekday_name) ;

        addMonthItem() ;
    }



    private void setDayName() {

        int childCount = weekDayNameLayout.getChildCount() ;

        for (int ii = 0; ii < childCount ; ii++) {
        }
    }


    /**
     * Adds cells in row-major order, so child index equals row * columns + column; setupDay and
     * setSelectablePeriod address cells by that index.
     */
    private void addMonthItem() {

        int rows = calendarGrid.getRowCount() ;
        int columns = calendarGrid.getColumnCount() ;

        for (int ii = 0; ii < rows ; ii++) {

            for (int jj = 0; jj < columns ; jj++) {

                // Weight 1 with zero width and height makes every row and column share the grid
                // space equally.
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(ii, 1f), GridLayout.spec(jj, 1f));
                layoutParams.width = 0 ;
                layoutParams.height = 0 ;

                MonthItemView item = new MonthItemView(getContext()) ;

                calendarGrid.addView(item, layoutParams) ;
            }
        }
    }



    public void setCustomCalendarView(KsaCalendarView customCalendarView) {
        this.customCalendarView = customCalendarView ;
    }


    public Calendar getCurrentCalendar() {
        return currentCalendar ;
    }


    /**
     * setupDay reads monthItem for in-month days, so a MonthItem must already have been set by
     * update(MonthItem).
     */
    public void update(Calendar newCalendar) {

        currentCalendar = newCalendar ;
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1) ;
        // Sunday gives 0, so this is the number of leading cells before the 1st; if the 1st is a
        // Wednesday (DAY_OF_WEEK 4), cell 0 gets the Sunday three days earlier and cell 3 gets the
        // 1st.
        int beginning = currentCalendar.get(Calendar.DAY_OF_WEEK) - 1 ;

        int count = calendarGrid.getRowCount() * calendarGrid.getColumnCount() ;

        for (int ii = 0; ii < count ; ii++) {

            Calendar calendar = (Calendar) currentCalendar.clone() ;
            calendar.add(Calendar.DAY_OF_MONTH, ii - beginning);
            setupDay(calendar, ii);
        }
    }


    public MonthItem getMonthItem() {
        return monthItem ;
    }



    /**
     * Mutates the item's own calendar to day 1 and resets its marked date and index, so a
     * selection from an earlier display does not carry over.
     */
    public void update(MonthItem item) {

        clearItem() ;

        monthItem = item ;
        monthItem.setMarkedDate(null) ;
        monthItem.setMarkedIndex(-1);

        Calendar monthCalendar = item.getCalendar() ;
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1) ;
        currentCalendar = monthCalendar ;

        int columns = monthCalendar.get(Calendar.DAY_OF_WEEK) - 1 ;

        int count = calendarGrid.getRowCount() * calendarGrid.getColumnCount() ;

        for (int ii = 0; ii < count ; ii++) {

            Calendar calendar = (Calendar) monthCalendar.clone() ;
            calendar.add(Calendar.DAY_OF_MONTH, ii - columns);
            setupDay(calendar, ii);
        }
    }


    /**
     * Every cell starts disabled; spill-over days return early with pale text and no click
     * listener, and only in-month days go on to the booking and schedule checks.
     */
    private void setupDay(Calendar calendar, final int index) {

        final DayItem dayItem = new DayItem() ;
        MonthItemView item = (MonthItemView) calendarGrid.getChildAt(index) ;
        item.setCalendar(calendar);
        item.setTitle( Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)) );
        item.setEnabled(false) ;

        if (currentCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && currentCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {

            item.setTextColor(getResources().getColor(R.color.slate_grey)) ;
        } else {

            item.setMark(false) ;
            item.setTextColor(getResources().getColor(R.color.cloudy_blue)) ;
            item.setBackgroundColor(getResources().getColor(R.color.white));
            return ;
        }

        Date startBookingDate = monthItem.getStartBookingDate() ;
        if (startBookingDate != null) {

            Calendar startCalendar = Calendar.getInstance() ;
            startCalendar.setTime(startBookingDate) ;
            // The comparison is in milliseconds and each cell keeps the time of day of the month
            // calendar it was cloned from, so that time decides whether the boundary days fall
            // inside the window.
            startCalendar.add(Calendar.DAY_OF_MONTH, 14) ;

            long startDate = startBookingDate.getTime() ;
            long currentDate = calendar.getTimeInMillis() ;

            // Only the 14 days starting at the booking start date are bookable
            if (currentDate < startDate || currentDate > startCalendar.getTimeInMillis()) {

                item.setBackgroundColor(getResources().getColor(R.color.white));
                return ;
            }
        }


        // The three maps are checked in order and each match overwrites blocked, so yearly beats
        // monthly, which beats weekly; only weekly and monthly entries supply working hours.
        boolean blocked = false ;


        HashMap<Integer, AppointmentScheduleItem> weeklyMap = monthItem.getWeeklyMap() ;
        if (weeklyMap != null && weeklyMap.size() > 0) {

            // Weekly entries are keyed by Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for
            // Saturday.
            AppointmentScheduleItem value = weeklyMap.get(calendar.get(Calendar.DAY_OF_WEEK));
            if (value != null) {

                blocked = value.isHoliday() ;
                if (!blocked) {

                    dayItem.setWorkStartTime(value.getStartWorkingTime());
                    dayItem.setWorkEndTime(value.getStopWorkingTime());
                }
            }
        }


        HashMap<String, AppointmentScheduleItem> monthlyMap = monthItem.getMonthlyMap() ;
        if (monthlyMap != null && monthlyMap.size() > 0) {

            // Monthly and yearly entries are keyed by the date formatted as yyyyMMdd, so each
            // matches one exact day.
            AppointmentScheduleItem value = monthlyMap.get(CalendarUtils.dateToString("yyyyMMdd", calendar.getTime())) ;

            if (value != null) {

                blocked = value.isHoliday() ;
                if (!blocked) {

                    dayItem.setWorkStartTime(value.getStartWorkingTime());
                    dayItem.setWorkEndTime(value.getStopWorkingTime());
                }
            }
        }


        HashMap<String, AppointmentScheduleItem> yearlyMap = monthItem.getYearlyMap() ;
        if (yearlyMap != null && yearlyMap.size() > 0) {

            AppointmentScheduleItem value = yearlyMap.get(CalendarUtils.dateToString("yyyyMMdd", calendar.getTime())) ;
            if (value != null) {

                blocked = value.isHoliday() ;
            }
        }

        if (!blocked) {

            item.setBackgroundColor(getResources().getColor(R.color.very_light_pink));
            item.setEnabled(true) ;
        } else {

            item.setBackgroundColor(getResources().getColor(R.color.white));
            item.setEnabled(false) ;
        }


        // The DayItem with this day's hours rides on the view's tag so the click handler can read
        // it back.
        item.setTag(dayItem) ;
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removes the marks from all cells in this grid before marking the tapped one, so
                // at most one cell in the month stays marked.
                clearItem() ;

                DayItem dItem = (DayItem)item.getTag() ;

                item.setMark(true);
                dItem.setSelected(true) ;

                // The selection is kept on monthItem as well as on the view, so it can be read
                // back later through getMonthItem.
                monthItem.setMarkedDate(calendar.getTime());
                monthItem.setMarkedIndex(index) ;

                if (customCalendarView != null) {

                    customCalendarView.selectDate(monthItem, dItem.getWorkStartTime(), dItem.getWorkEndTime());
                }

                selectedIndex = index ;
            }
        });


        // Restores the mark for a stored selection; the selected date must equal the patternToDate
        // value for this cell's day, or the mark is cleared.
        Date selectedDate = monthItem.getSelectedDate() ;
        if (selectedDate == null) {

            return ;
        }


        Date currDate = CalendarUtils.patternToDate("yyyyMMdd", calendar.getTime()) ;

        if (currDate.equals(selectedDate)) {

            item.setMark(true);
        } else {

            item.setMark(false);
        }
    }


    /**
     * Only unmarks cells; backgrounds and enabled state set by setupDay are left as they are.
     */
    public void clearItem() {

        int count = calendarGrid.getChildCount() ;

        for (int ii = 0; ii < count ; ii++) {

            MonthItemView item = (MonthItemView) calendarGrid.getChildAt(ii) ;
            if (item.isMarked()) {

                item.setMark(false) ;
            }
        }
    }



    /**
     * Moves the mark from the beforeDate cell to the afterDate cell within this grid. A null
     * beforeDate does nothing, and a null afterDate only removes the old mark, because
     * Date.equals(null) is false.
     */
    public void clearItem(Date beforeDate, Date afterDate) {

        if (beforeDate == null) {

            return ;
        }

        int count = calendarGrid.getChildCount() ;

        for (int ii = 0; ii < count ; ii++) {

            MonthItemView item = (MonthItemView) calendarGrid.getChildAt(ii) ;

            Date currDate = CalendarUtils.patternToDate("yyyyMMdd", item.getCalendar().getTime());

            if (currDate.equals(beforeDate)) {

                item.setMark(false) ;
            }

            if (currDate.equals(afterDate)) {

                item.setMark(true) ;
            }
        }
    }


    private void removeAllMonthItems() {

        calendarGrid.removeAllViews();
    }



    /**
     * Draws a weekday-only highlight band and enables its cells. It returns unless the start date
     * lies in the shown month, and it overrides the enabled state that setupDay set.
     */
    public void setSelectablePeriod(Date startSelectableDate, Date endSelectableDate) {

        if (startSelectableDate == null || endSelectableDate == null) {

            return ;
        }

        Calendar startDate = CalendarUtils.dateToCaledndar(startSelectableDate) ;
        Calendar endDate = CalendarUtils.dateToCaledndar(endSelectableDate) ;

        Calendar today = CalendarUtils.todayCalendar() ;

        if (currentCalendar.get(Calendar.MONTH) != startDate.get(Calendar.MONTH) || currentCalendar.get(Calendar.YEAR) != startDate.get(Calendar.YEAR)) {

            return ;
        }

        int rows = calendarGrid.getRowCount() ;
        int columns = calendarGrid.getColumnCount() ;

        // These rows line up with the grid only when the Calendar's first day of the week is
        // Sunday, like the grid's columns.
        int rowIndex = startDate.get(Calendar.WEEK_OF_MONTH) - 1 ;
        int columnIndex = startDate.get(Calendar.DAY_OF_WEEK) - 1 ;

        int rowEndIndex = endDate.get(Calendar.WEEK_OF_MONTH) - 1 ;
        int columnEndIndex = endDate.get(Calendar.DAY_OF_WEEK) - 1 ;

        // Assumes seven columns; if the 1st is a Wednesday, Friday the 10th is week 2, day 6, so
        // index 1*7+5 = 12, which is the 1st plus 12 - 3 days.
        int startIndex = (rowIndex * 7) + columnIndex ;
        int endIndex = (rowEndIndex * 7) + columnEndIndex ;
        if (currentCalendar.get(Calendar.MONTH) != endDate.get(Calendar.MONTH) || currentCalendar.get(Calendar.YEAR) != endDate.get(Calendar.YEAR)) {

            // When the end date falls in a later month, the index counts on past this month's last
            // day and is capped at the last cell; for a 30-day month starting Wednesday and ending
            // on the 4th, 3 + 30 + 4 - 1 = 36.
            endIndex = Math.min(currentCalendar.get(Calendar.DAY_OF_WEEK) - 1 + currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) + endDate.get(Calendar.DAY_OF_MONTH) - 1, rows * columns - 1) ;
        }

        // Saturdays and Sundays are disabled and skipped. Each weekday run gets a rounded left end
        // at the range start or on Monday and a right end at the range end or on Friday. A one-day
        // run (start on Friday or end on Monday) uses the full shape, and the days in between use
        // the middle piece.
        for (int ii = startIndex; ii <= endIndex ; ii++) {

            MonthItemView item = (MonthItemView) calendarGrid.getChildAt(ii);
            int day = item.getCalendar().get(Calendar.DAY_OF_WEEK) ;

            if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {

                item.setEnabled(false) ;
                continue ;
            }

            if ((ii == startIndex && day == Calendar.FRIDAY) || (ii == endIndex && day == Calendar.MONDAY)) {

                calendarGrid.getChildAt(ii).setBackgroundResource(R.drawable.calendar_item_bg_full);
            } else if (ii == startIndex || day == Calendar.MONDAY) {

                calendarGrid.getChildAt(ii).setBackgroundResource(R.drawable.calendar_item_bg_left);
            } else if (ii == endIndex || day == Calendar.FRIDAY){

                calendarGrid.getChildAt(ii).setBackgroundResource(R.drawable.calendar_item_bg_right);
            } else {

                calendarGrid.getChildAt(ii).setBackgroundResource(R.drawable.calendar_item_bg_mid);
            }

            item.setEnabled(true) ;
        }
    }
}
