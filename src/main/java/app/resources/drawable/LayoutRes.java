package app.resources.drawable;

/**
 * Layout resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class LayoutRes {

    public static final int dialog_face_detect_license = 0x7f0c001e;
    public static final int fragment_auth = 0x7f0c0024;
    public static final int fragment_face_detect = 0x7f0c0028;
    public static final int fragment_income_phone_number_horizontal = 0x7f0c002b;
    public static final int fragment_income_phone_number_vertical = 0x7f0c002c;
    public static final int fragment_member_horizontal = 0x7f0c002d;
    public static final int fragment_member_vertical = 0x7f0c002e;
    public static final int fragment_pay_confirm = 0x7f0c0030;
    public static final int fragment_phone_otp = 0x7f0c0031;
    public static final int fragment_phone_verify_horizontal = 0x7f0c0032;
    public static final int fragment_phone_verify_vertical = 0x7f0c0033;
    public static final int fragment_qrcode_horizontal = 0x7f0c0035;
    public static final int fragment_qrcode_vertical = 0x7f0c0036;
    public static final int fragment_query_pay_score_status = 0x7f0c0037;
    public static final int fragment_register_horizontal = 0x7f0c0038;
    public static final int fragment_register_vertical = 0x7f0c003a;
    public static final int layout_auth_tip = 0x7f0c0041;
    public static final int layout_error_content_fail_to_activate_meldeto = 0x7f0c0042;
    public static final int layout_face_detect_alert = 0x7f0c0044;
    public static final int layout_faceid_top = 0x7f0c0045;
    public static final int layout_medicare_face_detect = 0x7f0c0048;
    public static final int layout_meldeto_bubble_tips = 0x7f0c0049;
    public static final int layout_sdk_bg = 0x7f0c004c;
    public static final int layout_sdk_card_keybroad_pwd_4 = 0x7f0c004d;
    public static final int layout_sdk_card_keybroad_pwd_4_land = 0x7f0c004e;
    public static final int layout_sdk_card_keybroad_pwd_6 = 0x7f0c004f;
    public static final int layout_sdk_card_keybroad_pwd_6_land = 0x7f0c0050;
    public static final int layout_sdk_face_error = 0x7f0c0053;
    public static final int layout_sdk_face_error_content_default = 0x7f0c0054;
    public static final int layout_sdk_face_notify = 0x7f0c0055;
    public static final int layout_sdk_title_bar = 0x7f0c0056;
}
