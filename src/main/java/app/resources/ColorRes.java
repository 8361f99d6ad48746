package app.resources;

/**
 * Colour resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class ColorRes {

    public static final int card_member_right_tips_color = 0x7f060001;
    public static final int face_pay_logo_green = 0x7f060002;
    public static final int lpos_setting_state_bar_color = 0x7f060005;
    public static final int mask_pierce_white_stroke = 0x7f060006;
    public static final int pro_lpos_setting_state_bar_color = 0x7f06000a;
    public static final int sdk_warter_mark_tips_color = 0x7f06000b;
    public static final int sixty_percent_grey = 0x7f06000c;
    public static final int white = 0x7f06000e;
}
