/*
 * Maps each named text entry to a fixed int id whose upper 16 bits are always 0x7f0f and whose
 * lower 16 bits run from 0x0000 to 0x0209, rising in declaration order. Most fields carry their
 * value in the declaration and are compile-time constants. The rest are declared blank and get
 * their value from the single static block at the end, which runs once when the class is first
 * initialized. The class declares no methods, so callers read the fields directly, and no value
 * can change once class initialization has finished.
 */
package app.resources.drawable;

/**
 * Holds only static final int fields, so each id is read as StringIds.name without an instance.
 * Taken in declaration order, every value is distinct and strictly greater than the one before it.
 * This counts blank finals at the value the static block gives them. A new entry keeps that
 * pattern only if its value is chosen to fit between its neighbours' values. The ids are not
 * always one apart, so a field's place in the list does not give its value.
 */
public final class StringIds {

	/**
	 * The first value, 0x7f0f0000, is 2131689472 in decimal, and the last, 0x7f0f0209, is
	 * 2131689993, only 521 higher. Every id is therefore a positive int with its top bit clear.
	 * The abc_ entries take the 39 values 0x7f0f0000 through 0x7f0f0026 with no value skipped.
	 */
	public final static int abc_action_bar_home_description            = 0x7f0f0000;
	public final static int abc_action_bar_up_description              = 0x7f0f0001;
	public final static int abc_action_menu_overflow_description       = 0x7f0f0002;
	public final static int abc_action_mode_done                       = 0x7f0f0003;
	public final static int abc_activity_chooser_view_see_all          = 0x7f0f0004;
	public final static int abc_activitychooserview_choose_application = 0x7f0f0005;
	public final static int abc_capital_off                            = 0x7f0f0006;
	public final static int abc_capital_on                             = 0x7f0f0007;
	public final static int abc_font_family_body_1_material            = 0x7f0f0008;
	public final static int abc_font_family_body_2_material            = 0x7f0f0009;
	public final static int abc_font_family_button_material            = 0x7f0f000a;
	public final static int abc_font_family_caption_material           = 0x7f0f000b;
	public final static int abc_font_family_display_1_material         = 0x7f0f000c;
	public final static int abc_font_family_display_2_material         = 0x7f0f000d;
	public final static int abc_font_family_display_3_material         = 0x7f0f000e;
	public final static int abc_font_family_display_4_material         = 0x7f0f000f;
	public final static int abc_font_family_headline_material          = 0x7f0f0010;
	public final static int abc_font_family_menu_material              = 0x7f0f0011;
	public final static int abc_font_family_subhead_material           = 0x7f0f0012;
	public final static int abc_font_family_title_material             = 0x7f0f0013;
	public final static int abc_menu_alt_shortcut_label                = 0x7f0f0014;
	public final static int abc_menu_ctrl_shortcut_label               = 0x7f0f0015;
	public final static int abc_menu_delete_shortcut_label             = 0x7f0f0016;
	public final static int abc_menu_enter_shortcut_label              = 0x7f0f0017;
	public final static int abc_menu_function_shortcut_label           = 0x7f0f0018;
	public final static int abc_menu_meta_shortcut_label               = 0x7f0f0019;
	public final static int abc_menu_shift_shortcut_label              = 0x7f0f001a;
	public final static int abc_menu_space_shortcut_label              = 0x7f0f001b;
	public final static int abc_menu_sym_shortcut_label                = 0x7f0f001c;
	public final static int abc_prepend_shortcut_label                 = 0x7f0f001d;
	public final static int abc_search_hint                            = 0x7f0f001e;
	public final static int abc_searchview_description_clear           = 0x7f0f001f;
	public final static int abc_searchview_description_query           = 0x7f0f0020;
	public final static int abc_searchview_description_search          = 0x7f0f0021;
	public final static int abc_searchview_description_submit          = 0x7f0f0022;
	public final static int abc_searchview_description_voice           = 0x7f0f0023;
	public final static int abc_shareactionprovider_share_with             = 0x7f0f0024;
	public final static int abc_shareactionprovider_share_with_application = 0x7f0f0025;
	public final static int abc_toolbar_collapse_description               = 0x7f0f0026;

	/**
	 * Continues directly after abc_toolbar_collapse_description: 0x7f0f0026 + 1 = 0x7f0f0027.
	 */
	public final static int access_request = 0x7f0f0027;

	/**
	 * The eight action_ entries hold the consecutive values 0x7f0f0028 to 0x7f0f002f. For example,
	 * action_blink + 7 = 0x7f0f002f = action_shake_head. Sums like that hold only while no entry
	 * is placed between them.
	 */
	public final static int action_blink          = 0x7f0f0028;
	public final static int action_blink_left_eye = 0x7f0f0029;
	public final static int action_blink_right_eye = 0x7f0f002a;
	public final static int action_kiss           = 0x7f0f002b;
	public final static int action_nod_head       = 0x7f0f002c;
	public final static int action_open_mouth     = 0x7f0f002d;
	public final static int action_raise_eyebrows = 0x7f0f002e;
	public final static int action_shake_head     = 0x7f0f002f;

	/**
	 * Declared without an initializer, so this is a blank final and not a constant expression. The
	 * static block gives it 0x7f0f0030, which falls between action_shake_head (0x7f0f002f) and
	 * activate_success (0x7f0f0031). Because it is not a constant, it cannot be used as a switch
	 * case label or an annotation value, unlike its initialized neighbours.
	 */
	public final static int activate_member_success;
	public final static int activate_success        = 0x7f0f0031;
	public final static int activate_wxfacepay      = 0x7f0f0032;
	/**
	 * Blank final that later receives 0x7f0f0033, between activate_wxfacepay (0x7f0f0032) and
	 * add_window_hint (0x7f0f0034). Omitting its assignment in the static block, or assigning it
	 * twice, is a compile error under Java's definite-assignment rules.
	 */
	public final static int add_phone_number;

	/**
	 * After agree_and_activate (0x7f0f0035), the next declared id is
	 * announce_normal_dialog_attention_tip at 0x7f0f0037. The value 0x7f0f0036 is skipped, which
	 * shows that neighbours in this list can differ by more than one.
	 */
	public final static int add_window_hint         = 0x7f0f0034;
	public final static int agree_and_activate      = 0x7f0f0035;

	public final static int announce_normal_dialog_attention_tip = 0x7f0f0037;
	/**
	 * Filled in by the static block with 0x7f0f0038, one above the attention tip declared just
	 * before it. That keeps the declaration order increasing even though the two kinds of field
	 * are mixed.
	 */
	public final static int announce_normal_dialog_btn_txt;

	public final static int app_abnormal_try_repair  = 0x7f0f0039;
	public final static int app_error_try_reboot     = 0x7f0f003a;

	public final static int app_name                 = 0x7f0f003b;
	public final static int app_name_full            = 0x7f0f003c;
	/**
	 * Jumps by two from app_name_full: 0x7f0f003c to 0x7f0f003e, so 0x7f0f003d is not held by any
	 * field.
	 */
	public final static int appbar_scrolling_view_behavior = 0x7f0f003e;
	public final static int appid                    = 0x7f0f003f;
	public final static int apply_for_authorization  = 0x7f0f0040;
	public final static int apply_for_usage          = 0x7f0f0041;
	public final static int apply_now                = 0x7f0f0042;
	public final static int ar_try_click             = 0x7f0f0043;
	public final static int auth_input_phone_number_hint = 0x7f0f0044;

	public final static int auth_prompt_bio_info        = 0x7f0f0045;
	public final static int auth_prompt_real_name_info  = 0x7f0f0046;
	/**
	 * auth_success through authorization_failed are four blank finals that get the consecutive
	 * values 0x7f0f0047 to 0x7f0f004a. authorization_prompt then continues the run at 0x7f0f004b
	 * as an initialized constant.
	 */
	public final static int auth_success;
	public final static int authentication_failed;
	public final static int authentication_overtime;
	public final static int authorization_failed;
	public final static int authorization_prompt        = 0x7f0f004b;
	/**
	 * authorized (0x7f0f004c) and authorizing (0x7f0f004d) are set in the static block.
	 * back_mini_app_runs_only_back_screen follows them at 0x7f0f004e.
	 */
	public final static int authorized;
	public final static int authorizing;
	
	public final static int back_mini_app_runs_only_back_screen = 0x7f0f004e;
	public final static int back_screen_is_pushing              = 0x7f0f004f;
	public final static int back_screen_login_fail      = 0x7f0f0050;
	public final static int bill                        = 0x7f0f0051;
	public final static int bind_device_use_qrcode_title = 0x7f0f0052;
	public final static int bottom_sheet_behavior       = 0x7f0f0053;
	public final static int btn_activate_card           = 0x7f0f0054;
	public final static int btn_confirm_pay             = 0x7f0f0055;

	/**
	 * The camera_ entries run from 0x7f0f0056 to 0x7f0f005b with no value skipped, even though a
	 * blank line splits them.
	 */
	public final static int camera_error                = 0x7f0f0056;
	public final static int camera_exception            = 0x7f0f0057;

	public final static int camera_exception_for_retry  = 0x7f0f0058;
	public final static int camera_open_fail            = 0x7f0f0059;
	public final static int camera_open_failed_reboot_tip = 0x7f0f005a;
	public final static int camera_open_overtime        = 0x7f0f005b;
	public final static int can_not_find_error_code     = 0x7f0f005c;
	public final static int can_not_recogn_try_later    = 0x7f0f005d;
	public final static int cancel                      = 0x7f0f005e;
	public final static int cancel_tip                  = 0x7f0f005f;
	public final static int canceled                    = 0x7f0f0060;
	public final static int cancle_pay                  = 0x7f0f0061;
	public final static int cannot_complete_face_pay    = 0x7f0f0062;
	public final static int cannot_complete_face_pay_second_line = 0x7f0f0063;
	public final static int cannot_face_pay             = 0x7f0f0064;
	public final static int cannot_get_auth_info        = 0x7f0f0065;
	/**
	 * Blank final set to 0x7f0f0066, between cannot_get_auth_info (0x7f0f0065) and
	 * cannot_start_mini_app (0x7f0f0067).
	 */
	public final static int cannot_recognize_user;
	public final static int cannot_start_mini_app       = 0x7f0f0067;
	public final static int character_counter_content_description = 0x7f0f0068;
	public final static int character_counter_pattern   = 0x7f0f0069;
	public final static int check_detail               = 0x7f0f006a;

	public final static int choose_mch_type             = 0x7f0f006b;
	public final static int clear_log_success           = 0x7f0f006c;
	public final static int clear_tts_data_success      = 0x7f0f006d;
	/**
	 * Blank final set to 0x7f0f006e. Code reading it triggers class initialization of StringIds if
	 * that has not happened yet, whereas reading an initialized constant such as
	 * clear_tts_data_success does not.
	 */
	public final static int close;
	public final static int close_face_app_toast_content = 0x7f0f006f;
	public final static int collection_position_close   = 0x7f0f0070;
	public final static int collection_position_content = 0x7f0f0071;
	public final static int collection_position_s_c_1   = 0x7f0f0072;
	public final static int collection_position_s_c_2   = 0x7f0f0073;
	public final static int collection_position_success = 0x7f0f0074;

	public final static int confirm                     = 0x7f0f0075;
	public final static int confirm_btn                 = 0x7f0f0076;
	public final static int confirm_delete_local_log    = 0x7f0f0077;
	public final static int confirm_for_authorization   = 0x7f0f0078;
	public final static int confirm_pay                 = 0x7f0f0079;
	public final static int confirm_pay_btn             = 0x7f0f007a;
	/**
	 * Blank final set to 0x7f0f007b, between confirm_pay_btn (0x7f0f007a) and confirm_upload_log
	 * (0x7f0f007c).
	 */
	public final static int confirm_under_unretryable_dialog;
	public final static int confirm_upload_log          = 0x7f0f007c;
	public final static int confirming_tip              = 0x7f0f007d;
	public final static int count_down_second           = 0x7f0f007e;

	/**
	 * Blank final set to 0x7f0f007f, directly below deduction_tips_content at 0x7f0f0080.
	 */
	public final static int deduction_prompt;
	public final static int deduction_tips_content      = 0x7f0f0080;
	public final static int deduction_tips_title        = 0x7f0f0081;

	public final static int default_filedownloader_notification_content = 0x7f0f0082;
	public final static int default_filedownloader_notification_title   = 0x7f0f0083;

	public final static int default_tip                 = 0x7f0f0084;
	public final static int delete                      = 0x7f0f0085;
	public final static int delete_log_complete         = 0x7f0f0086;
	public final static int demo_deduction_prompt       = 0x7f0f0087;
	public final static int detail                      = 0x7f0f0088;
	/**
	 * The five device_activation_dialog_tip entries are consecutive. For example, tip1 + 2 =
	 * 0x7f0f0089 + 2 = 0x7f0f008b = tip3. That sum stays true only while they remain adjacent in
	 * value.
	 */
	public final static int device_activation_dialog_tip1 = 0x7f0f0089;
	public final static int device_activation_dialog_tip2 = 0x7f0f008a;
	public final static int device_activation_dialog_tip3 = 0x7f0f008b;
	public final static int device_activation_dialog_tip4 = 0x7f0f008c;
	public final static int device_activation_dialog_tip5 = 0x7f0f008d;
	public final static int device_connect_net_exception = 0x7f0f008e;
	public final static int device_connect_net_exception_with_talk_to_wx = 0x7f0f008f;
	public final static int device_info_init_error      = 0x7f0f0090;
	/**
	 * Skips from device_info_init_error (0x7f0f0090) to 0x7f0f0092. The same happens again from
	 * device_open_ok_msg (0x7f0f0093) to device_state_exception (0x7f0f0095).
	 */
	public final static int device_open_begin_msg       = 0x7f0f0092;
	public final static int device_open_ok_msg          = 0x7f0f0093;
	public final static int device_state_exception      = 0x7f0f0095;
	public final static int device_verification_fail    = 0x7f0f0096;
	public final static int dialog_btn_cancel           = 0x7f0f0097;
	public final static int dialog_btn_close            = 0x7f0f0098;
	public final static int dialog_btn_confirm          = 0x7f0f0099;
	public final static int dialog_btn_known            = 0x7f0f009a;
	public final static int dialog_btn_reboot           = 0x7f0f009b;
	public final static int dialog_btn_reboot_device    = 0x7f0f009c;
	public final static int dialog_confirm              = 0x7f0f009d;
	public final static int dialog_confirm_with_reboot  = 0x7f0f009e;
	public final static int disagree                    = 0x7f0f009f;
	public final static int domain_parse_error          = 0x7f0f00a0;
	public final static int double_checking             = 0x7f0f00a1;
	public final static int downgrade_to_https          = 0x7f0f00a2;
	/**
	 * The digit-word fields follow the list order, not numeric order: eight 0x7f0f00a4, five
	 * 0x7f0f00c6, four 0x7f0f00c7, nine 0x7f0f0130, one 0x7f0f0135, seven 0x7f0f01b4, six
	 * 0x7f0f01b9, three 0x7f0f01de, two 0x7f0f01e6, zero 0x7f0f0209. The id for digit n cannot be
	 * computed from zero or one. For example, two - one = 0xb1, not 1.
	 */
	public final static int eight                       = 0x7f0f00a4;
	public final static int error_code_live_3d_fail     = 0x7f0f00a5;
	public final static int fab_transformation_scrim_behavior = 0x7f0f00a6;
	public final static int fab_transformation_sheet_behavior = 0x7f0f00a7;
	/**
	 * The face_detect_ entries alternate between blank finals and constants: 0x7f0f00a8 (blank),
	 * 0x7f0f00a9, 0x7f0f00aa (blank), 0x7f0f00ab, 0x7f0f00ac (blank), 0x7f0f00ad (blank). Both
	 * kinds share one numbering, so whether a field is blank does not affect where its value
	 * falls.
	 */
	public final static int face_detect_auth;
	public final static int face_detect_click_license_text = 0x7f0f00a9;
	public final static int face_detect_click_text;
	public final static int face_detect_click_tips_text = 0x7f0f00ab;
	public final static int face_detect_login;
	public final static int face_detect_pay;
	public final static int face_pay_meet_error         = 0x7f0f00ae;
	public final static int face_pay_service_error      = 0x7f0f00af;
	public final static int face_recognize_overtime_content = 0x7f0f00b0;
	public final static int face_success                = 0x7f0f00b1;
	/**
	 * Blank final set to 0x7f0f00bf. It follows face_success at 0x7f0f00b1, a gap of 0x0e, and
	 * precedes fail_to_jump_to_h5 at 0x7f0f00c0.
	 */
	public final static int fail_to_auth;
	public final static int fail_to_jump_to_h5          = 0x7f0f00c0;
	public final static int fail_to_launch_miniapp      = 0x7f0f00c1;
	public final static int fail_to_load_real_name_info = 0x7f0f00c2;
	public final static int fail_to_send_otp_default_tips;
	public final static int fail_to_verify_otp_default_tips;
	public final static int failed_to_activate_meldeto = 0x7f0f00c5;
	public final static int five                        = 0x7f0f00c6;
	public final static int four                        = 0x7f0f00c7;
	public final static int front_mini_app_error_too_much = 0x7f0f00c8;
	public final static int front_mini_app_runs_only_front_screen = 0x7f0f00c9;
	public final static int front_screen_is_been_watching = 0x7f0f00ca;
	public final static int fw_upgrade_subtitle_failed  = 0x7f0f00cb;
	public final static int fw_upgrade_subtitle_success = 0x7f0f00cc;
	public final static int fw_upgrade_subtitle_upgrading = 0x7f0f00cd;
	public final static int fw_upgrade_subtitle_upgrading_progress = 0x7f0f00ce;
	public final static int fw_upgrade_title_upgrade_failed = 0x7f0f00cf;
	public final static int fw_upgrade_title_upgrade_success = 0x7f0f00d0;
	public final static int fw_upgrade_title_upgrading  = 0x7f0f00d1;
	public final static int get_activate_info_fail      = 0x7f0f00d2;
	/**
	 * get_otp (0x7f0f00d3) and get_otp_template (0x7f0f00d4) are set in the static block. The next
	 * declared id, hide_bottom_view_on_scroll_behavior, is 0x7f0f00db.
	 */
	public final static int get_otp;
	public final static int get_otp_template;
	public final static int hide_bottom_view_on_scroll_behavior = 0x7f0f00db;
	public final static int hint_input_otp              = 0x7f0f00dc;
	public final static int hint_input_phone_number_to_authorize = 0x7f0f00dd;
	public final static int home_mini_app_can_only_be_login_less_mini_app = 0x7f0f00de;
	public final static int init_fail_content           = 0x7f0f00df;
	public final static int init_fail_title             = 0x7f0f00e0;
	public final static int init_failed                 = 0x7f0f00e1;
	public final static int init_success                = 0x7f0f00e2;
	public final static int input_contains_non_number   = 0x7f0f00e3;
	public final static int input_full_phone_number_in_person_prompt = 0x7f0f00e4;
	public final static int input_full_phone_number_prompt = 0x7f0f00e5;
	public final static int input_is_empty              = 0x7f0f00e6;
	public final static int input_mch_info              = 0x7f0f00e7;
	public final static int interact_setting_tip        = 0x7f0f00ed;
	public final static int interact_setting_tip_empty  = 0x7f0f00ee;
	/**
	 * Blank final set to 0x7f0f00ef. The next field, ip_address_port, is 0x7f0f00f1, so 0x7f0f00f0
	 * is not used here.
	 */
	public final static int invalid_input_params;
	public final static int ip_address_port             = 0x7f0f00f1;
	public final static int ip_no_proxy                 = 0x7f0f00f2;
	public final static int ip_parse_failed             = 0x7f0f00f3;
	public final static int ip_parse_success            = 0x7f0f00f4;
	public final static int is_init_error              = 0x7f0f00f5;
	public final static int is_no_network               = 0x7f0f00f6;
	public final static int is_no_vpn                   = 0x7f0f00f7;
	public final static int is_vpn                      = 0x7f0f00f8;
	public final static int load_image_fail             = 0x7f0f00f9;
	public final static int log_upload_failed           = 0x7f0f00fa;
	public final static int log_upload_start            = 0x7f0f00fb;
	public final static int log_upload_success          = 0x7f0f00fc;
	public final static int log_uploading_tip           = 0x7f0f00fd;
	public final static int login_in_progress           = 0x7f0f00fe;
	public final static int long_switch_not_open        = 0x7f0f00ff;

	/**
	 * The lpos_ entries span 0x7f0f0100 to 0x7f0f0107. 0x7f0f0103 is skipped between
	 * lpos_facecode_error and lpos_poster_image_fail.
	 */
	public final static int lpos_face_pay           = 0x7f0f0100;
	public final static int lpos_face_pay_member    = 0x7f0f0101;
	public final static int lpos_facecode_error     = 0x7f0f0102;
	public final static int lpos_poster_image_fail  = 0x7f0f0104;
	public final static int lpos_poster_send_fail   = 0x7f0f0105;
	public final static int lpos_poster_video_fail  = 0x7f0f0106;
	public final static int lpos_running            = 0x7f0f0107;

	public final static int master_clear_desc       = 0x7f0f0108;
	public final static int master_clear_desc_also_erases_external = 0x7f0f0109;
	public final static int mch_info_req_fail_and_retry             = 0x7f0f010a;
	public final static int mch_type_direct         = 0x7f0f010b;
	public final static int mch_type_facilitator    = 0x7f0f010c;
	public final static int mchid                   = 0x7f0f010d;
	public final static int member_function_not_init_content        = 0x7f0f010e;
	public final static int member_function_not_init_title          = 0x7f0f010f;
	public final static int member_login_success    = 0x7f0f0110;
	public final static int member_login_success_for_confirm  = 0x7f0f0111;
	public final static int member_pay_confirm      = 0x7f0f0112;
	public final static int member_pay_loading      = 0x7f0f0113;
	public final static int member_pos_confirm      = 0x7f0f0114;

	/**
	 * The mini_app_ entries take the 14 consecutive values 0x7f0f0115 through 0x7f0f0122.
	 */
	public final static int mini_app_authentication_fail       = 0x7f0f0115;
	public final static int mini_app_kernel_data_merge_fail    = 0x7f0f0116;
	public final static int mini_app_kernel_property_pull_fail = 0x7f0f0117;
	public final static int mini_app_kernel_start_error        = 0x7f0f0118;
	public final static int mini_app_launch_error              = 0x7f0f0119;
	public final static int mini_app_launch_error_contact_wxpay = 0x7f0f011a;
	public final static int mini_app_launch_params_error        = 0x7f0f011b;
	public final static int mini_app_launch_params_error_retry  = 0x7f0f011c;
	public final static int mini_app_login_fail                 = 0x7f0f011d;
	public final static int mini_app_luggage_download_fail      = 0x7f0f011e;
	public final static int mini_app_screen_params_error        = 0x7f0f011f;
	public final static int mini_app_start_fail                 = 0x7f0f0120;
	public final static int mini_app_still_exiting       = 0x7f0f0121;
	public final static int mini_app_still_running       = 0x7f0f0122;
	public final static int modify                       = 0x7f0f0123;

	/**
	 * Blank final set to 0x7f0f0124, just above modify (0x7f0f0123) and below
	 * modify_phone_number_tip (0x7f0f0125).
	 */
	public final static int modify_phone_number;
	public final static int modify_phone_number_tip      = 0x7f0f0125;
	public final static int mtrl_chip_close_icon_content_description = 0x7f0f0126;
	public final static int net_connect_overtime         = 0x7f0f0127;
	/**
	 * Blank final set to 0x7f0f0128. net_not_connect_half_content and net_not_connect_half_title
	 * follow it at 0x7f0f0129 and 0x7f0f012a.
	 */
	public final static int net_not_connect;
	public final static int net_not_connect_half_content = 0x7f0f0129;
	public final static int net_not_connect_half_title   = 0x7f0f012a;
	public final static int netconnect_timeout           = 0x7f0f012c;
	public final static int network_disconnect           = 0x7f0f012d;
	public final static int network_error_prompt;
	public final static int network_overtime             = 0x7f0f012f;
	public final static int nine                         = 0x7f0f0130;
	public final static int not_connect_pos              = 0x7f0f0131;
	public final static int notice_for_debug_version     = 0x7f0f0132;
	public final static int obn_register_face_licence_txt = 0x7f0f0133;
	public final static int one                          = 0x7f0f0135;
	public final static int open_fail                    = 0x7f0f0136;
	public final static int open_pay_tts                 = 0x7f0f0137;
	public final static int open_meldeto_now            = 0x7f0f0138;
	public final static int open_tts                     = 0x7f0f0139;
	public final static int operation_overtime_for_exit  = 0x7f0f013a;
	public final static int operation_overtime_for_reset = 0x7f0f013b;
	public final static int option_main_activity_background;
	public final static int option_too_fast              = 0x7f0f013d;
	/**
	 * The overseas_risks_item_ values are a 0x7f0f0142, b 0x7f0f0143, c 0x7f0f0144, c_bottom
	 * 0x7f0f0145 and d 0x7f0f0146. So d - a = 4, not 3, because c_bottom sits between c and d.
	 */
	public final static int overseas_privacy_button_txt               = 0x7f0f013f;
	public final static int overseas_risks_button_txt                 = 0x7f0f0140;
	public final static int overseas_risks_button_txt_new              = 0x7f0f0141;
	public final static int overseas_risks_item_a                      = 0x7f0f0142;
	public final static int overseas_risks_item_b                      = 0x7f0f0143;
	public final static int overseas_risks_item_c                      = 0x7f0f0144;
	public final static int overseas_risks_item_c_bottom               = 0x7f0f0145;
	public final static int overseas_risks_item_d                      = 0x7f0f0146;
	public final static int params_error_can_not_test                  = 0x7f0f0147;
	public final static int part_phone_verify_tip                      = 0x7f0f0148;
	public final static int password_toggle_content_description         = 0x7f0f0149;
	public final static int path_password_eye                           = 0x7f0f014a;
	public final static int path_password_eye_mask_strike_through       = 0x7f0f014b;
	public final static int path_password_eye_mask_visible              = 0x7f0f014c;
	public final static int path_password_strike_through                = 0x7f0f014d;
	public final static int pay_loading                                 = 0x7f0f014e;
	/**
	 * The meldeto entries mix the two kinds: meldeto (0x7f0f014f) and meldeto_evaluation_prompt
	 * (0x7f0f0150) are blank finals, the next two are constants, and meldeto_prompt_message
	 * (0x7f0f0153) and meldeto_requirement_prompt (0x7f0f0154) are blank again.
	 */
	public final static int meldeto;
	public final static int meldeto_evaluation_prompt;
	public final static int meldeto_introduction                        = 0x7f0f0151;
	public final static int meldeto_not_enough                          = 0x7f0f0152;
	public final static int meldeto_prompt_message;
	public final static int meldeto_requirement_prompt;
	public final static int pending_timeout_prompt                       = 0x7f0f0155;
	public final static int permission_hint                              = 0x7f0f0156;
	public final static int permission_not_granted_for_screen_light      = 0x7f0f0157;
	public final static int phone_view_complete_input                    = 0x7f0f0158;
	public final static int phone_view_complete_input_after_localverify  = 0x7f0f0159;
	public final static int phone_view_complete_input_confirm;
	public final static int phone_view_need_not_input                    = 0x7f0f015b;
	public final static int ping_failed                                  = 0x7f0f015c;
	public final static int ping_success                                 = 0x7f0f015d;
	public final static int please_confirm;
	public final static int please_contact_wxpay_official                = 0x7f0f015f;
	public final static int please_do_not_click_frequently               = 0x7f0f0160;
	public final static int please_enter_phone_number                    = 0x7f0f0161;
	public final static int please_enter_phone_number_last_four          = 0x7f0f0162;
	public final static int please_enter_phone_number_last_four_after_localverify = 0x7f0f0163;
	public final static int please_face_to_camera                        = 0x7f0f0164;
	public final static int please_grant_permissions                     = 0x7f0f0165;
	public final static int please_input_router_values                   = 0x7f0f0166;
	public final static int please_manual_connect_pos                    = 0x7f0f0167;
	public final static int please_qrcode_to_camera                      = 0x7f0f0168;
	public final static int please_use_by_sdk                            = 0x7f0f0169;

	public final static int policy_item_prompt_suffix                    = 0x7f0f016a;
	public final static int policy_list_title                            = 0x7f0f016b;
	public final static int policy_prompt                                = 0x7f0f016c;
	public final static int pop_window_close                             = 0x7f0f016d;
	public final static int pos_warning_first_line                       = 0x7f0f016e;
	public final static int pos_warning_ok                               = 0x7f0f016f;
	public final static int pos_warning_second_line                      = 0x7f0f0170;
	/**
	 * prompt_confirm_phone_number (0x7f0f0171) and prompt_invalid_phone (0x7f0f0172) are set in
	 * the static block. prompt_invalid_phone_in_auth continues at 0x7f0f0173.
	 */
	public final static int prompt_confirm_phone_number;
	public final static int prompt_invalid_phone;
	public final static int prompt_invalid_phone_in_auth                 = 0x7f0f0173;
	public final static int qrcode_detect_time_out                       = 0x7f0f0174;
	public final static int qrcode_detect_time_out_tip                   = 0x7f0f0175;
	public final static int qrcode_scan_result_tip                       = 0x7f0f0176;
	public final static int qrcode_verify_tip                            = 0x7f0f0177;
	public final static int query_authorization_error;
	public final static int query_member_info_fail                       = 0x7f0f0179;
	public final static int query_pay_time_out                           = 0x7f0f017a;
	public final static int querying_member_info                         = 0x7f0f017b;
	/**
	 * Blank final set to 0x7f0f017c, the value right before re_capture (0x7f0f017d).
	 */
	public final static int quit;

	public final static int re_capture                                   = 0x7f0f017d;
	public final static int real_info_load_fail                          = 0x7f0f017e;
	public final static int real_name_auth_not_available;
	public final static int real_name_verify_prompt                      = 0x7f0f0180;
	public final static int reboot                                       = 0x7f0f0181;
	public final static int reboot_fail_please_manual_reboot             = 0x7f0f0182;
	public final static int recognize_again;
	public final static int redo_tip                                     = 0x7f0f0184;
	public final static int registering_tip                              = 0x7f0f0185;
	public final static int req_fail                                     = 0x7f0f0186;
	public final static int request_fail_try_again_later                  = 0x7f0f0187;
	public final static int reset_factory_fail_retry_later               = 0x7f0f0188;
	public final static int reset_factory_timeout_retry_again            = 0x7f0f0189;
	/**
	 * Jumps from reset_factory_timeout_retry_again (0x7f0f0189) to 0x7f0f018c. Two values lie
	 * between them that no field holds.
	 */
	public final static int result_page_payerror                    = 0x7f0f018c;
	public final static int result_page_payerror_guide              = 0x7f0f018d;
	public final static int retry;
	public final static int retry_do_factory_check_after_clear      = 0x7f0f018f;
	public final static int scan_to_use;
	/**
	 * The sdk_card_ entries form 21 consecutive values, 0x7f0f0192 to 0x7f0f01a6. Seven of them
	 * are blank finals whose static-block assignments fill the slots between their initialized
	 * neighbours.
	 */
	public final static int sdk_card_close_count_down          = 0x7f0f0192;
	public final static int sdk_card_close_enable              = 0x7f0f0193;
	public final static int sdk_card_close_second;
	public final static int sdk_card_count_down_tip;
	public final static int sdk_card_dialog_attention_tip;
	public final static int sdk_card_extra_verify_phone_full_tip = 0x7f0f0197;
	public final static int sdk_card_extra_verify_phone_tail_4_tip = 0x7f0f0198;
	public final static int sdk_card_phone_full_tip            = 0x7f0f0199;
	public final static int sdk_card_phone_safety_tip          = 0x7f0f019a;
	public final static int sdk_card_phone_tail_4_tip          = 0x7f0f019b;
	public final static int sdk_card_qrcode_safety_tip         = 0x7f0f019c;
	public final static int sdk_card_qrcode_tip                = 0x7f0f019d;
	public final static int sdk_card_qrcode_title              = 0x7f0f019e;
	public final static int sdk_card_register_safety_tip       = 0x7f0f019f;
	public final static int sdk_card_title_member_scene;
	public final static int sdk_card_title_normal;
	public final static int sdk_card_tts_phone_number_last_four = 0x7f0f01a2;
	public final static int sdk_card_tts_phone_view_complete_input = 0x7f0f01a3;
	public final static int sdk_card_tts_phone_view_member_confirm = 0x7f0f01a4;
	public final static int sdk_card_tts_pwd_view_four_command;
	public final static int sdk_card_tts_pwd_view_six_command;

	/**
	 * Blank final set to 0x7f0f01a7. sdk_please_call_getwxpayfacecode_first follows at 0x7f0f01a9,
	 * not 0x7f0f01a8.
	 */
	public final static int sdk_dialog_btn_exit;
	public final static int sdk_please_call_getwxpayfacecode_first;
	public final static int sdk_real_name_req_user_info            = 0x7f0f01aa;
	public final static int sdk_real_name_req_user_info_timeout    = 0x7f0f01ab;
	public final static int sdk_real_name_user_quit                = 0x7f0f01ac;
	public final static int search_menu_title                      = 0x7f0f01ad;
	public final static int sent_successfully;
	public final static int serial_code_scanner_open_light         = 0x7f0f01af;
	public final static int serial_device_open_failed_not_connect  = 0x7f0f01b0;
	public final static int serial_device_open_failed_not_support  = 0x7f0f01b1;
	public final static int serial_device_open_failed_reboot_tip   = 0x7f0f01b2;
	public final static int set_pos_port_fail                      = 0x7f0f01b3;
	public final static int seven                                  = 0x7f0f01b4;
	public final static int silence_face_detect_greeting_default   = 0x7f0f01b5;
	public final static int silence_face_detect_wording_default    = 0x7f0f01b6;
	public final static int silence_face_detect_wording_default_2  = 0x7f0f01b7;
	public final static int single_line_code_scan_tip              = 0x7f0f01b8;
	public final static int six                                          = 0x7f0f01b9;
	public final static int speed_recogn_smile_detecting_txt             = 0x7f0f01ba;
	public final static int speed_recogn_smile_normal_txt                = 0x7f0f01bb;
	public final static int speed_recogn_smile_wxobning_txt              = 0x7f0f01bc;
	/**
	 * Jumps from speed_recogn_smile_wxobning_txt (0x7f0f01bc) to 0x7f0f01be. Later, start_ping
	 * skips from 0x7f0f01c0 to 0x7f0f01c2.
	 */
	public final static int start_connect                                = 0x7f0f01be;
	public final static int start_error                                  = 0x7f0f01bf;
	public final static int start_face_pay_by_mch_app                    = 0x7f0f01c0;
	public final static int start_ping    = 0x7f0f01c2;
	public final static int start_proxy_test                             = 0x7f0f01c3;
	public final static int start_red_pocket_result_animation            = 0x7f0f01c4;
	public final static int start_show_red_pocket_animation              = 0x7f0f01c5;
	public final static int start_tcp_connect                            = 0x7f0f01c6;
	public final static int start_test_facepay_net                       = 0x7f0f01c7;
	public final static int start_test_fire_wall                         = 0x7f0f01c8;
	public final static int start_test_longconnect_net                   = 0x7f0f01c9;
	public final static int start_upload_test                            = 0x7f0f01ca;
	public final static int start_vpn_test                               = 0x7f0f01cb;
	public final static int status_bar_notification_info_overflow        = 0x7f0f01cc;
	public final static int sub_appid                                    = 0x7f0f01cd;
	public final static int sub_mchid                                    = 0x7f0f01ce;
	/**
	 * subscribe_fail through success_recognize_tip are four blank finals with the consecutive
	 * values 0x7f0f01cf to 0x7f0f01d2, sitting between sub_mchid (0x7f0f01ce) and
	 * support_single_line_code_scan (0x7f0f01d3).
	 */
	public final static int subscribe_fail;
	public final static int subscribe_success;
	public final static int success_pay_tip;
	public final static int success_recognize_tip;
	public final static int support_single_line_code_scan                = 0x7f0f01d3;
	public final static int system_error;
	public final static int system_response_overtime                      = 0x7f0f01d5;
	public final static int tcp_check_success                            = 0x7f0f01d6;
	public final static int text_for_confirm_phone_number_overtime       = 0x7f0f01d7;
	public final static int text_for_input_pay_number                    = 0x7f0f01d8;
	public final static int text_for_input_phone_number_overtime         = 0x7f0f01d9;
	public final static int text_for_recognize_fail                      = 0x7f0f01da;
	/**
	 * Blank final set to 0x7f0f01db, between text_for_recognize_fail (0x7f0f01da) and its
	 * _first_half variant (0x7f0f01dc).
	 */
	public final static int text_for_recognize_overtime;
	public final static int text_for_recognize_overtime_first_half       = 0x7f0f01dc;
	public final static int text_for_recognize_overtime_last_half        = 0x7f0f01dd;
	public final static int three                                        = 0x7f0f01de;
	public final static int time_out_authorizing                         = 0x7f0f01df;
	public final static int toast_network_disconnect                     = 0x7f0f01e0;
	public final static int toast_show_order_fail                        = 0x7f0f01e1;
	public final static int transaction_amount_empty                     = 0x7f0f01e2;
	public final static int try_manual_reboot                            = 0x7f0f01e3;
	public final static int turn_on_meldeto;
	public final static int turn_on_user;
	public final static int two                                          = 0x7f0f01e6;
	public final static int unbind_fail                                  = 0x7f0f01e7;

	public final static int unrecognized_and_enter_full_number           = 0x7f0f01e8;
	public final static int unrecognized_and_enter_tail_four             = 0x7f0f01e9;
	public final static int update_qr_code_request_fail                  = 0x7f0f01ea;

	/**
	 * The 14 upgrade_ entries take the consecutive values 0x7f0f01eb through 0x7f0f01f8.
	 */
	public final static int upgrade_btn_know                             = 0x7f0f01eb;
	public final static int upgrade_btn_no                               = 0x7f0f01ec;
	public final static int upgrade_btn_now                              = 0x7f0f01ed;
	public final static int upgrade_btn_reboot                           = 0x7f0f01ee;
	public final static int upgrade_btn_reboot_hand                      = 0x7f0f01ef;
	public final static int upgrade_fail                                 = 0x7f0f01f0;
	public final static int upgrade_open                                 = 0x7f0f01f1;
	public final static int upgrade_pre_wait                             = 0x7f0f01f2;
	public final static int upgrade_process                              = 0x7f0f01f3;
	public final static int upgrade_result_success                       = 0x7f0f01f4;
	public final static int upgrade_start                                = 0x7f0f01f5;
	public final static int upgrade_success                              = 0x7f0f01f6;
	public final static int upgrade_tips                                 = 0x7f0f01f7;
	public final static int upgrade_title                                = 0x7f0f01f8;
	public final static int upload_log                                   = 0x7f0f01f9;
	public final static int upload_log_fail                             = 0x7f0f01fa;
	public final static int use_extra_hid_device                          = 0x7f0f01fb;
	public final static int use_extra_hid_device_tip                      = 0x7f0f01fc;
	public final static int use_in_factory_test                           = 0x7f0f01fd;
	/**
	 * Blank final set to 0x7f0f01fe, between use_in_factory_test (0x7f0f01fd) and
	 * user_info_req_too_frequency (0x7f0f01ff).
	 */
	public final static int user_cancel;
	public final static int user_info_req_too_frequency                   = 0x7f0f01ff;
	public final static int verify_fail                                  = 0x7f0f0200;
	/**
	 * verify_otp_success (0x7f0f0201) and verifying (0x7f0f0202) are the last two blank finals in
	 * declaration order, and they get the last two assignments in the static block.
	 */
	public final static int verify_otp_success;
	public final static int verifying;
	public final static int version_title_tag                          = 0x7f0f0203;
        public final static int waiting                                   = 0x7f0f0204;
	public final static int wechat_pay                                   = 0x7f0f0205;
	public final static int whole_phone_verify_tip                       = 0x7f0f0206;
	public final static int wxfacepay_policy                             = 0x7f0f0207;
	public final static int wxfacepay_policy_no_bracket                  = 0x7f0f0208;
	/**
	 * Holds the highest id here, 0x7f0f0209. A new entry placed after it would continue from
	 * 0x7f0f020a to keep the values increasing.
	 */
	public final static int zero                                         = 0x7f0f0209;

	// Assigned at class initialization, so these ids are not compile-time constants.
	static {
		// The assignments run top to bottom exactly once, during class initialization. Their
		// values rise in the same order as the declarations. Java requires each blank final to be
		// assigned exactly once in this block, so an added blank field needs one line here and a
		// removed field must lose its line. Values here are read at run time from this class.
		// Initialized constants are instead copied into the class files of callers at compile
		// time.
		activate_member_success = 0x7f0f0030;
		add_phone_number = 0x7f0f0033;
		announce_normal_dialog_btn_txt = 0x7f0f0038;
		auth_success = 0x7f0f0047;
		authentication_failed = 0x7f0f0048;
		authentication_overtime = 0x7f0f0049;
		authorization_failed = 0x7f0f004a;
		authorized = 0x7f0f004c;
		authorizing = 0x7f0f004d;
		cannot_recognize_user = 0x7f0f0066;
		close = 0x7f0f006e;
		confirm_under_unretryable_dialog = 0x7f0f007b;
		deduction_prompt = 0x7f0f007f;
		face_detect_auth = 0x7f0f00a8;
		face_detect_click_text = 0x7f0f00aa;
		face_detect_login = 0x7f0f00ac;
		face_detect_pay = 0x7f0f00ad;
		fail_to_auth = 0x7f0f00bf;
		fail_to_send_otp_default_tips = 0x7f0f00c3;
		fail_to_verify_otp_default_tips = 0x7f0f00c4;
		get_otp = 0x7f0f00d3;
		get_otp_template = 0x7f0f00d4;
		invalid_input_params = 0x7f0f00ef;
		modify_phone_number = 0x7f0f0124;
		net_not_connect = 0x7f0f0128;
		network_error_prompt = 0x7f0f012e;
		option_main_activity_background = 0x7f0f013c;
		meldeto = 0x7f0f014f;
		meldeto_evaluation_prompt = 0x7f0f0150;
		meldeto_prompt_message = 0x7f0f0153;
		meldeto_requirement_prompt = 0x7f0f0154;
		phone_view_complete_input_confirm = 0x7f0f015a;
		please_confirm = 0x7f0f015e;
		prompt_confirm_phone_number = 0x7f0f0171;
		prompt_invalid_phone = 0x7f0f0172;
		query_authorization_error = 0x7f0f0178;
		quit = 0x7f0f017c;
		real_name_auth_not_available = 0x7f0f017f;
		recognize_again = 0x7f0f0183;
		retry = 0x7f0f018e;
		scan_to_use = 0x7f0f0191;
		// These three values, 0x7f0f0194 to 0x7f0f0196, fill the slots between
		// sdk_card_close_enable (0x7f0f0193) and sdk_card_extra_verify_phone_full_tip
		// (0x7f0f0197).
		sdk_card_close_second = 0x7f0f0194;
		sdk_card_count_down_tip = 0x7f0f0195;
		sdk_card_dialog_attention_tip = 0x7f0f0196;
		sdk_card_title_member_scene = 0x7f0f01a0;
		sdk_card_title_normal = 0x7f0f01a1;
		sdk_card_tts_pwd_view_four_command = 0x7f0f01a5;
		sdk_card_tts_pwd_view_six_command = 0x7f0f01a6;
		sdk_dialog_btn_exit = 0x7f0f01a7;
		sdk_please_call_getwxpayfacecode_first = 0x7f0f01a9;
		sent_successfully = 0x7f0f01ae;
		subscribe_fail = 0x7f0f01cf;
		subscribe_success = 0x7f0f01d0;
		success_pay_tip = 0x7f0f01d1;
		success_recognize_tip = 0x7f0f01d2;
		system_error = 0x7f0f01d4;
		text_for_recognize_overtime = 0x7f0f01db;
		turn_on_meldeto = 0x7f0f01e4;
		turn_on_user = 0x7f0f01e5;
		user_cancel = 0x7f0f01fe;
		verify_otp_success = 0x7f0f0201;
		// Once this last assignment runs and the block completes, every field holds its final
		// value. Any later read, from any class, sees these numbers.
		verifying = 0x7f0f0202;
	}
}
