/*
 * Integer resource ids for the drawables named below, one static final int per drawable. Because
 * they are compile-time constants they can be used in switch cases and annotations, and the
 * private constructor keeps the class from being instantiated.
 */
package com.maning.mlkitscanner;

public final class R$drawable {
    public static final int mn_icon_scan_close = 2131231084;
    public static final int mn_icon_scan_default_result_point_arrow = 2131231085;
    public static final int mn_icon_scan_flash_light_off = 2131231086;
    public static final int mn_icon_scan_flash_light_on = 2131231087;
    public static final int mn_icon_scan_photo = 2131231088;
    public static final int mn_icon_scan_setting = 2131231089;
    public static final int mn_scan_icon_thumb = 2131231090;
    public static final int mn_scan_icon_zoom_in = 2131231091;
    public static final int mn_scan_icon_zoom_out = 2131231092;
    public static final int mn_scan_result_point_default = 2131231093;
    public static final int mn_scan_shape_dialog_white_bg = 2131231094;

    private R$drawable() {
    }
}
