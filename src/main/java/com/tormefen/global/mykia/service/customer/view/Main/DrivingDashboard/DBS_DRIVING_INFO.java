/*
 * Public-field holder for driving statistics: maximum and average speed, five second counters, a
 * total and a list of result entries.
 */
package com.tormefen.global.mykia.service.customer.view.Main.DrivingDashboard;

import java.util.List;

public class DBS_DRIVING_INFO {
    public int max_speed;
    public int avg_speed;
    public int speed0Seconds;
    public int speed1Seconds;
    public int speed2Seconds;
    public int speed3Seconds;
    public int speed4Seconds;

    public int totalSeconds;

    public List<DBS_DRIVING_RESULT> drivingResult;
}
