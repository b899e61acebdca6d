/*
 * Plain data holder for one calendar page: the month it shows plus the selection, booking and
 * selectable dates, holiday lists, time strings and schedule maps a month view needs. It does no
 * validation or copying; each setter stores the given reference and each getter returns it, so
 * callers share the same lists and maps. KsaCalendarView caches one per page position, fills the
 * schedule maps and two of the dates through setAppointmentScheduleItems, and reads the marked
 * date back in selectDate.
 */
package com.tormefen.global.mykia.service.customer.Common.widgets.calendar;

import com.tormefen.global.mykia.service.customer.view.Appointment.AppointmentScheduleItem;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MonthItem {
    /**
     * Month of the page; KsaCalendarView's adapter finds a page's view by equals on this value, so
     * replacing it through setCalendar changes which child matches.
     */
    private Calendar calendar;
    /**
     * Starts at -1 rather than 0, so an item whose index was never set can be told apart from one
     * set to the first index.
     */
    private int markedIndex = -1;
    /**
     * Set together with selectedDate by KsaCalendarView.setAppointmentScheduleItems and stored
     * exactly as passed.
     */
    private Date startBookingDate;
    /**
     * Value KsaCalendarView.selectDate hands to its listener; null if it was never set.
     */
    private Date markedDate;
    private Date selectedDate;
    /**
     * The selectable range is kept as two separate dates; nothing here checks that either is set
     * or that the begin comes before the end.
     */
    private Date beginSelectableDate;
    private Date endSelectableDate;
    /**
     * Holiday and time collections start null and stay null until their setters run, so readers
     * must handle null as well as empty.
     */
    private List<Date> yearHolidayList;
    private List<Boolean> weekHolidayList;
    private HashMap<Integer, Boolean> weekHolidays;
    private List<Integer> monthHolidays;
    private List<String> yearHolidays;
    private List<String> monthStartTimes;
    private List<String> monthEndTimes;
    private String weekStartTime;
    private String weekEndTime;
    /**
     * Schedule maps arrive from setAppointmentScheduleItems; weeklyMap is keyed by Integer while
     * the yearly and monthly maps use String keys.
     */
    private HashMap<String, AppointmentScheduleItem> yearlyMap;
    private HashMap<String, AppointmentScheduleItem> monthlyMap;
    private HashMap<Integer, AppointmentScheduleItem> weeklyMap;

    /**
     * Only the calendar is set here; every other field stays null, with markedIndex at -1.
     */
    public MonthItem(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public int getMarkedIndex() {
        return markedIndex;
    }

    public void setMarkedIndex(int markedIndex) {
        this.markedIndex = markedIndex;
    }

    public Date getStartBookingDate() {
        return startBookingDate;
    }

    public void setStartBookingDate(Date startBookingDate) {
        this.startBookingDate = startBookingDate;
    }

    public Date getMarkedDate() {
        return markedDate;
    }

    public void setMarkedDate(Date markedDate) {
        this.markedDate = markedDate;
    }

    public Date getBeginSelectableDate() {
        return beginSelectableDate;
    }

    public void setBeginSelectableDate(Date beginSelectableDate) {
        this.beginSelectableDate = beginSelectableDate;
    }

    public Date getEndSelectableDate() {
        return endSelectableDate;
    }

    public void setEndSelectableDate(Date endSelectableDate) {
        this.endSelectableDate = endSelectableDate;
    }

    public List<Date> getYearHolidayList() {
        return yearHolidayList;
    }

    public void setYearHolidayList(List<Date> yearHolidayList) {
        this.yearHolidayList = yearHolidayList;
    }

    public List<Boolean> getWeekHolidayList() {
        return weekHolidayList;
    }

    public void setWeekHolidayList(List<Boolean> weekHolidayList) {
        this.weekHolidayList = weekHolidayList;
    }

    public HashMap<Integer, Boolean> getWeekHolidays() {
        return weekHolidays;
    }

    public void setWeekHolidays(HashMap<Integer, Boolean> weekHolidays) {
        this.weekHolidays = weekHolidays;
    }

    public List<Integer> getMonthHolidays() {
        return monthHolidays;
    }

    public void setMonthHolidays(List<Integer> monthHolidays) {
        this.monthHolidays = monthHolidays;
    }

    public List<String> getYearHolidays() {
        return yearHolidays;
    }

    public void setYearHolidays(List<String> yearHolidays) {
        this.yearHolidays = yearHolidays;
    }

    public List<String> getMonthStartTimes() {
        return monthStartTimes;
    }

    public void setMonthStartTimes(List<String> monthStartTimes) {
        this.monthStartTimes = monthStartTimes;
    }

    public List<String> getMonthEndTimes() {
        return monthEndTimes;
    }

    public void setMonthEndTimes(List<String> monthEndTimes) {
        this.monthEndTimes = monthEndTimes;
    }

    public String getWeekStartTime() {
        return weekStartTime;
    }

    public void setWeekStartTime(String weekStartTime) {
        this.weekStartTime = weekStartTime;
    }

    public String getWeekEndTime() {
        return weekEndTime;
    }

    public void setWeekEndTime(String weekEndTime) {
        this.weekEndTime = weekEndTime;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    public HashMap<String, AppointmentScheduleItem> getYearlyMap() {
        return yearlyMap;
    }

    public void setYearlyMap(HashMap<String, AppointmentScheduleItem> yearlyMap) {
        this.yearlyMap = yearlyMap;
    }

    public HashMap<String, AppointmentScheduleItem> getMonthlyMap() {
        return monthlyMap;
    }

    public void setMonthlyMap(HashMap<String, AppointmentScheduleItem> monthlyMap) {
        this.monthlyMap = monthlyMap;
    }

    public HashMap<Integer, AppointmentScheduleItem> getWeeklyMap() {
        return weeklyMap;
    }

    public void setWeeklyMap(HashMap<Integer, AppointmentScheduleItem> weeklyMap) {
        this.weeklyMap = weeklyMap;
    }

    /**
     * Leaves out the three schedule maps, so logged output shows holidays and times but not the
     * appointment entries.
     */
    @Override
    public String toString() {
        return "MonthItem{" +
                "calendar=" + calendar +
                ", markedIndex=" + markedIndex +
                ", startBookingDate=" + startBookingDate +
                ", markedDate=" + markedDate +
                ", selectedDate=" + selectedDate +
                ", beginSelectableDate=" + beginSelectableDate +
                ", endSelectableDate=" + endSelectableDate +
                ", yearHolidayList=" + yearHolidayList +
                ", weekHolidayList=" + weekHolidayList +
                ", weekHolidays=" + weekHolidays +
                ", monthHolidays=" + monthHolidays +
                ", yearHolidays=" + yearHolidays +
                ", monthStartTimes=" + monthStartTimes +
                ", monthEndTimes=" + monthEndTimes +
                ", weekStartTime='" + weekStartTime + '\'' +
                ", weekEndTime='" + weekEndTime + '\'' +
                '}';
    }
}
