/*
 * Holds a second table of named int constants, read by callers as static fields, with no methods
 * or state beyond them. Every name here is also declared in FacePayStringIds with the same value,
 * so the two classes agree on any entry they share; this one declares fewer names. Names are in
 * sorted order and values rise strictly with them, so no two fields here hold the same number. All
 * fields except open_fail are compile-time constants that javac copies into reading classes;
 * open_fail is assigned in the static initializer.
 */
package app.res.mini;

/**
 * Final and made only of static fields. No constructor is declared, so the compiler supplies the
 * default one.
 */
public final class MiniAppStringIds {

    /**
     * The same 39 consecutive values as in FacePayStringIds, 2131689472 through 2131689510, under
     * the same names.
     */
    public static final int abc_action_bar_home_description = 2131689472;
    public static final int abc_action_bar_up_description = 2131689473;
    public static final int abc_action_menu_overflow_description = 2131689474;
    public static final int abc_action_mode_done = 2131689475;
    public static final int abc_activity_chooser_view_see_all = 2131689476;
    public static final int abc_activitychooserview_choose_application = 2131689477;
    public static final int abc_capital_off = 2131689478;
    public static final int abc_capital_on = 2131689479;
    public static final int abc_font_family_body_1_material = 2131689480;
    public static final int abc_font_family_body_2_material = 2131689481;
    public static final int abc_font_family_button_material = 2131689482;
    public static final int abc_font_family_caption_material = 2131689483;
    public static final int abc_font_family_display_1_material = 2131689484;
    public static final int abc_font_family_display_2_material = 2131689485;
    public static final int abc_font_family_display_3_material = 2131689486;
    public static final int abc_font_family_display_4_material = 2131689487;
    public static final int abc_font_family_headline_material = 2131689488;
    public static final int abc_font_family_menu_material = 2131689489;
    public static final int abc_font_family_subhead_material = 2131689490;
    public static final int abc_font_family_title_material = 2131689491;
    public static final int abc_menu_alt_shortcut_label = 2131689492;
    public static final int abc_menu_ctrl_shortcut_label = 2131689493;
    public static final int abc_menu_delete_shortcut_label = 2131689494;
    public static final int abc_menu_enter_shortcut_label = 2131689495;
    public static final int abc_menu_function_shortcut_label = 2131689496;
    public static final int abc_menu_meta_shortcut_label = 2131689497;
    public static final int abc_menu_shift_shortcut_label = 2131689498;
    public static final int abc_menu_space_shortcut_label = 2131689499;
    public static final int abc_menu_sym_shortcut_label = 2131689500;
    public static final int abc_prepend_shortcut_label = 2131689501;
    public static final int abc_search_hint = 2131689502;
    public static final int abc_searchview_description_clear = 2131689503;
    public static final int abc_searchview_description_query = 2131689504;
    public static final int abc_searchview_description_search = 2131689505;
    public static final int abc_searchview_description_submit = 2131689506;
    public static final int abc_searchview_description_voice = 2131689507;
    public static final int abc_shareactionprovider_share_with = 2131689508;
    public static final int abc_shareactionprovider_share_with_application = 2131689509;
    public static final int abc_toolbar_collapse_description = 2131689510;
    public static final int access_request = 2131689511;
    /**
     * Follows access_request (2131689511) directly. The values 2131689512 to 2131689519 in between
     * are used only by the action_ names of FacePayStringIds.
     */
    public static final int activate_member_success = 2131689520;
    public static final int app_abnormal_try_repair = 2131689529;
    public static final int app_error_try_reboot = 2131689530;
    /**
     * After app_name (2131689531), the next field is authentication_failed at 2131689544;
     * FacePayStringIds also uses 2131689532 and 2131689539 in that span.
     */
    public static final int app_name = 2131689531;
    public static final int authentication_failed = 2131689544;
    public static final int authentication_overtime = 2131689545;
    public static final int back_mini_app_runs_only_back_screen = 2131689550;
    public static final int back_screen_login_fail = 2131689552;
    /**
     * Here camera_error is an ordinary compile-time constant initialized on its own line, while
     * FacePayStringIds assigns the same 2131689558 in a static block. Code that uses this copy can
     * put it in a switch label, and javac inlines it into callers.
     */
    public static final int camera_error = 2131689558;
    public static final int camera_exception = 2131689559;
    public static final int camera_exception_for_retry = 2131689560;
    public static final int camera_open_fail = 2131689561;
    public static final int camera_open_overtime = 2131689563;
    public static final int can_not_find_error_code = 2131689564;
    public static final int can_not_recogn_try_later = 2131689565;
    public static final int canceled = 2131689568;
    public static final int cannot_complete_face_pay = 2131689570;
    public static final int cannot_complete_face_pay_second_line = 2131689571;
    public static final int cannot_face_pay = 2131689572;
    public static final int cannot_get_auth_info = 2131689573;
    public static final int cannot_recognize_user = 2131689574;
    public static final int cannot_start_mini_app = 2131689575;
    public static final int clear_log_success = 2131689580;
    public static final int clear_tts_data_success = 2131689581;
    public static final int confirm_delete_local_log = 2131689591;
    public static final int confirm_upload_log = 2131689596;
    /**
     * Comes straight after confirm_upload_log; the two values 2131689602 and 2131689603 that
     * FacePayStringIds uses between them have no field here.
     */
    public static final int device_connect_net_exception = 2131689614;
    public static final int device_connect_net_exception_with_talk_to_wx = 2131689615;
    public static final int device_info_init_error = 2131689616;
    public static final int device_open_begin_msg = 2131689618;
    public static final int device_open_ok_msg = 2131689619;
    public static final int device_state_exception = 2131689621;
    public static final int device_verification_fail = 2131689622;
    public static final int dialog_btn_cancel = 2131689623;
    public static final int dialog_btn_close = 2131689624;
    public static final int dialog_btn_confirm = 2131689625;
    public static final int dialog_btn_known = 2131689626;
    public static final int dialog_btn_reboot = 2131689627;
    public static final int dialog_btn_reboot_device = 2131689628;
    public static final int downgrade_to_https = 2131689634;
    public static final int face_pay_meet_error = 2131689646;
    public static final int face_pay_service_error = 2131689647;
    public static final int face_recognize_overtime_content = 2131689648;
    public static final int fail_to_jump_to_h5 = 2131689664;
    public static final int fail_to_launch_miniapp = 2131689665;
    public static final int front_mini_app_error_too_much = 2131689672;
    public static final int front_mini_app_runs_only_front_screen = 2131689673;
    public static final int home_mini_app_can_only_be_login_less_mini_app = 2131689694;
    /**
     * Only the two init_fail_ names are declared; this class has no fields at FacePayStringIds'
     * values 2131689697 and 2131689698.
     */
    public static final int init_fail_content = 2131689695;
    public static final int init_fail_title = 2131689696;
    public static final int input_contains_non_number = 2131689699;
    public static final int input_is_empty = 2131689702;
    /**
     * Follows input_is_empty (2131689702) with a jump to 2131689721, so the eight values
     * 2131689713 to 2131689720 used in FacePayStringIds match no field here.
     */
    public static final int load_image_fail = 2131689721;
    public static final int long_switch_not_open = 2131689727;
    public static final int mch_info_req_fail_and_retry = 2131689738;
    public static final int member_function_not_init_content = 2131689742;
    public static final int member_function_not_init_title = 2131689743;
    public static final int mini_app_authentication_fail = 2131689749;
    public static final int mini_app_kernel_data_merge_fail = 2131689750;
    public static final int mini_app_kernel_property_pull_fail = 2131689751;
    public static final int mini_app_kernel_start_error = 2131689752;
    public static final int mini_app_launch_error = 2131689753;
    public static final int mini_app_launch_error_contact_wxpay = 2131689754;
    public static final int mini_app_launch_params_error = 2131689755;
    public static final int mini_app_launch_params_error_retry = 2131689756;
    public static final int mini_app_login_fail = 2131689757;
    public static final int mini_app_luggage_download_fail = 2131689758;
    public static final int mini_app_screen_params_error = 2131689759;
    public static final int mini_app_start_fail = 2131689760;
    public static final int mini_app_still_exiting = 2131689761;
    public static final int mini_app_still_running = 2131689762;
    public static final int net_connect_overtime = 2131689767;
    public static final int net_not_connect = 2131689768;
    public static final int net_not_connect_half_content = 2131689769;
    public static final int net_not_connect_half_title = 2131689770;
    /**
     * Directly after net_not_connect_half_title (2131689770); 2131689772, which FacePayStringIds
     * assigns between them, is not used in this class.
     */
    public static final int network_disconnect = 2131689773;
    public static final int network_overtime = 2131689775;
    public static final int not_connect_pos = 2131689777;
    public static final int notice_for_debug_version = 2131689778;
    /**
     * A blank final set to 2131689782 in the static block below, so it is not a constant
     * expression. Reads from other classes go through the field and trigger initialization of this
     * class, and it cannot be a switch case label.
     */
    public static final int open_fail;
    public static final int operation_overtime_for_exit = 2131689786;
    public static final int operation_overtime_for_reset = 2131689787;
    public static final int params_error_can_not_test = 2131689799;
    public static final int permission_not_granted_for_screen_light = 2131689815;
    /**
     * Follows permission_not_granted_for_screen_light; FacePayStringIds also has 2131689820 and
     * 2131689821 between these two values.
     */
    public static final int please_contact_wxpay_official = 2131689823;
    public static final int please_do_not_click_frequently = 2131689824;
    public static final int please_grant_permissions = 2131689829;
    public static final int please_input_router_values = 2131689830;
    public static final int please_manual_connect_pos = 2131689831;
    public static final int pos_warning_first_line = 2131689838;
    public static final int pos_warning_ok = 2131689839;
    public static final int pos_warning_second_line = 2131689840;
    public static final int query_member_info_fail = 2131689849;
    public static final int real_info_load_fail = 2131689854;
    public static final int reboot = 2131689857;
    public static final int reboot_fail_please_manual_reboot = 2131689858;
    public static final int req_fail = 2131689862;
    public static final int request_fail_try_again_later = 2131689863;
    public static final int reset_factory_fail_retry_later = 2131689864;
    public static final int reset_factory_timeout_retry_again = 2131689865;
    public static final int retry_do_factory_check_after_clear = 2131689871;
    public static final int search_menu_title = 2131689901;
    public static final int set_pos_port_fail = 2131689907;
    /**
     * The only start_ names here are this one and the two red_pocket entries just below; the other
     * start_ values of FacePayStringIds have no field in this class.
     */
    public static final int start_face_pay_by_mch_app = 2131689920;
    public static final int start_red_pocket_result_animation = 2131689924;
    public static final int start_show_red_pocket_animation = 2131689925;
    public static final int status_bar_notification_info_overflow = 2131689932;
    public static final int subscribe_fail = 2131689935;
    public static final int subscribe_success = 2131689936;
    public static final int system_response_overtime = 2131689941;
    /**
     * Comes right after system_response_overtime (2131689941); 2131689942 has no field here.
     */
    public static final int text_for_confirm_phone_number_overtime = 2131689943;
    public static final int text_for_input_pay_number = 2131689944;
    public static final int text_for_input_phone_number_overtime = 2131689945;
    public static final int text_for_recognize_fail = 2131689946;
    public static final int text_for_recognize_overtime = 2131689947;
    public static final int text_for_recognize_overtime_first_half = 2131689948;
    public static final int text_for_recognize_overtime_last_half = 2131689949;
    public static final int transaction_amount_empty = 2131689954;
    public static final int try_manual_reboot = 2131689955;
    public static final int unbind_fail = 2131689959;
    public static final int update_qr_code_request_fail = 2131689962;
    /**
     * Directly after update_qr_code_request_fail (2131689962) comes 2131689978. The upgrade_
     * values 2131689963 to 2131689974 and 2131689977 are used only in FacePayStringIds.
     */
    public static final int upload_log_fail = 2131689978;
    public static final int use_in_factory_test = 2131689981;
    public static final int user_info_req_too_frequency = 2131689983;
    public static final int verify_fail = 2131689984;

    static {
        // The single assignment that a blank static final needs; removing it, or assigning a
        // second time, fails to compile. It runs once during class initialization.
        open_fail = 2131689782;
    }
}
