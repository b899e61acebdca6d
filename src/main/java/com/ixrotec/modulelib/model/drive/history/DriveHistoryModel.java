/*
 * Mutable row holder; Lombok generates a getter and a setter for each field.
 */
package com.ixrotec.modulelib.model.drive.history;

import lombok.Getter;
import lombok.Setter;

/**
 * One drive_hist row: registerDate = reg_date (yyyyMMdd), startTime/endTime = s_time/e_time,
 * startAddress/endAddress = s_addr/e_addr, mile = d_mile (km), time = d_time (seconds).
 */
@Getter
@Setter
public class DriveHistoryModel {
    private String key;
    private String registerDate;
    private String startTime;
    private String endTime;
    private String startAddress;
    private String endAddress;
    /**
     * The only numeric field, filled through Cursor.getFloat; the others keep the column text as
     * stored.
     */
    private float mile;
    private String time;
}
