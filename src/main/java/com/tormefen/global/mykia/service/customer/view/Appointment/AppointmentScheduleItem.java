/*
 * Holds one day's schedule entry: a holiday flag and start and stop working times kept as plain
 * strings, with simple getters and setters and no format check or validation.
 */
package com.tormefen.global.mykia.service.customer.view.Appointment;

public class AppointmentScheduleItem {
    private boolean isHoliday; // 공휴일
    private String startWorkingTime;    // 시작 시간
    private String stopWorkingTime;     // 종료 시간

    public boolean isHoliday(){
        return isHoliday;
    }
    public void setHoliday(boolean holiday){
        isHoliday = holiday;
    }

    public String getStartWorkingTime() {
        return startWorkingTime;
    }

    public void setStartWorkingTime(String startWorkingTime) {
        this.startWorkingTime = startWorkingTime;
    }

    public String getStopWorkingTime() {
        return stopWorkingTime;
    }

    public void setStopWorkingTime(String stopWorkingTime) {
        this.stopWorkingTime = stopWorkingTime;
    }
}
