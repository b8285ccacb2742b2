package com.maning.mlkitscanner;

/**
 * Layout resource ids by file name; mn_scan_dialog_toast is the one registered in
 * DataBinderMapperImpl's lookup table.
 */
public final class R$layout {
    public static final int mn_scan_action_menu = 2131558557;
    public static final int mn_scan_activity_scan_preview = 2131558558;
    public static final int mn_scan_dialog_toast = 2131558559;
    public static final int mn_scan_result_point_item_view = 2131558560;
    public static final int mn_scan_result_point_view = 2131558561;

    private R$layout() {
    }
}
