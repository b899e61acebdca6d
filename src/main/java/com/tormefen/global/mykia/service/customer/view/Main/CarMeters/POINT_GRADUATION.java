/*
 * Mutable pixel coordinate pair used for tick endpoints, label positions and dial centers.
 */
package com.tormefen.global.mykia.service.customer.view.Main.CarMeters;

public class POINT_GRADUATION {
    public float x;
    public float y;
}
