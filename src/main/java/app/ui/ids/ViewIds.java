/*
 * Maps names to fixed int identifiers. Each public static final field holds one number, and the
 * class has no methods, so callers read the fields directly and nothing changes after class
 * initialization. Most fields get their value in the declaration, which makes them compile-time
 * constants that javac copies into every class that reads them. Eight fields are declared without
 * a value and get it in the static block at the end, so reads of those go through the field at run
 * time and first trigger that block. All values lie between 2131296268 and 2131297706, and
 * declaration order is not numeric order.
 */
package app.ui.ids;

/**
 * Declared final, so no class can extend it. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance has no fields of its own. Every member is static and is reached
 * through the class name, as in ViewIds.action_bar.
 */
public final class ViewIds {
    /**
     * This is the smallest value in the class, 2131296268; every other field is greater, up to
     * y_start at 2131297706, a span of 1438. Any single value fits in an int, but adding two of
     * them overflows: 2131296268 + 2131296268 = 4262592536, which is above 2147483647 and wraps to
     * -32374760.
     */
    public static final int action0 = 2131296268;
    /**
     * From action0 at 2131296268 to actions at 2131296286 the values rise by exactly one at each
     * field, matching declaration order. This is one of the longer runs where neighbouring names
     * are also neighbouring numbers, and it does not hold across the whole class.
     */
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
    /**
     * activate_keypad_container is 2131296290 and this field is 2131296292, so no field here holds
     * 2131296291. Code must not treat the numbers as dense or count fields from a value range.
     */
    public static final int activity_chooser_view_content = 2131296292;
    public static final int activity_root = 2131296293;
    public static final int add = 2131296294;
    public static final int agreement_close = 2131296295;
    public static final int agreement_close_layout = 2131296296;
    public static final int agreement_container = 2131296297;
    public static final int agreement_root = 2131296298;
    public static final int alertTitle = 2131296300;
    public static final int angle_pitch_end = 2131296305;
    public static final int angle_pitch_start = 2131296306;
    public static final int angle_roll_end = 2131296307;
    public static final int angle_roll_start = 2131296308;
    public static final int angle_yaw_end = 2131296309;
    public static final int angle_yaw_start = 2131296310;
    /**
     * anim_user_dots is 2131296311 and anim_user_whole_scan is 2131296314, and no field here holds
     * the two numbers between them. anim_user_whole_scan_reverse is exactly one above
     * anim_user_whole_scan, at 2131296315.
     */
    public static final int anim_user_dots = 2131296311;
    public static final int anim_user_whole_scan = 2131296314;
    public static final int anim_user_whole_scan_reverse = 2131296315;
    /**
     * The announcement_* fields fill the 18 consecutive values from 2131296316 to 2131296333.
     * announcement_dialog_btn (2131296319) and announcement_dialog_button (2131296320) are
     * separate fields with different numbers, so using one where the other was meant compiles
     * without error but yields a different identifier.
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
     * The value jumps from announcement_tv at 2131296333 to 2131296349 here, a gap of 16, the
     * widest among the fields declared so far.
     */
    public static final int arrow_logo_iv = 2131296349;
    public static final int async = 2131296351;
    public static final int auto = 2131296352;
    public static final int automatic = 2131296353;
    public static final int back_iv = 2131296354;
    public static final int back_layout = 2131296355;
    public static final int back_wrap = 2131296356;
    public static final int background = 2131296357;
    public static final int ban_device_help = 2131296359;
    public static final int ban_icon = 2131296360;
    public static final int ban_txt = 2131296361;
    public static final int banner_close_button = 2131296362;
    public static final int banner_image_content = 2131296363;
    public static final int bg_view = 2131296369;
    public static final int blocking = 2131296373;
    public static final int bottom = 2131296375;
    public static final int bottom_line = 2131296377;
    public static final int btn_card_activate_confirm = 2131296379;
    public static final int btn_card_confirm_pay = 2131296380;
    /**
     * Declared with no value; the static block at the end assigns 2131296381. Because it is a
     * blank final and not a constant expression, javac does not inline it, so readers see the
     * value assigned at run time and cannot use it as a switch case label.
     */
    public static final int btn_cursor_test;
    /**
     * Also a blank final, set to 2131296382 in the static block. Its value is one above
     * btn_cursor_test and falls between btn_card_confirm_pay (2131296380) and btn_face_member
     * (2131296384), so the blank finals share one numbering with the inline constants around them.
     */
    public static final int btn_data_num;
    /**
     * An inline constant between two blank finals. Unlike its neighbours, its number is copied
     * into callers at compile time, so changing it only takes effect once those callers are
     * recompiled. A change to btn_data_num or btn_mock_insert in the static block reaches
     * already-compiled callers.
     */
    public static final int btn_face_member = 2131296384;
    /**
     * Assigned 2131296385 in the static block. No field here holds 2131296386, the number between
     * this one and btn_orign_insert at 2131296387.
     */
    public static final int btn_mock_insert;
    public static final int btn_orign_insert;
    public static final int btn_reset;
    /**
     * Assigned 2131296401 in the static block, well above btn_reset's 2131296388. Every blank
     * static final must be definitely assigned exactly once, so removing its line from the block,
     * or assigning it twice, stops compilation.
     */
    public static final int btn_version_test;
    public static final int buttonPanel = 2131296403;
    /**
     * The button_* names are ordered by name, not by digit, so their values do not follow the
     * digits. button_zero is 2131296422 and button_one is 2131296417, so button_zero + 1 gives
     * 2131296423, which is cameraViewContainer, not button_one. Map a digit to its field with an
     * explicit table, not arithmetic.
     */
    public static final int button_Exit = 2131296404;
    public static final int button_clear = 2131296405;
    public static final int button_delete = 2131296410;
    public static final int button_eight = 2131296411;
    public static final int button_five = 2131296412;
    public static final int button_four = 2131296413;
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
    public static final int card_activate_statememt_check_box = 2131296430;
    public static final int card_activate_statememt_container = 2131296431;
    public static final int card_activate_statement = 2131296432;
    public static final int card_activate_statement_and = 2131296433;
    public static final int card_activate_statement_mch_agreement = 2131296434;
    public static final int card_activate_statement_txt = 2131296435;
    public static final int card_activate_statement_txt_agreement = 2131296436;
    /**
     * The rows step by three (item1 2131296439, item2 2131296442, item3 2131296445) because the
     * first two each have a _title and a _value. item3 has only a _title, so item4 is 2131296447,
     * two above item3. A stride-three formula from item1 would give 2131296448 for item4, and that
     * value is item4_title.
     */
    public static final int card_activate_user_info_container = 2131296437;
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
    public static final int card_mch_logo = 2131296463;
    public static final int card_mch_name = 2131296464;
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
     * All three card_member_info rows have the item, its _title and its _value, so item1 + 3 * (n
     * - 1) gives itemN for n from 1 to 3. For example, item3 = 2131296474 + 6 = 2131296480, and
     * each _title and _value sit one and two above their item.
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
    public static final int center = 2131296519;
    public static final int center_view = 2131296522;
    /**
     * checkBox (2131296524) and checkbox (2131296528) differ only in letter case. Java treats them
     * as two fields with different values, so a reference typed with the wrong case still compiles
     * whenever it matches the other name.
     */
    public static final int checkBox = 2131296524;
    public static final int checkbox = 2131296528;
    /**
     * female, female_text, male and male_text take 2131296531 to 2131296534 in that order, so each
     * _text value is one above its box.
     */
    public static final int checkbox_sex_female = 2131296531;
    public static final int checkbox_sex_female_text = 2131296532;
    public static final int checkbox_sex_male = 2131296533;
    public static final int checkbox_sex_male_text = 2131296534;
    public static final int chronometer = 2131296537;
    public static final int close_btn_alt = 2131296541;
    public static final int close_btn_bottom = 2131296542;
    public static final int close_btn_preview = 2131296543;
    public static final int close_mp = 2131296544;
    public static final int color_view = 2131296546;
    public static final int common_arc_white = 2131296547;
    /**
     * A blank final assigned 2131296548 in the static block, one above common_arc_white and one
     * below common_back_tv. Reading it initializes ViewIds if that has not happened yet. Reading
     * common_back_tv uses the inlined number and does not initialize the class.
     */
    public static final int common_back;
    public static final int common_back_tv = 2131296549;
    public static final int common_back_txt = 2131296550;
    public static final int confirm = 2131296551;
    public static final int confirm_one_tips = 2131296553;
    public static final int container = 2131296557;
    public static final int container_curve = 2131296560;
    public static final int container_loading = 2131296563;
    public static final int content = 2131296573;
    public static final int contentPanel = 2131296574;
    public static final int content_line = 2131296575;
    public static final int coordinator = 2131296577;
    public static final int cor_container = 2131296578;
    public static final int cost_txt = 2131296580;
    public static final int count_down_close_btn = 2131296581;
    public static final int count_down_tv = 2131296582;
    public static final int count_time_bottom = 2131296583;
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
    /**
     * detect_waiting_icon (2131296597) and face_detect_waiting_icon (2131296705) are unrelated
     * numbers, as are faceSurfaceView (2131296665) and face_detect_surface_view (2131296700).
     * Similar names in this class never imply equal or nearby values.
     */
    public static final int detect_waiting_icon = 2131296597;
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
    public static final int discount_icon_image = 2131296621;
    public static final int discount_info_amount = 2131296622;
    public static final int discount_info_name = 2131296623;
    public static final int discount_label = 2131296624;
    public static final int discount_price_wrap = 2131296626;
    public static final int discount_txt = 2131296627;
    public static final int distance_container = 2131296628;
    public static final int distance_times = 2131296629;
    public static final int done = 2131296630;
    public static final int doubleID = 2131296631;
    public static final int edit_query = 2131296632;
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
    public static final int exit_txt = 2131296661;
    public static final int expand_activities_button = 2131296662;
    public static final int expanded_menu = 2131296663;
    public static final int faceSurfaceView = 2131296665;
    public static final int face_angle_container = 2131296666;
    public static final int face_container = 2131296668;
    public static final int face_dect_running_label = 2131296670;
    public static final int face_detect_error_center_button = 2131296672;
    public static final int face_detect_error_layout = 2131296673;
    public static final int face_detect_error_left_button = 2131296674;
    public static final int face_detect_error_right_button = 2131296675;
    public static final int face_detect_error_two_button_layout = 2131296676;
    public static final int face_detect_glview_layout = 2131296677;
    public static final int face_detect_last_frame_wrap = 2131296678;
    public static final int face_detect_layout = 2131296679;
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
    /**
     * face_detect_waiting_dot through face_detect_waiting_text fill the eight consecutive values
     * from 2131296704 to 2131296711 in declaration order.
     */
    public static final int face_detect_waiting_dot = 2131296704;
    public static final int face_detect_waiting_icon = 2131296705;
    public static final int face_detect_waiting_layout = 2131296706;
    public static final int face_detect_waiting_scale_bg = 2131296707;
    public static final int face_detect_waiting_scale_icon = 2131296708;
    public static final int face_detect_waiting_scale_layout = 2131296709;
    public static final int face_detect_waiting_scale_text = 2131296710;
    public static final int face_detect_waiting_text = 2131296711;
    public static final int face_left_icon = 2131296714;
    public static final int face_right_icon = 2131296717;
    /**
     * farest_distance (2131296733) and nearest_distance (2131297078) are 345 apart, so no fixed
     * offset links the two.
     */
    public static final int farest_distance = 2131296733;
    public static final int fill = 2131296734;
    public static final int filled = 2131296737;
    public static final int fixed = 2131296738;
    public static final int fl_pop_window_code = 2131296741;
    public static final int fl_pop_window_success = 2131296742;
    public static final int follow_icon = 2131296744;
    public static final int forever = 2131296745;
    public static final int foundation_bottom_layout = 2131296746;
    public static final int foundation_normal_layout = 2131296747;
    public static final int foundation_notrmb_layout = 2131296748;
    public static final int foundation_operation_pay_result_layout = 2131296749;
    public static final int foundation_top_layout = 2131296750;
    public static final int frame_phone_num = 2131296754;
    public static final int frontscreen_interact = 2131296755;
    public static final int frontscreen_interact_bg = 2131296756;
    public static final int frontscreen_interact_cancle_button = 2131296757;
    public static final int frontscreen_interact_img = 2131296758;
    public static final int frontscreen_interact_jump_btn = 2131296759;
    public static final int frontscreen_interact_jump_container = 2131296760;
    public static final int frontscreen_interact_jump_mask_button = 2131296761;
    public static final int frontscreen_interact_video = 2131296762;
    public static final int fullscreen_iv_webview_loading = 2131296764;
    public static final int fullscreen_webview_close = 2131296765;
    public static final int fullscreen_webview_close_layout = 2131296766;
    public static final int fullscreen_webview_container = 2131296767;
    public static final int fullscreen_webview_root = 2131296768;
    public static final int ghost_view = 2131296770;
    public static final int go_back_to_frontmp = 2131296771;
    public static final int go_back_to_frontmp_txt = 2131296772;
    public static final int gone = 2131296773;
    public static final int group_divider = 2131296774;
    public static final int guide_avatar = 2131296776;
    /**
     * guide_dot_1 to guide_dot_3 are 2131296777 to 2131296779, so guide_dot_1 + (n - 1) gives
     * guide_dot_n for n from 1 to 3. With n = 4 the same formula gives 2131296780, which is
     * guide_dot_group.
     */
    public static final int guide_dot_1 = 2131296777;
    public static final int guide_dot_2 = 2131296778;
    public static final int guide_dot_3 = 2131296779;
    public static final int guide_dot_group = 2131296780;
    public static final int guide_txt = 2131296781;
    /**
     * The number in each guideline name is not an offset. horizontal_25, _50 and _75, then
     * vertical_33 and _66, take the five consecutive values 2131296785 to 2131296789.
     */
    public static final int guideline_horizontal_25 = 2131296785;
    public static final int guideline_horizontal_50 = 2131296786;
    public static final int guideline_horizontal_75 = 2131296787;
    public static final int guideline_vertical_33 = 2131296788;
    public static final int guideline_vertical_66 = 2131296789;
    public static final int hardware = 2131296790;
    public static final int head_icon_wrap = 2131296792;
    public static final int height_end = 2131296797;
    public static final int height_start = 2131296798;
    public static final int hint_txt = 2131296799;
    public static final int home = 2131296800;
    public static final int icon = 2131296803;
    public static final int icon_group = 2131296804;
    public static final int image = 2131296813;
    public static final int imageview_loading = 2131296818;
    public static final int info = 2131296829;
    public static final int interact_remove_icon = 2131296847;
    public static final int interact_state_bar_ly = 2131296848;
    public static final int interact_tips_bar = 2131296849;
    public static final int invisible = 2131296850;
    public static final int italic = 2131296853;
    public static final int item = 2131296854;
    public static final int item_touch_helper_previous_elevation = 2131296856;
    public static final int iv_coupon_cover = 2131296864;
    public static final int iv_coupon_light = 2131296865;
    public static final int iv_coupon_logo = 2131296866;
    public static final int iv_coupon_open = 2131296867;
    public static final int iv_coupon_star = 2131296868;
    public static final int iv_coupon_top = 2131296869;
    /**
     * iv_dot_0 to iv_dot_2 are 2131296870 to 2131296872, so iv_dot_0 + k gives iv_dot_k for k from
     * 0 to 2. With k = 3 the result is 2131296873, which is iv_fw_upgrade_result.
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
    public static final int iv_sdk_phone_clear = 2131296887;
    public static final int iv_webview_loading = 2131296895;
    public static final int keypad = 2131296896;
    public static final int l_line = 2131296903;
    public static final int labeled = 2131296904;
    public static final int largeLabel = 2131296906;
    public static final int last_frame_user_face = 2131296907;
    public static final int last_frame_user_face_with_blur = 2131296908;
    public static final int layout_full_phone_number = 2131296915;
    public static final int layout_part_phone_number = 2131296916;
    public static final int layout_startup = 2131296918;
    public static final int left = 2131296920;
    public static final int line1 = 2131296923;
    public static final int line3 = 2131296925;
    public static final int listMode = 2131296928;
    public static final int list_item = 2131296929;
    public static final int ll_coupon_card = 2131296934;
    public static final int ll_coupon_content = 2131296935;
    public static final int ll_discont_content = 2131296936;
    public static final int ll_log_list = 2131296937;
    public static final int ll_phone_keyboard = 2131296938;
    public static final int ll_reboot_btn = 2131296939;
    public static final int ll_sdk_confirm = 2131296941;
    public static final int ll_sdk_face_error_view = 2131296943;
    public static final int ll_top = 2131296947;
    public static final int ll_top_bar_attention = 2131296948;
    public static final int ll_upgrade_dialog_view = 2131296949;
    public static final int loading_brand = 2131296951;
    /**
     * loading_dot1 to loading_dot3 are 2131296952 to 2131296954; the next value, 2131296955, is
     * loading_icon.
     */
    public static final int loading_dot1 = 2131296952;
    public static final int loading_dot2 = 2131296953;
    public static final int loading_dot3 = 2131296954;
    public static final int loading_icon = 2131296955;
    public static final int loading_tips = 2131296956;
    public static final int log = 2131296957;
    public static final int lottie_layer_name = 2131296958;
    public static final int lpos_discount_price_info = 2131296959;
    public static final int magic_area = 2131296977;
    public static final int main_debug_panel = 2131296979;
    public static final int main_result_container = 2131296981;
    public static final int marked_price_label = 2131296983;
    public static final int marked_price_txt = 2131296984;
    public static final int marked_price_wrap = 2131296985;
    public static final int market_rate_label = 2131296986;
    public static final int market_rate_txt = 2131296987;
    public static final int market_rate_wrap = 2131296988;
    public static final int masked = 2131296990;
    public static final int media_actions = 2131296996;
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
    /**
     * multiply (2131297076) is declared before the two mtrl_* fields but is numerically after them
     * (2131297074 and 2131297075). A scan that expects each field to exceed the one declared
     * before it fails here.
     */
    public static final int multiply = 2131297076;
    public static final int mtrl_child_content_container = 2131297074;
    public static final int mtrl_internal_children_alpha_tag = 2131297075;
    public static final int navigation_header_container = 2131297077;
    public static final int nearest_distance = 2131297078;
    public static final int none = 2131297091;
    public static final int normal = 2131297092;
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
    public static final int outline = 2131297125;
    public static final int packed = 2131297127;
    public static final int parallax = 2131297128;
    public static final int parent = 2131297129;
    public static final int parentPanel = 2131297130;
    public static final int parent_matrix = 2131297131;
    public static final int pay_fail_close = 2131297132;
    public static final int pay_fail_logo = 2131297133;
    public static final int pay_fail_text_bottom = 2131297134;
    public static final int pay_fail_text_top = 2131297135;
    public static final int pay_hint_txt = 2131297136;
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
    public static final int pay_result_logo = 2131297150;
    public static final int pay_result_operation = 2131297151;
    public static final int pay_result_txt = 2131297153;
    public static final int pay_wait_close = 2131297155;
    public static final int pay_wait_logo = 2131297156;
    public static final int pay_wait_logo_rotate_pointer = 2131297157;
    public static final int pay_wait_text_top = 2131297158;
    public static final int pay_waiting_dot = 2131297159;
    public static final int percent = 2131297162;
    /**
     * phone_btn_0 to phone_btn_9 hold 2131297163 to 2131297172 with no gap, so phone_btn_0 + d
     * equals phone_btn_d for each digit d from 0 to 9. For example, 2131297163 + 7 = 2131297170,
     * which is phone_btn_7. Going back, value minus phone_btn_0 is a digit only when the result is
     * in 0..9. No field here holds 2131297173.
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
    public static final int phone_cursor = 2131297174;
    public static final int phone_input_choose_mode = 2131297176;
    public static final int phone_input_view = 2131297177;
    public static final int phone_mem_modify_confirm = 2131297179;
    public static final int phone_mem_num = 2131297180;
    public static final int phone_mem_num_tips = 2131297181;
    public static final int phone_mem_pay_confirm = 2131297182;
    public static final int phone_member = 2131297184;
    public static final int phone_normal = 2131297185;
    public static final int phone_num = 2131297186;
    public static final int phone_num_container = 2131297187;
    public static final int phone_num_line = 2131297188;
    public static final int phone_num_tips = 2131297190;
    public static final int phone_num_wrap = 2131297191;
    public static final int phone_pay_comfirm_tips = 2131297192;
    public static final int phone_pay_confirm_wrap = 2131297194;
    public static final int phone_wrap = 2131297195;
    public static final int pin = 2131297196;
    public static final int player_view = 2131297197;
    public static final int point_count = 2131297198;
    public static final int point_inc = 2131297199;
    public static final int point_member_upper = 2131297200;
    public static final int point_title = 2131297201;
    public static final int poster_bottom_button = 2131297204;
    public static final int poster_cancel_button = 2131297205;
    public static final int poster_image_view = 2131297206;
    public static final int poster_mask = 2131297207;
    public static final int poster_video_view = 2131297208;
    public static final int preifx = 2131297209;
    public static final int progress_circular = 2131297210;
    public static final int progress_horizontal = 2131297212;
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
    /**
     * Each qrcode_dialog_mode_* field is followed by its _vs partner, one higher: scanned is
     * 2131297223 and scanned_vs 2131297224, scanning is 2131297225 and scanning_vs 2131297226.
     */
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
    public static final int rb_child = 2131297240;
    public static final int redo_face = 2131297243;
    public static final int redpack_detail = 2131297244;
    public static final int redpack_icon = 2131297245;
    public static final int redpack_name = 2131297246;
    public static final int redpack_title = 2131297247;
    public static final int redpack_top_bg = 2131297248;
    public static final int redpack_top_detail = 2131297249;
    public static final int register_face_tips = 2131297251;
    public static final int register_imgs = 2131297252;
    public static final int register_portrait_layer = 2131297254;
    public static final int register_title = 2131297255;
    public static final int register_user_avatar = 2131297256;
    public static final int register_wrap = 2131297257;
    public static final int restart = 2131297259;
    public static final int reverse = 2131297260;
    public static final int right = 2131297261;
    public static final int right_icon = 2131297262;
    public static final int right_side = 2131297263;
    /**
     * root (2131297279) and root_view (2131297281) are declared before the rl_* fields and
     * roll_angle_container, yet those hold smaller values, from 2131297265 to 2131297277. Sorting
     * these fields by value does not give source order.
     */
    public static final int root = 2131297279;
    public static final int root_view = 2131297281;
    public static final int rl_card_content = 2131297265;
    public static final int rl_center = 2131297266;
    public static final int rl_content = 2131297267;
    public static final int rl_custom_tool_bar = 2131297268;
    public static final int rl_dots_process = 2131297269;
    public static final int rl_mask = 2131297272;
    public static final int rl_view_content = 2131297276;
    public static final int roll_angle_container = 2131297277;
    public static final int save_image_matrix = 2131297283;
    public static final int save_non_transition_alpha = 2131297284;
    public static final int save_scale_type = 2131297285;
    public static final int screen = 2131297287;
    public static final int scrollIndicatorDown = 2131297289;
    public static final int scrollIndicatorUp = 2131297290;
    public static final int scrollView = 2131297291;
    public static final int scrollable = 2131297292;
    public static final int sdk_discount_price_info = 2131297295;
    public static final int sdk_pay_result_animation = 2131297296;
    public static final int sdk_query_result_animation = 2131297300;
    public static final int sdk_query_result_operation = 2131297301;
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
    public static final int startup_root = 2131297354;
    public static final int state_bar_ly = 2131297356;
    public static final int status_bar_latest_event_content = 2131297360;
    public static final int stretch = 2131297361;
    /**
     * sub_phone_num_1 to sub_phone_num_4 are 2131297368 to 2131297371, one apart, so
     * sub_phone_num_1 + (n - 1) gives the nth field for n from 1 to 4.
     */
    public static final int sub_phone_num_1 = 2131297368;
    public static final int sub_phone_num_2 = 2131297369;
    public static final int sub_phone_num_3 = 2131297370;
    public static final int sub_phone_num_4 = 2131297371;
    public static final int sub_txt = 2131297372;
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
    public static final int sv_depth_view = 2131297387;
    public static final int tabMode = 2131297401;
    public static final int tag_transition_group = 2131297402;
    public static final int tag_unhandled_key_event_manager = 2131297403;
    public static final int tag_unhandled_key_listeners = 2131297404;
    public static final int text = 2131297405;
    public static final int text2 = 2131297406;
    public static final int textSpacerNoButtons = 2131297407;
    public static final int textSpacerNoTitle = 2131297408;
    public static final int text_input_password_toggle = 2131297410;
    public static final int textinput_counter = 2131297417;
    public static final int textinput_error = 2131297418;
    public static final int textinput_helper_text = 2131297419;
    public static final int textview_doublecheck_tips = 2131297423;
    public static final int textview_error_prompt = 2131297424;
    public static final int textview_input_prompt = 2131297426;
    public static final int textview_masked_phone_number = 2131297427;
    public static final int time = 2131297442;
    public static final int times_container = 2131297443;
    public static final int times_continue = 2131297444;
    public static final int tims_continues_status = 2131297445;
    public static final int tip_logo = 2131297446;
    public static final int tips_bar = 2131297447;
    public static final int tips_bar_center = 2131297448;
    public static final int tips_second_bar = 2131297453;
    public static final int tips_txt = 2131297455;
    public static final int title = 2131297458;
    public static final int titleDividerNoCustom = 2131297459;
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
    public static final int tv_ask_cancel = 2131297487;
    public static final int tv_ask_confirm = 2131297488;
    public static final int tv_center_text = 2131297490;
    public static final int tv_confirm_button = 2131297493;
    public static final int tv_coupon_name = 2131297495;
    public static final int tv_coupon_number = 2131297496;
    public static final int tv_coupon_tip = 2131297497;
    public static final int tv_cover_tip = 2131297498;
    public static final int tv_depthvalue = 2131297500;
    public static final int tv_dialog_content = 2131297501;
    public static final int tv_dialog_left = 2131297502;
    public static final int tv_dialog_right = 2131297503;
    public static final int tv_dialog_title = 2131297504;
    public static final int tv_discount_price = 2131297505;
    public static final int tv_discount_tip = 2131297506;
    public static final int tv_empty_tip = 2131297510;
    public static final int tv_fw_upgrade_tip = 2131297512;
    public static final int tv_group = 2131297513;
    public static final int tv_log_date = 2131297524;
    public static final int tv_log_size = 2131297525;
    public static final int tv_origin_price = 2131297526;
    /**
     * tv_pass1 to tv_pass6 run from 2131297527 to 2131297532 in step with their suffix, so index i
     * from 1 to 6 maps to tv_pass1 + i - 1. With i = 7 the result is 2131297533, which no field
     * here holds.
     */
    public static final int tv_pass1 = 2131297527;
    public static final int tv_pass2 = 2131297528;
    public static final int tv_pass3 = 2131297529;
    public static final int tv_pass4 = 2131297530;
    public static final int tv_pass5 = 2131297531;
    public static final int tv_pass6 = 2131297532;
    public static final int tv_pop_window_content = 2131297534;
    public static final int tv_pop_window_countdown = 2131297535;
    public static final int tv_pop_window_title = 2131297536;
    public static final int tv_sdk_face_error_center = 2131297542;
    public static final int tv_sdk_face_error_content = 2131297544;
    public static final int tv_sdk_face_error_left = 2131297545;
    public static final int tv_sdk_face_error_right = 2131297546;
    public static final int tv_show_attrs = 2131297557;
    /**
     * The tail_four fields are ordered by name: first 2131297562, fourth 2131297563, second
     * 2131297564, third 2131297565. So position n is not tv_tail_four_first + n - 1; with n = 2
     * that gives 2131297563, which is fourth.
     */
    public static final int tv_tail_four_first = 2131297562;
    public static final int tv_tail_four_fourth = 2131297563;
    public static final int tv_tail_four_second = 2131297564;
    public static final int tv_tail_four_third = 2131297565;
    public static final int tv_tip = 2131297567;
    public static final int tv_title = 2131297573;
    public static final int tv_upgrade_dialog_center = 2131297574;
    public static final int tv_upgrade_dialog_content = 2131297575;
    public static final int tv_upgrade_dialog_content_sub = 2131297576;
    public static final int tv_upgrade_dialog_left = 2131297577;
    public static final int tv_upgrade_dialog_right = 2131297578;
    /**
     * The last of the eight blank finals, assigned 2131297580 in the static block, between
     * tv_upgrade_dialog_right (2131297578) and uniform (2131297581).
     */
    public static final int txt_output;
    public static final int uniform = 2131297581;
    public static final int unlabeled = 2131297582;
    public static final int up = 2131297583;
    public static final int user_face_dots_container = 2131297587;
    public static final int user_face_obn_avator = 2131297588;
    public static final int user_face_obn_icon = 2131297589;
    public static final int user_face_obn_icon_bg = 2131297590;
    public static final int user_face_scan_down = 2131297591;
    public static final int user_face_scan_up = 2131297592;
    /**
     * The day, month and year groups each take four consecutive values in the order base, _cursor,
     * _hint, _wrap, starting at 2131297593, 2131297597 and 2131297601. Within each group, _cursor
     * is base + 1, _hint is base + 2 and _wrap is base + 3; for example, month_hint = 2131297597 +
     * 2 = 2131297599.
     */
    public static final int user_info_item4_value_birth_day = 2131297593;
    public static final int user_info_item4_value_birth_day_cursor = 2131297594;
    public static final int user_info_item4_value_birth_day_hint = 2131297595;
    public static final int user_info_item4_value_birth_day_wrap = 2131297596;
    public static final int user_info_item4_value_birth_month = 2131297597;
    public static final int user_info_item4_value_birth_month_cursor = 2131297598;
    public static final int user_info_item4_value_birth_month_hint = 2131297599;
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
    public static final int v_input_kb_confirm = 2131297613;
    public static final int v_input_kb_delete = 2131297614;
    public static final int v_line = 2131297615;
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
    public static final int v_stub_landscape = 2131297658;
    public static final int v_stub_portaint = 2131297659;
    public static final int v_top_bg = 2131297660;
    public static final int view_cursor = 2131297663;
    public static final int view_curve = 2131297664;
    public static final int view_offset_helper = 2131297667;
    public static final int viewstub_startup = 2131297670;
    public static final int visible = 2131297671;
    public static final int web_container = 2131297680;
    public static final int web_view = 2131297681;
    public static final int width_end = 2131297685;
    public static final int width_start = 2131297686;
    public static final int wm_text = 2131297700;
    public static final int wrap = 2131297701;
    public static final int wrap_content = 2131297702;
    public static final int x_end = 2131297703;
    public static final int x_start = 2131297704;
    public static final int y_end = 2131297705;
    /**
     * This is the largest value in the class, 2131297706; y_end is one below it.
     */
    public static final int y_start = 2131297706;

    static {
        // The JVM runs this block once, when it initializes ViewIds, and class initialization is
        // serialized, so every thread that reads a blank final through the class sees the value
        // set here. The compiler rejects a blank static final that is left unassigned or assigned
        // twice, so each of the eight appears here exactly once.
        btn_cursor_test = 2131296381;
        btn_data_num = 2131296382;
        btn_mock_insert = 2131296385;
        btn_orign_insert = 2131296387;
        btn_reset = 2131296388;
        btn_version_test = 2131296401;
        // The assignments do not depend on one another, so their order in the block changes no
        // value. The inline constants above do not depend on this block at all.
        common_back = 2131296548;
        txt_output = 2131297580;
    }
}
