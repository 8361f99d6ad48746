/*
 * Gives each named view a fixed int identifier, so other code can refer to a view by name instead
 * of by a raw number. Every field is a static final int, and there are no methods and no changing
 * state. Most fields get their value where they are declared and are compile-time constants. The
 * rest are blank finals that get their value in the static initializer at the end of the class.
 * Values mostly rise in declaration order, but some names sit out of alphabetical order and some
 * numbers in the range belong to no field, so a value can't be worked out by counting lines.
 */
package app.resources.drawable;

/**
 * Only static int fields live here, so callers read them as ViewIds.name and never need an
 * instance, and final stops subclassing. No constructor is declared, so the compiler supplies a
 * public no-argument one, though an instance would carry no state of its own. A value written in
 * the declaration, as with title = 2131297458, is a constant variable: the compiler copies it into
 * each class that reads it. Changing it here therefore reaches those classes only once they are
 * recompiled. Blank finals are instead read from this class at run time.
 */
public final class ViewIds {

    /**
     * view的ID映射
     */
    public static final int SCROLLER_ID = 2131296261;
    /**
     * Values run from SCROLLER_ID at 2131296261 up to y_start at 2131297706, a span of 1445. Every
     * literal therefore stays below Integer.MAX_VALUE (2147483647), with 16185941 to spare, and a
     * literal above that limit would not compile as an int. The field order mostly follows the
     * character codes of the names, which puts the capitalised SCROLLER_ID ahead of
     * about_current_device. No field holds 2131296262 or 2131296263, so neighbours are not always
     * one apart.
     */
    public static final int about_current_device = 2131296264;
    public static final int about_device_icon = 2131296265;
    public static final int about_device_text = 2131296266;
    public static final int about_wxpay_icon = 2131296267;
    /**
     * action0 (2131296268) comes before action_bar because the digit 0, code 48, precedes the
     * underscore, code 95. The action_bar names then sit one apart, from action_bar at 2131296269
     * to action_bar_title at 2131296275. action_container, at 2131296276, follows because c comes
     * after b at the differing letter.
     */
    public static final int action0 = 2131296268;
    public static final int action_bar = 2131296269;
    public static final int action_bar_activity_content = 2131296270;
    public static final int action_bar_container = 2131296271;
    public static final int action_bar_root = 2131296272;
    public static final int action_bar_spinner = 2131296273;
    public static final int action_bar_subtitle = 2131296274;
    public static final int action_bar_title = 2131296275;
    public static final int action_container = 2131296276;
    public static final int action_context_bar = 2131296277;
    public static final int action_divider = 2131296278;
    public static final int action_image = 2131296279;
    public static final int action_menu_divider = 2131296280;
    public static final int action_menu_presenter = 2131296281;
    public static final int action_mode_bar = 2131296282;
    public static final int action_mode_bar_stub = 2131296283;
    public static final int action_mode_close_button = 2131296284;
    public static final int action_text = 2131296285;
    public static final int actions = 2131296286;
    public static final int activate_avatar = 2131296287;
    public static final int activate_avatar_container = 2131296288;
    public static final int activate_keypad = 2131296289;
    public static final int activate_keypad_container = 2131296290;
    public static final int activate_state_text = 2131296291;
    public static final int activity_chooser_view_content = 2131296292;
    public static final int activity_root = 2131296293;
    /**
     * add is a short, plain name like auto, bottom or start further down. Each of these is still a
     * field of its own with its own number, here 2131296294, so two views can share such a word
     * only if the values are equal.
     */
    public static final int add = 2131296294;
    public static final int agreement_close = 2131296295;
    public static final int agreement_close_layout = 2131296296;
    public static final int agreement_container = 2131296297;
    public static final int agreement_root = 2131296298;
    /**
     * Blank final, set to 2131296299 in the static block, between agreement_root (2131296298) and
     * alertTitle (2131296300). It has no initializer, so it is not a constant expression and
     * cannot be a switch case label or an annotation value: writing case ViewIds.agreement_wb:
     * does not compile, while case ViewIds.agreement_root: does.
     */
    public static final int agreement_wb;
    public static final int alertTitle = 2131296300;
    /**
     * alertTitle is 2131296300 and also_erases_external is 2131296302, and no field holds
     * 2131296301. angle_pitch_end then jumps to 2131296305, so the gaps here are not regular and
     * neither is their size.
     */
    public static final int also_erases_external = 2131296302;
    /**
     * The six angle fields take 2131296305 to 2131296310 in the order pitch, roll, yaw, and each
     * end comes one below its start because end sorts before start. Code that pairs them by
     * arithmetic must add one to an end to reach its start: angle_roll_end 2131296307 + 1 =
     * angle_roll_start 2131296308.
     */
    public static final int angle_pitch_end = 2131296305;
    public static final int angle_pitch_start = 2131296306;
    public static final int angle_roll_end = 2131296307;
    public static final int angle_roll_start = 2131296308;
    public static final int angle_yaw_end = 2131296309;
    public static final int angle_yaw_start = 2131296310;
    public static final int anim_user_dots = 2131296311;
    /**
     * anim_user_face and anim_user_face_high_definition are blank finals set in the static block
     * to 2131296312 and 2131296313. They fill the gap between anim_user_dots (2131296311) and
     * anim_user_whole_scan (2131296314). Reading either from another class uses a non-constant
     * static field, so it starts initialization of ViewIds and runs the static block first. A read
     * of anim_user_dots is inlined and does not.
     */
    public static final int anim_user_face;
    public static final int anim_user_face_high_definition;
    public static final int anim_user_whole_scan = 2131296314;
    public static final int anim_user_whole_scan_reverse = 2131296315;
    /**
     * The announcement names sit one apart, from announcement_btn at 2131296316 to announcement_tv
     * at 2131296333. None of them is a blank final, so any of them can serve as a switch case
     * label.
     */
    public static final int announcement_btn = 2131296316;
    public static final int announcement_close_btn = 2131296317;
    public static final int announcement_content_tv = 2131296318;
    public static final int announcement_dialog_btn = 2131296319;
    public static final int announcement_dialog_button = 2131296320;
    public static final int announcement_dialog_button_line = 2131296321;
    public static final int announcement_dialog_content = 2131296322;
    public static final int announcement_dialog_icon = 2131296323;
    public static final int announcement_dialog_layout = 2131296324;
    public static final int announcement_img_iv = 2131296325;
    public static final int announcement_iv = 2131296326;
    public static final int announcement_no_net_iv = 2131296327;
    public static final int announcement_sub_title_tv = 2131296328;
    public static final int announcement_tips_close = 2131296329;
    public static final int announcement_tips_icon = 2131296330;
    public static final int announcement_tips_text = 2131296331;
    public static final int announcement_title_tv = 2131296332;
    public static final int announcement_tv = 2131296333;
    /**
     * app_version_content starts at 2131296335. announcement_tv ends at 2131296333, and no field
     * holds 2131296334. The four app_version names then run content, icon, text, wrap, one apart
     * up to 2131296338.
     */
    public static final int app_version_content = 2131296335;
    public static final int app_version_icon = 2131296336;
    public static final int app_version_text = 2131296337;
    public static final int app_version_wrap = 2131296338;
    /**
     * appinit_continuebtn through appinit_root take 2131296339 to 2131296348. The four
     * appinit_item names (dot, name, root, status) sit together at 2131296340 to 2131296343
     * because they share a prefix that sorts after continuebtn and before main_title.
     */
    public static final int appinit_continuebtn = 2131296339;
    public static final int appinit_item_dot = 2131296340;
    public static final int appinit_item_name = 2131296341;
    public static final int appinit_item_root = 2131296342;
    public static final int appinit_item_status = 2131296343;
    public static final int appinit_main_title = 2131296344;
    public static final int appinit_nextbtn = 2131296345;
    public static final int appinit_progress_list = 2131296346;
    public static final int appinit_resetbtn = 2131296347;
    public static final int appinit_root = 2131296348;
    public static final int arrow_logo_iv = 2131296349;
    /**
     * Blank final, set to 2131296350 in the static block, between arrow_logo_iv (2131296349) and
     * async (2131296351). Like every blank final, it must be assigned exactly once in that block,
     * or the class does not compile.
     */
    public static final int arrow_right;
    public static final int async = 2131296351;
    public static final int auto = 2131296352;
    public static final int automatic = 2131296353;
    public static final int back_iv = 2131296354;
    public static final int back_layout = 2131296355;
    public static final int back_wrap = 2131296356;
    public static final int background = 2131296357;
    public static final int background_layout = 2131296358;
    public static final int ban_device_help = 2131296359;
    public static final int ban_icon = 2131296360;
    public static final int ban_txt = 2131296361;
    public static final int banner_close_button = 2131296362;
    public static final int banner_image_content = 2131296363;
    /**
     * beta_text is 2131296366, and banner_image_content just above it is 2131296363. No field
     * holds 2131296364 or 2131296365.
     */
    public static final int beta_text = 2131296366;
    public static final int beta_text_switch = 2131296367;
    public static final int bg_header = 2131296368;
    public static final int bg_view = 2131296369;
    public static final int bind_commercial_tenant_info_icon = 2131296370;
    public static final int bind_commercial_tenant_info_text = 2131296371;
    public static final int bind_commercial_tenant_info_wrap = 2131296372;
    public static final int blocking = 2131296373;
    public static final int border_top = 2131296374;
    public static final int bottom = 2131296375;
    public static final int bottom_btn_container = 2131296376;
    public static final int bottom_line = 2131296377;
    public static final int bt_skip = 2131296378;
    /**
     * The btn_ names sit one apart, from btn_card_activate_confirm at 2131296379 to
     * btn_version_test at 2131296401. buttonPanel (2131296403) and button_Exit (2131296404) come
     * after them because t sorts before u at the second letter. button_Exit precedes button_clear
     * because the capital E sorts ahead of lowercase letters.
     */
    public static final int btn_card_activate_confirm = 2131296379;
    public static final int btn_card_confirm_pay = 2131296380;
    public static final int btn_cursor_test = 2131296381;
    public static final int btn_data_num = 2131296382;
    public static final int btn_exit_test = 2131296383;
    public static final int btn_face_member = 2131296384;
    public static final int btn_mock_insert = 2131296385;
    public static final int btn_open_tty_for_hid = 2131296386;
    public static final int btn_orign_insert = 2131296387;
    public static final int btn_reset = 2131296388;
    public static final int btn_scanner_light = 2131296389;
    public static final int btn_send_hid = 2131296390;
    public static final int btn_send_hid_auto = 2131296391;
    public static final int btn_send_p2p = 2131296392;
    public static final int btn_send_p2p_auto = 2131296393;
    public static final int btn_start_check = 2131296394;
    public static final int btn_stop_send_hid = 2131296395;
    public static final int btn_stop_send_p2p = 2131296396;
    public static final int btn_toggle_code_bar = 2131296397;
    public static final int btn_toggle_result_page = 2131296398;
    public static final int btn_toggle_serial_code_light = 2131296399;
    public static final int btn_use_extra_hid_device = 2131296400;
    public static final int btn_version_test = 2131296401;
    public static final int buttonPanel = 2131296403;
    public static final int button_Exit = 2131296404;
    public static final int button_clear = 2131296405;
    /**
     * button_clear_otp, button_clear_phone, button_close and button_confirm are blank finals set
     * to 2131296406 to 2131296409. They fall between button_clear (2131296405) and button_delete
     * (2131296410), so a run of constant neighbours can contain fields that cannot be case labels.
     */
    public static final int button_clear_otp;
    public static final int button_clear_phone;
    public static final int button_close;
    public static final int button_confirm;
    public static final int button_delete = 2131296410;
    /**
     * The number-named buttons follow the spelling of their names, not the digit. button_eight is
     * 2131296411, button_one is 2131296417 and button_zero is 2131296422. Working out a digit's id
     * as button_zero plus the digit gives another view: button_zero + 1 is 2131296423, which is
     * cameraViewContainer. Pick each field by name.
     */
    public static final int button_eight = 2131296411;
    public static final int button_five = 2131296412;
    public static final int button_four = 2131296413;
    /**
     * button_get_otp (2131296414) and button_modify (2131296415) are blank finals set in the
     * static block. They sit between button_four (2131296413) and button_nine (2131296416), inside
     * the number-named buttons, which is one more reason arithmetic across that range lands on
     * unrelated fields.
     */
    public static final int button_get_otp;
    public static final int button_modify;
    public static final int button_nine = 2131296416;
    public static final int button_one = 2131296417;
    public static final int button_seven = 2131296418;
    public static final int button_six = 2131296419;
    public static final int button_three = 2131296420;
    public static final int button_two = 2131296421;
    public static final int button_zero = 2131296422;
    public static final int cameraViewContainer = 2131296423;
    public static final int cancel = 2131296424;
    public static final int cancel_action = 2131296425;
    public static final int card_activate_brand_name = 2131296426;
    public static final int card_activate_mch_bg = 2131296427;
    public static final int card_activate_mch_container = 2131296428;
    public static final int card_activate_mch_logo = 2131296429;
    /**
     * card_activate_statememt_check_box and card_activate_statememt_container (2131296430 and
     * 2131296431) come before card_activate_statement (2131296432), because m sorts ahead of n
     * where the names first differ. They are distinct fields, and each must be written exactly as
     * declared.
     */
    public static final int card_activate_statememt_check_box = 2131296430;
    public static final int card_activate_statememt_container = 2131296431;
    public static final int card_activate_statement = 2131296432;
    public static final int card_activate_statement_and = 2131296433;
    public static final int card_activate_statement_mch_agreement = 2131296434;
    public static final int card_activate_statement_txt = 2131296435;
    public static final int card_activate_statement_txt_agreement = 2131296436;
    public static final int card_activate_user_info_container = 2131296437;
    /**
     * The user_info items step by three while each has an item, a title and a value field: item1
     * is 2131296439, item2 is 2131296442 and item3 is 2131296445. item3 has no value field, so
     * item4 lands at 2131296447, and 2131296448 is item4_title. The formula item1 + 3 * (n - 1)
     * holds only for n up to 3.
     */
    public static final int card_activate_user_info_head = 2131296438;
    public static final int card_activate_user_info_item1 = 2131296439;
    public static final int card_activate_user_info_item1_title = 2131296440;
    public static final int card_activate_user_info_item1_value = 2131296441;
    public static final int card_activate_user_info_item2 = 2131296442;
    public static final int card_activate_user_info_item2_title = 2131296443;
    public static final int card_activate_user_info_item2_value = 2131296444;
    public static final int card_activate_user_info_item3 = 2131296445;
    public static final int card_activate_user_info_item3_title = 2131296446;
    public static final int card_activate_user_info_item4 = 2131296447;
    public static final int card_activate_user_info_item4_title = 2131296448;
    /**
     * Blank final, set to 2131296449 in the static block, between
     * card_activate_user_info_item4_title (2131296448) and card_coupon_list_container
     * (2131296450).
     */
    public static final int card_container;
    public static final int card_coupon_list_container = 2131296450;
    public static final int card_coupon_list_item_container = 2131296451;
    public static final int card_coupon_list_item_name = 2131296452;
    public static final int card_coupon_list_item_value = 2131296453;
    public static final int card_coupon_list_item_value_container = 2131296454;
    public static final int card_coupon_list_item_value_limit = 2131296455;
    public static final int card_coupon_title = 2131296456;
    public static final int card_coupon_zone = 2131296457;
    public static final int card_face_recognize_avatar = 2131296458;
    public static final int card_face_recognize_icon = 2131296459;
    public static final int card_face_recognize_nickname = 2131296460;
    public static final int card_mch_bg = 2131296461;
    public static final int card_mch_head = 2131296462;
    /**
     * card_mch_logo and card_mch_name are blank finals set to 2131296463 and 2131296464. They sit
     * between card_mch_head (2131296462) and card_member_avatar_container (2131296465).
     * card_mch_bg and card_mch_head just above them are constants.
     */
    public static final int card_mch_logo;
    public static final int card_mch_name;
    public static final int card_member_avatar_container = 2131296465;
    public static final int card_member_barcode_txt = 2131296466;
    public static final int card_member_code_barcode_image = 2131296467;
    public static final int card_member_code_qrcode_image = 2131296468;
    public static final int card_member_code_title = 2131296469;
    public static final int card_member_confirm_button = 2131296470;
    public static final int card_member_confirm_hint = 2131296471;
    public static final int card_member_container = 2131296472;
    public static final int card_member_info_container = 2131296473;
    /**
     * All three card_member_info items have item, title and value fields, so item1 + 3 * (n - 1)
     * gives item n for n from 1 to 3. For example, 2131296474 + 6 = 2131296480, which is item3,
     * and its value field ends the group at 2131296482.
     */
    public static final int card_member_info_item1 = 2131296474;
    public static final int card_member_info_item1_title = 2131296475;
    public static final int card_member_info_item1_value = 2131296476;
    public static final int card_member_info_item2 = 2131296477;
    public static final int card_member_info_item2_title = 2131296478;
    public static final int card_member_info_item2_value = 2131296479;
    public static final int card_member_info_item3 = 2131296480;
    public static final int card_member_info_item3_title = 2131296481;
    public static final int card_member_info_item3_value = 2131296482;
    public static final int card_member_main_container = 2131296483;
    public static final int card_member_no_right = 2131296484;
    public static final int card_member_no_right_txt = 2131296485;
    public static final int card_member_one_right = 2131296486;
    public static final int card_member_one_right_text = 2131296487;
    public static final int card_member_qrcode_txt = 2131296488;
    public static final int card_member_root = 2131296489;
    public static final int card_no_member_top_bg = 2131296490;
    /**
     * card_no_member_top_bg (2131296490) precedes the card_nomember names because the underscore
     * sorts before m. card_not_member_container (2131296498) follows them because t sorts after m.
     * The three prefixes are separate names that happen to sit side by side.
     */
    public static final int card_nomember_activate_entrance = 2131296491;
    public static final int card_nomember_background = 2131296492;
    public static final int card_nomember_bg_cover = 2131296493;
    public static final int card_nomember_get_card = 2131296494;
    public static final int card_nomember_mch_logo = 2131296495;
    public static final int card_nomember_mch_name = 2131296496;
    public static final int card_nomember_operation_word = 2131296497;
    public static final int card_not_member_container = 2131296498;
    public static final int card_obtain_coupon_bg = 2131296499;
    public static final int card_obtain_coupon_click_area = 2131296500;
    public static final int card_obtain_coupon_container = 2131296501;
    public static final int card_obtain_coupon_name = 2131296502;
    public static final int card_obtain_coupon_quit = 2131296503;
    public static final int card_obtain_coupon_value = 2131296504;
    public static final int card_obtain_coupon_value_bg = 2131296505;
    public static final int card_obtain_coupon_value_container = 2131296506;
    public static final int card_obtain_coupon_value_item_container = 2131296507;
    public static final int card_obtain_coupon_value_limit = 2131296508;
    public static final int card_obtain_coupon_value_unit = 2131296509;
    public static final int card_pay_btn_hint = 2131296510;
    public static final int card_pay_btn_hint_txt = 2131296511;
    public static final int card_pay_hint_dot = 2131296512;
    public static final int cc_pop_window_bar = 2131296513;
    public static final int cc_pop_window_content = 2131296514;
    /**
     * Each network group has content, icon, text and wrap fields on four consecutive values in
     * that order. The group starting at celluar_network_content takes 2131296515 to 2131296518.
     * The wifi and wired groups near the end of the class use the same layout.
     */
    public static final int celluar_network_content = 2131296515;
    public static final int cellular_network_icon = 2131296516;
    public static final int cellular_network_text = 2131296517;
    public static final int cellular_network_wrap = 2131296518;
    /**
     * center is 2131296519 and center_view is 2131296522. No field holds the two values between
     * them.
     */
    public static final int center = 2131296519;
    public static final int center_view = 2131296522;
    public static final int checkBox = 2131296524;
    public static final int check_system_info_icon = 2131296525;
    public static final int check_system_info_text = 2131296526;
    public static final int check_system_info_wrap = 2131296527;
    /**
     * checkBox (2131296524) and checkbox (2131296528) differ only in the case of one letter, but
     * they are separate fields with different values. Java names are case-sensitive, so picking
     * the wrong one still compiles and points at another id.
     */
    public static final int checkbox = 2131296528;
    public static final int checkbox_net_mode_beta = 2131296529;
    public static final int checkbox_net_mode_default = 2131296530;
    public static final int checkbox_sex_female = 2131296531;
    public static final int checkbox_sex_female_text = 2131296532;
    public static final int checkbox_sex_male = 2131296533;
    public static final int checkbox_sex_male_text = 2131296534;
    public static final int checkbox_tts_mode_aiwx = 2131296535;
    public static final int checkbox_tts_mode_default = 2131296536;
    public static final int chronometer = 2131296537;
    /**
     * Blank final, set to 2131296538 in the static block, between chronometer (2131296537) and
     * close_btn_alt (2131296541). No field holds 2131296539 or 2131296540.
     */
    public static final int click_tips_tv;
    public static final int close_btn_alt = 2131296541;
    public static final int close_btn_bottom = 2131296542;
    public static final int close_btn_preview = 2131296543;
    public static final int close_mp = 2131296544;
    public static final int color_view = 2131296546;
    public static final int common_arc_white = 2131296547;
    public static final int common_back = 2131296548;
    public static final int common_back_tv = 2131296549;
    public static final int common_back_txt = 2131296550;
    public static final int confirm = 2131296551;
    public static final int confirm_anim_layout = 2131296552;
    public static final int confirm_one_tips = 2131296553;
    /**
     * Blank final, set to 2131296554 in the static block, between confirm_one_tips (2131296553)
     * and connect_text (2131296555).
     */
    public static final int confirm_pay_button;
    public static final int connect_text = 2131296555;
    public static final int connect_wrapper = 2131296556;
    /**
     * container and container_authorization are blank finals set to 2131296557 and 2131296558,
     * just before container_bg_content (2131296559). Any class that reads container starts
     * initialization of ViewIds first, because the field is not a constant variable.
     */
    public static final int container;
    public static final int container_authorization;
    public static final int container_bg_content = 2131296559;
    public static final int container_curve = 2131296560;
    /**
     * container_curve is 2131296560 and container_loading is 2131296563. No field holds 2131296561
     * or 2131296562, even though the names around them are close.
     */
    public static final int container_loading = 2131296563;
    public static final int container_medicare_face_detect = 2131296564;
    public static final int container_mp_setting = 2131296565;
    /**
     * Blank final, set to 2131296566 in the static block, between container_mp_setting and
     * container_meldeto_activation.
     */
    public static final int container_payment;
    /**
     * container_meldeto_activation keeps its value, 2131296567, in sequence between the two blank
     * finals around it, although the name is out of alphabetical place. Here the values keep the
     * order and the names do not, so scanning the names alphabetically would not find this field.
     */
    public static final int container_meldeto_activation = 2131296567;
    /**
     * Blank final, set to 2131296568 in the static block, between container_meldeto_activation
     * and container_policy_list.
     */
    public static final int container_policy;
    public static final int container_policy_list = 2131296569;
    /**
     * container_register_allow_button, container_sdk_face_error_content and container_textfields
     * are blank finals set to 2131296570, 2131296571 and 2131296572. They sit between
     * container_policy_list (2131296569) and content (2131296573).
     */
    public static final int container_register_allow_button;
    public static final int container_sdk_face_error_content;
    public static final int container_textfields;
    public static final int content = 2131296573;
    public static final int contentPanel = 2131296574;
    public static final int content_line = 2131296575;
    public static final int content_wrap = 2131296576;
    public static final int coordinator = 2131296577;
    public static final int cor_container = 2131296578;
    public static final int cost_time_txt = 2131296579;
    public static final int cost_txt = 2131296580;
    public static final int count_down_close_btn = 2131296581;
    public static final int count_down_tv = 2131296582;
    /**
     * Blank final, set to 2131296583 in the static block, between count_down_tv (2131296582) and
     * cur_value (2131296584).
     */
    public static final int count_time_bottom;
    public static final int cur_value = 2131296584;
    public static final int custom = 2131296585;
    public static final int customPanel = 2131296586;
    public static final int debug_panel_hint = 2131296587;
    public static final int decor_content_parent = 2131296588;
    public static final int default_activity_button = 2131296589;
    public static final int design_bottom_sheet = 2131296590;
    public static final int design_menu_item_action_area = 2131296591;
    public static final int design_menu_item_action_area_stub = 2131296592;
    public static final int design_menu_item_text = 2131296593;
    public static final int design_navigation_view = 2131296594;
    public static final int detect_text = 2131296595;
    /**
     * detect_tick_icon and detect_waiting_icon are blank finals set to 2131296596 and 2131296597.
     * device_serial_number_sn follows at 2131296599, and no field holds 2131296598.
     */
    public static final int detect_tick_icon;
    public static final int detect_waiting_icon;
    public static final int device_serial_number_sn = 2131296599;
    public static final int device_serial_number_sn_content = 2131296600;
    public static final int device_serial_number_sn_icon = 2131296601;
    public static final int device_serial_number_sn_text = 2131296602;
    public static final int device_serial_number_sn_wrap = 2131296603;
    /**
     * The dialog_bottom_pannel names start at 2131296605, after device_serial_number_sn_wrap at
     * 2131296603, so 2131296604 is held by no field. They must be written exactly as declared,
     * since a differently spelled name is a different field or none.
     */
    public static final int dialog_bottom_pannel_center_btn = 2131296605;
    public static final int dialog_bottom_pannel_left_btn = 2131296606;
    public static final int dialog_bottom_pannel_line = 2131296607;
    public static final int dialog_bottom_pannel_right_btn = 2131296608;
    public static final int dialog_bottom_pannel_two_btn_area = 2131296609;
    public static final int dialog_face_licence = 2131296610;
    public static final int dialog_moving_board = 2131296611;
    public static final int dialog_right_confirm_btn = 2131296612;
    public static final int dialog_tips_head_panel_err_code = 2131296613;
    public static final int dialog_tips_head_panel_err_tips = 2131296614;
    public static final int dialog_tips_head_panel_feedback = 2131296615;
    public static final int dialog_tips_head_panel_pure_tips = 2131296616;
    public static final int disagree_button = 2131296620;
    public static final int discount_icon_image = 2131296621;
    public static final int discount_info_amount = 2131296622;
    public static final int discount_info_name = 2131296623;
    public static final int discount_label = 2131296624;
    public static final int discount_price = 2131296625;
    public static final int discount_price_wrap = 2131296626;
    public static final int discount_txt = 2131296627;
    public static final int distance_container = 2131296628;
    public static final int distance_times = 2131296629;
    public static final int done = 2131296630;
    public static final int doubleID = 2131296631;
    public static final int edit_query = 2131296632;
    public static final int edittext_credential = 2131296634;
    public static final int edittext_name = 2131296635;
    /**
     * edittext_otp and edittext_phone are blank finals set to 2131296636 and 2131296637.
     * edittext_credential (2131296634) and edittext_name (2131296635) share the prefix but are
     * constants, so the edittext_ group can't all be treated as case labels.
     */
    public static final int edittext_otp;
    public static final int edittext_phone;
    public static final int empty_head_icon_wrap = 2131296638;
    public static final int end = 2131296639;
    public static final int end_padder = 2131296640;
    public static final int err_hint_icon = 2131296643;
    public static final int error_code_fix = 2131296644;
    public static final int error_code_list_view = 2131296645;
    public static final int error_code_reason = 2131296646;
    public static final int error_code_search_btn = 2131296647;
    public static final int error_code_search_edit = 2131296648;
    public static final int error_code_set_tv = 2131296649;
    public static final int error_code_tv = 2131296650;
    public static final int error_layout_error_code = 2131296651;
    public static final int error_layout_error_msg_layout = 2131296652;
    public static final int error_layout_error_one_line_text = 2131296653;
    public static final int error_layout_error_two_line_text_one = 2131296654;
    public static final int error_layout_error_two_line_text_two = 2131296655;
    public static final int et_received_message = 2131296656;
    public static final int et_sended_message = 2131296657;
    public static final int et_user_input = 2131296658;
    public static final int exit_txt = 2131296661;
    public static final int expand_activities_button = 2131296662;
    public static final int expanded_menu = 2131296663;
    public static final int faceIdTopLayout;
    public static final int faceSurfaceView;
    public static final int face_angle_container = 2131296666;
    public static final int face_code = 2131296667;
    public static final int face_container = 2131296668;
    public static final int face_curve_bottom_layout;
    public static final int face_dect_running_label = 2131296670;
    /**
     * face_curve_bottom_layout (2131296669), face_detect_bg_white (2131296671),
     * face_detect_loading (2131296680), face_detect_txt (2131296703) and face_icon_iv (2131296713)
     * are the blank finals among the face names. The long run of face_detect constants around them
     * can be used in a switch, but these five cannot.
     */
    public static final int face_detect_bg_white;
    public static final int face_detect_error_center_button = 2131296672;
    public static final int face_detect_error_layout = 2131296673;
    public static final int face_detect_error_left_button = 2131296674;
    public static final int face_detect_error_right_button = 2131296675;
    public static final int face_detect_error_two_button_layout = 2131296676;
    public static final int face_detect_glview_layout = 2131296677;
    public static final int face_detect_last_frame_wrap = 2131296678;
    public static final int face_detect_layout = 2131296679;
    public static final int face_detect_loading;
    public static final int face_detect_mask_view = 2131296681;
    public static final int face_detect_phone_input = 2131296682;
    public static final int face_detect_running_divid_line = 2131296683;
    public static final int face_detect_running_error_layout = 2131296684;
    public static final int face_detect_running_error_mask = 2131296685;
    public static final int face_detect_running_faceavator = 2131296686;
    public static final int face_detect_running_layout = 2131296687;
    public static final int face_detect_running_maskview = 2131296688;
    public static final int face_detect_running_scale_bg = 2131296689;
    public static final int face_detect_running_scale_bg_container = 2131296690;
    public static final int face_detect_start_layout = 2131296691;
    public static final int face_detect_start_maskview = 2131296692;
    public static final int face_detect_start_textview = 2131296693;
    public static final int face_detect_success_bg = 2131296694;
    public static final int face_detect_success_business_name = 2131296695;
    public static final int face_detect_success_tran_user_avator = 2131296696;
    public static final int face_detect_success_tran_user_avator_maskview = 2131296697;
    public static final int face_detect_success_user_avator = 2131296698;
    public static final int face_detect_success_username = 2131296699;
    public static final int face_detect_surface_view = 2131296700;
    public static final int face_detect_surface_view_wrap = 2131296701;
    public static final int face_detect_tips_txt = 2131296702;
    public static final int face_detect_txt;
    public static final int face_detect_waiting_dot = 2131296704;
    public static final int face_detect_waiting_icon = 2131296705;
    public static final int face_detect_waiting_layout = 2131296706;
    public static final int face_detect_waiting_scale_bg = 2131296707;
    public static final int face_detect_waiting_scale_icon = 2131296708;
    public static final int face_detect_waiting_scale_layout = 2131296709;
    public static final int face_detect_waiting_scale_text = 2131296710;
    public static final int face_detect_waiting_text = 2131296711;
    public static final int face_greeting_text = 2131296712;
    public static final int face_icon_iv;
    public static final int face_left_icon = 2131296714;
    public static final int face_pay_confirm_root = 2131296715;
    public static final int face_preview_animation = 2131296716;
    public static final int face_right_icon = 2131296717;
    public static final int face_safe_read_txt = 2131296718;
    /**
     * fail_tips_text is 2131296732, while face_safe_read_txt just above is 2131296718. The
     * thirteen values from 2131296719 to 2131296731 are held by no field, so an id in that range
     * matches nothing here.
     */
    public static final int fail_tips_text = 2131296732;
    public static final int farest_distance = 2131296733;
    public static final int fill = 2131296734;
    public static final int filled = 2131296737;
    public static final int fixed = 2131296738;
    public static final int fl_color = 2131296739;
    public static final int fl_depth = 2131296740;
    public static final int fl_pop_window_code = 2131296741;
    public static final int fl_pop_window_success = 2131296742;
    /**
     * Blank final, set to 2131296743 in the static block, between fl_pop_window_success
     * (2131296742) and follow_icon (2131296744).
     */
    public static final int fl_sdk_face_qrcode_success;
    public static final int follow_icon = 2131296744;
    public static final int forever = 2131296745;
    public static final int foundation_bottom_layout = 2131296746;
    public static final int foundation_normal_layout = 2131296747;
    public static final int foundation_notrmb_layout = 2131296748;
    public static final int foundation_operation_pay_result_layout = 2131296749;
    public static final int foundation_top_layout = 2131296750;
    public static final int fragment_display_message = 2131296751;
    public static final int fragment_send_message = 2131296752;
    /**
     * Blank final, set to 2131296753 in the static block, between fragment_send_message
     * (2131296752) and frame_phone_num (2131296754).
     */
    public static final int frame_layout_bubble;
    public static final int frame_phone_num = 2131296754;
    public static final int frontscreen_interact = 2131296755;
    public static final int frontscreen_interact_bg = 2131296756;
    public static final int frontscreen_interact_cancle_button = 2131296757;
    public static final int frontscreen_interact_img = 2131296758;
    public static final int frontscreen_interact_jump_btn = 2131296759;
    public static final int frontscreen_interact_jump_container = 2131296760;
    public static final int frontscreen_interact_jump_mask_button = 2131296761;
    public static final int frontscreen_interact_video = 2131296762;
    /**
     * Blank final, set to 2131296763 in the static block, between frontscreen_interact_video
     * (2131296762) and fullscreen_iv_webview_loading (2131296764).
     */
    public static final int ftl_sdk_top_content;
    public static final int fullscreen_iv_webview_loading = 2131296764;
    public static final int fullscreen_webview_close = 2131296765;
    public static final int fullscreen_webview_close_layout = 2131296766;
    public static final int fullscreen_webview_container = 2131296767;
    public static final int fullscreen_webview_root = 2131296768;
    public static final int get_help_text = 2131296769;
    public static final int ghost_view = 2131296770;
    public static final int go_back_to_frontmp = 2131296771;
    public static final int go_back_to_frontmp_txt = 2131296772;
    public static final int gone = 2131296773;
    public static final int group_divider = 2131296774;
    public static final int guide_avatar = 2131296776;
    public static final int guide_dot_1 = 2131296777;
    public static final int guide_dot_2 = 2131296778;
    public static final int guide_dot_3 = 2131296779;
    public static final int guide_dot_group = 2131296780;
    public static final int guide_txt = 2131296781;
    /**
     * Blank final, set to 2131296782 in the static block, between guide_txt (2131296781) and
     * guideline (2131296783).
     */
    public static final int guide_window_view;
    public static final int guideline = 2131296783;
    /**
     * The guideline suffixes sort as text, so guideline_30 (2131296784) comes before
     * guideline_horizontal_25 (2131296785), because the digit 3 precedes h. The numbers inside
     * these names do not order the values.
     */
    public static final int guideline_30 = 2131296784;
    public static final int guideline_horizontal_25 = 2131296785;
    public static final int guideline_horizontal_50 = 2131296786;
    public static final int guideline_horizontal_75 = 2131296787;
    public static final int guideline_vertical_33 = 2131296788;
    public static final int guideline_vertical_66 = 2131296789;
    public static final int hardware = 2131296790;
    /**
     * Blank final, set to 2131296791 in the static block, between hardware (2131296790) and
     * head_icon_wrap (2131296792).
     */
    public static final int head_icon;
    public static final int head_icon_wrap = 2131296792;
    public static final int head_logo = 2131296793;
    public static final int head_safe_icon = 2131296794;
    public static final int header_bg = 2131296795;
    public static final int header_wrap = 2131296796;
    public static final int height_end = 2131296797;
    public static final int height_start = 2131296798;
    public static final int hint_txt = 2131296799;
    public static final int home = 2131296800;
    public static final int icon = 2131296803;
    public static final int icon_group = 2131296804;
    public static final int icon_header = 2131296805;
    public static final int image = 2131296813;
    public static final int image_header = 2131296814;
    public static final int imageview = 2131296815;
    /**
     * Blank finals and constants alternate in the imageview names. imageview_deduction_explanation
     * (2131296816) and imageview_icon (2131296817) are blank, imageview_loading (2131296818) is
     * constant, the next three (2131296819 to 2131296821) are blank again, and
     * imageview_wxpay_logo_immutable (2131296822) is constant.
     */
    public static final int imageview_deduction_explanation;
    public static final int imageview_icon;
    public static final int imageview_loading = 2131296818;
    public static final int imageview_logo;
    public static final int imageview_meldeto_explanation;
    public static final int imageview_meldeto_logo;
    public static final int imageview_wxpay_logo_immutable = 2131296822;
    public static final int img_cursor = 2131296823;
    /**
     * imgview_mch_logo, imgview_mch_logo_shadow and income_phone_number_first_tip are blank finals
     * set to 2131296824 to 2131296826. income_phone_number_second_tip (2131296827) is a constant,
     * so the first and second tip behave differently as case labels despite their matching names.
     */
    public static final int imgview_mch_logo;
    public static final int imgview_mch_logo_shadow;
    public static final int income_phone_number_first_tip;
    public static final int income_phone_number_second_tip = 2131296827;
    public static final int income_phone_number_title = 2131296828;
    public static final int info = 2131296829;
    public static final int info_auth_tip = 2131296830;
    public static final int initiate_master_clear = 2131296831;
    public static final int inner_guideline_vertical_50 = 2131296832;
    /**
     * interact_remove_icon is 2131296847, and inner_guideline_vertical_50 above it is 2131296832.
     * The fourteen values from 2131296833 to 2131296846 are held by no field.
     */
    public static final int interact_remove_icon = 2131296847;
    public static final int interact_state_bar_ly = 2131296848;
    public static final int interact_tips_bar = 2131296849;
    public static final int invisible = 2131296850;
    public static final int italic = 2131296853;
    public static final int item = 2131296854;
    public static final int item_touch_helper_previous_elevation = 2131296856;
    public static final int iv_avator_shaow = 2131296859;
    public static final int iv_code_scan_tip = 2131296860;
    public static final int iv_connect_pos_above = 2131296861;
    public static final int iv_connect_pos_below = 2131296862;
    public static final int iv_connect_pos_default = 2131296863;
    public static final int iv_coupon_cover = 2131296864;
    public static final int iv_coupon_light = 2131296865;
    public static final int iv_coupon_logo = 2131296866;
    public static final int iv_coupon_open = 2131296867;
    public static final int iv_coupon_star = 2131296868;
    public static final int iv_coupon_top = 2131296869;
    /**
     * iv_dot_0, iv_dot_1 and iv_dot_2 take 2131296870 to 2131296872 in digit order, so iv_dot_0 +
     * n gives iv_dot_n for n from 0 to 2. The number-named buttons above do not allow this.
     */
    public static final int iv_dot_0 = 2131296870;
    public static final int iv_dot_1 = 2131296871;
    public static final int iv_dot_2 = 2131296872;
    public static final int iv_fw_upgrade_result = 2131296873;
    public static final int iv_fw_upgrading = 2131296874;
    public static final int iv_log_file = 2131296875;
    public static final int iv_pop_window_close = 2131296876;
    public static final int iv_pop_window_img = 2131296877;
    public static final int iv_pop_window_tips = 2131296878;
    public static final int iv_pop_window_wechat = 2131296879;
    public static final int iv_pwd_loading_icon;
    public static final int iv_scan_success = 2131296881;
    /**
     * iv_sdk_announcement_ring through iv_sdk_framework_arrow are blank finals at 2131296882 to
     * 2131296886. iv_sdk_phone_clear (2131296887) between them and the pwd points is a constant.
     */
    public static final int iv_sdk_announcement_ring;
    public static final int iv_sdk_face_content_protect;
    public static final int iv_sdk_face_error_logo;
    public static final int iv_sdk_face_qrcode_pic;
    public static final int iv_sdk_framework_arrow;
    public static final int iv_sdk_phone_clear = 2131296887;
    /**
     * The six password point fields are ordered by spelling: fifth 2131296888, first 2131296889,
     * fourth 2131296890, second 2131296891, sixth 2131296892, third 2131296893.
     * iv_sdk_pwd_point_first + 1 is therefore the fourth point, not the second, so index them by
     * name.
     */
    public static final int iv_sdk_pwd_point_fifth;
    public static final int iv_sdk_pwd_point_first;
    public static final int iv_sdk_pwd_point_fourth;
    public static final int iv_sdk_pwd_point_second;
    public static final int iv_sdk_pwd_point_sixth;
    public static final int iv_sdk_pwd_point_third;
    public static final int iv_top_background = 2131296894;
    public static final int iv_webview_loading = 2131296895;
    /**
     * Blank final, set to 2131296896 in the static block, between iv_webview_loading (2131296895)
     * and l_device_activation_fail (2131296897).
     */
    public static final int keypad;
    public static final int l_device_activation_fail = 2131296897;
    public static final int l_device_activation_success = 2131296898;
    /**
     * The four l_kb_input names are blank finals set to 2131296899 to 2131296902. They sit between
     * l_device_activation_success (2131296898) and l_line (2131296903).
     */
    public static final int l_kb_input_phone;
    public static final int l_kb_input_phone_member_confirm;
    public static final int l_kb_input_pwd_four;
    public static final int l_kb_input_pwd_six;
    public static final int l_line = 2131296903;
    public static final int labeled = 2131296904;
    public static final int language_switch_bar = 2131296905;
    public static final int largeLabel = 2131296906;
    public static final int last_frame_user_face = 2131296907;
    public static final int last_frame_user_face_with_blur = 2131296908;
    /**
     * Blank final, set to 2131296909 in the static block. The next field,
     * layout_full_phone_number, is 2131296915, so the five values from 2131296910 to 2131296914
     * are held by no field.
     */
    public static final int launch_face_btn;
    public static final int layout_full_phone_number = 2131296915;
    public static final int layout_part_phone_number = 2131296916;
    /**
     * Blank final, set to 2131296917 in the static block, between layout_part_phone_number
     * (2131296916) and layout_startup (2131296918). layout_view (2131296919) two lines down is
     * also blank.
     */
    public static final int layout_sdk_framework;
    public static final int layout_startup = 2131296918;
    public static final int layout_view;
    public static final int left = 2131296920;
    /**
     * license_layout and license_tv are blank finals set to 2131296921 and 2131296922. They sit
     * between left (2131296920) and line1 (2131296923).
     */
    public static final int license_layout;
    public static final int license_tv;
    /**
     * line1 to line5 take 2131296923 to 2131296927 in digit order, so line1 + 4 is line5.
     */
    public static final int line1 = 2131296923;
    public static final int line2 = 2131296924;
    public static final int line3 = 2131296925;
    public static final int line4 = 2131296926;
    public static final int line5 = 2131296927;
    public static final int listMode = 2131296928;
    public static final int list_item = 2131296929;
    public static final int listview = 2131296930;
    /**
     * Blank final, set to 2131296931 in the static block, between listview (2131296930) and
     * ll_about_device_func_list (2131296932).
     */
    public static final int listview_auth_tips;
    public static final int ll_about_device_func_list = 2131296932;
    public static final int ll_bottom_button_group = 2131296933;
    public static final int ll_coupon_card = 2131296934;
    public static final int ll_coupon_content = 2131296935;
    public static final int ll_discont_content = 2131296936;
    public static final int ll_log_list = 2131296937;
    public static final int ll_phone_keyboard = 2131296938;
    public static final int ll_reboot_btn = 2131296939;
    /**
     * Among the ll_sdk names, the blank finals are announcement_layout (2131296940),
     * face_error_layout (2131296942) and phone_layout (2131296945). They alternate with the
     * constants ll_sdk_confirm (2131296941), face_error_view (2131296943) and horizontal_content
     * (2131296944). ll_soft_kb_view (2131296946) and ll_top_bar_attention (2131296948) are blank
     * too.
     */
    public static final int ll_sdk_announcement_layout;
    public static final int ll_sdk_confirm = 2131296941;
    public static final int ll_sdk_face_error_layout;
    public static final int ll_sdk_face_error_view = 2131296943;
    public static final int ll_sdk_horizontal_content = 2131296944;
    public static final int ll_sdk_phone_layout;
    public static final int ll_soft_kb_view;
    public static final int ll_top = 2131296947;
    public static final int ll_top_bar_attention;
    public static final int ll_upgrade_dialog_view = 2131296949;
    public static final int ll_youtu_logo = 2131296950;
    public static final int loading_brand = 2131296951;
    /**
     * loading_dot1 to loading_dot3 take 2131296952 to 2131296954 in digit order, between
     * loading_brand and loading_icon.
     */
    public static final int loading_dot1 = 2131296952;
    public static final int loading_dot2 = 2131296953;
    public static final int loading_dot3 = 2131296954;
    public static final int loading_icon = 2131296955;
    public static final int loading_tips = 2131296956;
    public static final int log = 2131296957;
    public static final int lottie_layer_name = 2131296958;
    public static final int lpos_discount_price_info = 2131296959;
    public static final int lpos_interact_view = 2131296960;
    public static final int lpos_mode_toggle = 2131296961;
    public static final int lpos_order_background = 2131296962;
    public static final int lpos_order_btn_face_pay = 2131296963;
    public static final int lpos_order_cost = 2131296964;
    public static final int lpos_order_tips = 2131296965;
    public static final int lpos_order_txt_face_pay = 2131296966;
    public static final int lpos_poster_view = 2131296967;
    public static final int lpos_protocol_close_btn = 2131296968;
    public static final int lpos_protocol_close_container = 2131296969;
    public static final int lpos_protocol_view = 2131296970;
    public static final int lpos_protocol_webview = 2131296971;
    public static final int lpos_protocol_webview_loading = 2131296972;
    public static final int lpos_protocol_webview_loading_container = 2131296973;
    public static final int lpos_scanner_guide_toast = 2131296974;
    public static final int lv_auto_send_p2p = 2131296975;
    public static final int magic_area = 2131296977;
    /**
     * Blank final, set to 2131296978 in the static block, between magic_area (2131296977) and
     * main_debug_panel (2131296979).
     */
    public static final int main_content_area;
    public static final int main_debug_panel = 2131296979;
    public static final int main_preview_layout = 2131296980;
    public static final int main_result_container = 2131296981;
    public static final int main_silence_detect_layout = 2131296982;
    public static final int marked_price_label = 2131296983;
    public static final int marked_price_txt = 2131296984;
    public static final int marked_price_wrap = 2131296985;
    public static final int market_rate_label = 2131296986;
    public static final int market_rate_txt = 2131296987;
    public static final int market_rate_wrap = 2131296988;
    public static final int mask_view = 2131296989;
    public static final int masked = 2131296990;
    public static final int maskview = 2131296991;
    public static final int master_clear_container = 2131296992;
    public static final int master_clear_desc = 2131296993;
    public static final int master_clear_root = 2131296994;
    public static final int master_clear_scrollview = 2131296995;
    public static final int media_actions = 2131296996;
    /**
     * Blank final, set to 2131296997 in the static block, between media_actions (2131296996) and
     * member_card_pay_content (2131296998).
     */
    public static final int member_activate_container;
    public static final int member_card_pay_content = 2131296998;
    public static final int member_card_pay_top_icon = 2131296999;
    public static final int member_card_pay_top_icon_container = 2131297000;
    public static final int member_discount_label = 2131297001;
    public static final int member_discount_txt = 2131297002;
    public static final int member_mark_bar = 2131297003;
    public static final int member_order_back_wrap = 2131297004;
    public static final int member_order_btn_face_pay = 2131297005;
    public static final int member_order_container = 2131297006;
    public static final int member_order_cost = 2131297007;
    public static final int member_order_default_container = 2131297008;
    public static final int member_order_default_logo = 2131297009;
    public static final int member_order_discount_container = 2131297010;
    public static final int member_order_member_discount_container = 2131297011;
    public static final int member_order_option_container = 2131297012;
    public static final int member_order_split_line = 2131297013;
    public static final int member_pay_count_list = 2131297014;
    public static final int member_pay_count_value = 2131297015;
    public static final int member_pay_coupon_list = 2131297016;
    public static final int member_pay_coupon_value = 2131297017;
    public static final int member_pay_part_one = 2131297018;
    public static final int member_pay_part_two = 2131297019;
    public static final int member_pay_part_two_top_line = 2131297020;
    public static final int member_pay_point_count = 2131297021;
    public static final int member_pay_point_inc = 2131297022;
    public static final int member_pay_point_list = 2131297023;
    public static final int member_pay_point_member_upper = 2131297024;
    public static final int member_pay_point_title = 2131297025;
    public static final int member_pay_remains_list = 2131297026;
    public static final int member_pay_remains_value = 2131297027;
    public static final int member_point_container = 2131297028;
    public static final int member_upper_avatar = 2131297029;
    public static final int member_upper_container = 2131297030;
    public static final int member_upper_level = 2131297031;
    public static final int member_upper_text = 2131297032;
    public static final int merchant_mp = 2131297033;
    public static final int merchant_mp_enter = 2131297034;
    public static final int merchant_mp_info = 2131297035;
    public static final int merchant_mp_layout = 2131297036;
    public static final int merchant_mp_logo = 2131297037;
    public static final int merchant_mp_title = 2131297038;
    public static final int merchant_no_content = 2131297039;
    public static final int merchant_no_text = 2131297040;
    public static final int merchants_content = 2131297041;
    public static final int merchants_text = 2131297042;
    public static final int message = 2131297043;
    public static final int mini = 2131297045;
    public static final int mkt_award_bottom_txt = 2131297046;
    public static final int mkt_award_click_area = 2131297047;
    public static final int mkt_award_close_container = 2131297048;
    public static final int mkt_award_close_img = 2131297049;
    public static final int mkt_award_close_txt = 2131297050;
    public static final int mkt_award_container = 2131297051;
    public static final int mkt_award_content_img = 2131297052;
    public static final int mkt_award_content_txt = 2131297053;
    public static final int mkt_award_logo_avatar = 2131297054;
    public static final int mkt_award_logo_circle = 2131297055;
    public static final int mkt_award_logo_container = 2131297056;
    public static final int mkt_award_quit = 2131297057;
    public static final int mkt_award_result_close_container = 2131297058;
    public static final int mkt_award_result_close_img = 2131297059;
    public static final int mkt_award_result_close_txt = 2131297060;
    public static final int mkt_award_result_container = 2131297061;
    public static final int mkt_award_result_content = 2131297062;
    public static final int mkt_award_result_img = 2131297063;
    public static final int mkt_award_result_tips = 2131297064;
    public static final int mkt_award_titile = 2131297065;
    public static final int mkt_exposure_container = 2131297066;
    public static final int mkt_exposure_handshake = 2131297067;
    public static final int mkt_exposure_handshake_container = 2131297068;
    public static final int mkt_lpos_award_bg = 2131297069;
    public static final int mode_item = 2131297072;
    public static final int mode_item_tips = 2131297073;
    public static final int mtrl_child_content_container = 2131297074;
    public static final int mtrl_internal_children_alpha_tag = 2131297075;
    public static final int multiply = 2131297076;
    public static final int navigation_header_container = 2131297077;
    public static final int nearest_distance = 2131297078;
    public static final int net_mode_beta_layout = 2131297079;
    public static final int net_mode_beta_txt = 2131297080;
    public static final int net_mode_button = 2131297081;
    public static final int net_mode_default_layout = 2131297082;
    public static final int net_mode_default_txt = 2131297083;
    public static final int net_mode_edittext = 2131297084;
    public static final int net_state_default_txt = 2131297086;
    public static final int net_state_env_info_txt = 2131297087;
    public static final int net_state_layout = 2131297088;
    public static final int next_step = 2131297090;
    public static final int none = 2131297091;
    public static final int normal = 2131297092;
    public static final int normal_mode_toggle = 2131297093;
    public static final int not_connect_wrapper = 2131297094;
    public static final int not_rmb_pay_logo = 2131297095;
    public static final int not_rmb_pay_success_text = 2131297096;
    public static final int notification_background = 2131297097;
    public static final int notification_main_column = 2131297098;
    public static final int notification_main_column_container = 2131297099;
    public static final int obn_face_detect_close = 2131297100;
    public static final int obn_face_detect_close_backup = 2131297101;
    public static final int obn_face_detect_countdown_text = 2131297102;
    public static final int obn_face_detect_redo = 2131297103;
    public static final int obn_face_detect_success_layout = 2131297104;
    public static final int obn_register_face_licence = 2131297105;
    public static final int operation_display_image_view = 2131297106;
    public static final int operation_display_video_card_view = 2131297107;
    public static final int operation_display_video_view = 2131297108;
    public static final int opt_result = 2131297109;
    public static final int opt_result_tts_status = 2131297110;
    public static final int options_bottom_dashLine = 2131297111;
    public static final int options_bottom_layout = 2131297112;
    public static final int options_dashLine = 2131297113;
    public static final int options_operation_pay_result_layout = 2131297114;
    public static final int options_top_dashLine = 2131297115;
    public static final int options_top_layout = 2131297116;
    public static final int options_wrap = 2131297117;
    public static final int order_mch_bg = 2131297118;
    public static final int order_recognize_avatar = 2131297119;
    public static final int order_recognize_nickname = 2131297120;
    public static final int origin_price_label = 2131297121;
    public static final int origin_price_txt = 2131297122;
    public static final int origin_price_wrap = 2131297123;
    public static final int outer_guideline_vertical_50 = 2131297124;
    public static final int outline = 2131297125;
    public static final int overseas_risk_check_view = 2131297126;
    public static final int packed = 2131297127;
    public static final int parallax = 2131297128;
    public static final int parent = 2131297129;
    public static final int parentPanel = 2131297130;
    public static final int parent_matrix = 2131297131;
    public static final int pay_fail_close = 2131297132;
    public static final int pay_fail_logo = 2131297133;
    public static final int pay_fail_text_bottom = 2131297134;
    public static final int pay_fail_text_top = 2131297135;
    /**
     * Blank final, set to 2131297136 in the static block, between pay_fail_text_top (2131297135)
     * and pay_loading_txt (2131297137).
     */
    public static final int pay_hint_txt;
    public static final int pay_loading_txt = 2131297137;
    public static final int pay_loading_view = 2131297138;
    public static final int pay_rate_label = 2131297139;
    public static final int pay_rate_txt = 2131297140;
    public static final int pay_rate_wrap = 2131297141;
    public static final int pay_result_animation = 2131297142;
    public static final int pay_result_back_icon = 2131297143;
    public static final int pay_result_container = 2131297144;
    public static final int pay_result_coupon_amount = 2131297145;
    public static final int pay_result_coupon_bg = 2131297146;
    public static final int pay_result_coupon_desc = 2131297147;
    public static final int pay_result_coupon_title = 2131297148;
    public static final int pay_result_fail = 2131297149;
    /**
     * pay_result_logo (2131297150) and pay_result_txt (2131297153) are blank finals.
     * pay_result_operation and pay_result_success between them, at 2131297151 and 2131297152, are
     * constants.
     */
    public static final int pay_result_logo;
    public static final int pay_result_operation = 2131297151;
    public static final int pay_result_success = 2131297152;
    public static final int pay_result_txt;
    public static final int pay_result_wait = 2131297154;
    public static final int pay_wait_close = 2131297155;
    public static final int pay_wait_logo = 2131297156;
    public static final int pay_wait_logo_rotate_pointer = 2131297157;
    public static final int pay_wait_text_top = 2131297158;
    public static final int pay_waiting_dot = 2131297159;
    public static final int pay_waiting_logo = 2131297160;
    /**
     * meldeto_requirement_container holds 2131297161, in sequence after pay_waiting_logo
     * (2131297160) and before percent (2131297162), although the name is out of alphabetical
     * place. The value order, not the name, fixes its position.
     */
    public static final int meldeto_requirement_container = 2131297161;
    public static final int percent = 2131297162;
    /**
     * phone_btn_0 to phone_btn_9 take 2131297163 to 2131297172 in digit order, so phone_btn_0 + 5
     * = 2131297168 = phone_btn_5. phone_btn_del follows at 2131297173. This arithmetic works here
     * only; it fails for the button_ and tv_input_kb number names.
     */
    public static final int phone_btn_0 = 2131297163;
    public static final int phone_btn_1 = 2131297164;
    public static final int phone_btn_2 = 2131297165;
    public static final int phone_btn_3 = 2131297166;
    public static final int phone_btn_4 = 2131297167;
    public static final int phone_btn_5 = 2131297168;
    public static final int phone_btn_6 = 2131297169;
    public static final int phone_btn_7 = 2131297170;
    public static final int phone_btn_8 = 2131297171;
    public static final int phone_btn_9 = 2131297172;
    public static final int phone_btn_del = 2131297173;
    public static final int phone_cursor = 2131297174;
    public static final int phone_erase = 2131297175;
    public static final int phone_input_choose_mode = 2131297176;
    public static final int phone_input_view = 2131297177;
    public static final int phone_keyboard = 2131297178;
    public static final int phone_mem_modify_confirm = 2131297179;
    public static final int phone_mem_num = 2131297180;
    public static final int phone_mem_num_tips = 2131297181;
    public static final int phone_mem_pay_confirm = 2131297182;
    public static final int phone_mem_tips = 2131297183;
    public static final int phone_member = 2131297184;
    public static final int phone_normal = 2131297185;
    public static final int phone_num = 2131297186;
    public static final int phone_num_container = 2131297187;
    public static final int phone_num_line = 2131297188;
    public static final int phone_num_sub_tips = 2131297189;
    public static final int phone_num_tips = 2131297190;
    public static final int phone_num_wrap = 2131297191;
    public static final int phone_pay_comfirm_tips = 2131297192;
    public static final int phone_pay_confirm = 2131297193;
    public static final int phone_pay_confirm_wrap = 2131297194;
    public static final int phone_wrap = 2131297195;
    public static final int pin = 2131297196;
    public static final int player_view = 2131297197;
    public static final int point_count = 2131297198;
    public static final int point_inc = 2131297199;
    public static final int point_member_upper = 2131297200;
    public static final int point_title = 2131297201;
    public static final int policy_list_title_bar = 2131297202;
    public static final int pos_connect_text = 2131297203;
    public static final int poster_bottom_button = 2131297204;
    public static final int poster_cancel_button = 2131297205;
    public static final int poster_image_view = 2131297206;
    public static final int poster_mask = 2131297207;
    public static final int poster_video_view = 2131297208;
    public static final int preifx = 2131297209;
    public static final int progress_circular = 2131297210;
    public static final int progress_dot_view = 2131297211;
    public static final int progress_horizontal = 2131297212;
    public static final int pwd_input_view = 2131297213;
    public static final int qr_code = 2131297214;
    public static final int qrcheck_maintitle = 2131297215;
    public static final int qrcheck_qrcodes = 2131297216;
    public static final int qrcheck_root = 2131297217;
    public static final int qrcheck_scanned_img = 2131297218;
    public static final int qrcheck_subtitle = 2131297219;
    public static final int qrcode_dialog_close_btn = 2131297220;
    public static final int qrcode_dialog_countdown = 2131297221;
    public static final int qrcode_dialog_main_title = 2131297222;
    public static final int qrcode_dialog_mode_scanned = 2131297223;
    public static final int qrcode_dialog_mode_scanned_vs = 2131297224;
    public static final int qrcode_dialog_mode_scanning = 2131297225;
    public static final int qrcode_dialog_mode_scanning_vs = 2131297226;
    public static final int qrcode_dialog_nickname = 2131297227;
    public static final int qrcode_dialog_qrcode_img = 2131297228;
    public static final int qrcode_dialog_root = 2131297229;
    public static final int qrcode_dialog_scanned_avatar = 2131297230;
    public static final int qrcode_dialog_scanned_default_avatar = 2131297231;
    public static final int qrcode_dialog_scanned_main_title = 2131297232;
    public static final int qrcode_dialog_scanned_tips = 2131297233;
    public static final int qrcode_dialog_tips = 2131297234;
    public static final int query_result_animation = 2131297235;
    public static final int query_result_operation = 2131297236;
    public static final int question_location_text = 2131297237;
    public static final int radio = 2131297238;
    public static final int radioGroup = 2131297239;
    public static final int rb_child = 2131297240;
    public static final int rb_rtx = 2131297241;
    public static final int rb_uin = 2131297242;
    /**
     * Blank final, set to 2131297243 in the static block, between rb_uin (2131297242) and
     * redpack_detail (2131297244).
     */
    public static final int redo_face;
    public static final int redpack_detail = 2131297244;
    public static final int redpack_icon = 2131297245;
    public static final int redpack_name = 2131297246;
    public static final int redpack_title = 2131297247;
    public static final int redpack_top_bg = 2131297248;
    public static final int redpack_top_detail = 2131297249;
    /**
     * register_content_tip (2131297250) and register_policy_webview (2131297253) are blank finals.
     * register_face_tips and register_imgs between them are constants.
     */
    public static final int register_content_tip;
    public static final int register_face_tips = 2131297251;
    public static final int register_imgs = 2131297252;
    public static final int register_policy_webview;
    public static final int register_portrait_layer = 2131297254;
    public static final int register_title = 2131297255;
    public static final int register_user_avatar = 2131297256;
    public static final int register_wrap = 2131297257;
    public static final int resettid = 2131297258;
    public static final int restart = 2131297259;
    public static final int reverse = 2131297260;
    public static final int right = 2131297261;
    public static final int right_icon = 2131297262;
    public static final int right_side = 2131297263;
    public static final int rl_bind_device_use_code = 2131297264;
    public static final int rl_card_content = 2131297265;
    public static final int rl_center = 2131297266;
    public static final int rl_content = 2131297267;
    public static final int rl_custom_tool_bar = 2131297268;
    public static final int rl_dots_process = 2131297269;
    /**
     * rl_hard_kb_view (2131297270) is a blank final, and so are rl_pwd_loading_layout (2131297274)
     * and rl_top_bar_error_code (2131297275) below. rl_main_container and rl_mask between them are
     * constants.
     */
    public static final int rl_hard_kb_view;
    public static final int rl_main_container = 2131297271;
    public static final int rl_mask = 2131297272;
    public static final int rl_pro_serial_light_switch = 2131297273;
    public static final int rl_pwd_loading_layout;
    public static final int rl_top_bar_error_code;
    public static final int rl_view_content = 2131297276;
    public static final int roll_angle_container = 2131297277;
    /**
     * Blank final, set to 2131297279 in the static block. roll_angle_container above is
     * 2131297277, and no field holds 2131297278. root_stateful_textfield (2131297280) and
     * root_view (2131297281) are constants even though they share the prefix.
     */
    public static final int root;
    public static final int root_stateful_textfield = 2131297280;
    public static final int root_view = 2131297281;
    public static final int rotate_loading_background = 2131297282;
    public static final int save_image_matrix = 2131297283;
    public static final int save_non_transition_alpha = 2131297284;
    public static final int save_scale_type = 2131297285;
    /**
     * Blank final, set to 2131297286 in the static block, between save_scale_type (2131297285) and
     * screen (2131297287).
     */
    public static final int scl_face;
    public static final int screen = 2131297287;
    public static final int scrollIndicatorDown = 2131297289;
    public static final int scrollIndicatorUp = 2131297290;
    public static final int scrollView = 2131297291;
    public static final int scrollable = 2131297292;
    /**
     * sdk_card_bg_title and sdk_card_wechat_pay_logo are blank finals at 2131297293 and
     * 2131297294. Then come two constants, sdk_discount_price_info and sdk_pay_result_animation,
     * and five more blank finals from 2131297297 to 2131297301.
     */
    public static final int sdk_card_bg_title;
    public static final int sdk_card_wechat_pay_logo;
    public static final int sdk_discount_price_info = 2131297295;
    public static final int sdk_pay_result_animation = 2131297296;
    public static final int sdk_pay_result_fail;
    public static final int sdk_pay_result_success;
    public static final int sdk_pay_result_wait;
    public static final int sdk_query_result_animation;
    public static final int sdk_query_result_operation;
    public static final int search_badge = 2131297302;
    public static final int search_bar = 2131297303;
    public static final int search_button = 2131297304;
    public static final int search_close_btn = 2131297305;
    public static final int search_edit_frame = 2131297306;
    public static final int search_go_btn = 2131297307;
    public static final int search_mag_icon = 2131297308;
    public static final int search_plate = 2131297309;
    public static final int search_src_text = 2131297310;
    public static final int search_voice_btn = 2131297311;
    public static final int select_dialog_listview = 2131297312;
    public static final int selected = 2131297313;
    public static final int seller_txt = 2131297314;
    public static final int seperator = 2131297315;
    public static final int settings = 2131297316;
    public static final int setup_net = 2131297317;
    public static final int shortcut = 2131297318;
    public static final int silence_detect_avatar = 2131297328;
    public static final int silence_detect_avatar_anim = 2131297329;
    public static final int silence_detect_avator_shadow = 2131297330;
    public static final int silence_detect_flipper = 2131297331;
    public static final int silence_detect_txt = 2131297332;
    public static final int simple_avatar = 2131297333;
    public static final int simple_avator_shaow = 2131297334;
    public static final int simple_detect_txt = 2131297335;
    public static final int singleID = 2131297336;
    public static final int smallLabel = 2131297337;
    public static final int small_program_code = 2131297338;
    public static final int snackbar_action = 2131297339;
    public static final int snackbar_text = 2131297340;
    public static final int software = 2131297343;
    public static final int spacer = 2131297344;
    public static final int split_action_bar = 2131297345;
    public static final int spread = 2131297346;
    public static final int spread_inside = 2131297347;
    public static final int src_atop = 2131297348;
    public static final int src_in = 2131297349;
    public static final int src_over = 2131297350;
    public static final int start = 2131297352;
    public static final int start_use_text = 2131297353;
    public static final int startup_root = 2131297354;
    public static final int state_activated = 2131297355;
    public static final int state_bar_ly = 2131297356;
    public static final int state_error = 2131297357;
    public static final int state_normal = 2131297358;
    public static final int stateful_border = 2131297359;
    public static final int status_bar_latest_event_content = 2131297360;
    public static final int stretch = 2131297361;
    public static final int stub_main_password_input = 2131297362;
    public static final int stub_main_pay_loading = 2131297363;
    public static final int stub_main_phone_input = 2131297364;
    public static final int sub_merchant_no_content = 2131297365;
    public static final int sub_merchant_no_text = 2131297366;
    public static final int sub_merchants_text = 2131297367;
    /**
     * sub_phone_num_1 to sub_phone_num_4 take 2131297368 to 2131297371 in digit order. sub_txt, a
     * blank final, follows at 2131297372.
     */
    public static final int sub_phone_num_1 = 2131297368;
    public static final int sub_phone_num_2 = 2131297369;
    public static final int sub_phone_num_3 = 2131297370;
    public static final int sub_phone_num_4 = 2131297371;
    public static final int sub_txt;
    public static final int submenuarrow = 2131297373;
    public static final int submit_area = 2131297374;
    public static final int suc_hint_icon = 2131297375;
    public static final int succeed_brand = 2131297376;
    public static final int succeed_foundation_info = 2131297377;
    public static final int succeed_icon = 2131297378;
    public static final int succeed_loading_brand = 2131297379;
    public static final int succeed_loading_icon = 2131297380;
    public static final int succeed_loading_wrap = 2131297381;
    public static final int succeed_tips = 2131297382;
    public static final int succeed_txt = 2131297383;
    public static final int suffix = 2131297384;
    public static final int sv_color_view = 2131297385;
    public static final int sv_content = 2131297386;
    public static final int sv_depth_view = 2131297387;
    public static final int sweep_code_setting = 2131297388;
    public static final int sweep_code_setting_content = 2131297389;
    public static final int sweep_code_setting_icon = 2131297390;
    public static final int sweep_rect_wrap = 2131297391;
    public static final int sweep_serial_code_light = 2131297392;
    public static final int system_setting = 2131297393;
    public static final int system_setting_icon = 2131297394;
    public static final int system_setting_item = 2131297395;
    public static final int system_setting_text = 2131297396;
    public static final int system_version_content = 2131297397;
    public static final int system_version_icon = 2131297398;
    public static final int system_version_text = 2131297399;
    public static final int system_version_wrap = 2131297400;
    public static final int tabMode = 2131297401;
    public static final int tag_transition_group = 2131297402;
    public static final int tag_unhandled_key_event_manager = 2131297403;
    public static final int tag_unhandled_key_listeners = 2131297404;
    public static final int text = 2131297405;
    public static final int text2 = 2131297406;
    public static final int textSpacerNoButtons = 2131297407;
    public static final int textSpacerNoTitle = 2131297408;
    public static final int text_input_password_toggle = 2131297410;
    /**
     * textfield_credential, textfield_name, textfield_otp and textfield_phone are blank finals
     * (2131297411, 2131297412, 2131297413, 2131297415). textfield_otp_main (2131297414) and
     * textfield_phone_main (2131297416) are constants, so an _main field and its base name behave
     * differently as case labels.
     */
    public static final int textfield_credential;
    public static final int textfield_name;
    public static final int textfield_otp;
    public static final int textfield_otp_main = 2131297414;
    public static final int textfield_phone;
    public static final int textfield_phone_main = 2131297416;
    public static final int textinput_counter = 2131297417;
    public static final int textinput_error = 2131297418;
    public static final int textinput_helper_text = 2131297419;
    /**
     * Most textview names here are blank finals set in the static block, from textview
     * (2131297420) to textview_username (2131297439). The constants among them are
     * textview_doublecheck_tips, textview_error_prompt, textview_masked_phone_number,
     * textview_payment_authorization, textview_prompt and textview_tips.
     */
    public static final int textview;
    public static final int textview_content;
    public static final int textview_copyright;
    public static final int textview_doublecheck_tips = 2131297423;
    public static final int textview_error_prompt = 2131297424;
    public static final int textview_failure_reason;
    public static final int textview_input_prompt;
    public static final int textview_masked_phone_number = 2131297427;
    public static final int textview_mch_name;
    public static final int textview_min_meldeto;
    public static final int textview_payment_authorization = 2131297430;
    public static final int textview_payment_method_prompt;
    /**
     * textview_meldeto_prompt is a blank final set to 2131297432, between
     * textview_payment_method_prompt (2131297431) and textview_policy_prompt (2131297433). Here
     * too, the value keeps the order and the name does not.
     */
    public static final int textview_meldeto_prompt;
    public static final int textview_policy_prompt;
    public static final int textview_prompt = 2131297434;
    public static final int textview_service_name;
    public static final int textview_service_prompt;
    public static final int textview_tips = 2131297437;
    public static final int textview_title;
    public static final int textview_username;
    public static final int tick_payment_prompt = 2131297440;
    /**
     * tick_meldeto_prompt (2131297441) directly follows tick_payment_prompt (2131297440), the same
     * pairing as the two container fields and the two textview prompts above.
     */
    public static final int tick_meldeto_prompt = 2131297441;
    public static final int time = 2131297442;
    public static final int times_container = 2131297443;
    public static final int times_continue = 2131297444;
    public static final int tims_continues_status = 2131297445;
    public static final int tip_logo = 2131297446;
    public static final int tips_bar = 2131297447;
    public static final int tips_bar_center = 2131297448;
    public static final int tips_center = 2131297449;
    public static final int tips_content = 2131297450;
    public static final int tips_content_center = 2131297451;
    public static final int tips_header = 2131297452;
    public static final int tips_second_bar = 2131297453;
    public static final int tips_text = 2131297454;
    public static final int tips_txt = 2131297455;
    public static final int tips_warn_text = 2131297456;
    public static final int tips_wrapper = 2131297457;
    public static final int title = 2131297458;
    public static final int titleDividerNoCustom = 2131297459;
    /**
     * Blank final, set to 2131297460 in the static block, between titleDividerNoCustom
     * (2131297459) and title_icon (2131297461).
     */
    public static final int title_bar;
    public static final int title_icon = 2131297461;
    public static final int title_template = 2131297462;
    public static final int top = 2131297465;
    public static final int topPanel = 2131297466;
    public static final int total_fee_label = 2131297467;
    public static final int total_fee_txt = 2131297468;
    public static final int touch_outside = 2131297469;
    public static final int transition_current_scene = 2131297470;
    public static final int transition_layout_save = 2131297471;
    public static final int transition_position = 2131297472;
    public static final int transition_scene_layoutid_cache = 2131297473;
    public static final int transition_transform = 2131297474;
    public static final int tts_container = 2131297475;
    public static final int tts_duration = 2131297476;
    public static final int tts_mode_aiwx_layout = 2131297477;
    public static final int tts_mode_aiwx_txt = 2131297478;
    public static final int tts_mode_default_layout = 2131297479;
    public static final int tts_mode_default_txt = 2131297480;
    public static final int tv_activation_fail_next_step_text = 2131297483;
    public static final int tv_activation_success_next_step_text = 2131297484;
    /**
     * tv_apply_for_authorization and tv_approval_authorization are blank finals set to 2131297485
     * and 2131297486. tv_change_phone_number (2131297491) below is blank too.
     */
    public static final int tv_apply_for_authorization;
    public static final int tv_approval_authorization;
    public static final int tv_ask_cancel = 2131297487;
    public static final int tv_ask_confirm = 2131297488;
    public static final int tv_bind_device_use_code = 2131297489;
    public static final int tv_center_text = 2131297490;
    public static final int tv_change_phone_number;
    public static final int tv_color_fps = 2131297492;
    public static final int tv_confirm_button = 2131297493;
    public static final int tv_content = 2131297494;
    public static final int tv_coupon_name = 2131297495;
    public static final int tv_coupon_number = 2131297496;
    public static final int tv_coupon_tip = 2131297497;
    public static final int tv_cover_tip = 2131297498;
    public static final int tv_depth_fps = 2131297499;
    public static final int tv_depthvalue = 2131297500;
    public static final int tv_dialog_content = 2131297501;
    public static final int tv_dialog_left = 2131297502;
    public static final int tv_dialog_right = 2131297503;
    public static final int tv_dialog_title = 2131297504;
    public static final int tv_discount_price = 2131297505;
    public static final int tv_discount_tip = 2131297506;
    public static final int tv_dot1 = 2131297507;
    public static final int tv_dot2 = 2131297508;
    public static final int tv_dot3 = 2131297509;
    public static final int tv_empty_tip = 2131297510;
    public static final int tv_exit_test = 2131297511;
    public static final int tv_fw_upgrade_tip = 2131297512;
    public static final int tv_group = 2131297513;
    /**
     * The ten tv_input_kb number names are blank finals ordered by spelling: eight is 2131297514
     * and zero is 2131297523. tv_input_kb_zero + 1 is 2131297524, which is tv_log_date, so no
     * digit can be added to a base to reach its field.
     */
    public static final int tv_input_kb_eight;
    public static final int tv_input_kb_five;
    public static final int tv_input_kb_four;
    public static final int tv_input_kb_nine;
    public static final int tv_input_kb_one;
    public static final int tv_input_kb_seven;
    public static final int tv_input_kb_six;
    public static final int tv_input_kb_three;
    public static final int tv_input_kb_two;
    public static final int tv_input_kb_zero;
    public static final int tv_log_date = 2131297524;
    public static final int tv_log_size = 2131297525;
    public static final int tv_origin_price = 2131297526;
    /**
     * tv_pass1 to tv_pass6 take 2131297527 to 2131297532 in digit order, so tv_pass1 + 5 is
     * tv_pass6.
     */
    public static final int tv_pass1 = 2131297527;
    public static final int tv_pass2 = 2131297528;
    public static final int tv_pass3 = 2131297529;
    public static final int tv_pass4 = 2131297530;
    public static final int tv_pass5 = 2131297531;
    public static final int tv_pass6 = 2131297532;
    public static final int tv_pay_allow;
    public static final int tv_pop_window_content = 2131297534;
    public static final int tv_pop_window_countdown = 2131297535;
    public static final int tv_pop_window_title = 2131297536;
    public static final int tv_pwd_remind_view;
    public static final int tv_rounter_type = 2131297538;
    /**
     * The tv_sdk names from announcement_close (2131297539) to face_qrcode_title (2131297550) are
     * blank finals. tv_sdk_full_type (2131297551) is a constant, and the five names after it, from
     * 2131297552 to 2131297556, are blank again.
     */
    public static final int tv_sdk_announcement_close;
    public static final int tv_sdk_announcement_content;
    public static final int tv_sdk_card_layout_count_down;
    public static final int tv_sdk_face_error_center;
    public static final int tv_sdk_face_error_code;
    public static final int tv_sdk_face_error_content;
    public static final int tv_sdk_face_error_left;
    public static final int tv_sdk_face_error_right;
    public static final int tv_sdk_face_error_title;
    public static final int tv_sdk_face_error_upload;
    public static final int tv_sdk_face_qrcode_tip;
    public static final int tv_sdk_face_qrcode_title;
    public static final int tv_sdk_full_type = 2131297551;
    public static final int tv_sdk_no_network_content;
    public static final int tv_sdk_notify_confirm;
    public static final int tv_sdk_register_allow;
    public static final int tv_sdk_register_disagree;
    public static final int tv_sdk_register_policy;
    public static final int tv_show_attrs = 2131297557;
    public static final int tv_subtitle = 2131297558;
    public static final int tv_success_return_time = 2131297559;
    public static final int tv_success_tip = 2131297560;
    public static final int tv_sure = 2131297561;
    /**
     * The tail_four names are ordered by spelling: first 2131297562, fourth 2131297563, second
     * 2131297564, third 2131297565. tv_tail_four_first + 1 therefore reaches the fourth field.
     */
    public static final int tv_tail_four_first = 2131297562;
    public static final int tv_tail_four_fourth = 2131297563;
    public static final int tv_tail_four_second = 2131297564;
    public static final int tv_tail_four_third = 2131297565;
    public static final int tv_test_console = 2131297566;
    public static final int tv_tip = 2131297567;
    public static final int tv_tips_content_above = 2131297568;
    public static final int tv_tips_content_below = 2131297569;
    public static final int tv_tips_content_below1 = 2131297570;
    public static final int tv_tips_title_above = 2131297571;
    public static final int tv_tips_title_below = 2131297572;
    public static final int tv_title = 2131297573;
    public static final int tv_upgrade_dialog_center = 2131297574;
    public static final int tv_upgrade_dialog_content = 2131297575;
    public static final int tv_upgrade_dialog_content_sub = 2131297576;
    public static final int tv_upgrade_dialog_left = 2131297577;
    public static final int tv_upgrade_dialog_right = 2131297578;
    public static final int twod_or_barcode = 2131297579;
    public static final int txt_output = 2131297580;
    public static final int uniform = 2131297581;
    public static final int unlabeled = 2131297582;
    public static final int up = 2131297583;
    public static final int use_other_net_above = 2131297585;
    public static final int use_other_net_below = 2131297586;
    public static final int user_face_dots_container = 2131297587;
    public static final int user_face_obn_avator = 2131297588;
    public static final int user_face_obn_icon = 2131297589;
    public static final int user_face_obn_icon_bg = 2131297590;
    public static final int user_face_scan_down = 2131297591;
    public static final int user_face_scan_up = 2131297592;
    /**
     * Each birth part (day, month, year) has four fields on consecutive values: the value itself,
     * then cursor, hint and wrap. Day takes 2131297593 to 2131297596, month 2131297597 to
     * 2131297600 and year 2131297601 to 2131297604, so each part starts four after the one before.
     */
    public static final int user_info_item4_value_birth_day = 2131297593;
    public static final int user_info_item4_value_birth_day_cursor = 2131297594;
    public static final int user_info_item4_value_birth_day_hint = 2131297595;
    public static final int user_info_item4_value_birth_day_wrap = 2131297596;
    public static final int user_info_item4_value_birth_month = 2131297597;
    public static final int user_info_item4_value_birth_month_cursor = 2131297598;
    public static final int user_info_item4_value_birth_month_hint = 2131297599;
    /**
     * The four month fields start at 2131297597, four past the first day field (2131297593). The
     * year group below adds four again, to 2131297601.
     */
    public static final int user_info_item4_value_birth_month_wrap = 2131297600;
    public static final int user_info_item4_value_birth_year = 2131297601;
    public static final int user_info_item4_value_birth_year_cursor = 2131297602;
    public static final int user_info_item4_value_birth_year_hint = 2131297603;
    public static final int user_info_item4_value_birth_year_wrap = 2131297604;
    public static final int user_info_item4_value_default = 2131297605;
    public static final int user_info_item4_value_hint = 2131297606;
    public static final int user_info_item4_value_warning = 2131297607;
    public static final int v_bottom_line = 2131297608;
    public static final int v_coupon_content_anchor = 2131297609;
    public static final int v_focus = 2131297610;
    /**
     * v_hard_kb_divider (2131297611) is a blank final but v_hard_kb_pillar (2131297612) is a
     * constant. Likewise, v_input_kb_confirm (2131297613) is a constant and v_input_kb_delete
     * (2131297614) is blank.
     */
    public static final int v_hard_kb_divider;
    public static final int v_hard_kb_pillar = 2131297612;
    public static final int v_input_kb_confirm = 2131297613;
    public static final int v_input_kb_delete;
    public static final int v_line = 2131297615;
    /**
     * Blank final, set to 2131297616 in the static block, between v_line (2131297615) and
     * v_redpack_bg (2131297617).
     */
    public static final int v_magic_area;
    public static final int v_redpack_bg = 2131297617;
    public static final int v_redpack_cash = 2131297618;
    public static final int v_redpack_close = 2131297619;
    public static final int v_redpack_close_bottom = 2131297620;
    public static final int v_redpack_fail = 2131297621;
    public static final int v_redpack_free = 2131297622;
    public static final int v_redpack_mask = 2131297623;
    public static final int v_redpack_open = 2131297624;
    public static final int v_redpack_result = 2131297625;
    public static final int v_redpack_result_bottom = 2131297626;
    public static final int v_redpack_result_top = 2131297627;
    public static final int v_result_cash_amount = 2131297628;
    public static final int v_result_cash_amount_unit = 2131297629;
    public static final int v_result_cash_bg = 2131297630;
    public static final int v_result_cash_desc = 2131297631;
    public static final int v_result_cash_detail = 2131297632;
    public static final int v_result_cash_icon = 2131297633;
    public static final int v_result_cash_info = 2131297634;
    public static final int v_result_cash_name = 2131297635;
    public static final int v_result_cash_title = 2131297636;
    public static final int v_result_fail_bg = 2131297637;
    public static final int v_result_fail_hint = 2131297638;
    public static final int v_result_fail_icon = 2131297639;
    public static final int v_result_fail_retry = 2131297640;
    public static final int v_result_fail_title = 2131297641;
    public static final int v_result_free_amount = 2131297642;
    public static final int v_result_free_avatar = 2131297643;
    public static final int v_result_free_bg = 2131297644;
    public static final int v_result_free_desc = 2131297645;
    public static final int v_result_free_icon = 2131297646;
    public static final int v_result_free_slogan = 2131297647;
    public static final int v_result_free_split = 2131297648;
    public static final int v_result_free_title = 2131297649;
    /**
     * v_sdk_card_layout_count_down (2131297650) is a blank final, as are
     * v_sdk_horizontal_top_block, v_sdk_notify_block and v_sdk_notify_line (2131297653 to
     * 2131297655). The v_sdk_full_type pair between them is constant. No field holds 2131297656 or
     * 2131297657.
     */
    public static final int v_sdk_card_layout_count_down;
    public static final int v_sdk_full_type = 2131297651;
    public static final int v_sdk_full_type_useless = 2131297652;
    public static final int v_sdk_horizontal_top_block;
    public static final int v_sdk_notify_block;
    public static final int v_sdk_notify_line;
    public static final int v_stub_landscape = 2131297658;
    public static final int v_stub_portaint = 2131297659;
    public static final int v_top_bg = 2131297660;
    public static final int v_useless = 2131297661;
    public static final int version = 2131297662;
    public static final int view_cursor = 2131297663;
    public static final int view_curve = 2131297664;
    public static final int view_discount = 2131297665;
    public static final int view_lower_white = 2131297666;
    public static final int view_offset_helper = 2131297667;
    public static final int view_upper_blue = 2131297668;
    /**
     * Blank final, set to 2131297669 in the static block, between view_upper_blue (2131297668) and
     * viewstub_startup (2131297670).
     */
    public static final int viewstub_confirm_anim;
    public static final int viewstub_startup = 2131297670;
    public static final int visible = 2131297671;
    public static final int vpager = 2131297672;
    public static final int vs_activate_content_wrap_first = 2131297673;
    public static final int vs_activate_content_wrap_second = 2131297674;
    public static final int vs_activate_content_wrap_third = 2131297675;
    public static final int vs_sdk_framework_container = 2131297676;
    public static final int vs_sdk_framework_horizontal = 2131297677;
    public static final int vs_sdk_framework_vertical = 2131297678;
    public static final int warn_logo_bg = 2131297679;
    public static final int web_container = 2131297680;
    public static final int web_view = 2131297681;
    /**
     * Blank final, set to 2131297682 in the static block, between web_view (2131297681) and
     * welcome_content (2131297683). It is the last blank final declared.
     */
    public static final int webview_policy;
    public static final int welcome_content = 2131297683;
    public static final int welcome_maintitle = 2131297684;
    public static final int width_end = 2131297685;
    public static final int width_start = 2131297686;
    /**
     * The wifi group takes 2131297687 to 2131297690 in the same content, icon, text, wrap order as
     * the cellular group. The wired group below starts at 2131297693, so no field holds 2131297691
     * or 2131297692.
     */
    public static final int wifi_network_content = 2131297687;
    public static final int wifi_network_icon = 2131297688;
    public static final int wifi_network_text = 2131297689;
    public static final int wifi_network_wrap = 2131297690;
    public static final int wired_network_content = 2131297693;
    public static final int wired_network_icon = 2131297694;
    public static final int wired_network_text = 2131297695;
    public static final int wired_network_wrap = 2131297696;
    /**
     * wm_text is 2131297700. wired_network_wrap above is 2131297696, and no field holds the three
     * values in between.
     */
    public static final int wm_text = 2131297700;
    public static final int wrap = 2131297701;
    public static final int wrap_content = 2131297702;
    public static final int x_end = 2131297703;
    public static final int x_start = 2131297704;
    public static final int y_end = 2131297705;
    /**
     * y_start, at 2131297706, holds the largest value in the class. A new field placed after it
     * with a higher literal must still be no more than 2147483647 to compile as an int.
     */
    public static final int y_start = 2131297706;

    // These IDs are set at class initialization, so they are not compile-time constants.
    static {
        // Each blank final above must be assigned exactly once, and only here. Leaving one out, or
        // assigning it twice, is a compile error. So is adding an initializer to its declaration
        // while this assignment remains. The assignments follow the declaration order. Each
        // right-hand side is a literal, so the order doesn't change the result, but it lets the
        // two lists be read side by side.
        agreement_wb = 2131296299;
        anim_user_face = 2131296312;
        anim_user_face_high_definition = 2131296313;
        arrow_right = 2131296350;
        button_clear_otp = 2131296406;
        button_clear_phone = 2131296407;
        button_close = 2131296408;
        button_confirm = 2131296409;
        button_get_otp = 2131296414;
        button_modify = 2131296415;
        card_container = 2131296449;
        card_mch_logo = 2131296463;
        card_mch_name = 2131296464;
        click_tips_tv = 2131296538;
        confirm_pay_button = 2131296554;
        container = 2131296557;
        container_authorization = 2131296558;
        // container_payment and container_policy (2131296568, two lines down) get their values
        // here. container_meldeto_activation, a constant, holds the value between them at its
        // declaration.
        container_payment = 2131296566;
        container_policy = 2131296568;
        container_register_allow_button = 2131296570;
        container_sdk_face_error_content = 2131296571;
        container_textfields = 2131296572;
        count_time_bottom = 2131296583;
        detect_tick_icon = 2131296596;
        detect_waiting_icon = 2131296597;
        edittext_otp = 2131296636;
        edittext_phone = 2131296637;
        faceIdTopLayout = 2131296664;
        faceSurfaceView = 2131296665;
        face_curve_bottom_layout = 2131296669;
        face_detect_bg_white = 2131296671;
        face_detect_loading = 2131296680;
        face_detect_txt = 2131296703;
        face_icon_iv = 2131296713;
        fl_sdk_face_qrcode_success = 2131296743;
        frame_layout_bubble = 2131296753;
        ftl_sdk_top_content = 2131296763;
        guide_window_view = 2131296782;
        head_icon = 2131296791;
        imageview_deduction_explanation = 2131296816;
        imageview_icon = 2131296817;
        imageview_logo = 2131296819;
        imageview_meldeto_explanation = 2131296820;
        imageview_meldeto_logo = 2131296821;
        imgview_mch_logo = 2131296824;
        imgview_mch_logo_shadow = 2131296825;
        income_phone_number_first_tip = 2131296826;
        iv_pwd_loading_icon = 2131296880;
        iv_sdk_announcement_ring = 2131296882;
        iv_sdk_face_content_protect = 2131296883;
        iv_sdk_face_error_logo = 2131296884;
        iv_sdk_face_qrcode_pic = 2131296885;
        iv_sdk_framework_arrow = 2131296886;
        iv_sdk_pwd_point_fifth = 2131296888;
        iv_sdk_pwd_point_first = 2131296889;
        iv_sdk_pwd_point_fourth = 2131296890;
        iv_sdk_pwd_point_second = 2131296891;
        iv_sdk_pwd_point_sixth = 2131296892;
        iv_sdk_pwd_point_third = 2131296893;
        // keypad gets 2131296896. Because it is assigned here and not at its declaration, a switch
        // over ids cannot use case ViewIds.keypad:, while the constant neighbour
        // l_device_activation_fail can be used that way.
        keypad = 2131296896;
        l_kb_input_phone = 2131296899;
        l_kb_input_phone_member_confirm = 2131296900;
        l_kb_input_pwd_four = 2131296901;
        l_kb_input_pwd_six = 2131296902;
        launch_face_btn = 2131296909;
        layout_sdk_framework = 2131296917;
        layout_view = 2131296919;
        license_layout = 2131296921;
        license_tv = 2131296922;
        listview_auth_tips = 2131296931;
        ll_sdk_announcement_layout = 2131296940;
        ll_sdk_face_error_layout = 2131296942;
        ll_sdk_phone_layout = 2131296945;
        ll_soft_kb_view = 2131296946;
        ll_top_bar_attention = 2131296948;
        main_content_area = 2131296978;
        member_activate_container = 2131296997;
        pay_hint_txt = 2131297136;
        pay_result_logo = 2131297150;
        pay_result_txt = 2131297153;
        redo_face = 2131297243;
        register_content_tip = 2131297250;
        register_policy_webview = 2131297253;
        rl_hard_kb_view = 2131297270;
        rl_pwd_loading_layout = 2131297274;
        rl_top_bar_error_code = 2131297275;
        // root gets 2131297279. A class that reads ViewIds.root loads this number at run time
        // after ViewIds has been initialized, so changing the value here reaches that class
        // without recompiling it. A constant field is different: its value is copied into each
        // class that reads it, as explained on the class.
        root = 2131297279;
        scl_face = 2131297286;
        sdk_card_bg_title = 2131297293;
        sdk_card_wechat_pay_logo = 2131297294;
        sdk_pay_result_fail = 2131297297;
        sdk_pay_result_success = 2131297298;
        sdk_pay_result_wait = 2131297299;
        sdk_query_result_animation = 2131297300;
        sdk_query_result_operation = 2131297301;
        sub_txt = 2131297372;
        textfield_credential = 2131297411;
        textfield_name = 2131297412;
        textfield_otp = 2131297413;
        textfield_phone = 2131297415;
        textview = 2131297420;
        textview_content = 2131297421;
        textview_copyright = 2131297422;
        textview_failure_reason = 2131297425;
        textview_input_prompt = 2131297426;
        textview_mch_name = 2131297428;
        textview_min_meldeto = 2131297429;
        textview_payment_method_prompt = 2131297431;
        textview_meldeto_prompt = 2131297432;
        textview_policy_prompt = 2131297433;
        textview_service_name = 2131297435;
        textview_service_prompt = 2131297436;
        textview_title = 2131297438;
        textview_username = 2131297439;
        title_bar = 2131297460;
        tv_apply_for_authorization = 2131297485;
        tv_approval_authorization = 2131297486;
        tv_change_phone_number = 2131297491;
        // The ten tv_input_kb assignments keep the spelling order of their declarations, eight
        // first and zero last, so their values rise from 2131297514 to 2131297523 in that order
        // and not by digit.
        tv_input_kb_eight = 2131297514;
        tv_input_kb_five = 2131297515;
        tv_input_kb_four = 2131297516;
        tv_input_kb_nine = 2131297517;
        tv_input_kb_one = 2131297518;
        tv_input_kb_seven = 2131297519;
        tv_input_kb_six = 2131297520;
        tv_input_kb_three = 2131297521;
        tv_input_kb_two = 2131297522;
        tv_input_kb_zero = 2131297523;
        tv_pay_allow = 2131297533;
        tv_pwd_remind_view = 2131297537;
        tv_sdk_announcement_close = 2131297539;
        tv_sdk_announcement_content = 2131297540;
        tv_sdk_card_layout_count_down = 2131297541;
        tv_sdk_face_error_center = 2131297542;
        tv_sdk_face_error_code = 2131297543;
        tv_sdk_face_error_content = 2131297544;
        tv_sdk_face_error_left = 2131297545;
        tv_sdk_face_error_right = 2131297546;
        tv_sdk_face_error_title = 2131297547;
        tv_sdk_face_error_upload = 2131297548;
        tv_sdk_face_qrcode_tip = 2131297549;
        tv_sdk_face_qrcode_title = 2131297550;
        // tv_sdk_no_network_content through tv_sdk_register_policy get 2131297552 to 2131297556.
        // This continues the run that tv_sdk_full_type (2131297551), a constant, breaks between
        // these and the earlier tv_sdk assignments.
        tv_sdk_no_network_content = 2131297552;
        tv_sdk_notify_confirm = 2131297553;
        tv_sdk_register_allow = 2131297554;
        tv_sdk_register_disagree = 2131297555;
        tv_sdk_register_policy = 2131297556;
        v_hard_kb_divider = 2131297611;
        v_input_kb_delete = 2131297614;
        v_magic_area = 2131297616;
        v_sdk_card_layout_count_down = 2131297650;
        v_sdk_horizontal_top_block = 2131297653;
        v_sdk_notify_block = 2131297654;
        v_sdk_notify_line = 2131297655;
        viewstub_confirm_anim = 2131297669;
        // webview_policy gets 2131297682. This is the last assignment, and class initialization is
        // complete after it. Every field is final, so no value in ViewIds changes from here on.
        webview_policy = 2131297682;
    }

}
