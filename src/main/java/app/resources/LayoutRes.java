package app.resources;

/**
 * Layout resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class LayoutRes {

    public static final int activity_error_code = 0x7f0c0004;
    public static final int activity_main_register = 0x7f0c000b;
    public static final int activity_pop_window = 0x7f0c000e;
    public static final int activity_startup = 0x7f0c000f;
    public static final int activity_upload_log_layout = 0x7f0c0011;
    public static final int activity_web = 0x7f0c0012;
    public static final int activity_webview = 0x7f0c0013;
    public static final int announcement_detail_dialog = 0x7f0c0014;
    public static final int announcement_dialog = 0x7f0c0015;
    public static final int announcement_normal_dialog = 0x7f0c0016;
    public static final int announcement_notification = 0x7f0c0017;
    public static final int ban_device_result = 0x7f0c0018;
    public static final int ban_device_result_vertical = 0x7f0c0019;
    public static final int banner_window_layout = 0x7f0c001a;
    public static final int card_hint_dialog = 0x7f0c001b;
    public static final int confirm_dialog = 0x7f0c001c;
    public static final int dialog_bottom_panel = 0x7f0c001d;
    public static final int dialog_fw_upgrade_ask_layout = 0x7f0c001f;
    public static final int dialog_tips_head_panel = 0x7f0c0020;
    public static final int fragment_home_video_layout = 0x7f0c002a;
    public static final int frontscreen_interact_view_layout = 0x7f0c003d;
    public static final int guide_window_layout = 0x7f0c003e;
    public static final int layout_announcement_tips = 0x7f0c0040;
    public static final int layout_face_curve_bottom = 0x7f0c0043;
    public static final int layout_keypad_default = 0x7f0c0047;
    public static final int layout_protol_webview = 0x7f0c004a;
    public static final int layout_reboot = 0x7f0c004b;
    public static final int layout_sdk_face_device_risk_horizontal = 0x7f0c0051;
    public static final int layout_sdk_face_device_risk_vertical = 0x7f0c0052;
    public static final int layout_watermask_view = 0x7f0c0058;
    public static final int list_error_code_item_layout = 0x7f0c0059;
    public static final int list_error_code_set_layout = 0x7f0c005a;
    public static final int list_log_item_layout = 0x7f0c005b;
    public static final int operation_display_view = 0x7f0c005c;
    public static final int phone_number_input_view = 0x7f0c005d;
    public static final int popup_double_checking = 0x7f0c005e;
    public static final int redpack_view = 0x7f0c0060;
    public static final int sdk_card_member_activate_page_vertical = 0x7f0c0061;
    public static final int sdk_redpack_view = 0x7f0c0062;
    public static final int v_pay_result_fail = 0x7f0c0063;
    public static final int v_pay_result_success = 0x7f0c0064;
    public static final int v_pay_result_success_sdk = 0x7f0c0065;
    public static final int v_pay_result_wait = 0x7f0c0066;
    public static final int view_card_member_main_btn = 0x7f0c0067;
    public static final int view_coupon_result_layout = 0x7f0c0068;
    public static final int view_coupon_view_layout = 0x7f0c0069;
    public static final int view_fw_upgrading_horizon_layout = 0x7f0c006a;
    public static final int view_fw_upgrading_vertical_layout = 0x7f0c006b;
    public static final int view_silence_detect_layout = 0x7f0c0072;
    public static final int vs_main_easy_loading = 0x7f0c0073;
    public static final int vs_main_succeed_loading = 0x7f0c0074;
    public static final int vs_phone_frame_text_small_size = 0x7f0c0075;
    public static final int vs_phone_frame_text_small_size_land = 0x7f0c0076;
}
