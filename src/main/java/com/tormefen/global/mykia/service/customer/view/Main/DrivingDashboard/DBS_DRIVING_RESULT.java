/*
 * Public-field holder of three integers: a count, a total count and a result value.
 */
package com.tormefen.global.mykia.service.customer.view.Main.DrivingDashboard;

public class DBS_DRIVING_RESULT {
    public int resultCnt;
    public int resultTotalCnt;
    public int drivingResult;
}
