/*
 * Integer resource ids for animations, one per name; not instantiable.
 */
package com.maning.mlkitscanner;

public final class R$anim {
    public static final int mn_scan_activity_bottom_in = 2130772029;
    public static final int mn_scan_activity_bottom_out = 2130772030;

    private R$anim() {
    }
}
