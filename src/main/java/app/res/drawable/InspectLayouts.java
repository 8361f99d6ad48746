package app.res.drawable;

/**
 * Layout resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class InspectLayouts {

    public static final int activity_dialog_demo = 0x7f0c0003;
    public static final int activity_inspect = 0x7f0c0007;
    public static final int activity_inspect_net_settings = 0x7f0c0008;
    public static final int activity_lpos_master_clear = 0x7f0c000a;
    public static final int factory_check = 0x7f0c0021;
    public static final int factory_home = 0x7f0c0022;
    public static final int factory_login = 0x7f0c0023;
    public static final int inspect_fragment = 0x7f0c003f;
    public static final int view_menus_click_item_layout = 0x7f0c006c;
    public static final int view_menus_display_item_layout = 0x7f0c006d;
    public static final int view_menus_edit_text_item_layout = 0x7f0c006e;
    public static final int view_menus_picker_enter_item_layout = 0x7f0c006f;
    public static final int view_menus_simple_title_layout = 0x7f0c0070;
    public static final int view_menus_switch_item_layout = 0x7f0c0071;
}
