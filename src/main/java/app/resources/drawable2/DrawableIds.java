package app.resources.drawable2;

public final class DrawableIds {

    // aapt resource value: 0x7f080065
    public final static int appinit_item_fail;

    // aapt resource value: 0x7f080066
    public final static int appinit_item_suc;

    // aapt resource value: 0x7f0800a5
    public final static int border_green_round_corner;

    // aapt resource value: 0x7f0800a6
    public final static int border_grey_round_corner;

    // aapt resource value: 0x7f0800a7
    public final static int border_red_round_corner;

    // aapt resource value: 0x7f0800ad
    public final static int btn_pos_connect;

    // aapt resource value: 0x7f0800df
    public final static int connect_pos_border;

    // aapt resource value: 0x7f080138
    public final static int home_image;

    // aapt resource value: 0x7f080168
    public final static int icon_connectionfailed;

    // aapt resource value: 0x7f080169
    public final static int icon_connectionsucceeded;

    // aapt resource value: 0x7f0801b2
    public final static int image_activate_sweep;

    // aapt resource value: 0x7f0801b4
    public final static int init_fail;

    // aapt resource value: 0x7f0801b5
    public final static int init_success;

    // aapt resource value: 0x7f0801ec
    public final static int lpos_setting_background_pro;

    // aapt resource value: 0x7f080251
    public final static int pos_connected;

    // aapt resource value: 0x7f080252
    public final static int pos_connected_frog;

    // aapt resource value: 0x7f080257
    public final static int pos_not_connected_frog;

    // aapt resource value: 0x7f0802b9
    public final static int tick_green;

    // aapt resource value: 0x7f080006
    public final static int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

    // aapt resource value: 0x7f080007
    public final static int abc_action_bar_item_background_material = 0x7f080007;

    // aapt resource value: 0x7f080008
    public final static int abc_btn_borderless_material = 0x7f080008;

    // aapt resource value: 0x7f080009
    public final static int abc_btn_check_material = 0x7f080009;

    // aapt resource value: 0x7f08000a
    public final static int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;

    // aapt resource value: 0x7f08000b
    public final static int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;

    // aapt resource value: 0x7f08000c
    public final static int abc_btn_colored_material = 0x7f08000c;

    // aapt resource value: 0x7f08000d
    public final static int abc_btn_default_mtrl_shape = 0x7f08000d;

    // aapt resource value: 0x7f08000e
    public final static int abc_btn_radio_material = 0x7f08000e;

    // aapt resource value: 0x7f08000f
    public final static int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;

    // aapt resource value: 0x7f080010
    public final static int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;

    // aapt resource value: 0x7f080011
    public final static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;

    // aapt resource value: 0x7f080012
    public final static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;

    // aapt resource value: 0x7f080013
    public final static int abc_cab_background_internal_bg = 0x7f080013;

    // aapt resource value: 0x7f080014
    public final static int abc_cab_background_top_material = 0x7f080014;

    // aapt resource value: 0x7f080015
    public final static int abc_cab_background_top_mtrl_alpha = 0x7f080015;

    // aapt resource value: 0x7f080016
    public final static int abc_control_background_material = 0x7f080016;

    // aapt resource value: 0x7f080017
    public final static int abc_dialog_material_background = 0x7f080017;

    // aapt resource value: 0x7f080018
    public final static int abc_edit_text_material = 0x7f080018;

    // aapt resource value: 0x7f080019
    public final static int abc_ic_ab_back_material = 0x7f080019;

    // aapt resource value: 0x7f08001a
    public final static int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;

    // aapt resource value: 0x7f08001b
    public final static int abc_ic_clear_material = 0x7f08001b;

    // aapt resource value: 0x7f08001c
    public final static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;

    // aapt resource value: 0x7f08001d
    public final static int abc_ic_go_search_api_material = 0x7f08001d;

    // aapt resource value: 0x7f08001e
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;

    // aapt resource value: 0x7f08001f
    public final static int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;

    // aapt resource value: 0x7f080020
    public final static int abc_ic_menu_overflow_material = 0x7f080020;

    // aapt resource value: 0x7f080021
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;

    // aapt resource value: 0x7f080022
    public final static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;

    // aapt resource value: 0x7f080023
    public final static int abc_ic_menu_share_mtrl_alpha = 0x7f080023;

    // aapt resource value: 0x7f080024
    public final static int abc_ic_search_api_material = 0x7f080024;

    // aapt resource value: 0x7f080025
    public final static int abc_ic_star_black_16dp = 0x7f080025;

    // aapt resource value: 0x7f080026
    public final static int abc_ic_star_black_36dp = 0x7f080026;

    // aapt resource value: 0x7f080027
    public final static int abc_ic_star_black_48dp = 0x7f080027;

    // aapt resource value: 0x7f080028
    public final static int abc_ic_star_half_black_16dp = 0x7f080028;

    // aapt resource value: 0x7f080029
    public final static int abc_ic_star_half_black_36dp = 0x7f080029;

    // aapt resource value: 0x7f08002a
    public final static int abc_ic_star_half_black_48dp = 0x7f08002a;

    // aapt resource value: 0x7f08002b
    public final static int abc_ic_voice_search_api_material = 0x7f08002b;

    // aapt resource value: 0x7f08002c
    public final static int abc_item_background_holo_dark = 0x7f08002c;

    // aapt resource value: 0x7f08002d
    public final static int abc_item_background_holo_light = 0x7f08002d;

    // aapt resource value: 0x7f08002e
    public final static int abc_list_divider_material = 0x7f08002e;

    // aapt resource value: 0x7f08002f
    public final static int abc_list_divider_mtrl_alpha = 0x7f08002f;

    // aapt resource value: 0x7f080030
    public final static int abc_list_focused_holo = 0x7f080030;

    // aapt resource value: 0x7f080031
    public final static int abc_list_longpressed_holo = 0x7f080031;

    // aapt resource value: 0x7f080032
    public final static int abc_list_pressed_holo_dark = 0x7f080032;

    // aapt resource value: 0x7f080033
    public final static int abc_list_pressed_holo_light = 0x7f080033;

    // aapt resource value: 0x7f080034
    public final static int abc_list_selector_background_transition_holo_dark = 0x7f080034;

    // aapt resource value: 0x7f080035
    public final static int abc_list_selector_background_transition_holo_light = 0x7f080035;

    // aapt resource value: 0x7f080036
    public final static int abc_list_selector_disabled_holo_dark = 0x7f080036;

    // aapt resource value: 0x7f080037
    public final static int abc_list_selector_disabled_holo_light = 0x7f080037;

    // aapt resource value: 0x7f080038
    public final static int abc_list_selector_holo_dark = 0x7f080038;

    // aapt resource value: 0x7f080039
    public final static int abc_list_selector_holo_light = 0x7f080039;

    // aapt resource value: 0x7f08003a
    public final static int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;

    // aapt resource value: 0x7f08003b
    public final static int abc_popup_background_mtrl_mult = 0x7f08003b;

    // aapt resource value: 0x7f08003c
    public final static int abc_ratingbar_indicator_material = 0x7f08003c;

    // aapt resource value: 0x7f08003d
    public final static int abc_ratingbar_material = 0x7f08003d;

    // aapt resource value: 0x7f08003e
    public final static int abc_ratingbar_small_material = 0x7f08003e;

    // aapt resource value: 0x7f08003f
    public final static int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;

    // aapt resource value: 0x7f080040
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;

    // aapt resource value: 0x7f080041
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;

    // aapt resource value: 0x7f080042
    public final static int abc_scrubber_primary_mtrl_alpha = 0x7f080042;

    // aapt resource value: 0x7f080043
    public final static int abc_scrubber_track_mtrl_alpha = 0x7f080043;

    // aapt resource value: 0x7f080044
    public final static int abc_seekbar_thumb_material = 0x7f080044;

    // aapt resource value: 0x7f080045
    public final static int abc_seekbar_tick_mark_material = 0x7f080045;

    // aapt resource value: 0x7f080046
    public final static int abc_seekbar_track_material = 0x7f080046;

    // aapt resource value: 0x7f080047
    public final static int abc_spinner_mtrl_am_alpha = 0x7f080047;

    // aapt resource value: 0x7f080048
    public final static int abc_spinner_textfield_background_material = 0x7f080048;

    // aapt resource value: 0x7f080049
    public final static int abc_switch_thumb_material = 0x7f080049;

    // aapt resource value: 0x7f08004a
    public final static int abc_switch_track_mtrl_alpha = 0x7f08004a;

    // aapt resource value: 0x7f08004b
    public final static int abc_tab_indicator_material = 0x7f08004b;

    // aapt resource value: 0x7f08004c
    public final static int abc_tab_indicator_mtrl_alpha = 0x7f08004c;

    // aapt resource value: 0x7f08004d
    public final static int abc_text_cursor_material = 0x7f08004d;

    // aapt resource value: 0x7f08004e
    public final static int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;

    // aapt resource value: 0x7f08004f
    public final static int abc_text_select_handle_left_mtrl_light = 0x7f08004f;

    // aapt resource value: 0x7f080050
    public final static int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;

    // aapt resource value: 0x7f080051
    public final static int abc_text_select_handle_middle_mtrl_light = 0x7f080051;

    // aapt resource value: 0x7f080052
    public final static int abc_text_select_handle_right_mtrl_dark = 0x7f080052;

    // aapt resource value: 0x7f080053
    public final static int abc_text_select_handle_right_mtrl_light = 0x7f080053;

    // aapt resource value: 0x7f080054
    public final static int abc_textfield_activated_mtrl_alpha = 0x7f080054;

    // aapt resource value: 0x7f080055
    public final static int abc_textfield_default_mtrl_alpha = 0x7f080055;

    // aapt resource value: 0x7f080056
    public final static int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;

    // aapt resource value: 0x7f080057
    public final static int abc_textfield_search_default_mtrl_alpha = 0x7f080057;

    // aapt resource value: 0x7f080058
    public final static int abc_textfield_search_material = 0x7f080058;

    // aapt resource value: 0x7f080059
    public final static int abc_vector_test = 0x7f080059;

    // aapt resource value: 0x7f08005a
    public final static int activate_icon_tag = 0x7f08005a;

    // aapt resource value: 0x7f08005b
    public final static int activity_init_dot = 0x7f08005b;

    // aapt resource value: 0x7f08005c
    public final static int announcement_success = 0x7f08005c;

    // aapt resource value: 0x7f08005d
    public final static int announcement_tips = 0x7f08005d;

    // aapt resource value: 0x7f08005e
    public final static int announcement_tips_btn_bg = 0x7f08005e;

    // aapt resource value: 0x7f08005f
    public final static int appinit_continue_bg = 0x7f08005f;

    // aapt resource value: 0x7f080060
    public final static int appinit_header_bg = 0x7f080060;

    // aapt resource value: 0x7f080061
    public final static int appinit_header_bg_failed = 0x7f080061;

    // aapt resource value: 0x7f080062
    public final static int appinit_header_laoding = 0x7f080062;

    // aapt resource value: 0x7f080063
    public final static int appinit_header_mark_img = 0x7f080063;

    // aapt resource value: 0x7f080064
    public final static int appinit_header_tick_img = 0x7f080064;

    // aapt resource value: 0x7f080067
    public final static int appinit_progress_bg = 0x7f080067;

    // aapt resource value: 0x7f080068
    public final static int appinit_relaunch_bg = 0x7f080068;

    // aapt resource value: 0x7f080069
    public final static int arrow = 0x7f080069;

    // aapt resource value: 0x7f08006b
    public final static int avd_hide_password = 0x7f08006b;

    // aapt resource value: 0x7f08006c
    public final static int avd_show_password = 0x7f08006c;

    // aapt resource value: 0x7f08006d
    public final static int back_folded = 0x7f08006d;

    // aapt resource value: 0x7f08006e
    public final static int back_icon = 0x7f08006e;

    // aapt resource value: 0x7f08006f
    public final static int back_unfolded = 0x7f08006f;

    // aapt resource value: 0x7f080070
    public final static int background_full_number_separator = 0x7f080070;

    // aapt resource value: 0x7f080071
    public final static int background_green_gradient = 0x7f080071;

    // aapt resource value: 0x7f080072
    public final static int background_keypad_loading = 0x7f080072;

    // aapt resource value: 0x7f080073
    public final static int background_lpos_keypad_button = 0x7f080073;

    // aapt resource value: 0x7f080075
    public final static int background_sdk_keypad_button = 0x7f080075;

    // aapt resource value: 0x7f080076
    public final static int background_sdk_keypad_button_del = 0x7f080076;

    // aapt resource value: 0x7f080077
    public final static int backscreen_delivery_acepay = 0x7f080077;

    // aapt resource value: 0x7f080078
    public final static int ban_device_help = 0x7f080078;

    // aapt resource value: 0x7f08007c
    public final static int bg_corner_close_face_toast = 0x7f08007c;

    // aapt resource value: 0x7f080083
    public final static int bg_corner_gray_bottom_lr = 0x7f080083;

    // aapt resource value: 0x7f080084
    public final static int bg_corner_gray_bottom_r = 0x7f080084;

    // aapt resource value: 0x7f08008b
    public final static int bg_corner_green_top_lr = 0x7f08008b;

    // aapt resource value: 0x7f08008c
    public final static int bg_corner_orange_top = 0x7f08008c;

    // aapt resource value: 0x7f08008e
    public final static int bg_corner_red_top_lr = 0x7f08008e;

    // aapt resource value: 0x7f08008f
    public final static int bg_corner_shallow_green = 0x7f08008f;

    // aapt resource value: 0x7f080094
    public final static int bg_corner_white = 0x7f080094;

    // aapt resource value: 0x7f080096
    public final static int bg_corner_white_bottom_lr = 0x7f080096;

    // aapt resource value: 0x7f080099
    public final static int bg_corner_white_right_tb = 0x7f080099;

    // aapt resource value: 0x7f08009d
    public final static int bg_local_recogn_with_corner = 0x7f08009d;

    // aapt resource value: 0x7f0800a1
    public final static int bg_white_with_bottom_corner = 0x7f0800a1;

    // aapt resource value: 0x7f0800a2
    public final static int bg_white_with_corner = 0x7f0800a2;

    // aapt resource value: 0x7f0800a3
    public final static int bg_yellow_with_top_corner = 0x7f0800a3;

    // aapt resource value: 0x7f0800a4
    public final static int black_corner = 0x7f0800a4;

    // aapt resource value: 0x7f0800a8
    public final static int btn_guide_button_setting = 0x7f0800a8;

    // aapt resource value: 0x7f0800a9
    public final static int btn_guide_button_skip = 0x7f0800a9;

    // aapt resource value: 0x7f0800aa
    public final static int btn_guide_button_skip_color = 0x7f0800aa;

    // aapt resource value: 0x7f0800ab
    public final static int btn_lpos_result_cancle = 0x7f0800ab;

    // aapt resource value: 0x7f0800ac
    public final static int btn_master_clear = 0x7f0800ac;

    // aapt resource value: 0x7f0800ae
    public final static int btn_result_cancle = 0x7f0800ae;

    // aapt resource value: 0x7f0800af
    public final static int btn_sdk_result_cancle = 0x7f0800af;

    // aapt resource value: 0x7f0800b0
    public final static int btn_toggle_bg = 0x7f0800b0;

    // aapt resource value: 0x7f0800b1
    public final static int cancle_pay_btn = 0x7f0800b1;

    // aapt resource value: 0x7f0800b2
    public final static int card_activate_mch_cover = 0x7f0800b2;

    // aapt resource value: 0x7f0800b3
    public final static int card_activate_mch_mask = 0x7f0800b3;

    // aapt resource value: 0x7f0800b4
    public final static int card_activate_statememt_check = 0x7f0800b4;

    // aapt resource value: 0x7f0800b5
    public final static int card_activate_statement_uncheck = 0x7f0800b5;

    // aapt resource value: 0x7f0800b6
    public final static int card_coupon_confirm_btn_txt = 0x7f0800b6;

    // aapt resource value: 0x7f0800b7
    public final static int card_err_hint_icon = 0x7f0800b7;

    // aapt resource value: 0x7f0800b8
    public final static int card_hint_dialog_bg = 0x7f0800b8;

    // aapt resource value: 0x7f0800b9
    public final static int card_member_confirm_btn = 0x7f0800b9;

    // aapt resource value: 0x7f0800ba
    public final static int card_member_get_card_icon = 0x7f0800ba;

    // aapt resource value: 0x7f0800bb
    public final static int card_member_get_card_icon_bg = 0x7f0800bb;

    // aapt resource value: 0x7f0800bc
    public final static int card_member_gray_icon = 0x7f0800bc;

    // aapt resource value: 0x7f0800bd
    public final static int card_member_icon = 0x7f0800bd;

    // aapt resource value: 0x7f0800be
    public final static int card_member_info_bg = 0x7f0800be;

    // aapt resource value: 0x7f0800bf
    public final static int card_member_info_coupon_bg = 0x7f0800bf;

    // aapt resource value: 0x7f0800c0
    public final static int card_member_info_list_mask = 0x7f0800c0;

    // aapt resource value: 0x7f0800c1
    public final static int card_member_mark_icon = 0x7f0800c1;

    // aapt resource value: 0x7f0800c2
    public final static int card_member_qrcode_icon = 0x7f0800c2;

    // aapt resource value: 0x7f0800c3
    public final static int card_no_member_bg = 0x7f0800c3;

    // aapt resource value: 0x7f0800c4
    public final static int card_obtain_coupon_bg = 0x7f0800c4;

    // aapt resource value: 0x7f0800c5
    public final static int card_obtain_coupon_bg_bottom = 0x7f0800c5;

    // aapt resource value: 0x7f0800c6
    public final static int card_obtain_coupon_bg_icon = 0x7f0800c6;

    // aapt resource value: 0x7f0800c7
    public final static int card_obtain_coupon_confirm_btn = 0x7f0800c7;

    // aapt resource value: 0x7f0800c8
    public final static int card_obtain_coupon_value_icon = 0x7f0800c8;

    // aapt resource value: 0x7f0800c9
    public final static int card_receive_loading = 0x7f0800c9;

    // aapt resource value: 0x7f0800ca
    public final static int card_received_default_bg = 0x7f0800ca;

    // aapt resource value: 0x7f0800cb
    public final static int card_send_member_code_bg = 0x7f0800cb;

    // aapt resource value: 0x7f0800cc
    public final static int card_suc_hint_icon = 0x7f0800cc;

    // aapt resource value: 0x7f0800cf
    public final static int checkbox_checked = 0x7f0800cf;

    // aapt resource value: 0x7f0800d0
    public final static int checkbox_normal = 0x7f0800d0;

    // aapt resource value: 0x7f0800d1
    public final static int checkbox_selected = 0x7f0800d1;

    // aapt resource value: 0x7f0800d2
    public final static int checkbox_style = 0x7f0800d2;

    // aapt resource value: 0x7f0800d3
    public final static int checkbox_unselect = 0x7f0800d3;

    // aapt resource value: 0x7f0800d4
    public final static int close_dialog_bg_normal = 0x7f0800d4;

    // aapt resource value: 0x7f0800d5
    public final static int close_dialog_bg_pressed = 0x7f0800d5;

    // aapt resource value: 0x7f0800d6
    public final static int close_dialog_bg_selector = 0x7f0800d6;

    // aapt resource value: 0x7f0800d7
    public final static int common_animate_background = 0x7f0800d7;

    // aapt resource value: 0x7f0800d8
    public final static int common_arc_white = 0x7f0800d8;

    // aapt resource value: 0x7f0800d9
    public final static int common_back = 0x7f0800d9;

    // aapt resource value: 0x7f0800da
    public final static int common_back_white = 0x7f0800da;

    // aapt resource value: 0x7f0800db
    public final static int common_hint_bg = 0x7f0800db;

    // aapt resource value: 0x7f0800dc
    public final static int common_hint_bg_dark = 0x7f0800dc;

    // aapt resource value: 0x7f0800dd
    public final static int common_right = 0x7f0800dd;

    // aapt resource value: 0x7f0800de
    public final static int confirm_dialog_btn = 0x7f0800de;

    // aapt resource value: 0x7f0800e0
    public final static int coupon_open_card_bg = 0x7f0800e0;

    // aapt resource value: 0x7f0800e1
    public final static int coupon_result_bottom_bg = 0x7f0800e1;

    // aapt resource value: 0x7f0800e2
    public final static int coupon_result_bottom_bg_landscape = 0x7f0800e2;

    // aapt resource value: 0x7f0800e3
    public final static int coupon_result_card_bg = 0x7f0800e3;

    // aapt resource value: 0x7f0800e4
    public final static int coupon_result_card_bg_landscap = 0x7f0800e4;

    // aapt resource value: 0x7f0800e5
    public final static int coupon_result_confirm_button_bg = 0x7f0800e5;

    // aapt resource value: 0x7f0800e6
    public final static int coupon_result_front = 0x7f0800e6;

    // aapt resource value: 0x7f0800e7
    public final static int coupon_result_front_landscape = 0x7f0800e7;

    // aapt resource value: 0x7f0800e9
    public final static int cursor_color = 0x7f0800e9;

    // aapt resource value: 0x7f0800ea
    public final static int curve = 0x7f0800ea;

    // aapt resource value: 0x7f0800eb
    public final static int default_avatar = 0x7f0800eb;

    // aapt resource value: 0x7f0800ec
    public final static int delete_pressed = 0x7f0800ec;

    // aapt resource value: 0x7f0800ed
    public final static int design_bottom_navigation_item_background = 0x7f0800ed;

    // aapt resource value: 0x7f0800ee
    public final static int design_fab_background = 0x7f0800ee;

    // aapt resource value: 0x7f0800ef
    public final static int design_ic_visibility = 0x7f0800ef;

    // aapt resource value: 0x7f0800f0
    public final static int design_ic_visibility_off = 0x7f0800f0;

    // aapt resource value: 0x7f0800f1
    public final static int design_password_eye = 0x7f0800f1;

    // aapt resource value: 0x7f0800f2
    public final static int design_snackbar_background = 0x7f0800f2;

    // aapt resource value: 0x7f0800f3
    public final static int detail_dialog_bg = 0x7f0800f3;

    // aapt resource value: 0x7f0800f4
    public final static int device_error = 0x7f0800f4;

    // aapt resource value: 0x7f0800f5
    public final static int device_error_background = 0x7f0800f5;

    // aapt resource value: 0x7f0800f6
    public final static int dialog_btn_bg = 0x7f0800f6;

    // aapt resource value: 0x7f0800f7
    public final static int dialog_close = 0x7f0800f7;

    // aapt resource value: 0x7f0800f8
    public final static int dialog_icon_warning = 0x7f0800f8;

    // aapt resource value: 0x7f0800f9
    public final static int dialog_register_and_qrcode_bg = 0x7f0800f9;

    // aapt resource value: 0x7f0800fa
    public final static int dialog_tips_bottome_panel_bg = 0x7f0800fa;

    // aapt resource value: 0x7f0800fb
    public final static int dialog_tips_head_panel_bg = 0x7f0800fb;

    // aapt resource value: 0x7f0800fc
    public final static int discount_coin = 0x7f0800fc;

    // aapt resource value: 0x7f0800fd
    public final static int discount_info_icon = 0x7f0800fd;

    // aapt resource value: 0x7f0800fe
    public final static int display_home_button_border = 0x7f0800fe;

    // aapt resource value: 0x7f0800ff
    public final static int display_top_bg = 0x7f0800ff;

    // aapt resource value: 0x7f080102
    public final static int done = 0x7f080102;

    // aapt resource value: 0x7f080103
    public final static int easy_loading = 0x7f080103;

    // aapt resource value: 0x7f080104
    public final static int erase = 0x7f080104;

    // aapt resource value: 0x7f080105
    public final static int erase_disable = 0x7f080105;

    // aapt resource value: 0x7f080106
    public final static int erase_pressed = 0x7f080106;

    // aapt resource value: 0x7f080107
    public final static int error = 0x7f080107;

    // aapt resource value: 0x7f08010f
    public final static int face_green = 0x7f08010f;

    // aapt resource value: 0x7f080110
    public final static int face_logo = 0x7f080110;

    // aapt resource value: 0x7f080111
    public final static int face_logo_small = 0x7f080111;

    // aapt resource value: 0x7f080112
    public final static int face_pay_top_bg = 0x7f080112;

    // aapt resource value: 0x7f080113
    public final static int face_suceed = 0x7f080113;

    // aapt resource value: 0x7f080114
    public final static int face_warning = 0x7f080114;

    // aapt resource value: 0x7f080115
    public final static int facepay = 0x7f080115;

    // aapt resource value: 0x7f080116
    public final static int facepay_background = 0x7f080116;

    // aapt resource value: 0x7f080117
    public final static int facepay_background_dark = 0x7f080117;

    // aapt resource value: 0x7f08011b
    public final static int factory_icon = 0x7f08011b;

    // aapt resource value: 0x7f080120
    public final static int festival_lucky_money_open_btn_ani_1 = 0x7f080120;

    // aapt resource value: 0x7f080121
    public final static int festival_lucky_money_open_btn_ani_2 = 0x7f080121;

    // aapt resource value: 0x7f080122
    public final static int festival_lucky_money_open_btn_ani_3 = 0x7f080122;

    // aapt resource value: 0x7f080123
    public final static int festival_lucky_money_open_btn_ani_4 = 0x7f080123;

    // aapt resource value: 0x7f080124
    public final static int festival_lucky_money_open_btn_ani_5 = 0x7f080124;

    // aapt resource value: 0x7f080125
    public final static int festival_lucky_money_open_btn_ani_6 = 0x7f080125;

    // aapt resource value: 0x7f080126
    public final static int festival_lucky_money_open_btn_normal = 0x7f080126;

    // aapt resource value: 0x7f080127
    public final static int festival_lucky_money_open_btn_press = 0x7f080127;

    // aapt resource value: 0x7f080128
    public final static int frontscreen_result_button_complete = 0x7f080128;

    // aapt resource value: 0x7f080129
    public final static int fw_ask_dialog_line = 0x7f080129;

    // aapt resource value: 0x7f08012a
    public final static int fw_dialog_corner = 0x7f08012a;

    // aapt resource value: 0x7f08012b
    public final static int fw_upgrade_dialog_corner = 0x7f08012b;

    // aapt resource value: 0x7f08012c
    public final static int fw_upgrade_icon = 0x7f08012c;

    // aapt resource value: 0x7f08012d
    public final static int fw_upgrade_success_btn_bg = 0x7f08012d;

    // aapt resource value: 0x7f08012e
    public final static int fw_upgrade_white_bg = 0x7f08012e;

    // aapt resource value: 0x7f08012f
    public final static int gouxuan = 0x7f08012f;

    // aapt resource value: 0x7f080130
    public final static int gouxuankong = 0x7f080130;

    // aapt resource value: 0x7f080131
    public final static int gray_thumb = 0x7f080131;

    // aapt resource value: 0x7f080132
    public final static int gray_track = 0x7f080132;

    // aapt resource value: 0x7f080133
    public final static int green_thumb = 0x7f080133;

    // aapt resource value: 0x7f080134
    public final static int green_track = 0x7f080134;

    // aapt resource value: 0x7f080135
    public final static int group = 0x7f080135;

    // aapt resource value: 0x7f080136
    public final static int guillemet_left = 0x7f080136;

    // aapt resource value: 0x7f080137
    public final static int hollow_shield_background = 0x7f080137;

    // aapt resource value: 0x7f080139
    public final static int home_image_pro = 0x7f080139;

    // aapt resource value: 0x7f08013a
    public final static int home_image_pro_backscreen = 0x7f08013a;

    // aapt resource value: 0x7f08013b
    public final static int home_white_mask_bottom = 0x7f08013b;

    // aapt resource value: 0x7f08013c
    public final static int ic_about_green = 0x7f08013c;

    // aapt resource value: 0x7f08013d
    public final static int ic_application_setup = 0x7f08013d;

    // aapt resource value: 0x7f08013e
    public final static int ic_arrow_left = 0x7f08013e;

    // aapt resource value: 0x7f08013f
    public final static int ic_arrow_left_white = 0x7f08013f;

    // aapt resource value: 0x7f080141
    public final static int ic_business_information_green = 0x7f080141;

    // aapt resource value: 0x7f080142
    public final static int ic_cashier_green = 0x7f080142;

    // aapt resource value: 0x7f080143
    public final static int ic_cellular_network_green = 0x7f080143;

    // aapt resource value: 0x7f080145
    public final static int ic_close = 0x7f080145;

    // aapt resource value: 0x7f080146
    public final static int ic_close_n = 0x7f080146;

    // aapt resource value: 0x7f080147
    public final static int ic_close_s = 0x7f080147;

    // aapt resource value: 0x7f080148
    public final static int ic_close_white = 0x7f080148;

    // aapt resource value: 0x7f080149
    public final static int ic_delete = 0x7f080149;

    // aapt resource value: 0x7f08014a
    public final static int ic_dialog_close = 0x7f08014a;

    // aapt resource value: 0x7f08014b
    public final static int ic_enter_mp = 0x7f08014b;

    // aapt resource value: 0x7f08014c
    public final static int ic_internet_connection_green = 0x7f08014c;

    // aapt resource value: 0x7f08014d
    public final static int ic_limited_network_green = 0x7f08014d;

    // aapt resource value: 0x7f08014e
    public final static int ic_lpos_green = 0x7f08014e;

    // aapt resource value: 0x7f08014f
    public final static int ic_mtrl_chip_checked_black = 0x7f08014f;

    // aapt resource value: 0x7f080150
    public final static int ic_mtrl_chip_checked_circle = 0x7f080150;

    // aapt resource value: 0x7f080151
    public final static int ic_mtrl_chip_close_circle = 0x7f080151;

    // aapt resource value: 0x7f080152
    public final static int ic_result_mp = 0x7f080152;

    // aapt resource value: 0x7f080153
    public final static int ic_scan_code_green = 0x7f080153;

    // aapt resource value: 0x7f080154
    public final static int ic_scanning_pausing = 0x7f080154;

    // aapt resource value: 0x7f080155
    public final static int ic_serial_number_green = 0x7f080155;

    // aapt resource value: 0x7f080156
    public final static int ic_system = 0x7f080156;

    // aapt resource value: 0x7f080157
    public final static int ic_system_green = 0x7f080157;

    // aapt resource value: 0x7f080158
    public final static int ic_system_update_green = 0x7f080158;

    // aapt resource value: 0x7f080159
    public final static int ic_tts_green = 0x7f080159;

    // aapt resource value: 0x7f08015a
    public final static int ic_volume_green = 0x7f08015a;

    // aapt resource value: 0x7f08015b
    public final static int ic_wifi_green = 0x7f08015b;

    // aapt resource value: 0x7f08015c
    public final static int icon_avator_shadow = 0x7f08015c;

    // aapt resource value: 0x7f08015d
    public final static int icon_beta_tip = 0x7f08015d;

    // aapt resource value: 0x7f080160
    public final static int icon_checkmark = 0x7f080160;

    // aapt resource value: 0x7f080161
    public final static int icon_circle_progress_dot = 0x7f080161;

    // aapt resource value: 0x7f080162
    public final static int icon_close = 0x7f080162;

    // aapt resource value: 0x7f080163
    public final static int icon_come_back = 0x7f080163;

    // aapt resource value: 0x7f080164
    public final static int icon_completed = 0x7f080164;

    // aapt resource value: 0x7f080165
    public final static int icon_connect_pos_above = 0x7f080165;

    // aapt resource value: 0x7f080166
    public final static int icon_connect_pos_below = 0x7f080166;

    // aapt resource value: 0x7f080167
    public final static int icon_connected_cash_device = 0x7f080167;

    // aapt resource value: 0x7f08016a
    public final static int icon_connectnetwork = 0x7f08016a;

    // aapt resource value: 0x7f08016b
    public final static int icon_coupon_cover = 0x7f08016b;

    // aapt resource value: 0x7f08016c
    public final static int icon_coupon_front_img = 0x7f08016c;

    // aapt resource value: 0x7f08016d
    public final static int icon_coupon_light_cover = 0x7f08016d;

    // aapt resource value: 0x7f08016e
    public final static int icon_coupon_logo = 0x7f08016e;

    // aapt resource value: 0x7f08016f
    public final static int icon_coupon_open_btn = 0x7f08016f;

    // aapt resource value: 0x7f080170
    public final static int icon_coupon_star = 0x7f080170;

    // aapt resource value: 0x7f080171
    public final static int icon_coupon_top = 0x7f080171;

    // aapt resource value: 0x7f080172
    public final static int icon_coupon_top_bg = 0x7f080172;

    // aapt resource value: 0x7f080173
    public final static int icon_default_avator = 0x7f080173;

    // aapt resource value: 0x7f080174
    public final static int icon_dialog_yes = 0x7f080174;

    // aapt resource value: 0x7f080175
    public final static int icon_exclamation = 0x7f080175;

    // aapt resource value: 0x7f080176
    public final static int icon_frontscreen_prompt_scan_code = 0x7f080176;

    // aapt resource value: 0x7f080177
    public final static int icon_frontscreen_prompt_scanned_code = 0x7f080177;

    // aapt resource value: 0x7f080178
    public final static int icon_func_off = 0x7f080178;

    // aapt resource value: 0x7f080179
    public final static int icon_func_on = 0x7f080179;

    // aapt resource value: 0x7f08017a
    public final static int icon_fw_upgrade_failed = 0x7f08017a;

    // aapt resource value: 0x7f08017b
    public final static int icon_fw_upgrade_success = 0x7f08017b;

    // aapt resource value: 0x7f08017c
    public final static int icon_input_phone_input_text_bg = 0x7f08017c;

    // aapt resource value: 0x7f08017d
    public final static int icon_loading = 0x7f08017d;

    // aapt resource value: 0x7f08017e
    public final static int icon_loading_white = 0x7f08017e;

    // aapt resource value: 0x7f08017f
    public final static int icon_log_file = 0x7f08017f;

    // aapt resource value: 0x7f080180
    public final static int icon_lpos_pwd_loading = 0x7f080180;

    // aapt resource value: 0x7f080181
    public final static int icon_lpos_setting_app = 0x7f080181;

    // aapt resource value: 0x7f080182
    public final static int icon_main_close = 0x7f080182;

    // aapt resource value: 0x7f080183
    public final static int icon_next = 0x7f080183;

    // aapt resource value: 0x7f080184
    public final static int icon_notification_dian = 0x7f080184;

    // aapt resource value: 0x7f080185
    public final static int icon_pay_backout = 0x7f080185;

    // aapt resource value: 0x7f080186
    public final static int icon_phone_delete = 0x7f080186;

    // aapt resource value: 0x7f080187
    public final static int icon_phone_erase = 0x7f080187;

    // aapt resource value: 0x7f080188
    public final static int icon_phone_erase_click = 0x7f080188;

    // aapt resource value: 0x7f080189
    public final static int icon_pro_background = 0x7f080189;

    // aapt resource value: 0x7f08018a
    public final static int icon_pro_background_green = 0x7f08018a;

    // aapt resource value: 0x7f08018b
    public final static int icon_pro_white_background = 0x7f08018b;

    // aapt resource value: 0x7f08018c
    public final static int icon_qrcode_success = 0x7f08018c;

    // aapt resource value: 0x7f08018d
    public final static int icon_qrcode_success_arrow = 0x7f08018d;

    // aapt resource value: 0x7f08018e
    public final static int icon_scan_success = 0x7f08018e;

    // aapt resource value: 0x7f08018f
    public final static int icon_screenshot_default = 0x7f08018f;

    // aapt resource value: 0x7f080195
    public final static int icon_sdk_dialog_attention_white = 0x7f080195;

    // aapt resource value: 0x7f0801a0
    public final static int icon_sdk_notify = 0x7f0801a0;

    // aapt resource value: 0x7f0801a5
    public final static int icon_sdk_risk_close = 0x7f0801a5;

    // aapt resource value: 0x7f0801a6
    public final static int icon_sdk_risk_qrcode = 0x7f0801a6;

    // aapt resource value: 0x7f0801a7
    public final static int icon_sdk_risk_qrcode_default = 0x7f0801a7;

    // aapt resource value: 0x7f0801a8
    public final static int icon_sdk_risk_wechat_logo = 0x7f0801a8;

    // aapt resource value: 0x7f0801ab
    public final static int icon_sdk_wechat_logo = 0x7f0801ab;

    // aapt resource value: 0x7f0801ad
    public final static int icon_see = 0x7f0801ad;

    // aapt resource value: 0x7f0801ae
    public final static int icon_select_arrow_down_light = 0x7f0801ae;

    // aapt resource value: 0x7f0801b0
    public final static int icon_yaoqingka = 0x7f0801b0;

    // aapt resource value: 0x7f0801b1
    public final static int icon_youtu_support = 0x7f0801b1;

    // aapt resource value: 0x7f0801b3
    public final static int image_pro_sweep = 0x7f0801b3;

    // aapt resource value: 0x7f0801b6
    public final static int interact_bg = 0x7f0801b6;

    // aapt resource value: 0x7f0801b7
    public final static int interact_botton = 0x7f0801b7;

    // aapt resource value: 0x7f0801b8
    public final static int interact_btn = 0x7f0801b8;

    // aapt resource value: 0x7f0801b9
    public final static int interact_delete = 0x7f0801b9;

    // aapt resource value: 0x7f0801ba
    public final static int launcher_logo = 0x7f0801ba;

    // aapt resource value: 0x7f0801bb
    public final static int light_checkbox_style = 0x7f0801bb;

    // aapt resource value: 0x7f0801bc
    public final static int loading_bg = 0x7f0801bc;

    // aapt resource value: 0x7f0801bd
    public final static int loading_round_dot = 0x7f0801bd;

    // aapt resource value: 0x7f0801be
    public final static int logo_wx_pay_face_logo = 0x7f0801be;

    // aapt resource value: 0x7f0801bf
    public final static int lpos_avator_safe_icon = 0x7f0801bf;

    // aapt resource value: 0x7f0801c0
    public final static int lpos_banner_button_selector = 0x7f0801c0;

    // aapt resource value: 0x7f0801c1
    public final static int lpos_bg_transparent = 0x7f0801c1;

    // aapt resource value: 0x7f0801c2
    public final static int lpos_bg_white = 0x7f0801c2;

    // aapt resource value: 0x7f0801c3
    public final static int lpos_bg_white_corner_green = 0x7f0801c3;

    // aapt resource value: 0x7f0801c4
    public final static int lpos_bg_white_corner_red = 0x7f0801c4;

    // aapt resource value: 0x7f0801c5
    public final static int lpos_bt_left_icon = 0x7f0801c5;

    // aapt resource value: 0x7f0801c6
    public final static int lpos_dialog_avator_safe_icon = 0x7f0801c6;

    // aapt resource value: 0x7f0801c7
    public final static int lpos_dialog_close_white = 0x7f0801c7;

    // aapt resource value: 0x7f0801c8
    public final static int lpos_dialog_close_white_press = 0x7f0801c8;

    // aapt resource value: 0x7f0801c9
    public final static int lpos_display_cancel_btn = 0x7f0801c9;

    // aapt resource value: 0x7f0801ca
    public final static int lpos_display_cancle_btn = 0x7f0801ca;

    // aapt resource value: 0x7f0801cb
    public final static int lpos_display_detail_btn = 0x7f0801cb;

    // aapt resource value: 0x7f0801cc
    public final static int lpos_display_mask_btn = 0x7f0801cc;

    // aapt resource value: 0x7f0801cd
    public final static int lpos_face_main_bg = 0x7f0801cd;

    // aapt resource value: 0x7f0801ce
    public final static int lpos_face_main_gouxuan_bg = 0x7f0801ce;

    // aapt resource value: 0x7f0801cf
    public final static int lpos_face_pay_button = 0x7f0801cf;

    // aapt resource value: 0x7f0801d0
    public final static int lpos_face_pay_button_disable = 0x7f0801d0;

    // aapt resource value: 0x7f0801d1
    public final static int lpos_face_pay_button_pressed = 0x7f0801d1;

    // aapt resource value: 0x7f0801d2
    public final static int lpos_face_pay_button_selector = 0x7f0801d2;

    // aapt resource value: 0x7f0801d3
    public final static int lpos_face_pay_small_button = 0x7f0801d3;

    // aapt resource value: 0x7f0801d4
    public final static int lpos_face_pay_small_button_pressed = 0x7f0801d4;

    // aapt resource value: 0x7f0801d5
    public final static int lpos_face_pay_small_button_selector = 0x7f0801d5;

    // aapt resource value: 0x7f0801d6
    public final static int lpos_face_pay_text_selector = 0x7f0801d6;

    // aapt resource value: 0x7f0801d7
    public final static int lpos_face_pay_white_button = 0x7f0801d7;

    // aapt resource value: 0x7f0801d8
    public final static int lpos_face_pay_white_button_pressed = 0x7f0801d8;

    // aapt resource value: 0x7f0801d9
    public final static int lpos_face_pay_white_button_selector = 0x7f0801d9;

    // aapt resource value: 0x7f0801da
    public final static int lpos_face_pay_white_small_button = 0x7f0801da;

    // aapt resource value: 0x7f0801db
    public final static int lpos_face_pay_white_small_button_pressed = 0x7f0801db;

    // aapt resource value: 0x7f0801dc
    public final static int lpos_face_pay_white_small_button_selector = 0x7f0801dc;

    // aapt resource value: 0x7f0801dd
    public final static int lpos_facepay_button_normal = 0x7f0801dd;

    // aapt resource value: 0x7f0801de
    public final static int lpos_facepay_button_press = 0x7f0801de;

    // aapt resource value: 0x7f0801df
    public final static int lpos_logo_small = 0x7f0801df;

    // aapt resource value: 0x7f0801e0
    public final static int lpos_member_join_icon = 0x7f0801e0;

    // aapt resource value: 0x7f0801e1
    public final static int lpos_member_join_shadow = 0x7f0801e1;

    // aapt resource value: 0x7f0801e2
    public final static int lpos_member_join_small_button = 0x7f0801e2;

    // aapt resource value: 0x7f0801e3
    public final static int lpos_member_join_small_button_pressed = 0x7f0801e3;

    // aapt resource value: 0x7f0801e4
    public final static int lpos_member_join_small_button_selector = 0x7f0801e4;

    // aapt resource value: 0x7f0801e5
    public final static int lpos_member_logo = 0x7f0801e5;

    // aapt resource value: 0x7f0801e6
    public final static int lpos_member_pay_shadow = 0x7f0801e6;

    // aapt resource value: 0x7f0801e7
    public final static int lpos_member_pay_small_button = 0x7f0801e7;

    // aapt resource value: 0x7f0801e8
    public final static int lpos_member_pay_small_button_pressed = 0x7f0801e8;

    // aapt resource value: 0x7f0801e9
    public final static int lpos_member_pay_small_button_selector = 0x7f0801e9;

    // aapt resource value: 0x7f0801ea
    public final static int lpos_pay_result_safe_icon_bg = 0x7f0801ea;

    // aapt resource value: 0x7f0801eb
    public final static int lpos_qrcode_arrow = 0x7f0801eb;

    // aapt resource value: 0x7f0801ed
    public final static int lpos_setting_miniprog = 0x7f0801ed;

    // aapt resource value: 0x7f0801ee
    public final static int lpos_two_code_card_member_icon = 0x7f0801ee;

    // aapt resource value: 0x7f0801ef
    public final static int main_redo_txt = 0x7f0801ef;

    // aapt resource value: 0x7f0801f0
    public final static int member_card_pay_mch_ouuter_circle = 0x7f0801f0;

    // aapt resource value: 0x7f0801f1
    public final static int member_checkbox_checked = 0x7f0801f1;

    // aapt resource value: 0x7f0801f2
    public final static int member_checkbox_unchecked = 0x7f0801f2;

    // aapt resource value: 0x7f0801f3
    public final static int member_config_icon = 0x7f0801f3;

    // aapt resource value: 0x7f0801f4
    public final static int member_config_qrcode = 0x7f0801f4;

    // aapt resource value: 0x7f0801f5
    public final static int member_coupon_bg_can_not_use = 0x7f0801f5;

    // aapt resource value: 0x7f0801f6
    public final static int member_coupon_bg_can_use = 0x7f0801f6;

    // aapt resource value: 0x7f0801f7
    public final static int member_coupon_display_bg = 0x7f0801f7;

    // aapt resource value: 0x7f0801f8
    public final static int member_default_avatar = 0x7f0801f8;

    // aapt resource value: 0x7f0801f9
    public final static int member_face_confirm_btn = 0x7f0801f9;

    // aapt resource value: 0x7f0801fa
    public final static int member_hint_bg = 0x7f0801fa;

    // aapt resource value: 0x7f0801fb
    public final static int member_line_dash = 0x7f0801fb;

    // aapt resource value: 0x7f0801fc
    public final static int member_ship_card_bg = 0x7f0801fc;

    // aapt resource value: 0x7f0801fd
    public final static int member_suc_finish_btn = 0x7f0801fd;

    // aapt resource value: 0x7f0801fe
    public final static int member_suc_white_finish_btn = 0x7f0801fe;

    // aapt resource value: 0x7f0801ff
    public final static int mkt_activity_award_result_bg = 0x7f0801ff;

    // aapt resource value: 0x7f080200
    public final static int mkt_activity_exposure_bg = 0x7f080200;

    // aapt resource value: 0x7f080201
    public final static int mkt_activity_sdk_exposure_bg = 0x7f080201;

    // aapt resource value: 0x7f080202
    public final static int mkt_award_free_icon = 0x7f080202;

    // aapt resource value: 0x7f080203
    public final static int mkt_award_lpos_bg = 0x7f080203;

    // aapt resource value: 0x7f080204
    public final static int mkt_award_quit_icon = 0x7f080204;

    // aapt resource value: 0x7f080205
    public final static int mkt_award_result_close = 0x7f080205;

    // aapt resource value: 0x7f080206
    public final static int mkt_award_sdk_bg = 0x7f080206;

    // aapt resource value: 0x7f080207
    public final static int mkt_award_user_avatar_circle = 0x7f080207;

    // aapt resource value: 0x7f080208
    public final static int mkt_exposure_handshake_icon = 0x7f080208;

    // aapt resource value: 0x7f080209
    public final static int mkt_quit_icon = 0x7f080209;

    // aapt resource value: 0x7f08020a
    public final static int mkt_result_default_icon = 0x7f08020a;

    // aapt resource value: 0x7f08020b
    public final static int mode_btn_radio = 0x7f08020b;

    // aapt resource value: 0x7f08020c
    public final static int mp_logo_default = 0x7f08020c;

    // aapt resource value: 0x7f08020d
    public final static int mtrl_snackbar_background = 0x7f08020d;

    // aapt resource value: 0x7f08020e
    public final static int mtrl_tabs_default_indicator = 0x7f08020e;

    // aapt resource value: 0x7f08020f
    public final static int navigation_empty_icon = 0x7f08020f;

    // aapt resource value: 0x7f080210
    public final static int no_member_card_bg = 0x7f080210;

    // aapt resource value: 0x7f080211
    public final static int no_net = 0x7f080211;

    // aapt resource value: 0x7f080212
    public final static int notification_action_background = 0x7f080212;

    // aapt resource value: 0x7f080213
    public final static int notification_bg = 0x7f080213;

    // aapt resource value: 0x7f080214
    public final static int notification_bg_low = 0x7f080214;

    // aapt resource value: 0x7f080215
    public final static int notification_bg_low_normal = 0x7f080215;

    // aapt resource value: 0x7f080216
    public final static int notification_bg_low_pressed = 0x7f080216;

    // aapt resource value: 0x7f080217
    public final static int notification_bg_normal = 0x7f080217;

    // aapt resource value: 0x7f080218
    public final static int notification_bg_normal_pressed = 0x7f080218;

    // aapt resource value: 0x7f080219
    public final static int notification_icon_background = 0x7f080219;

    // aapt resource value: 0x7f08021a
    public final static int notification_template_icon_bg = 0x7f08021a;

    // aapt resource value: 0x7f08021b
    public final static int notification_template_icon_low_bg = 0x7f08021b;

    // aapt resource value: 0x7f08021c
    public final static int notification_tile_bg = 0x7f08021c;

    // aapt resource value: 0x7f08021d
    public final static int notify_icon = 0x7f08021d;

    // aapt resource value: 0x7f08021e
    public final static int notify_panel_notification_icon_bg = 0x7f08021e;

    // aapt resource value: 0x7f08021f
    public final static int obn_detect_success_scale_anim_bg = 0x7f08021f;

    // aapt resource value: 0x7f080220
    public final static int obn_detect_toast_bg = 0x7f080220;

    // aapt resource value: 0x7f080221
    public final static int obn_detect_toast_bg_dark = 0x7f080221;

    // aapt resource value: 0x7f080222
    public final static int obn_face_detect_close_dark = 0x7f080222;

    // aapt resource value: 0x7f080223
    public final static int obn_face_detect_user_avator = 0x7f080223;

    // aapt resource value: 0x7f080224
    public final static int operation_card_led_up = 0x7f080224;

    // aapt resource value: 0x7f080225
    public final static int operation_default_avatar = 0x7f080225;

    // aapt resource value: 0x7f080226
    public final static int operation_display_image_bg = 0x7f080226;

    // aapt resource value: 0x7f080227
    public final static int operation_net_overtime = 0x7f080227;

    // aapt resource value: 0x7f080228
    public final static int operation_new_query_bg_default = 0x7f080228;

    // aapt resource value: 0x7f080229
    public final static int operation_old_query_bg_default = 0x7f080229;

    // aapt resource value: 0x7f08022a
    public final static int operation_redpack_cash_bg = 0x7f08022a;

    // aapt resource value: 0x7f08022b
    public final static int operation_redpack_cash_bg_sdk_h = 0x7f08022b;

    // aapt resource value: 0x7f08022c
    public final static int operation_redpack_cash_bg_sdk_v = 0x7f08022c;

    // aapt resource value: 0x7f08022d
    public final static int operation_redpack_fail_retry = 0x7f08022d;

    // aapt resource value: 0x7f08022e
    public final static int operation_redpack_fail_retry_normal = 0x7f08022e;

    // aapt resource value: 0x7f08022f
    public final static int operation_redpack_fail_retry_pressed = 0x7f08022f;

    // aapt resource value: 0x7f080230
    public final static int operation_redpack_gold_coin = 0x7f080230;

    // aapt resource value: 0x7f080231
    public final static int operation_redpack_result_bg = 0x7f080231;

    // aapt resource value: 0x7f080232
    public final static int operation_redpack_result_bottom = 0x7f080232;

    // aapt resource value: 0x7f080233
    public final static int operation_redpack_result_close = 0x7f080233;

    // aapt resource value: 0x7f080234
    public final static int operation_redpack_result_fail = 0x7f080234;

    // aapt resource value: 0x7f080235
    public final static int operation_redpack_result_free = 0x7f080235;

    // aapt resource value: 0x7f080236
    public final static int operation_redpack_result_free_split = 0x7f080236;

    // aapt resource value: 0x7f080237
    public final static int operation_redpack_result_limit = 0x7f080237;

    // aapt resource value: 0x7f080238
    public final static int operation_redpack_result_top = 0x7f080238;

    // aapt resource value: 0x7f080239
    public final static int operation_result_bg_default = 0x7f080239;

    // aapt resource value: 0x7f08023a
    public final static int order_default = 0x7f08023a;

    // aapt resource value: 0x7f08023b
    public final static int order_icon_bg = 0x7f08023b;

    // aapt resource value: 0x7f08023c
    public final static int overtime = 0x7f08023c;

    // aapt resource value: 0x7f08023d
    public final static int password_area = 0x7f08023d;

    // aapt resource value: 0x7f08023e
    public final static int pay_result_checkbox_style = 0x7f08023e;

    // aapt resource value: 0x7f08023f
    public final static int pay_result_checkbox_yellow_style = 0x7f08023f;

    // aapt resource value: 0x7f080240
    public final static int pay_result_close = 0x7f080240;

    // aapt resource value: 0x7f080241
    public final static int pay_result_close_white = 0x7f080241;

    // aapt resource value: 0x7f080242
    public final static int pay_result_timeout = 0x7f080242;

    // aapt resource value: 0x7f080243
    public final static int pay_result_wait_icon = 0x7f080243;

    // aapt resource value: 0x7f080246
    public final static int phone_erase_btn = 0x7f080246;

    // aapt resource value: 0x7f080247
    public final static int phone_num_button = 0x7f080247;

    // aapt resource value: 0x7f080248
    public final static int phone_num_button_dark = 0x7f080248;

    // aapt resource value: 0x7f080249
    public final static int phone_num_txt = 0x7f080249;

    // aapt resource value: 0x7f08024a
    public final static int phone_num_txt_dark = 0x7f08024a;

    // aapt resource value: 0x7f08024b
    public final static int phone_textview_border = 0x7f08024b;

    // aapt resource value: 0x7f08024c
    public final static int pop_no_network_error = 0x7f08024c;

    // aapt resource value: 0x7f08024d
    public final static int pop_no_network_warning = 0x7f08024d;

    // aapt resource value: 0x7f08024e
    public final static int pos_connect_hid = 0x7f08024e;

    // aapt resource value: 0x7f08024f
    public final static int pos_connect_p2p = 0x7f08024f;

    // aapt resource value: 0x7f080250
    public final static int pos_connect_serial = 0x7f080250;

    // aapt resource value: 0x7f080253
    public final static int pos_disconnect_hid = 0x7f080253;

    // aapt resource value: 0x7f080254
    public final static int pos_disconnect_p2p = 0x7f080254;

    // aapt resource value: 0x7f080255
    public final static int pos_disconnect_serial = 0x7f080255;

    // aapt resource value: 0x7f080256
    public final static int pos_not_connected = 0x7f080256;

    // aapt resource value: 0x7f080258
    public final static int pro_logo_background = 0x7f080258;

    // aapt resource value: 0x7f080259
    public final static int pro_toolbar_background = 0x7f080259;

    // aapt resource value: 0x7f08025a
    public final static int qrcheck_btm_bg = 0x7f08025a;

    // aapt resource value: 0x7f08025b
    public final static int qrcheck_scanned_img = 0x7f08025b;

    // aapt resource value: 0x7f08025c
    public final static int red_pack_gold_coin_rotate = 0x7f08025c;

    // aapt resource value: 0x7f08025d
    public final static int red_pack_logo = 0x7f08025d;

    // aapt resource value: 0x7f08025e
    public final static int red_pack_logo_gold = 0x7f08025e;

    // aapt resource value: 0x7f08025f
    public final static int red_pack_logo_gray = 0x7f08025f;

    // aapt resource value: 0x7f080260
    public final static int red_pack_logo_green = 0x7f080260;

    // aapt resource value: 0x7f080261
    public final static int register_cancel_btn_txt = 0x7f080261;

    // aapt resource value: 0x7f080262
    public final static int register_confirm_btn_txt = 0x7f080262;

    // aapt resource value: 0x7f080263
    public final static int register_dialog_corner = 0x7f080263;

    // aapt resource value: 0x7f080264
    public final static int register_dialog_hint_bg = 0x7f080264;

    // aapt resource value: 0x7f080265
    public final static int register_dialog_left_btn = 0x7f080265;

    // aapt resource value: 0x7f080266
    public final static int register_dialog_right_btn = 0x7f080266;

    // aapt resource value: 0x7f080267
    public final static int register_face_cancel_btn = 0x7f080267;

    // aapt resource value: 0x7f080268
    public final static int register_face_confirm_btn = 0x7f080268;

    // aapt resource value: 0x7f080269
    public final static int register_scan_img = 0x7f080269;

    // aapt resource value: 0x7f08026a
    public final static int result_close_bg_dark = 0x7f08026a;

    // aapt resource value: 0x7f08026b
    public final static int result_close_bg_dark_lpos = 0x7f08026b;

    // aapt resource value: 0x7f08026c
    public final static int result_close_bg_dark_sdk = 0x7f08026c;

    // aapt resource value: 0x7f08026d
    public final static int result_close_bg_light = 0x7f08026d;

    // aapt resource value: 0x7f08026e
    public final static int result_close_bg_light_lpos = 0x7f08026e;

    // aapt resource value: 0x7f08026f
    public final static int result_close_bg_light_sdk = 0x7f08026f;

    // aapt resource value: 0x7f080270
    public final static int result_mp_enter_bg = 0x7f080270;

    // aapt resource value: 0x7f080271
    public final static int revocation = 0x7f080271;

    // aapt resource value: 0x7f080272
    public final static int scan = 0x7f080272;

    // aapt resource value: 0x7f080273
    public final static int scan_repeat = 0x7f080273;

    // aapt resource value: 0x7f080274
    public final static int scanner_down_up = 0x7f080274;

    // aapt resource value: 0x7f080275
    public final static int scanner_up_down = 0x7f080275;

    // aapt resource value: 0x7f080277
    public final static int sdkmode_detecting_icon = 0x7f080277;

    // aapt resource value: 0x7f080278
    public final static int sdkmode_detecting_icon_bg = 0x7f080278;

    // aapt resource value: 0x7f080279
    public final static int seekbar_thumb_normal = 0x7f080279;

    // aapt resource value: 0x7f08027a
    public final static int select_arrow_down = 0x7f08027a;

    // aapt resource value: 0x7f08027b
    public final static int selected_toggle = 0x7f08027b;

    // aapt resource value: 0x7f08027e
    public final static int selector_default_btn_green_c_br = 0x7f08027e;

    // aapt resource value: 0x7f080281
    public final static int selector_default_btn_white_c_bl = 0x7f080281;

    // aapt resource value: 0x7f080282
    public final static int selector_default_btn_white_c_blr = 0x7f080282;

    // aapt resource value: 0x7f080287
    public final static int setting_logo_small = 0x7f080287;

    // aapt resource value: 0x7f080288
    public final static int shape_line_dash = 0x7f080288;

    // aapt resource value: 0x7f080289
    public final static int share_corner = 0x7f080289;

    // aapt resource value: 0x7f08028a
    public final static int small_display_border = 0x7f08028a;

    // aapt resource value: 0x7f08028b
    public final static int small_display_setting_border = 0x7f08028b;

    // aapt resource value: 0x7f08028c
    public final static int speed_recogn_obning = 0x7f08028c;

    // aapt resource value: 0x7f08028d
    public final static int speed_recogn_obning0 = 0x7f08028d;

    // aapt resource value: 0x7f08028e
    public final static int speed_recogn_obning1 = 0x7f08028e;

    // aapt resource value: 0x7f08028f
    public final static int speed_recogn_obning10 = 0x7f08028f;

    // aapt resource value: 0x7f080290
    public final static int speed_recogn_obning11 = 0x7f080290;

    // aapt resource value: 0x7f080291
    public final static int speed_recogn_obning12 = 0x7f080291;

    // aapt resource value: 0x7f080292
    public final static int speed_recogn_obning2 = 0x7f080292;

    // aapt resource value: 0x7f080293
    public final static int speed_recogn_obning3 = 0x7f080293;

    // aapt resource value: 0x7f080294
    public final static int speed_recogn_obning4 = 0x7f080294;

    // aapt resource value: 0x7f080295
    public final static int speed_recogn_obning5 = 0x7f080295;

    // aapt resource value: 0x7f080296
    public final static int speed_recogn_obning6 = 0x7f080296;

    // aapt resource value: 0x7f080297
    public final static int speed_recogn_obning7 = 0x7f080297;

    // aapt resource value: 0x7f080298
    public final static int speed_recogn_obning8 = 0x7f080298;

    // aapt resource value: 0x7f080299
    public final static int speed_recogn_obning9 = 0x7f080299;

    // aapt resource value: 0x7f08029a
    public final static int speed_recogn_opting0 = 0x7f08029a;

    // aapt resource value: 0x7f08029b
    public final static int speed_recogn_opting1 = 0x7f08029b;

    // aapt resource value: 0x7f08029c
    public final static int speed_recogn_opting10 = 0x7f08029c;

    // aapt resource value: 0x7f08029d
    public final static int speed_recogn_opting11 = 0x7f08029d;

    // aapt resource value: 0x7f08029e
    public final static int speed_recogn_opting12 = 0x7f08029e;

    // aapt resource value: 0x7f08029f
    public final static int speed_recogn_opting13 = 0x7f08029f;

    // aapt resource value: 0x7f0802a0
    public final static int speed_recogn_opting14 = 0x7f0802a0;

    // aapt resource value: 0x7f0802a1
    public final static int speed_recogn_opting2 = 0x7f0802a1;

    // aapt resource value: 0x7f0802a2
    public final static int speed_recogn_opting3 = 0x7f0802a2;

    // aapt resource value: 0x7f0802a3
    public final static int speed_recogn_opting4 = 0x7f0802a3;

    // aapt resource value: 0x7f0802a4
    public final static int speed_recogn_opting5 = 0x7f0802a4;

    // aapt resource value: 0x7f0802a5
    public final static int speed_recogn_opting6 = 0x7f0802a5;

    // aapt resource value: 0x7f0802a6
    public final static int speed_recogn_opting7 = 0x7f0802a6;

    // aapt resource value: 0x7f0802a7
    public final static int speed_recogn_opting8 = 0x7f0802a7;

    // aapt resource value: 0x7f0802a8
    public final static int speed_recogn_opting9 = 0x7f0802a8;

    // aapt resource value: 0x7f0802a9
    public final static int speed_recogn_smile_normal = 0x7f0802a9;

    // aapt resource value: 0x7f0802aa
    public final static int speed_recogn_yt_opt = 0x7f0802aa;

    // aapt resource value: 0x7f0802ab
    public final static int spinner = 0x7f0802ab;

    // aapt resource value: 0x7f0802ac
    public final static int stroke_rotate_anim = 0x7f0802ac;

    // aapt resource value: 0x7f0802ad
    public final static int succeed_finish_btn = 0x7f0802ad;

    // aapt resource value: 0x7f0802ae
    public final static int succeed_finish_btn_lpos = 0x7f0802ae;

    // aapt resource value: 0x7f0802af
    public final static int succeed_logo_medium = 0x7f0802af;

    // aapt resource value: 0x7f0802b0
    public final static int succeed_logo_medium_gold = 0x7f0802b0;

    // aapt resource value: 0x7f0802b1
    public final static int succeed_logo_medium_white = 0x7f0802b1;

    // aapt resource value: 0x7f0802b2
    public final static int succeed_oauth_btn = 0x7f0802b2;

    // aapt resource value: 0x7f0802b3
    public final static int switch_thumb = 0x7f0802b3;

    // aapt resource value: 0x7f0802b4
    public final static int switch_track = 0x7f0802b4;

    // aapt resource value: 0x7f0802b5
    public final static int system = 0x7f0802b5;

    // aapt resource value: 0x7f0802b6
    public final static int system_setting_seekbar_progress = 0x7f0802b6;

    // aapt resource value: 0x7f0802b7
    public final static int system_setting_seekbar_thumb = 0x7f0802b7;

    // aapt resource value: 0x7f0802b8
    public final static int tea_member_program = 0x7f0802b8;

    // aapt resource value: 0x7f0802ba
    public final static int time = 0x7f0802ba;

    // aapt resource value: 0x7f0802bb
    public final static int time_rotate_pointer = 0x7f0802bb;

    // aapt resource value: 0x7f0802bc
    public final static int toolbar_background = 0x7f0802bc;

    // aapt resource value: 0x7f0802bd
    public final static int tooltip_frame_dark = 0x7f0802bd;

    // aapt resource value: 0x7f0802be
    public final static int tooltip_frame_light = 0x7f0802be;

    // aapt resource value: 0x7f0802bf
    public final static int unselected_toggle = 0x7f0802bf;

    // aapt resource value: 0x7f0802c0
    public final static int wait = 0x7f0802c0;

    // aapt resource value: 0x7f0802c1
    public final static int wechatpay_icon_text = 0x7f0802c1;

    // aapt resource value: 0x7f0802c2
    public final static int wechatpay_icon_text_gray = 0x7f0802c2;

    // aapt resource value: 0x7f0802c3
    public final static int wechatpay_white = 0x7f0802c3;

    // aapt resource value: 0x7f0802c4
    public final static int wetalk_default = 0x7f0802c4;

    // aapt resource value: 0x7f0802c5
    public final static int white_back_btn = 0x7f0802c5;

    // aapt resource value: 0x7f0802c6
    public final static int wx_pay_text_log = 0x7f0802c6;

    // aapt resource value: 0x7f0802c8
    public final static int wxpaylog = 0x7f0802c8;

    // aapt resource value: 0x7f0802c7
    public final static int wxpay_face_logo_small = 0x7f0802c7;

    // These ids are assigned at class initialization rather than as compile-time constants.
    static {
        // Every blank final declared above must be assigned exactly once in this block. Leaving
        // one out, or assigning one twice, is a compile error, so adding or removing such a field
        // means editing both places. These are not constant expressions, so other classes read
        // them at run time, when this class is initialised, instead of copying the number in. That
        // also means they cannot serve as switch case labels or annotation values, while the
        // inline fields can. The value here must match the aapt comment on the declaration;
        // nothing checks that automatically.
        appinit_item_fail = 0x7f080065;
        // Entry 0x0066, one past the 0x0065 used on the line above. The two ids are adjacent in
        // the table, and inserting another drawable between them renumbers later entries.
        appinit_item_suc = 0x7f080066;
        // Entry 0x00a5, which starts a run of three consecutive ids (0xa5, 0xa6, 0xa7) for the
        // border drawables. Each must keep its own entry.
        border_green_round_corner = 0x7f0800a5;
        border_grey_round_corner = 0x7f0800a6;
        border_red_round_corner = 0x7f0800a7;
        // Entry 0x00ad falls between inline constants 0x00ac and 0x00ae declared elsewhere in this
        // class. A wrong digit here would collide with one of those neighbours and silently show
        // the wrong drawable.
        btn_pos_connect = 0x7f0800ad;
        // Entry 0x00df sits just before the inline constant 0x00e0. Keep it distinct from that
        // value.
        connect_pos_border = 0x7f0800df;
        // Entry 0x0138 is immediately followed by the inline constant 0x0139 for a related name.
        // Only the number decides which drawable is loaded, not the similar name.
        home_image = 0x7f080138;
        // Entries 0x0168 and 0x0169 are consecutive, and the next inline constant uses 0x016a. A
        // new drawable in this range shifts these ids in the generated table, so they must be
        // updated together with it.
        icon_connectionfailed = 0x7f080168;
        icon_connectionsucceeded = 0x7f080169;
        // Entry 0x01b2 is followed by inline 0x01b3. After that come 0x01b4 and 0x01b5 below, so
        // this range is shared between blank finals and constants.
        image_activate_sweep = 0x7f0801b2;
        // Entries 0x01b4 and 0x01b5 are adjacent and paired. Swapping the two numbers would show
        // each state's drawable for the other state without any error.
        init_fail = 0x7f0801b4;
        init_success = 0x7f0801b5;
        // Entry 0x01ec lies between inline constants 0x01eb and 0x01ed. The value must stay
        // strictly between them to avoid a collision.
        lpos_setting_background_pro = 0x7f0801ec;
        // Entries 0x0251 and 0x0252 are consecutive. The inline constants 0x0250 and 0x0253
        // bracket them, so any off-by-one here lands on another drawable.
        pos_connected = 0x7f080251;
        pos_connected_frog = 0x7f080252;
        // Entry 0x0257 sits between inline constants 0x0256 and 0x0258. Its decimal form is
        // 2131231319, for matching against logged ids.
        pos_not_connected_frog = 0x7f080257;
        // This is the last blank final and the highest id in the block. Once this line runs, all
        // eighteen fields are set and class initialisation can finish. Any field later moved from
        // an inline initialiser to a blank final needs its own assignment added here.
        tick_green = 0x7f0802b9;
    }

}
