/*
 * Holds a flat table of named int constants that callers read as static fields. The class has no
 * methods and no state beyond those fields. Names are listed in sorted order, and their values
 * rise strictly in that same order, so no two fields here share a number. Every field but
 * camera_error is a compile-time constant, so javac copies its value into each class that reads
 * it; camera_error is set in the static initializer instead. Each name in MiniAppStringIds appears
 * here with the same value, and this class declares further names on top of those.
 */
package app.res.face;

/**
 * Declared final with only static fields, so it is used by name (FacePayStringIds.app_name) and
 * never subclassed; no constructor is declared, so the compiler supplies the default one.
 */
public final class FacePayStringIds {

    /**
     * From here through abc_toolbar_collapse_description the values climb by exactly one per line,
     * 2131689472 to 2131689510, which is 39 values for 39 names; access_request then continues the
     * run at 2131689511.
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
     * The eight action_ names take the consecutive values 2131689512 to 2131689519. None of them
     * is declared in MiniAppStringIds, which goes straight from access_request to
     * activate_member_success at 2131689520.
     */
    public static final int action_blink = 2131689512;
    public static final int action_blink_left_eye = 2131689513;
    public static final int action_blink_right_eye = 2131689514;
    public static final int action_kiss = 2131689515;
    public static final int action_nod_head = 2131689516;
    public static final int action_open_mouth = 2131689517;
    public static final int action_raise_eyebrows = 2131689518;
    public static final int action_shake_head = 2131689519;
    public static final int activate_member_success = 2131689520;
    /**
     * The numbering jumps here: 2131689521 through 2131689528 belong to no field in this class, so
     * a lookup of any value in that range matches nothing here.
     */
    public static final int app_abnormal_try_repair = 2131689529;
    public static final int app_error_try_reboot = 2131689530;
    public static final int app_name = 2131689531;
    /**
     * Set to 2131689532, one above app_name. Only this class declares it; MiniAppStringIds has
     * app_name but nothing at 2131689532.
     */
    public static final int app_name_full = 2131689532;
    public static final int ar_try_click = 2131689539;
    public static final int authentication_failed = 2131689544;
    public static final int authentication_overtime = 2131689545;
    public static final int back_mini_app_runs_only_back_screen = 2131689550;
    public static final int back_screen_login_fail = 2131689552;
    /**
     * A blank final, with no initializer on the declaration; its value 2131689558 is assigned in
     * the static block at the end of the class. Because that assignment is not a constant
     * expression, javac does not inline the field into other classes, reading it triggers
     * initialization of this class, and it cannot serve as a switch case label, unlike its
     * neighbours.
     */
    public static final int camera_error;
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
    public static final int close_face_app_toast_content = 2131689583;
    public static final int collection_position_close = 2131689584;
    public static final int collection_position_content = 2131689585;
    public static final int collection_position_s_c_1 = 2131689586;
    public static final int collection_position_s_c_2 = 2131689587;
    public static final int collection_position_success = 2131689588;
    public static final int confirm_delete_local_log = 2131689591;
    public static final int confirm_upload_log = 2131689596;
    /**
     * Both default_filedownloader_ names, 2131689602 and 2131689603, appear only in this class; in
     * MiniAppStringIds, confirm_upload_log is followed directly by device_connect_net_exception.
     */
    public static final int default_filedownloader_notification_content = 2131689602;
    public static final int default_filedownloader_notification_title = 2131689603;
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
    public static final int domain_parse_error = 2131689632;
    public static final int downgrade_to_https = 2131689634;
    public static final int face_pay_meet_error = 2131689646;
    public static final int face_pay_service_error = 2131689647;
    public static final int face_recognize_overtime_content = 2131689648;
    public static final int fail_to_jump_to_h5 = 2131689664;
    public static final int fail_to_launch_miniapp = 2131689665;
    public static final int front_mini_app_error_too_much = 2131689672;
    public static final int front_mini_app_runs_only_front_screen = 2131689673;
    public static final int home_mini_app_can_only_be_login_less_mini_app = 2131689694;
    public static final int init_fail_content = 2131689695;
    public static final int init_fail_title = 2131689696;
    public static final int init_failed = 2131689697;
    public static final int init_success = 2131689698;
    public static final int input_contains_non_number = 2131689699;
    public static final int input_is_empty = 2131689702;
    /**
     * The ip_ and is_ names fill the eight consecutive values 2131689713 to 2131689720 and exist
     * only in this class; MiniAppStringIds runs from input_is_empty straight to load_image_fail.
     */
    public static final int ip_address_port = 2131689713;
    public static final int ip_no_proxy = 2131689714;
    public static final int ip_parse_failed = 2131689715;
    public static final int ip_parse_success = 2131689716;
    public static final int is_init_error = 2131689717;
    public static final int is_no_network = 2131689718;
    public static final int is_no_vpn = 2131689719;
    public static final int is_vpn = 2131689720;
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
     * Its value 2131689772 sits between net_not_connect_half_title (2131689770) and
     * network_disconnect (2131689773), matching its place in sorted name order; only this class
     * declares it.
     */
    public static final int netconnect_timeout = 2131689772;
    public static final int network_disconnect = 2131689773;
    public static final int network_overtime = 2131689775;
    public static final int not_connect_pos = 2131689777;
    public static final int notice_for_debug_version = 2131689778;
    public static final int open_fail = 2131689782;
    public static final int operation_overtime_for_exit = 2131689786;
    public static final int operation_overtime_for_reset = 2131689787;
    public static final int params_error_can_not_test = 2131689799;
    public static final int permission_not_granted_for_screen_light = 2131689815;
    /**
     * Both ping_ names, 2131689820 and 2131689821, belong to this class alone.
     */
    public static final int ping_failed = 2131689820;
    public static final int ping_success = 2131689821;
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
    public static final int sdk_card_dialog_attention_tip = 2131689878;
    public static final int search_menu_title = 2131689901;
    public static final int set_pos_port_fail = 2131689907;
    /**
     * Of the start_ names, MiniAppStringIds shares only start_face_pay_by_mch_app (2131689920) and
     * the two red_pocket entries (2131689924, 2131689925). This class adds start_connect,
     * start_error, start_ping and start_proxy_test, plus the six consecutive values 2131689926 to
     * 2131689931 from start_tcp_connect to start_vpn_test.
     */
    public static final int start_connect = 2131689918;
    public static final int start_error = 2131689919;
    public static final int start_face_pay_by_mch_app = 2131689920;
    public static final int start_ping = 2131689922;
    public static final int start_proxy_test = 2131689923;
    public static final int start_red_pocket_result_animation = 2131689924;
    public static final int start_show_red_pocket_animation = 2131689925;
    public static final int start_tcp_connect = 2131689926;
    public static final int start_test_facepay_net = 2131689927;
    public static final int start_test_fire_wall = 2131689928;
    public static final int start_test_longconnect_net = 2131689929;
    public static final int start_upload_test = 2131689930;
    public static final int start_vpn_test = 2131689931;
    public static final int status_bar_notification_info_overflow = 2131689932;
    public static final int subscribe_fail = 2131689935;
    public static final int subscribe_success = 2131689936;
    public static final int system_response_overtime = 2131689941;
    /**
     * Its value 2131689942 falls between system_response_overtime and the text_for_ run, and it is
     * declared only here.
     */
    public static final int tcp_check_success = 2131689942;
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
     * The twelve upgrade_ names take the consecutive values 2131689963 to 2131689974. None of them
     * is declared in MiniAppStringIds.
     */
    public static final int upgrade_btn_know = 2131689963;
    public static final int upgrade_btn_no = 2131689964;
    public static final int upgrade_btn_now = 2131689965;
    public static final int upgrade_btn_reboot = 2131689966;
    public static final int upgrade_btn_reboot_hand = 2131689967;
    public static final int upgrade_fail = 2131689968;
    public static final int upgrade_open = 2131689969;
    public static final int upgrade_pre_wait = 2131689970;
    public static final int upgrade_process = 2131689971;
    public static final int upgrade_result_success = 2131689972;
    public static final int upgrade_start = 2131689973;
    public static final int upgrade_success = 2131689974;
    /**
     * Its value is 2131689977, and only this class declares it, whereas upload_log_fail at
     * 2131689978 is shared with MiniAppStringIds.
     */
    public static final int upload_log = 2131689977;
    public static final int upload_log_fail = 2131689978;
    public static final int use_in_factory_test = 2131689981;
    public static final int user_info_req_too_frequency = 2131689983;
    /**
     * This is the last and highest value in the class, 2131689984, and MiniAppStringIds ends on
     * the same name and value.
     */
    public static final int verify_fail = 2131689984;

    static {
        // Java requires a blank static final to be assigned exactly once during class
        // initialization. Dropping this line, or adding a second assignment, is a compile error.
        // The block runs once, before any outside read of camera_error can see the field.
        camera_error = 2131689558;
    }
}
