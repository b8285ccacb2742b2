/*
 * View id constants, one per id name, for calls such as findViewById that locate views in an
 * inflated layout. Each value is a compile-time static final int, so it can also serve as a switch
 * case label. The class carries no state and no behaviour beyond these values.
 */
package com.maning.mlkitscanner;

public final class R$id {
    public static final int action_menu_view = 2131361858;
    public static final int btn_close = 2131361931;
    public static final int btn_photo = 2131361953;
    public static final int btn_scan_light = 2131361958;
    public static final int custom_text_view = 2131362030;
    public static final int custom_toast_description = 2131362031;
    public static final int custom_toast_text = 2131362033;
    public static final int fakeStatusBar = 2131362121;
    public static final int fakeStatusBar2 = 2131362122;
    public static final int fl_result_point_root = 2131362138;
    public static final int img_right_bar = 2131362194;
    public static final int iv_point_arrow = 2131362229;
    public static final int iv_point_bg = 2131362230;
    public static final int iv_scan_light = 2131362232;
    public static final int iv_show_result = 2131362233;
    public static final int ll_custom_view = 2131362279;
    public static final int nav_title = 2131362355;
    public static final int previewView = 2131362415;
    public static final int result_point_view = 2131362434;
    public static final int rl_act_root = 2131362442;
    public static final int rl_default_menu = 2131362443;
    public static final int rl_result_root = 2131362444;
    public static final int rl_root = 2131362445;
    public static final int title_tv = 2131362602;
    public static final int tv_cancle = 2131362651;
    public static final int tv_scan_light = 2131362710;
    public static final int viewfinderView = 2131362762;

    /**
     * Private so the class only holds static constants and is never instantiated.
     */
    private R$id() {
    }
}
