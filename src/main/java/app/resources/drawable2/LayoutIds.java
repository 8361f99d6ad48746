package app.resources.drawable2;

/**
 * Layout resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class LayoutIds {

    public static final int activity_boot = 0x7f0c0000;
    public static final int activity_boot_up = 0x7f0c0001;
    public static final int activity_init_main = 0x7f0c0005;
    public static final int activity_init_progress_item = 0x7f0c0006;
    public static final int activity_net_setting = 0x7f0c000c;
    public static final int activity_netstate_check_layout = 0x7f0c000d;
    public static final int activity_tts_setting = 0x7f0c0010;
    public static final int fragment_complete_page = 0x7f0c0025;
    public static final int fragment_device_activation = 0x7f0c0026;
    public static final int fragment_display_message_layout = 0x7f0c0027;
    public static final int fragment_first_use_welcome_page = 0x7f0c0029;
    public static final int fragment_net_connection = 0x7f0c002f;
    public static final int fragment_pos_connection = 0x7f0c0034;
    public static final int fragment_send_message_layout = 0x7f0c003c;
    public static final int layout_icon_textview = 0x7f0c0046;
    public static final int layout_keypad_default = 0x7f0c0047;
    public static final int layout_stateful_textfield = 0x7f0c0057;
    public static final int progress_dot_layout = 0x7f0c005f;
}
