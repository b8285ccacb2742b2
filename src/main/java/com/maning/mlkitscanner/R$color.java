package com.maning.mlkitscanner;

/**
 * Integer resource ids for the named color resources; the private constructor keeps this
 * constants-only class from being instantiated.
 */
public final class R$color {
    public static final int mn_scan_viewfinder_laser = 2131100276;
    public static final int mn_scan_viewfinder_laser_result_point = 2131100277;
    public static final int mn_scan_viewfinder_laser_result_point_border = 2131100278;
    public static final int mn_scan_viewfinder_mask = 2131100279;

    private R$color() {
    }
}
