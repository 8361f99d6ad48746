/*
 * Holds 690 named int identifiers and nothing else: there are no methods, no instance state and no
 * logic beyond assignment, so a caller can refer to an item by field name instead of by raw
 * number. Most fields are compile-time constants set in their own declarations. Twelve are blank
 * finals that receive their numbers only in the static block at the end, which makes those twelve
 * readable only once the class has been initialized. Values rise strictly in declaration order
 * from 2131230726 to 2131231432, a span of 707 numbers of which 17 are unused, so no two fields
 * share a value.
 */
package app.resources.drawable;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one; an instance would carry nothing because every field is static.
 */
public final class DrawableIds {
	/**
	 * The lowest value in the class and a convenient base for checks. Up to the first unused
	 * number, each following value sits as many steps above this one as its field sits
	 * declarations below it. For example, abc_btn_check_material, three declarations on, is
	 * 2131230726 + 3 = 2131230729.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

	/**
	 * Being static, final and initialized with a literal, this is a constant variable. A class
	 * compiled against it copies 2131230727 into its own code, so editing the number here changes
	 * nothing in that class until it is recompiled too.
	 */
	public static final int abc_action_bar_item_background_material = 2131230727;

	/**
	 * Constant fields like this one may serve as switch case labels or annotation element values.
	 * The twelve blank finals assigned in the static block cannot be used that way.
	 */
	public static final int abc_btn_borderless_material = 2131230728;

	public static final int abc_btn_check_material = 2131230729;

	/**
	 * The suffixes 000 and 015 do not carry into the values: the pair is only one step apart,
	 * 2131230730 and 2131230731, so no arithmetic on the suffix yields the partner's number.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

	public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

	public static final int abc_btn_colored_material = 2131230732;

	public static final int abc_btn_default_mtrl_shape = 2131230733;

	public static final int abc_btn_radio_material = 2131230734;

	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

	/**
	 * The suffixes 00001 and 00012 differ by eleven, but their values 2131230737 and 2131230738
	 * differ by one, so each must be referred to by its own name.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

	public static final int abc_cab_background_internal_bg = 2131230739;

	public static final int abc_cab_background_top_material = 2131230740;

	public static final int abc_cab_background_top_mtrl_alpha = 2131230741;

	public static final int abc_control_background_material = 2131230742;

	public static final int abc_dialog_material_background = 2131230743;

	public static final int abc_edit_text_material = 2131230744;

	public static final int abc_ic_ab_back_material = 2131230745;

	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;

	public static final int abc_ic_clear_material = 2131230747;

	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

	public static final int abc_ic_go_search_api_material = 2131230749;

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;

	public static final int abc_ic_menu_overflow_material = 2131230752;

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

	public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;

	public static final int abc_ic_search_api_material = 2131230756;

	/**
	 * The three full-star sizes hold 2131230757 through 2131230759, and each half-star field of
	 * the same size is exactly three above its full-star partner. For example, the 16dp half star
	 * is 2131230757 + 3 = 2131230760.
	 */
	public static final int abc_ic_star_black_16dp = 2131230757;

	public static final int abc_ic_star_black_36dp = 2131230758;

	public static final int abc_ic_star_black_48dp = 2131230759;

	public static final int abc_ic_star_half_black_16dp = 2131230760;

	public static final int abc_ic_star_half_black_36dp = 2131230761;

	public static final int abc_ic_star_half_black_48dp = 2131230762;

	public static final int abc_ic_voice_search_api_material = 2131230763;

	/**
	 * In every holo dark and light pair in this group, the light field's value is the dark one's
	 * plus one. Examples are 2131230764 and 2131230765 here, and 2131230776 and 2131230777 for the
	 * list selectors.
	 */
	public static final int abc_item_background_holo_dark = 2131230764;

	public static final int abc_item_background_holo_light = 2131230765;

	public static final int abc_list_divider_material = 2131230766;

	public static final int abc_list_divider_mtrl_alpha = 2131230767;

	public static final int abc_list_focused_holo = 2131230768;

	public static final int abc_list_longpressed_holo = 2131230769;

	public static final int abc_list_pressed_holo_dark = 2131230770;

	public static final int abc_list_pressed_holo_light = 2131230771;

	/**
	 * This transition pair keeps the same dark-then-light step: 2131230772 for dark, 2131230773
	 * for light.
	 */
	public static final int abc_list_selector_background_transition_holo_dark = 2131230772;

	public static final int abc_list_selector_background_transition_holo_light = 2131230773;

	public static final int abc_list_selector_disabled_holo_dark = 2131230774;

	public static final int abc_list_selector_disabled_holo_light = 2131230775;

	public static final int abc_list_selector_holo_dark = 2131230776;

	public static final int abc_list_selector_holo_light = 2131230777;

	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;

	public static final int abc_popup_background_mtrl_mult = 2131230779;

	public static final int abc_ratingbar_indicator_material = 2131230780;

	public static final int abc_ratingbar_material = 2131230781;

	public static final int abc_ratingbar_small_material = 2131230782;

	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;

	public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;

	public static final int abc_scrubber_track_mtrl_alpha = 2131230787;

	public static final int abc_seekbar_thumb_material = 2131230788;

	public static final int abc_seekbar_tick_mark_material = 2131230789;

	public static final int abc_seekbar_track_material = 2131230790;

	public static final int abc_spinner_mtrl_am_alpha = 2131230791;

	public static final int abc_spinner_textfield_background_material = 2131230792;

	public static final int abc_switch_thumb_material = 2131230793;

	public static final int abc_switch_track_mtrl_alpha = 2131230794;

	public static final int abc_tab_indicator_material = 2131230795;

	public static final int abc_tab_indicator_mtrl_alpha = 2131230796;

	public static final int abc_text_cursor_material = 2131230797;

	/**
	 * The left, middle and right handles each come as a dark and a light field, in that order, at
	 * 2131230798/799, 2131230800/801 and 2131230802/803. Stepping by two therefore moves from one
	 * handle to the next with the same shade.
	 */
	public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;

	public static final int abc_text_select_handle_left_mtrl_light = 2131230799;

	public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;

	public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;

	public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;

	public static final int abc_text_select_handle_right_mtrl_light = 2131230803;

	public static final int abc_textfield_activated_mtrl_alpha = 2131230804;

	public static final int abc_textfield_default_mtrl_alpha = 2131230805;

	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;

	public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;

	public static final int abc_textfield_search_material = 2131230808;

	/**
	 * Last of the 84 fields whose names start with abc_. Together they fill 2131230726 through
	 * 2131230809 with no unused number, since 2131230809 - 2131230726 + 1 = 84.
	 */
	public static final int abc_vector_test = 2131230809;

	/**
	 * Starts at 2131230810, one above abc_vector_test, so this group follows the previous one
	 * without a break.
	 */
	public static final int activate_icon_tag = 2131230810;

	public static final int activity_init_dot = 2131230811;

	public static final int announcement_success = 2131230812;

	public static final int announcement_tips = 2131230813;

	public static final int announcement_tips_btn_bg = 2131230814;

	public static final int appinit_continue_bg = 2131230815;

	public static final int appinit_header_bg = 2131230816;

	public static final int appinit_header_bg_failed = 2131230817;

	public static final int appinit_header_laoding = 2131230818;

	public static final int appinit_header_mark_img = 2131230819;

	public static final int appinit_header_tick_img = 2131230820;

	public static final int appinit_item_fail = 2131230821;

	public static final int appinit_item_suc = 2131230822;

	public static final int appinit_progress_bg = 2131230823;

	public static final int appinit_relaunch_bg = 2131230824;

	/**
	 * The next number, 2131230826, is not written on the following field but assigned to it in the
	 * static block. A search for that literal finds it only there.
	 */
	public static final int arrow = 2131230825;

	/**
	 * Blank final: with no initializer it is not a constant variable, so other classes read it
	 * from this class at run time, and that first read triggers initialization of this class.
	 * Until the static block has run it holds 0, the int default. Its value 2131230826 fills the
	 * slot between arrow and avd_hide_password.
	 */
	public static final int avatar_placeholder;

	/**
	 * The hide and show pair are adjacent, 2131230827 and 2131230828, with hide first as declared.
	 */
	public static final int avd_hide_password = 2131230827;

	public static final int avd_show_password = 2131230828;

	public static final int back_folded = 2131230829;

	public static final int back_icon = 2131230830;

	public static final int back_unfolded = 2131230831;

	public static final int background_full_number_separator = 2131230832;

	public static final int background_green_gradient = 2131230833;

	public static final int background_keypad_loading = 2131230834;

	public static final int background_lpos_keypad_button = 2131230835;

	public static final int background_register = 2131230836;

	public static final int background_sdk_keypad_button = 2131230837;

	public static final int background_sdk_keypad_button_del = 2131230838;

	public static final int backscreen_delivery_acepay = 2131230839;

	public static final int ban_device_help = 2131230840;

	/**
	 * Opens a run of 35 bg_corner_ fields, including one blank final, that occupy 2131230841
	 * through 2131230875 with no unused number (2131230875 - 2131230841 + 1 = 35).
	 */
	public static final int bg_corner_blr_medicare_white = 2131230841;

	public static final int bg_corner_blue = 2131230842;

	public static final int bg_corner_blue_bottom_lr = 2131230843;

	public static final int bg_corner_close_face_toast = 2131230844;

	public static final int bg_corner_face_detect_bottom_lr = 2131230845;

	public static final int bg_corner_gradient_green = 2131230846;

	public static final int bg_corner_gradient_green_bottom_r = 2131230847;

	public static final int bg_corner_gradient_green_ltb = 2131230848;

	public static final int bg_corner_gradient_green_unselect = 2131230849;

	public static final int bg_corner_gradient_white = 2131230850;

	public static final int bg_corner_gray_bottom_lr = 2131230851;

	public static final int bg_corner_gray_bottom_r = 2131230852;

	public static final int bg_corner_gray_f1f1f1 = 2131230853;

	public static final int bg_corner_gray_pwd_button = 2131230854;

	public static final int bg_corner_gray_right_tb = 2131230855;

	public static final int bg_corner_gray_selector = 2131230856;

	/**
	 * Left blank like avatar_placeholder and given 2131230857 in the static block. Any read before
	 * that block completes yields 0, while the constants around it never do.
	 */
	public static final int bg_corner_gray_text_placeholder;

	public static final int bg_corner_green_bottom_r = 2131230858;

	public static final int bg_corner_green_top_lr = 2131230859;

	public static final int bg_corner_orange_top = 2131230860;

	public static final int bg_corner_orange_top_lr = 2131230861;

	public static final int bg_corner_red_top_lr = 2131230862;

	public static final int bg_corner_shallow_green = 2131230863;

	public static final int bg_corner_tlr_medicare_blue = 2131230864;

	public static final int bg_corner_transparent_line_gray = 2131230865;

	public static final int bg_corner_transparent_line_white = 2131230866;

	public static final int bg_corner_transparent_line_white_30 = 2131230867;

	/**
	 * The white-corner variants that follow take consecutive values from 2131230868 up to
	 * 2131230875, in the same order as their declarations.
	 */
	public static final int bg_corner_white = 2131230868;

	public static final int bg_corner_white_bottom_l = 2131230869;

	public static final int bg_corner_white_bottom_lr = 2131230870;

	public static final int bg_corner_white_bottom_r = 2131230871;

	public static final int bg_corner_white_r = 2131230872;

	public static final int bg_corner_white_right_tb = 2131230873;

	public static final int bg_corner_white_top_lr = 2131230874;

	public static final int bg_corner_white_top_right_tb = 2131230875;

	public static final int bg_countdown_button = 2131230876;

	public static final int bg_local_recogn_with_corner = 2131230877;

	public static final int bg_otp_title_bar = 2131230878;

	public static final int bg_rectangle_white_line_gray_e3e3e3 = 2131230879;

	public static final int bg_separator_shadow = 2131230880;

	public static final int bg_white_with_bottom_corner = 2131230881;

	public static final int bg_white_with_corner = 2131230882;

	public static final int bg_yellow_with_top_corner = 2131230883;

	public static final int black_corner = 2131230884;

	public static final int border_green_round_corner = 2131230885;

	public static final int border_grey_round_corner = 2131230886;

	public static final int border_red_round_corner = 2131230887;

	public static final int btn_guide_button_setting = 2131230888;

	public static final int btn_guide_button_skip = 2131230889;

	public static final int btn_guide_button_skip_color = 2131230890;

	public static final int btn_lpos_result_cancle = 2131230891;

	public static final int btn_master_clear = 2131230892;

	public static final int btn_pos_connect = 2131230893;

	public static final int btn_result_cancle = 2131230894;

	public static final int btn_sdk_result_cancle = 2131230895;

	public static final int btn_toggle_bg = 2131230896;

	public static final int cancle_pay_btn = 2131230897;

	public static final int card_activate_mch_cover = 2131230898;

	public static final int card_activate_mch_mask = 2131230899;

	public static final int card_activate_statememt_check = 2131230900;

	public static final int card_activate_statement_uncheck = 2131230901;

	public static final int card_coupon_confirm_btn_txt = 2131230902;

	public static final int card_err_hint_icon = 2131230903;

	public static final int card_hint_dialog_bg = 2131230904;

	public static final int card_member_confirm_btn = 2131230905;

	public static final int card_member_get_card_icon = 2131230906;

	public static final int card_member_get_card_icon_bg = 2131230907;

	public static final int card_member_gray_icon = 2131230908;

	public static final int card_member_icon = 2131230909;

	public static final int card_member_info_bg = 2131230910;

	public static final int card_member_info_coupon_bg = 2131230911;

	public static final int card_member_info_list_mask = 2131230912;

	public static final int card_member_mark_icon = 2131230913;

	public static final int card_member_qrcode_icon = 2131230914;

	public static final int card_no_member_bg = 2131230915;

	public static final int card_obtain_coupon_bg = 2131230916;

	public static final int card_obtain_coupon_bg_bottom = 2131230917;

	public static final int card_obtain_coupon_bg_icon = 2131230918;

	public static final int card_obtain_coupon_confirm_btn = 2131230919;

	public static final int card_obtain_coupon_value_icon = 2131230920;

	public static final int card_receive_loading = 2131230921;

	public static final int card_received_default_bg = 2131230922;

	public static final int card_send_member_code_bg = 2131230923;

	public static final int card_suc_hint_icon = 2131230924;

	/**
	 * The two numbers 2131230925 and 2131230926 belong to no field in this class, so this value is
	 * three above card_suc_hint_icon rather than one.
	 */
	public static final int checkbox_checked = 2131230927;

	public static final int checkbox_normal = 2131230928;

	public static final int checkbox_selected = 2131230929;

	public static final int checkbox_style = 2131230930;

	public static final int checkbox_unselect = 2131230931;

	public static final int close_dialog_bg_normal = 2131230932;

	public static final int close_dialog_bg_pressed = 2131230933;

	public static final int close_dialog_bg_selector = 2131230934;

	/**
	 * The common_ group runs without a break from 2131230935 to 2131230941, seven fields for seven
	 * numbers.
	 */
	public static final int common_animate_background = 2131230935;

	public static final int common_arc_white = 2131230936;

	public static final int common_back = 2131230937;

	public static final int common_back_white = 2131230938;

	public static final int common_hint_bg = 2131230939;

	public static final int common_hint_bg_dark = 2131230940;

	public static final int common_right = 2131230941;

	public static final int confirm_dialog_btn = 2131230942;

	public static final int connect_pos_border = 2131230943;

	public static final int coupon_open_card_bg = 2131230944;

	public static final int coupon_result_bottom_bg = 2131230945;

	public static final int coupon_result_bottom_bg_landscape = 2131230946;

	public static final int coupon_result_card_bg = 2131230947;

	public static final int coupon_result_card_bg_landscap = 2131230948;

	public static final int coupon_result_confirm_button_bg = 2131230949;

	public static final int coupon_result_front = 2131230950;

	public static final int coupon_result_front_landscape = 2131230951;

	public static final int cursor = 2131230952;

	public static final int cursor_color = 2131230953;

	public static final int curve = 2131230954;

	public static final int default_avatar = 2131230955;

	public static final int delete_pressed = 2131230956;

	public static final int design_bottom_navigation_item_background = 2131230957;

	public static final int design_fab_background = 2131230958;

	public static final int design_ic_visibility = 2131230959;

	public static final int design_ic_visibility_off = 2131230960;

	public static final int design_password_eye = 2131230961;

	public static final int design_snackbar_background = 2131230962;

	public static final int detail_dialog_bg = 2131230963;

	public static final int device_error = 2131230964;

	public static final int device_error_background = 2131230965;

	public static final int dialog_btn_bg = 2131230966;

	public static final int dialog_close = 2131230967;

	public static final int dialog_icon_warning = 2131230968;

	public static final int dialog_register_and_qrcode_bg = 2131230969;

	public static final int dialog_tips_bottome_panel_bg = 2131230970;

	public static final int dialog_tips_head_panel_bg = 2131230971;

	public static final int discount_coin = 2131230972;

	public static final int discount_info_icon = 2131230973;

	public static final int display_home_button_border = 2131230974;

	public static final int display_top_bg = 2131230975;

	/**
	 * The two numbers 2131230976 and 2131230977 belong to no field here, so this value is three
	 * above display_top_bg.
	 */
	public static final int done = 2131230978;

	public static final int easy_loading = 2131230979;

	public static final int erase = 2131230980;

	public static final int erase_disable = 2131230981;

	public static final int erase_pressed = 2131230982;

	/**
	 * Receives 2131230983 in the static block. The six numbers 2131230984 through 2131230989 that
	 * follow it belong to no field in this class.
	 */
	public static final int error;

	/**
	 * Also assigned in the static block, with 2131230990, which is exactly one below face_green.
	 * This field and face_green are therefore adjacent, despite the break before it.
	 */
	public static final int face_alert_default_icon;

	public static final int face_green = 2131230991;

	public static final int face_logo = 2131230992;

	public static final int face_logo_small = 2131230993;

	public static final int face_pay_top_bg = 2131230994;

	public static final int face_suceed = 2131230995;

	public static final int face_warning = 2131230996;

	public static final int facepay = 2131230997;

	public static final int facepay_background = 2131230998;

	public static final int facepay_background_dark = 2131230999;

	/**
	 * The numbers 2131231000 to 2131231002 before this value and 2131231004 to 2131231007 after it
	 * are unused. Together with the breaks earlier in the file, that makes 2 + 2 + 6 + 3 + 4 = 17
	 * unused numbers in the whole range.
	 */
	public static final int factory_icon = 2131231003;

	/**
	 * The six animation fields are consecutive, so frame n is 2131231007 + n for n from 1 to 6.
	 * For example, n = 4 gives 2131231011, matching ani_4. The normal and press fields then
	 * continue at 2131231014 and 2131231015.
	 */
	public static final int festival_lucky_money_open_btn_ani_1 = 2131231008;

	public static final int festival_lucky_money_open_btn_ani_2 = 2131231009;

	public static final int festival_lucky_money_open_btn_ani_3 = 2131231010;

	public static final int festival_lucky_money_open_btn_ani_4 = 2131231011;

	public static final int festival_lucky_money_open_btn_ani_5 = 2131231012;

	public static final int festival_lucky_money_open_btn_ani_6 = 2131231013;

	public static final int festival_lucky_money_open_btn_normal = 2131231014;

	public static final int festival_lucky_money_open_btn_press = 2131231015;

	public static final int frontscreen_result_button_complete = 2131231016;

	public static final int fw_ask_dialog_line = 2131231017;

	public static final int fw_dialog_corner = 2131231018;

	public static final int fw_upgrade_dialog_corner = 2131231019;

	public static final int fw_upgrade_icon = 2131231020;

	public static final int fw_upgrade_success_btn_bg = 2131231021;

	public static final int fw_upgrade_white_bg = 2131231022;

	public static final int gouxuan = 2131231023;

	public static final int gouxuankong = 2131231024;

	public static final int gray_thumb = 2131231025;

	public static final int gray_track = 2131231026;

	public static final int green_thumb = 2131231027;

	public static final int green_track = 2131231028;

	public static final int group = 2131231029;

	public static final int guillemet_left = 2131231030;

	public static final int hollow_shield_background = 2131231031;

	public static final int home_image = 2131231032;

	public static final int home_image_pro = 2131231033;

	public static final int home_image_pro_backscreen = 2131231034;

	public static final int home_white_mask_bottom = 2131231035;

	/**
	 * Opens 32 fields starting with ic_ that fill 2131231036 through 2131231067 contiguously.
	 */
	public static final int ic_about_green = 2131231036;

	public static final int ic_application_setup = 2131231037;

	public static final int ic_arrow_left = 2131231038;

	public static final int ic_arrow_left_white = 2131231039;

	public static final int ic_back = 2131231040;

	public static final int ic_business_information_green = 2131231041;

	public static final int ic_cashier_green = 2131231042;

	public static final int ic_cellular_network_green = 2131231043;

	public static final int ic_chs = 2131231044;

	public static final int ic_close = 2131231045;

	public static final int ic_close_n = 2131231046;

	public static final int ic_close_s = 2131231047;

	public static final int ic_close_white = 2131231048;

	public static final int ic_delete = 2131231049;

	public static final int ic_dialog_close = 2131231050;

	public static final int ic_enter_mp = 2131231051;

	public static final int ic_internet_connection_green = 2131231052;

	public static final int ic_limited_network_green = 2131231053;

	public static final int ic_lpos_green = 2131231054;

	public static final int ic_mtrl_chip_checked_black = 2131231055;

	public static final int ic_mtrl_chip_checked_circle = 2131231056;

	public static final int ic_mtrl_chip_close_circle = 2131231057;

	public static final int ic_result_mp = 2131231058;

	public static final int ic_scan_code_green = 2131231059;

	public static final int ic_scanning_pausing = 2131231060;

	public static final int ic_serial_number_green = 2131231061;

	public static final int ic_system = 2131231062;

	public static final int ic_system_green = 2131231063;

	public static final int ic_system_update_green = 2131231064;

	public static final int ic_tts_green = 2131231065;

	public static final int ic_volume_green = 2131231066;

	public static final int ic_wifi_green = 2131231067;

	/**
	 * Opens 86 fields starting with icon_, spanning 2131231068 to 2131231153 with no unused
	 * number. Five of them are blank finals whose values appear only in the static block.
	 */
	public static final int icon_avator_shadow = 2131231068;

	public static final int icon_beta_tip = 2131231069;

	public static final int icon_bg_arc_white = 2131231070;

	public static final int icon_black_oval = 2131231071;

	public static final int icon_checkmark = 2131231072;

	public static final int icon_circle_progress_dot = 2131231073;

	public static final int icon_close = 2131231074;

	public static final int icon_come_back = 2131231075;

	public static final int icon_completed = 2131231076;

	public static final int icon_connect_pos_above = 2131231077;

	public static final int icon_connect_pos_below = 2131231078;

	public static final int icon_connected_cash_device = 2131231079;

	public static final int icon_connectionfailed = 2131231080;

	public static final int icon_connectionsucceeded = 2131231081;

	public static final int icon_connectnetwork = 2131231082;

	public static final int icon_coupon_cover = 2131231083;

	public static final int icon_coupon_front_img = 2131231084;

	public static final int icon_coupon_light_cover = 2131231085;

	public static final int icon_coupon_logo = 2131231086;

	public static final int icon_coupon_open_btn = 2131231087;

	public static final int icon_coupon_star = 2131231088;

	public static final int icon_coupon_top = 2131231089;

	public static final int icon_coupon_top_bg = 2131231090;

	public static final int icon_default_avator = 2131231091;

	/**
	 * Blank final given 2131231092 in the static block, between icon_default_avator at 2131231091
	 * and icon_exclamation at 2131231093.
	 */
	public static final int icon_dialog_yes;

	public static final int icon_exclamation = 2131231093;

	public static final int icon_frontscreen_prompt_scan_code = 2131231094;

	public static final int icon_frontscreen_prompt_scanned_code = 2131231095;

	public static final int icon_func_off = 2131231096;

	public static final int icon_func_on = 2131231097;

	public static final int icon_fw_upgrade_failed = 2131231098;

	public static final int icon_fw_upgrade_success = 2131231099;

	public static final int icon_input_phone_input_text_bg = 2131231100;

	public static final int icon_loading = 2131231101;

	public static final int icon_loading_white = 2131231102;

	public static final int icon_log_file = 2131231103;

	public static final int icon_lpos_pwd_loading = 2131231104;

	public static final int icon_lpos_setting_app = 2131231105;

	public static final int icon_main_close = 2131231106;

	public static final int icon_next = 2131231107;

	public static final int icon_notification_dian = 2131231108;

	/**
	 * Blank final given 2131231109 in the static block, one above icon_notification_dian and one
	 * below icon_phone_delete.
	 */
	public static final int icon_pay_backout;

	public static final int icon_phone_delete = 2131231110;

	public static final int icon_phone_erase = 2131231111;

	public static final int icon_phone_erase_click = 2131231112;

	public static final int icon_pro_background = 2131231113;

	public static final int icon_pro_background_green = 2131231114;

	public static final int icon_pro_white_background = 2131231115;

	public static final int icon_qrcode_success = 2131231116;

	public static final int icon_qrcode_success_arrow = 2131231117;

	public static final int icon_scan_success = 2131231118;

	public static final int icon_screenshot_default = 2131231119;

	public static final int icon_sdk_announcement = 2131231120;

	public static final int icon_sdk_close_dark = 2131231121;

	public static final int icon_sdk_close_press = 2131231122;

	public static final int icon_sdk_close_unpress = 2131231123;

	public static final int icon_sdk_dialog_attention_dark = 2131231124;

	public static final int icon_sdk_dialog_attention_white = 2131231125;

	public static final int icon_sdk_four_point_pwd_seleted = 2131231126;

	public static final int icon_sdk_four_point_pwd_unseleted = 2131231127;

	public static final int icon_sdk_keyboard_input = 2131231128;

	public static final int icon_sdk_keyboard_pillar = 2131231129;

	public static final int icon_sdk_layout_bg = 2131231130;

	/**
	 * Blank final given 2131231131 in the static block. Its vertical counterpart below gets
	 * 2131231132, and the light vertical field, a plain constant, continues at 2131231133.
	 */
	public static final int icon_sdk_layout_horizontal_arrow;

	/**
	 * As a blank final it, too, cannot be inlined by other classes or used as a case label, unlike
	 * the light variant that follows.
	 */
	public static final int icon_sdk_layout_vertical_arrow;

	public static final int icon_sdk_layout_vertical_arrow_light = 2131231133;

	public static final int icon_sdk_layout_wxpay_large = 2131231134;

	public static final int icon_sdk_layout_wxpay_small = 2131231135;

	public static final int icon_sdk_notify = 2131231136;

	public static final int icon_sdk_phone_clean = 2131231137;

	public static final int icon_sdk_phone_delete_black = 2131231138;

	public static final int icon_sdk_phone_delete_white = 2131231139;

	public static final int icon_sdk_pwd_delete_black = 2131231140;

	public static final int icon_sdk_risk_close = 2131231141;

	public static final int icon_sdk_risk_qrcode = 2131231142;

	public static final int icon_sdk_risk_qrcode_default = 2131231143;

	public static final int icon_sdk_risk_wechat_logo = 2131231144;

	public static final int icon_sdk_shield = 2131231145;

	/**
	 * Blank final given 2131231146 in the static block, between icon_sdk_shield and
	 * icon_sdk_wechat_logo.
	 */
	public static final int icon_sdk_tick;

	public static final int icon_sdk_wechat_logo = 2131231147;

	public static final int icon_sdk_wechat_logo_green = 2131231148;

	public static final int icon_see = 2131231149;

	public static final int icon_select_arrow_down_light = 2131231150;

	public static final int icon_setting_back = 2131231151;

	public static final int icon_yaoqingka = 2131231152;

	public static final int icon_youtu_support = 2131231153;

	public static final int image_activate_sweep = 2131231154;

	public static final int image_pro_sweep = 2131231155;

	public static final int init_fail = 2131231156;

	public static final int init_success = 2131231157;

	public static final int interact_bg = 2131231158;

	public static final int interact_botton = 2131231159;

	public static final int interact_btn = 2131231160;

	public static final int interact_delete = 2131231161;

	public static final int launcher_logo = 2131231162;

	public static final int light_checkbox_style = 2131231163;

	public static final int loading_bg = 2131231164;

	public static final int loading_round_dot = 2131231165;

	public static final int logo_wx_pay_face_logo = 2131231166;

	/**
	 * Opens 48 lpos_ fields that fill 2131231167 through 2131231214 contiguously, 2131231214 -
	 * 2131231167 + 1 = 48.
	 */
	public static final int lpos_avator_safe_icon = 2131231167;

	public static final int lpos_banner_button_selector = 2131231168;

	public static final int lpos_bg_transparent = 2131231169;

	public static final int lpos_bg_white = 2131231170;

	public static final int lpos_bg_white_corner_green = 2131231171;

	public static final int lpos_bg_white_corner_red = 2131231172;

	public static final int lpos_bt_left_icon = 2131231173;

	public static final int lpos_dialog_avator_safe_icon = 2131231174;

	public static final int lpos_dialog_close_white = 2131231175;

	public static final int lpos_dialog_close_white_press = 2131231176;

	public static final int lpos_display_cancel_btn = 2131231177;

	public static final int lpos_display_cancle_btn = 2131231178;

	public static final int lpos_display_detail_btn = 2131231179;

	public static final int lpos_display_mask_btn = 2131231180;

	public static final int lpos_face_main_bg = 2131231181;

	public static final int lpos_face_main_gouxuan_bg = 2131231182;

	/**
	 * The button, disable, pressed and selector fields hold 2131231183 through 2131231186 in that
	 * order. The same base, pressed, selector order repeats for the small and white buttons below.
	 */
	public static final int lpos_face_pay_button = 2131231183;

	public static final int lpos_face_pay_button_disable = 2131231184;

	public static final int lpos_face_pay_button_pressed = 2131231185;

	public static final int lpos_face_pay_button_selector = 2131231186;

	public static final int lpos_face_pay_small_button = 2131231187;

	public static final int lpos_face_pay_small_button_pressed = 2131231188;

	public static final int lpos_face_pay_small_button_selector = 2131231189;

	public static final int lpos_face_pay_text_selector = 2131231190;

	public static final int lpos_face_pay_white_button = 2131231191;

	public static final int lpos_face_pay_white_button_pressed = 2131231192;

	public static final int lpos_face_pay_white_button_selector = 2131231193;

	public static final int lpos_face_pay_white_small_button = 2131231194;

	public static final int lpos_face_pay_white_small_button_pressed = 2131231195;

	public static final int lpos_face_pay_white_small_button_selector = 2131231196;

	public static final int lpos_facepay_button_normal = 2131231197;

	public static final int lpos_facepay_button_press = 2131231198;

	public static final int lpos_logo_small = 2131231199;

	public static final int lpos_member_join_icon = 2131231200;

	public static final int lpos_member_join_shadow = 2131231201;

	public static final int lpos_member_join_small_button = 2131231202;

	public static final int lpos_member_join_small_button_pressed = 2131231203;

	public static final int lpos_member_join_small_button_selector = 2131231204;

	public static final int lpos_member_logo = 2131231205;

	public static final int lpos_member_pay_shadow = 2131231206;

	public static final int lpos_member_pay_small_button = 2131231207;

	public static final int lpos_member_pay_small_button_pressed = 2131231208;

	public static final int lpos_member_pay_small_button_selector = 2131231209;

	public static final int lpos_pay_result_safe_icon_bg = 2131231210;

	public static final int lpos_qrcode_arrow = 2131231211;

	public static final int lpos_setting_background_pro = 2131231212;

	public static final int lpos_setting_miniprog = 2131231213;

	public static final int lpos_two_code_card_member_icon = 2131231214;

	public static final int main_redo_txt = 2131231215;

	public static final int member_card_pay_mch_ouuter_circle = 2131231216;

	public static final int member_checkbox_checked = 2131231217;

	public static final int member_checkbox_unchecked = 2131231218;

	public static final int member_config_icon = 2131231219;

	public static final int member_config_qrcode = 2131231220;

	public static final int member_coupon_bg_can_not_use = 2131231221;

	public static final int member_coupon_bg_can_use = 2131231222;

	public static final int member_coupon_display_bg = 2131231223;

	public static final int member_default_avatar = 2131231224;

	public static final int member_face_confirm_btn = 2131231225;

	public static final int member_hint_bg = 2131231226;

	public static final int member_line_dash = 2131231227;

	public static final int member_ship_card_bg = 2131231228;

	public static final int member_suc_finish_btn = 2131231229;

	public static final int member_suc_white_finish_btn = 2131231230;

	/**
	 * The mkt_ fields fill 2131231231 through 2131231241, eleven numbers for eleven fields.
	 */
	public static final int mkt_activity_award_result_bg = 2131231231;

	public static final int mkt_activity_exposure_bg = 2131231232;

	public static final int mkt_activity_sdk_exposure_bg = 2131231233;

	public static final int mkt_award_free_icon = 2131231234;

	public static final int mkt_award_lpos_bg = 2131231235;

	public static final int mkt_award_quit_icon = 2131231236;

	public static final int mkt_award_result_close = 2131231237;

	public static final int mkt_award_sdk_bg = 2131231238;

	public static final int mkt_award_user_avatar_circle = 2131231239;

	public static final int mkt_exposure_handshake_icon = 2131231240;

	public static final int mkt_quit_icon = 2131231241;

	public static final int mkt_result_default_icon = 2131231242;

	public static final int mode_btn_radio = 2131231243;

	public static final int mp_logo_default = 2131231244;

	public static final int mtrl_snackbar_background = 2131231245;

	public static final int mtrl_tabs_default_indicator = 2131231246;

	public static final int navigation_empty_icon = 2131231247;

	public static final int no_member_card_bg = 2131231248;

	public static final int no_net = 2131231249;

	/**
	 * The notification_ fields fill 2131231250 through 2131231260 without a break, eleven in all.
	 */
	public static final int notification_action_background = 2131231250;

	public static final int notification_bg = 2131231251;

	public static final int notification_bg_low = 2131231252;

	public static final int notification_bg_low_normal = 2131231253;

	public static final int notification_bg_low_pressed = 2131231254;

	public static final int notification_bg_normal = 2131231255;

	public static final int notification_bg_normal_pressed = 2131231256;

	public static final int notification_icon_background = 2131231257;

	public static final int notification_template_icon_bg = 2131231258;

	public static final int notification_template_icon_low_bg = 2131231259;

	public static final int notification_tile_bg = 2131231260;

	public static final int notify_icon = 2131231261;

	public static final int notify_panel_notification_icon_bg = 2131231262;

	public static final int obn_detect_success_scale_anim_bg = 2131231263;

	public static final int obn_detect_toast_bg = 2131231264;

	public static final int obn_detect_toast_bg_dark = 2131231265;

	public static final int obn_face_detect_close_dark = 2131231266;

	public static final int obn_face_detect_user_avator = 2131231267;

	/**
	 * Opens 22 operation_ fields spanning 2131231268 to 2131231289 contiguously.
	 */
	public static final int operation_card_led_up = 2131231268;

	public static final int operation_default_avatar = 2131231269;

	public static final int operation_display_image_bg = 2131231270;

	public static final int operation_net_overtime = 2131231271;

	public static final int operation_new_query_bg_default = 2131231272;

	public static final int operation_old_query_bg_default = 2131231273;

	public static final int operation_redpack_cash_bg = 2131231274;

	/**
	 * The horizontal and vertical variants sit directly after the base cash background, at
	 * 2131231275 and 2131231276.
	 */
	public static final int operation_redpack_cash_bg_sdk_h = 2131231275;

	public static final int operation_redpack_cash_bg_sdk_v = 2131231276;

	public static final int operation_redpack_fail_retry = 2131231277;

	public static final int operation_redpack_fail_retry_normal = 2131231278;

	public static final int operation_redpack_fail_retry_pressed = 2131231279;

	public static final int operation_redpack_gold_coin = 2131231280;

	public static final int operation_redpack_result_bg = 2131231281;

	public static final int operation_redpack_result_bottom = 2131231282;

	public static final int operation_redpack_result_close = 2131231283;

	public static final int operation_redpack_result_fail = 2131231284;

	public static final int operation_redpack_result_free = 2131231285;

	public static final int operation_redpack_result_free_split = 2131231286;

	public static final int operation_redpack_result_limit = 2131231287;

	public static final int operation_redpack_result_top = 2131231288;

	public static final int operation_result_bg_default = 2131231289;

	public static final int order_default = 2131231290;

	public static final int order_icon_bg = 2131231291;

	public static final int overtime = 2131231292;

	public static final int password_area = 2131231293;

	/**
	 * The pay_result_ fields form an unbroken run from 2131231294 to 2131231299, one of them a
	 * blank final assigned in the static block.
	 */
	public static final int pay_result_checkbox_style = 2131231294;

	public static final int pay_result_checkbox_yellow_style = 2131231295;

	public static final int pay_result_close = 2131231296;

	public static final int pay_result_close_white = 2131231297;

	/**
	 * Blank final given 2131231298 in the static block, one below pay_result_wait_icon.
	 */
	public static final int pay_result_timeout;

	public static final int pay_result_wait_icon = 2131231299;

	/**
	 * Declared after the pay_result_ group rather than among the names beginning with m. Its value
	 * 2131231300 still continues the ascending run, because values here follow position in the
	 * file, not spelling.
	 */
	public static final int meldeto_horizontal_tile = 2131231300;

	/**
	 * Blank final given 2131231301 in the static block, directly above meldeto_horizontal_tile.
	 */
	public static final int meldeto_icon_white;

	public static final int phone_erase_btn = 2131231302;

	public static final int phone_num_button = 2131231303;

	public static final int phone_num_button_dark = 2131231304;

	public static final int phone_num_txt = 2131231305;

	public static final int phone_num_txt_dark = 2131231306;

	public static final int phone_textview_border = 2131231307;

	public static final int pop_no_network_error = 2131231308;

	public static final int pop_no_network_warning = 2131231309;

	/**
	 * The three connect fields hold 2131231310 through 2131231312, and each disconnect field of
	 * the same kind is five higher. For example, hid goes from 2131231310 to 2131231315.
	 */
	public static final int pos_connect_hid = 2131231310;

	public static final int pos_connect_p2p = 2131231311;

	public static final int pos_connect_serial = 2131231312;

	public static final int pos_connected = 2131231313;

	public static final int pos_connected_frog = 2131231314;

	public static final int pos_disconnect_hid = 2131231315;

	public static final int pos_disconnect_p2p = 2131231316;

	public static final int pos_disconnect_serial = 2131231317;

	public static final int pos_not_connected = 2131231318;

	public static final int pos_not_connected_frog = 2131231319;

	public static final int pro_logo_background = 2131231320;

	public static final int pro_toolbar_background = 2131231321;

	public static final int qrcheck_btm_bg = 2131231322;

	public static final int qrcheck_scanned_img = 2131231323;

	public static final int red_pack_gold_coin_rotate = 2131231324;

	public static final int red_pack_logo = 2131231325;

	public static final int red_pack_logo_gold = 2131231326;

	public static final int red_pack_logo_gray = 2131231327;

	public static final int red_pack_logo_green = 2131231328;

	public static final int register_cancel_btn_txt = 2131231329;

	public static final int register_confirm_btn_txt = 2131231330;

	public static final int register_dialog_corner = 2131231331;

	public static final int register_dialog_hint_bg = 2131231332;

	public static final int register_dialog_left_btn = 2131231333;

	public static final int register_dialog_right_btn = 2131231334;

	public static final int register_face_cancel_btn = 2131231335;

	public static final int register_face_confirm_btn = 2131231336;

	public static final int register_scan_img = 2131231337;

	/**
	 * Dark, dark lpos and dark sdk hold 2131231338 through 2131231340, and each light variant is
	 * three above its dark match. For example, light sdk is 2131231340 + 3 = 2131231343.
	 */
	public static final int result_close_bg_dark = 2131231338;

	public static final int result_close_bg_dark_lpos = 2131231339;

	public static final int result_close_bg_dark_sdk = 2131231340;

	public static final int result_close_bg_light = 2131231341;

	public static final int result_close_bg_light_lpos = 2131231342;

	public static final int result_close_bg_light_sdk = 2131231343;

	public static final int result_mp_enter_bg = 2131231344;

	public static final int revocation = 2131231345;

	public static final int scan = 2131231346;

	public static final int scan_repeat = 2131231347;

	public static final int scanner_down_up = 2131231348;

	public static final int scanner_up_down = 2131231349;

	/**
	 * Blank final given 2131231350 in the static block, between speed_recogn_yt_opt's
	 * neighbourhood and the sdkmode_ fields; it is one below sdkmode_detecting_icon.
	 */
	public static final int sdk_meldeto_logo;

	public static final int sdkmode_detecting_icon = 2131231351;

	public static final int sdkmode_detecting_icon_bg = 2131231352;

	public static final int seekbar_thumb_normal = 2131231353;

	public static final int select_arrow_down = 2131231354;

	public static final int selected_toggle = 2131231355;

	public static final int selector_default_btn_green_c_all = 2131231356;

	public static final int selector_default_btn_green_c_blr = 2131231357;

	public static final int selector_default_btn_green_c_br = 2131231358;

	public static final int selector_default_btn_white_c_8_all = 2131231359;

	public static final int selector_default_btn_white_c_all = 2131231360;

	public static final int selector_default_btn_white_c_bl = 2131231361;

	public static final int selector_default_btn_white_c_blr = 2131231362;

	public static final int selector_phone_input_oval = 2131231363;

	public static final int selector_redo_face_btn = 2131231364;

	public static final int selector_sdk_close_btn = 2131231365;

	public static final int selector_sdk_input_pwd_img = 2131231366;

	public static final int setting_logo_small = 2131231367;

	public static final int shape_line_dash = 2131231368;

	public static final int share_corner = 2131231369;

	public static final int small_display_border = 2131231370;

	public static final int small_display_setting_border = 2131231371;

	/**
	 * The unsuffixed field takes 2131231372, and the numbered frames follow in string order 0, 1,
	 * 10, 11, 12, 2 through 9, not numeric order. Frame n is therefore not 2131231373 + n: obning2
	 * is 2131231378, while 2131231373 + 2 = 2131231375 is obning10.
	 */
	public static final int speed_recogn_obning = 2131231372;

	public static final int speed_recogn_obning0 = 2131231373;

	public static final int speed_recogn_obning1 = 2131231374;

	public static final int speed_recogn_obning10 = 2131231375;

	public static final int speed_recogn_obning11 = 2131231376;

	public static final int speed_recogn_obning12 = 2131231377;

	public static final int speed_recogn_obning2 = 2131231378;

	public static final int speed_recogn_obning3 = 2131231379;

	public static final int speed_recogn_obning4 = 2131231380;

	public static final int speed_recogn_obning5 = 2131231381;

	public static final int speed_recogn_obning6 = 2131231382;

	public static final int speed_recogn_obning7 = 2131231383;

	public static final int speed_recogn_obning8 = 2131231384;

	public static final int speed_recogn_obning9 = 2131231385;

	/**
	 * The same string ordering applies to the fifteen opting frames from 2131231386 to 2131231400.
	 * Here opting2 is 2131231393, while opting0 + 2 = 2131231388 is opting10, so each frame must
	 * be looked up by name.
	 */
	public static final int speed_recogn_opting0 = 2131231386;

	public static final int speed_recogn_opting1 = 2131231387;

	public static final int speed_recogn_opting10 = 2131231388;

	public static final int speed_recogn_opting11 = 2131231389;

	public static final int speed_recogn_opting12 = 2131231390;

	public static final int speed_recogn_opting13 = 2131231391;

	public static final int speed_recogn_opting14 = 2131231392;

	public static final int speed_recogn_opting2 = 2131231393;

	public static final int speed_recogn_opting3 = 2131231394;

	public static final int speed_recogn_opting4 = 2131231395;

	public static final int speed_recogn_opting5 = 2131231396;

	public static final int speed_recogn_opting6 = 2131231397;

	public static final int speed_recogn_opting7 = 2131231398;

	public static final int speed_recogn_opting8 = 2131231399;

	public static final int speed_recogn_opting9 = 2131231400;

	/**
	 * Continues directly after opting9 at 2131231401, so the two frame sets and these fields form
	 * one unbroken run.
	 */
	public static final int speed_recogn_smile_normal = 2131231401;

	public static final int speed_recogn_yt_opt = 2131231402;

	public static final int spinner = 2131231403;

	public static final int stroke_rotate_anim = 2131231404;

	/**
	 * The three succeed_logo_medium variants and the finish buttons occupy consecutive numbers
	 * 2131231405 through 2131231410, in declaration order.
	 */
	public static final int succeed_finish_btn = 2131231405;

	public static final int succeed_finish_btn_lpos = 2131231406;

	public static final int succeed_logo_medium = 2131231407;

	public static final int succeed_logo_medium_gold = 2131231408;

	public static final int succeed_logo_medium_white = 2131231409;

	public static final int succeed_oauth_btn = 2131231410;

	public static final int switch_thumb = 2131231411;

	/**
	 * The thumb and track pairs sit next to each other, 2131231411 and 2131231412, as do the
	 * seekbar progress and thumb fields at 2131231414 and 2131231415.
	 */
	public static final int switch_track = 2131231412;

	public static final int system = 2131231413;

	public static final int system_setting_seekbar_progress = 2131231414;

	public static final int system_setting_seekbar_thumb = 2131231415;

	public static final int tea_member_program = 2131231416;

	public static final int tick_green = 2131231417;

	public static final int time = 2131231418;

	public static final int time_rotate_pointer = 2131231419;

	public static final int toolbar_background = 2131231420;

	public static final int tooltip_frame_dark = 2131231421;

	public static final int tooltip_frame_light = 2131231422;

	public static final int unselected_toggle = 2131231423;

	public static final int wait = 2131231424;

	public static final int wechatpay_icon_text = 2131231425;

	public static final int wechatpay_icon_text_gray = 2131231426;

	public static final int wechatpay_white = 2131231427;

	public static final int wetalk_default = 2131231428;

	public static final int white_back_btn = 2131231429;

	public static final int wx_pay_text_log = 2131231430;

	public static final int wxpay_face_logo_small = 2131231431;

	/**
	 * The highest value in the class, 706 above abc_ab_share_pack_mtrl_alpha; 707 numbers span the
	 * range, of which 690 belong to fields.
	 */
	public static final int wxpaylog = 2131231432;

	static {
		// Runs once, when the class is initialized. Java requires every blank final declared above
		// to be assigned exactly once here, so dropping or repeating one of these lines is a
		// compile error, not a silent 0.
		avatar_placeholder = 2131230826;
		bg_corner_gray_text_placeholder = 2131230857;
		// Each line assigns a literal and reads no other field, so the order of the lines inside
		// this block does not affect any value.
		error = 2131230983;
		face_alert_default_icon = 2131230990;
		// The value here, 2131231092, is the only place that number appears in the file. A caller
		// compiled against this class holds a field reference for it, not the number.
		icon_dialog_yes = 2131231092;
		icon_pay_backout = 2131231109;
		// These two arrow values differ by one, matching the adjacent declarations of the
		// horizontal and vertical fields.
		icon_sdk_layout_horizontal_arrow = 2131231131;
		icon_sdk_layout_vertical_arrow = 2131231132;
		icon_sdk_tick = 2131231146;
		// Like the other eleven, this assignment is the field's only write. After initialization
		// the value is fixed for the life of the class.
		pay_result_timeout = 2131231298;
		meldeto_icon_white = 2131231301;
		// Last assignment in the block. Once it completes, none of the 690 fields holds 0, so a 0
		// read from one of the twelve blank finals means it was read before this block finished.
		sdk_meldeto_logo = 2131231350;
	}
}
