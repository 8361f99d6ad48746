package app.resources.drawable2;

/**
 * Colour resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class ColorIds {

    public static final int beginner_guide_complete_text_tip_color = 0x7f060000;
    public static final int lpos_init_check_fail_title_color = 0x7f060003;
    public static final int lpos_setting_red = 0x7f060004;
    public static final int network_connect_text_color = 0x7f060008;
    public static final int pro_lpos_setting_list_item_color = 0x7f060009;
}
