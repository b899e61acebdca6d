/*
 * Month-by-month calendar widget that pages through months in a ViewPager with an effectively
 * endless page count, starting at page 1000 for the current month. Only three Calendar slots are
 * kept, and a page position maps to slot position % 3; after each move updateMonth rewrites the
 * two neighbouring slots to the month before and after, so pages are recycled rather than
 * precomputed. Per-page state lives in tempCal as a MonthItem keyed by the absolute page position,
 * and each MonthView built for a page reads its item from there. Schedule data pushed in through
 * setAppointmentScheduleItems and date picks reported through selectDate both apply to the page on
 * screen, and the host hears about month changes and picks via OnCalendarListener.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tormefen.global.mykia.service.customer.Common.utils.CalendarUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Appointment.AppointmentScheduleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class KsaCalendarView extends ConstraintLayout {
    private TextView calendarTitle;
    private NoSwipeViewPager calendarPager;
    /**
     * View of the page on screen; null until instantiateItem or onPageSelected sets it, and
     * setAppointmentScheduleItems and clearMarker skip their view work while it is null.
     */
    private MonthView currMonthView;
    private CalendarPagerAdapter calendarPagerAdapter;
    /**
     * The three recycled month slots, handed to the adapter by reference, so slot writes made
     * through updateCalenaar land in this same list.
     */
    private List<Calendar> calendarList = new ArrayList<>();
    /**
     * Keyed by absolute page position, not by slot, so a page's MonthItem with its selection and
     * schedule data outlives its view and is reused when the page is instantiated again.
     */
    private LinkedHashMap<Integer, MonthItem> tempCal = new LinkedHashMap<>();
    /**
     * Read only for the first title text.
     */
    private Calendar currCalendar = CalendarUtils.todayCalendar();
    // Page 1000 is the current month; earlier pages are not reachable
    private int currPosition = 1000;
    /**
     * Slot count; 1000 % 3 is 1, so the start page uses slot 1, page 999 maps to slot 0 and page
     * 1001 to slot 2.
     */
    private static final int MAX_VIEW_COUNT = 3;
    private MonthItem selectedMonthItem;
    private OnCalendarListener onCalendarListener;

    /**
     * Built in code, so no inflation callback follows and initialize has to run here; the two XML
     * constructors leave it to onFinishInflate, so it runs once either way.
     */
    public KsaCalendarView(Context context) {
        super(context);

        initialize();
    }

    public KsaCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KsaCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        initialize();
    }

    private void initialize() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_calendar, this, true);
        calendarTitle = (TextView) v.findViewById(R.id.calendar_title);
        calendarTitle.setText(CalendarUtils.convertTime("MMM yyyy", currCalendar.getTimeInMillis(), Locale.ENGLISH));
        // Seeds cache entries for the three pages around the start page so their MonthItems exist
        // before the pager first asks for them.
        tempCal.put(999, new MonthItem(CalendarUtils.getDayCalendar(-1)));
        tempCal.put(1000, new MonthItem(CalendarUtils.todayCalendar()));
        tempCal.put(1001, new MonthItem(CalendarUtils.getDayCalendar(1)));

        // Slot order must follow position % 3: page 999 reads slot 0, page 1000 slot 1, page 1001
        // slot 2.
        calendarList.add(CalendarUtils.getDayCalendar(-1));
        calendarList.add(CalendarUtils.todayCalendar());
        calendarList.add(CalendarUtils.getDayCalendar(1));
        calendarPagerAdapter = new CalendarPagerAdapter(calendarList);
        calendarPager = (NoSwipeViewPager) v.findViewById(R.id.calendar_pager);
        calendarPager.setAdapter(calendarPagerAdapter);
        calendarPager.addOnPageChangeListener(onCalendarPageChangeListener);
        calendarPager.setCurrentItem(1000);
        // At the start page only the right setting is allowed; onPageSelected widens it once the
        // pager moves past page 1000.
        calendarPager.setAllowedSwipeDirection(NoSwipeViewPager.SwipeDirection.right);
        ImageButton nextBtn = (ImageButton) v.findViewById(R.id.btn_netx_month);
        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextMonth();
            }
        });
        ImageButton prevBtn = (ImageButton) v.findViewById(R.id.btn_preve_month);
        prevBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                prevMonth();
            }
        });
    }

    /**
     * Recomputes the slots around the target page before scrolling, so the slot after it already
     * holds the following month when the pager builds that page.
     */
    private void nextMonth() {
        updateMonth(currPosition + 1);
        calendarPager.setCurrentItem(currPosition + 1, true);
    }

    private void prevMonth() {
        if(currPosition == 1000)
            return;

        updateMonth(currPosition -1);
        calendarPager.setCurrentItem(currPosition -1, true);
    }

    /**
     * Takes the MonthItem of the picked page, replaces the cache entry for the pager's current
     * item with it, and forwards its marked date with the given start and end strings to the
     * listener, if one is set.
     */
    public void selectDate(MonthItem monthItem, String startDate, String endDate) {
        Log.d("CustomCalendarView", "current item : " + calendarPager.getCurrentItem());
        selectedMonthItem = monthItem;
        tempCal.put(calendarPager.getCurrentItem(), monthItem);
        if(onCalendarListener != null)
            onCalendarListener.onSelectedDate(monthItem.getMarkedDate(), startDate, endDate);
    }

    /**
     * Treats the slot of position as the month to show and rewrites its two neighbours, wrapping
     * indexes within 0..2. Example: position 1001 gives slot 2, so slot 1 gets that month minus
     * one, slot 0 gets it plus one, and the title shows slot 2's month.
     */
    private void updateMonth(int position) {
        int tpos = position % MAX_VIEW_COUNT;
        Log.d("CustomCalendarView", "sel pos : " + tpos);
        int befPosition = tpos - 1;
        int afterPosition = tpos + 1;

        if(befPosition < 0)
            befPosition = 2;
        if(afterPosition > 2)
            afterPosition = 0;

        Calendar cal = calendarPagerAdapter.getItem(tpos);
        Log.d("CustomCalendarView", "change month : " + CalendarUtils.dateToString("yyyyMMdd HH:mm:ss", cal.getTime()));
        // Clones keep the slot's own Calendar from shifting; since new objects go into the slots,
        // MonthItems already holding the old Calendars keep their month.
        Calendar afterCal = (Calendar) cal.clone();
        Calendar befCal = (Calendar) cal.clone();
        afterCal.add(Calendar.MONTH, 1);
        calendarPagerAdapter.updateCalenaar(afterPosition, afterCal);
        befCal.add(Calendar.MONTH, -1);
        calendarPagerAdapter.updateCalenaar(befPosition, befCal);
        Log.d("CalendarView", "before cal : " + befPosition + " : " + befCal.toString());
        Log.d("CalendarView", "after cal : " + afterPosition + " : " + afterCal.toString());
        calendarTitle.setText(CalendarUtils.convertTime("MMM yyyy", cal.getTimeInMillis(), Locale.ENGLISH));
    }


    /**
     * Applies the schedule maps and dates to the current page's MonthItem, building one from the
     * current slot when the cache has none, stores it back, and redraws the visible MonthView if
     * there is one.
     */
    public void setAppointmentScheduleItems(HashMap<String, AppointmentScheduleItem> yearlyMap,
                                            HashMap<Integer, AppointmentScheduleItem> weeklyMap,
                                            HashMap<String, AppointmentScheduleItem> monthlyMap,
                                            Date selectedDate,
                                            Date startBookingDate
                                            ) {
        Log.d("KsaCalendarView", "current item : " + (currPosition % MAX_VIEW_COUNT));
        MonthItem monthItem = tempCal.get(currPosition);
        if(monthItem == null) monthItem = new MonthItem(calendarPagerAdapter.getItem(currPosition % MAX_VIEW_COUNT));
        monthItem.setYearlyMap(yearlyMap);
        monthItem.setWeeklyMap(weeklyMap);
        monthItem.setMonthlyMap(monthlyMap);
        monthItem.setSelectedDate(selectedDate);
        monthItem.setStartBookingDate(startBookingDate);
        tempCal.put(currPosition, monthItem);
        if(currMonthView != null) {
            Log.d("KsaCalendarView", "current view calendar : " + currMonthView.getCurrentCalendar().getTime().toString());
            currMonthView.update(monthItem);
        }
    }

    /**
     * Leaves clearing the range to the visible MonthView and does nothing before one is known.
     */
    public void clearMarker(Date begin, Date end) {
        if(currMonthView != null)
            currMonthView.clearItem(begin, end);
    }

    private ViewPager.OnPageChangeListener onCalendarPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Pages past the current month may swipe both ways; page 1000 keeps the right-only
            // setting, matching prevMonth's stop.
            if(position > 1000)
                calendarPager.setAllowedSwipeDirection(NoSwipeViewPager.SwipeDirection.all);
            else
                calendarPager.setAllowedSwipeDirection(NoSwipeViewPager.SwipeDirection.right);

            MonthItem monthItem = tempCal.get(position);
            // Finds the visible view by matching the page's MonthItem calendar against the
            // children's items, since a child index is not the page position.
            int itemPosition = calendarPagerAdapter.getItemPosition(monthItem.getCalendar());
            currMonthView = (MonthView) calendarPager.getChildAt(itemPosition);
            // currPosition has to change before updateMonth and the listener call, because both
            // read its slot.
            currPosition = position;
            updateMonth(currPosition);
            if(onCalendarListener != null)
                onCalendarListener.onChangedMonth(calendarPagerAdapter.getItem(currPosition % 3));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private class CalendarPagerAdapter extends PagerAdapter {
        private List<Calendar> calendarList;

        public CalendarPagerAdapter(List<Calendar> calendarList) {
            this.calendarList = calendarList;
        }

        @Override
        public int getCount() {
            // Effectively unbounded, so the user can keep paging forward while every page is
            // served from the three slots.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int tpos = position % MAX_VIEW_COUNT;
            Calendar calendar = calendarList.get(tpos);
            MonthView monthView = new MonthView(getContext());
            monthView.setCustomCalendarView(KsaCalendarView.this);
            // Reuses the cached MonthItem for this absolute position if present, else caches a new
            // one built from the slot's Calendar.
            if(tempCal.get(position) == null) {
                MonthItem monthItem = new MonthItem(calendar);
                tempCal.put(position, monthItem);
            }
            monthView.update(tempCal.get(position));
            monthView.setTag(calendar);
            // The first view added to an empty container is taken as the visible one only when it
            // falls in slot 1, as the start page 1000 does.
            if (container.getChildCount() == 0 && tpos == 1){
                currMonthView = monthView;
            }
            container.addView(monthView);
            return monthView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only the view is dropped; its tempCal entry stays for later reuse.
            container.removeView((View) object);
        }

        /**
         * Called from onPageSelected with a Calendar rather than a page object: returns the index
         * of the child whose MonthItem calendar equals it, or POSITION_NONE when none does.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            Calendar cal = (Calendar) object;
            int itemCount = calendarPager.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                MonthView monthView = (MonthView) calendarPager.getChildAt(i);
                Calendar itemCalendar = monthView.getMonthItem().getCalendar();
                if (itemCalendar.equals(cal)) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        public Calendar getItem(int position) {
            return calendarList.get(position);
        }

        /**
         * Replaces a slot in place in the shared list, so the outer view sees the change too.
         */
        public void updateCalenaar(int position, Calendar calendar) {
            calendarList.set(position, calendar);
        }
    }

    public void setOnCalendarListener(OnCalendarListener listener) {
        this.onCalendarListener = listener;
    }

    /**
     * onChangedMonth receives the slot Calendar of the newly selected page; onSelectedDate
     * receives the marked date from selectDate with its start and end strings.
     */
    public interface OnCalendarListener {
        void onChangedMonth(Calendar calendar);
        void onSelectedDate(Date selectedDate, String selectedDateStartTime, String selectedDateEndTime);
    }
}
