/*
 * Gives each named text an int identifier, kept in a public static final field, so other code can
 * refer to a text by name instead of by number. Most fields get their value inline, which makes
 * them compile-time constants that javac copies into any class that reads them. Twenty-five fields
 * are blank finals that the static block fills in. Reads of those go through the field at run time
 * and first cause this class to be initialised. The values rise with the alphabetical order of the
 * names and skip some numbers, so no identifier can be worked out from a neighbouring one.
 */
package app.resources.drawable2;

/**
 * String resource identifiers.
 */
public final class StringResources {
    /**
     * Each inline value is copied into every class that reads it, so changing a number here does
     * nothing for a reader that is not recompiled. The abc_ run starts here at 2131689472 and goes
     * up by one on every line through abc_toolbar_collapse_description at 2131689510, which is 39
     * fields with no gap.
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
    /**
     * access_request takes 2131689511, the number right after the abc_ run. The sequence stays
     * contiguous until activate_success at 2131689521.
     */
    public static final int access_request = 2131689511;
    public static final int action_blink = 2131689512;
    public static final int action_blink_left_eye = 2131689513;
    public static final int action_blink_right_eye = 2131689514;
    public static final int action_kiss = 2131689515;
    public static final int action_nod_head = 2131689516;
    public static final int action_open_mouth = 2131689517;
    public static final int action_raise_eyebrows = 2131689518;
    public static final int action_shake_head = 2131689519;
    public static final int activate_member_success = 2131689520;
    public static final int activate_success = 2131689521;
    /**
     * add_window_hint jumps from 2131689521 to 2131689524, and no field here holds 2131689522 or
     * 2131689523. Code must not step from one identifier to the next by adding one.
     */
    public static final int add_window_hint = 2131689524;
    public static final int announce_normal_dialog_attention_tip = 2131689527;
    public static final int announce_normal_dialog_btn_txt = 2131689528;
    public static final int app_abnormal_try_repair = 2131689529;
    public static final int app_error_try_reboot = 2131689530;
    public static final int app_name = 2131689531;
    public static final int app_name_full = 2131689532;
    public static final int appbar_scrolling_view_behavior = 2131689534;
    /**
     * appid is 2131689535 and ar_try_click is 2131689539, so 2131689536 through 2131689538 are
     * skipped. The same happens after app_name_full, where 2131689533 is missing.
     */
    public static final int appid = 2131689535;
    public static final int ar_try_click = 2131689539;
    public static final int auth_input_phone_number_hint = 2131689540;
    public static final int authentication_failed = 2131689544;
    public static final int authentication_overtime = 2131689545;
    public static final int back_mini_app_runs_only_back_screen = 2131689550;
    public static final int back_screen_is_pushing = 2131689551;
    public static final int back_screen_login_fail = 2131689552;
    public static final int bill = 2131689553;
    public static final int bind_device_use_qrcode_title = 2131689554;
    public static final int bottom_sheet_behavior = 2131689555;
    public static final int btn_activate_card = 2131689556;
    public static final int btn_confirm_pay = 2131689557;
    public static final int camera_error = 2131689558;
    public static final int camera_exception = 2131689559;
    public static final int camera_exception_for_retry = 2131689560;
    public static final int camera_open_fail = 2131689561;
    public static final int camera_open_failed_reboot_tip = 2131689562;
    public static final int camera_open_overtime = 2131689563;
    public static final int can_not_find_error_code = 2131689564;
    /**
     * Blank final: 2131689565 is assigned in the static block, between can_not_find_error_code at
     * 2131689564 and cancel at 2131689566. It is not a constant variable, so it cannot appear as a
     * switch case label, and readers load it from this class at run time instead of holding a
     * copied value.
     */
    public static final int can_not_recogn_try_later;
    public static final int cancel = 2131689566;
    public static final int cancel_tip = 2131689567;
    /**
     * canceled receives 2131689568 in the static block, which fills the slot between cancel_tip at
     * 2131689567 and cancle_pay at 2131689569. Once the class is initialised, the run from
     * 2131689564 to 2131689591 has no holes.
     */
    public static final int canceled;
    public static final int cancle_pay = 2131689569;
    public static final int cannot_complete_face_pay = 2131689570;
    public static final int cannot_complete_face_pay_second_line = 2131689571;
    public static final int cannot_face_pay = 2131689572;
    public static final int cannot_get_auth_info = 2131689573;
    public static final int cannot_recognize_user = 2131689574;
    public static final int cannot_start_mini_app = 2131689575;
    public static final int character_counter_content_description = 2131689576;
    public static final int character_counter_pattern = 2131689577;
    public static final int check_detail = 2131689578;
    public static final int choose_mch_type = 2131689579;
    public static final int clear_log_success = 2131689580;
    public static final int clear_tts_data_success = 2131689581;
    public static final int close = 2131689582;
    public static final int close_face_app_toast_content = 2131689583;
    public static final int collection_position_close = 2131689584;
    public static final int collection_position_content = 2131689585;
    public static final int collection_position_s_c_1 = 2131689586;
    public static final int collection_position_s_c_2 = 2131689587;
    public static final int collection_position_success = 2131689588;
    public static final int confirm = 2131689589;
    public static final int confirm_btn = 2131689590;
    public static final int confirm_delete_local_log = 2131689591;
    /**
     * confirm_pay is set to 2131689593 in the static block, which leaves 2131689592 unused after
     * confirm_delete_local_log at 2131689591. confirm_pay_btn follows at 2131689594, so the name
     * that ends in _btn sorts and numbers after the shorter name.
     */
    public static final int confirm_pay;
    public static final int confirm_pay_btn = 2131689594;
    /**
     * confirm_upload_log gets 2131689596 at class initialisation, and 2131689595 is not used. It
     * sorts before confirming_tip at 2131689597 because the underscore ranks below the letter i in
     * character order.
     */
    public static final int confirm_upload_log;
    public static final int confirming_tip = 2131689597;
    public static final int count_down_second = 2131689598;
    public static final int default_filedownloader_notification_content = 2131689602;
    public static final int default_filedownloader_notification_title = 2131689603;
    public static final int default_tip = 2131689604;
    public static final int delete = 2131689605;
    public static final int delete_log_complete = 2131689606;
    public static final int detail = 2131689608;
    /**
     * tip1 to tip5 are assigned 2131689609 through 2131689613 in the static block, so tipN equals
     * 2131689608 plus N. For example, tip3 is 2131689608 + 3 = 2131689611. That sum holds only
     * inside this run, and 2131689608 itself belongs to detail.
     */
    public static final int device_activation_dialog_tip1;
    public static final int device_activation_dialog_tip2;
    public static final int device_activation_dialog_tip3;
    public static final int device_activation_dialog_tip4;
    public static final int device_activation_dialog_tip5;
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
    public static final int dialog_confirm = 2131689629;
    public static final int dialog_confirm_with_reboot = 2131689630;
    public static final int disagree = 2131689631;
    public static final int domain_parse_error = 2131689632;
    public static final int double_checking = 2131689633;
    public static final int downgrade_to_https = 2131689634;
    /**
     * The digit-named fields follow spelling order, not numeric order: eight is 2131689636, five
     * 2131689670, four 2131689671, nine 2131689776, one 2131689781, zero 2131689993. Subtracting
     * zero from one gives 2131689781 − 2131689993 = −212, not 1, so code must pick each digit's
     * field by name instead of by offset.
     */
    public static final int eight = 2131689636;
    public static final int error_code_live_3d_fail = 2131689637;
    public static final int fab_transformation_scrim_behavior = 2131689638;
    public static final int fab_transformation_sheet_behavior = 2131689639;
    /**
     * face_pay_meet_error is 2131689646 and the field before it is 2131689639, so 2131689640
     * through 2131689645 are skipped. The next jump comes after face_success at 2131689649, up to
     * 2131689664.
     */
    public static final int face_pay_meet_error = 2131689646;
    public static final int face_pay_service_error = 2131689647;
    public static final int face_recognize_overtime_content = 2131689648;
    public static final int face_success = 2131689649;
    public static final int fail_to_jump_to_h5 = 2131689664;
    public static final int fail_to_launch_miniapp = 2131689665;
    public static final int five = 2131689670;
    public static final int four = 2131689671;
    public static final int front_mini_app_error_too_much = 2131689672;
    public static final int front_mini_app_runs_only_front_screen = 2131689673;
    public static final int front_screen_is_been_watching = 2131689674;
    public static final int fw_upgrade_subtitle_failed = 2131689675;
    public static final int fw_upgrade_subtitle_success = 2131689676;
    public static final int fw_upgrade_subtitle_upgrading = 2131689677;
    public static final int fw_upgrade_subtitle_upgrading_progress = 2131689678;
    public static final int fw_upgrade_title_upgrade_failed = 2131689679;
    public static final int fw_upgrade_title_upgrade_success = 2131689680;
    public static final int fw_upgrade_title_upgrading = 2131689681;
    public static final int get_activate_info_fail = 2131689682;
    public static final int hide_bottom_view_on_scroll_behavior = 2131689691;
    public static final int home_mini_app_can_only_be_login_less_mini_app = 2131689694;
    /**
     * init_fail_content gets 2131689695 and init_fail_title gets 2131689696 in the static block,
     * both lower than init_failed at 2131689697. The underscore after init_fail ranks below the
     * letter e, so the longer names come first.
     */
    public static final int init_fail_content;
    public static final int init_fail_title;
    public static final int init_failed = 2131689697;
    public static final int init_success = 2131689698;
    public static final int input_contains_non_number = 2131689699;
    /**
     * Assigned 2131689700 at class initialisation, one below input_full_phone_number_prompt at
     * 2131689701, because the letter i ranks before p at the first point where the two names
     * differ.
     */
    public static final int input_full_phone_number_in_person_prompt;
    public static final int input_full_phone_number_prompt = 2131689701;
    public static final int input_is_empty = 2131689702;
    public static final int input_mch_info = 2131689703;
    public static final int interact_setting_tip = 2131689709;
    public static final int interact_setting_tip_empty = 2131689710;
    public static final int ip_address_port = 2131689713;
    public static final int ip_no_proxy = 2131689714;
    public static final int ip_parse_failed = 2131689715;
    public static final int ip_parse_success = 2131689716;
    public static final int is_init_error = 2131689717;
    public static final int is_no_network = 2131689718;
    public static final int is_no_vpn = 2131689719;
    public static final int is_vpn = 2131689720;
    public static final int load_image_fail = 2131689721;
    public static final int log_upload_failed = 2131689722;
    /**
     * log_upload_start is filled in with 2131689723, between log_upload_failed at 2131689722 and
     * log_upload_success at 2131689724. log_uploading_tip, also a blank final, takes 2131689725
     * just below login_in_progress at 2131689726.
     */
    public static final int log_upload_start;
    public static final int log_upload_success = 2131689724;
    public static final int log_uploading_tip;
    public static final int login_in_progress = 2131689726;
    public static final int long_switch_not_open = 2131689727;
    public static final int lpos_face_pay = 2131689728;
    public static final int lpos_face_pay_member = 2131689729;
    public static final int lpos_facecode_error = 2131689730;
    public static final int lpos_poster_image_fail = 2131689732;
    public static final int lpos_poster_send_fail = 2131689733;
    public static final int lpos_poster_video_fail = 2131689734;
    public static final int lpos_running = 2131689735;
    public static final int master_clear_desc = 2131689736;
    public static final int master_clear_desc_also_erases_external = 2131689737;
    public static final int mch_info_req_fail_and_retry = 2131689738;
    public static final int mch_type_direct = 2131689739;
    public static final int mch_type_facilitator = 2131689740;
    public static final int mchid = 2131689741;
    public static final int member_function_not_init_content = 2131689742;
    public static final int member_function_not_init_title = 2131689743;
    public static final int member_login_success = 2131689744;
    public static final int member_login_success_for_confirm = 2131689745;
    public static final int member_pay_confirm = 2131689746;
    public static final int member_pay_loading = 2131689747;
    public static final int member_pos_confirm = 2131689748;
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
    /**
     * mtrl_chip_close_icon_content_description is 2131689766 and follows mini_app_still_running at
     * 2131689762, with 2131689763 through 2131689765 unused.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131689766;
    public static final int net_connect_overtime = 2131689767;
    public static final int net_not_connect = 2131689768;
    public static final int net_not_connect_half_content = 2131689769;
    public static final int net_not_connect_half_title = 2131689770;
    public static final int netconnect_timeout = 2131689772;
    public static final int network_disconnect = 2131689773;
    public static final int network_overtime = 2131689775;
    public static final int nine = 2131689776;
    public static final int not_connect_pos = 2131689777;
    public static final int notice_for_debug_version = 2131689778;
    public static final int obn_register_face_licence_txt = 2131689779;
    public static final int one = 2131689781;
    public static final int open_fail = 2131689782;
    public static final int open_pay_tts = 2131689783;
    public static final int open_tts = 2131689785;
    public static final int operation_overtime_for_exit = 2131689786;
    public static final int operation_overtime_for_reset = 2131689787;
    public static final int option_main_activity_background = 2131689788;
    public static final int option_too_fast = 2131689789;
    public static final int overseas_privacy_button_txt = 2131689791;
    public static final int overseas_risks_button_txt = 2131689792;
    public static final int overseas_risks_button_txt_new = 2131689793;
    public static final int overseas_risks_item_a = 2131689794;
    public static final int overseas_risks_item_b = 2131689795;
    public static final int overseas_risks_item_c = 2131689796;
    public static final int overseas_risks_item_c_bottom = 2131689797;
    public static final int overseas_risks_item_d = 2131689798;
    public static final int params_error_can_not_test = 2131689799;
    public static final int part_phone_verify_tip = 2131689800;
    public static final int password_toggle_content_description = 2131689801;
    public static final int path_password_eye = 2131689802;
    public static final int path_password_eye_mask_strike_through = 2131689803;
    public static final int path_password_eye_mask_visible = 2131689804;
    public static final int path_password_strike_through = 2131689805;
    public static final int pay_loading = 2131689806;
    /**
     * permission_hint is 2131689814 while pay_loading is 2131689806. No field here has any of the
     * seven numbers in between.
     */
    public static final int permission_hint = 2131689814;
    public static final int permission_not_granted_for_screen_light = 2131689815;
    public static final int phone_view_complete_input = 2131689816;
    public static final int phone_view_complete_input_after_localverify = 2131689817;
    public static final int phone_view_complete_input_confirm = 2131689818;
    public static final int phone_view_need_not_input = 2131689819;
    public static final int ping_failed = 2131689820;
    public static final int ping_success = 2131689821;
    public static final int please_confirm = 2131689822;
    public static final int please_contact_wxpay_official = 2131689823;
    public static final int please_do_not_click_frequently = 2131689824;
    public static final int please_enter_phone_number = 2131689825;
    public static final int please_enter_phone_number_last_four = 2131689826;
    public static final int please_enter_phone_number_last_four_after_localverify = 2131689827;
    /**
     * please_face_to_camera, please_input_router_values and please_manual_connect_pos are blank
     * finals given 2131689828, 2131689830 and 2131689831. Together with please_grant_permissions
     * at 2131689829, they form an unbroken run from 2131689825 to 2131689833 once the class is
     * initialised.
     */
    public static final int please_face_to_camera;
    public static final int please_grant_permissions = 2131689829;
    public static final int please_input_router_values;
    public static final int please_manual_connect_pos;
    public static final int please_qrcode_to_camera = 2131689832;
    public static final int please_use_by_sdk = 2131689833;
    public static final int pop_window_close = 2131689837;
    public static final int pos_warning_first_line = 2131689838;
    public static final int pos_warning_ok = 2131689839;
    public static final int pos_warning_second_line = 2131689840;
    public static final int prompt_invalid_phone_in_auth = 2131689843;
    public static final int qrcode_detect_time_out = 2131689844;
    public static final int qrcode_detect_time_out_tip = 2131689845;
    public static final int qrcode_scan_result_tip = 2131689846;
    public static final int qrcode_verify_tip = 2131689847;
    public static final int query_member_info_fail = 2131689849;
    public static final int query_pay_time_out = 2131689850;
    public static final int querying_member_info = 2131689851;
    public static final int re_capture = 2131689853;
    public static final int real_info_load_fail = 2131689854;
    public static final int reboot = 2131689857;
    /**
     * reboot_fail_please_manual_reboot receives 2131689858 in the static block. The next field,
     * redo_tip, is 2131689860, so 2131689859 is not used.
     */
    public static final int reboot_fail_please_manual_reboot;
    public static final int redo_tip = 2131689860;
    public static final int registering_tip = 2131689861;
    public static final int req_fail = 2131689862;
    public static final int request_fail_try_again_later = 2131689863;
    public static final int reset_factory_fail_retry_later = 2131689864;
    public static final int reset_factory_timeout_retry_again = 2131689865;
    public static final int result_page_payerror = 2131689868;
    public static final int result_page_payerror_guide = 2131689869;
    /**
     * retry_do_factory_check_after_clear is set to 2131689871. sdk_card_dialog_attention_tip
     * follows at 2131689878 and search_menu_title at 2131689901, so the gaps here span six and
     * then twenty-two numbers.
     */
    public static final int retry_do_factory_check_after_clear;
    public static final int sdk_card_dialog_attention_tip = 2131689878;
    public static final int search_menu_title = 2131689901;
    public static final int serial_code_scanner_open_light = 2131689903;
    public static final int serial_device_open_failed_not_connect = 2131689904;
    public static final int serial_device_open_failed_not_support = 2131689905;
    public static final int serial_device_open_failed_reboot_tip = 2131689906;
    public static final int set_pos_port_fail = 2131689907;
    public static final int seven = 2131689908;
    public static final int silence_face_detect_greeting_default = 2131689909;
    public static final int silence_face_detect_wording_default = 2131689910;
    public static final int silence_face_detect_wording_default_2 = 2131689911;
    public static final int single_line_code_scan_tip = 2131689912;
    public static final int six = 2131689913;
    public static final int speed_recogn_smile_detecting_txt = 2131689914;
    public static final int speed_recogn_smile_normal_txt = 2131689915;
    public static final int speed_recogn_smile_wxobning_txt = 2131689916;
    /**
     * start_connect and start_error are blank finals given 2131689918 and 2131689919, just below
     * start_face_pay_by_mch_app at 2131689920. After that, 2131689921 is skipped before start_ping
     * at 2131689922.
     */
    public static final int start_connect;
    public static final int start_error;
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
    public static final int sub_appid = 2131689933;
    public static final int sub_mchid = 2131689934;
    public static final int subscribe_fail = 2131689935;
    public static final int subscribe_success = 2131689936;
    public static final int success_pay_tip = 2131689937;
    public static final int success_recognize_tip = 2131689938;
    public static final int support_single_line_code_scan = 2131689939;
    public static final int system_response_overtime = 2131689941;
    public static final int tcp_check_success = 2131689942;
    public static final int text_for_confirm_phone_number_overtime = 2131689943;
    public static final int text_for_input_pay_number = 2131689944;
    public static final int text_for_input_phone_number_overtime = 2131689945;
    public static final int text_for_recognize_fail = 2131689946;
    public static final int text_for_recognize_overtime = 2131689947;
    public static final int text_for_recognize_overtime_first_half = 2131689948;
    public static final int text_for_recognize_overtime_last_half = 2131689949;
    public static final int three = 2131689950;
    public static final int toast_network_disconnect = 2131689952;
    public static final int toast_show_order_fail = 2131689953;
    public static final int transaction_amount_empty = 2131689954;
    /**
     * try_manual_reboot gets 2131689955 at class initialisation. two is 2131689958, so 2131689956
     * and 2131689957 are skipped.
     */
    public static final int try_manual_reboot;
    public static final int two = 2131689958;
    public static final int unbind_fail = 2131689959;
    /**
     * unrecognized_and_enter_full_number takes 2131689960, the slot between unbind_fail at
     * 2131689959 and unrecognized_and_enter_tail_four at 2131689961, since f ranks before t.
     */
    public static final int unrecognized_and_enter_full_number;
    public static final int unrecognized_and_enter_tail_four = 2131689961;
    public static final int update_qr_code_request_fail = 2131689962;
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
    public static final int upgrade_tips = 2131689975;
    public static final int upgrade_title = 2131689976;
    public static final int upload_log = 2131689977;
    /**
     * upload_log_fail is filled in with 2131689978, so it sits one above upload_log at 2131689977
     * because it has the longer name with the same prefix.
     */
    public static final int upload_log_fail;
    public static final int use_extra_hid_device = 2131689979;
    public static final int use_extra_hid_device_tip = 2131689980;
    /**
     * use_in_factory_test gets 2131689981 in the static block. user_info_req_too_frequency follows
     * at 2131689983, leaving 2131689982 unused.
     */
    public static final int use_in_factory_test;
    public static final int user_info_req_too_frequency = 2131689983;
    public static final int verify_fail = 2131689984;
    public static final int version_title_tag = 2131689987;
    public static final int wechat_pay = 2131689989;
    public static final int whole_phone_verify_tip = 2131689990;
    /**
     * zero, at 2131689993, is the largest value in the class, and abc_action_bar_home_description,
     * at 2131689472, is the smallest. Every value lies between those two.
     */
    public static final int zero = 2131689993;

    static {
        // Runs once, when the class is initialised, and sets all 25 blank finals declared above,
        // one line each. Java requires every blank final to be assigned exactly once here, so
        // deleting or repeating a line is a compile error. No line reads another field, so the
        // order of these assignments does not change any result.
        can_not_recogn_try_later = 2131689565;
        canceled = 2131689568;
        confirm_pay = 2131689593;
        confirm_upload_log = 2131689596;
        device_activation_dialog_tip1 = 2131689609;
        device_activation_dialog_tip2 = 2131689610;
        device_activation_dialog_tip3 = 2131689611;
        device_activation_dialog_tip4 = 2131689612;
        device_activation_dialog_tip5 = 2131689613;
        init_fail_content = 2131689695;
        init_fail_title = 2131689696;
        input_full_phone_number_in_person_prompt = 2131689700;
        log_upload_start = 2131689723;
        log_uploading_tip = 2131689725;
        please_face_to_camera = 2131689828;
        please_input_router_values = 2131689830;
        please_manual_connect_pos = 2131689831;
        reboot_fail_please_manual_reboot = 2131689858;
        retry_do_factory_check_after_clear = 2131689871;
        start_connect = 2131689918;
        start_error = 2131689919;
        try_manual_reboot = 2131689955;
        unrecognized_and_enter_full_number = 2131689960;
        upload_log_fail = 2131689978;
        use_in_factory_test = 2131689981;
    }
}
