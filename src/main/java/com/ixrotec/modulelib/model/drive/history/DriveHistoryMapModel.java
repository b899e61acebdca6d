/*
 * Immutable point; Lombok makes a constructor taking posX then posY, and their getters.
 */
package com.ixrotec.modulelib.model.drive.history;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One drive_pos point: posX = pos_x (longitude), posY = pos_y (latitude).
 */
@Getter
@AllArgsConstructor
public class DriveHistoryMapModel {
    private String posX;
    private String posY;
}
