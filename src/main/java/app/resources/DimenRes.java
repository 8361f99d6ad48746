package app.resources;

/**
 * Dimension resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class DimenRes {

    public static final int confirm_button_height = 0x7f070000;
    public static final int confirm_button_text_size = 0x7f070001;
    public static final int face_detect_text_size = 0x7f070002;
    public static final int lpos_pay_result_follow_checkbox_size = 0x7f070003;
    public static final int lpos_pay_result_watermask_vertical_offset = 0x7f070004;
    public static final int lpos_redpack_corner_raduis = 0x7f070005;
    public static final int obn_avatar_size = 0x7f070006;
    public static final int preview_circle_top_margin = 0x7f070007;
    public static final int sdk_pay_result_foundation_margin_top_option = 0x7f070008;
    public static final int sdk_redpack_corner_raduis = 0x7f070009;
    public static final int wx109dp = 0x7f07000b;
    public static final int wx10dp = 0x7f07000c;
    public static final int wx116dp = 0x7f07000d;
    public static final int wx120dp = 0x7f07000e;
    public static final int wx142dp = 0x7f070010;
    public static final int wx152dp = 0x7f070011;
    public static final int wx169dp = 0x7f070012;
    public static final int wx188dp = 0x7f070013;
    public static final int wx196dp = 0x7f070014;
    public static final int wx200dp = 0x7f070016;
    public static final int wx217dp = 0x7f070018;
    public static final int wx250dp = 0x7f07001a;
    public static final int wx25dp = 0x7f07001b;
    public static final int wx260dp = 0x7f07001c;
    public static final int wx26dp = 0x7f07001e;
    public static final int wx300dp = 0x7f070020;
    public static final int wx32dp = 0x7f070023;
    public static final int wx34dp = 0x7f070024;
    public static final int wx350dp = 0x7f070025;
    public static final int wx360dp = 0x7f070026;
    public static final int wx368dp = 0x7f070027;
    public static final int wx3dp = 0x7f070029;
    public static final int wx40dp = 0x7f07002a;
    public static final int wx412dp = 0x7f07002b;
    public static final int wx45dp = 0x7f07002e;
    public static final int wx480dp = 0x7f07002f;
    public static final int wx518dp = 0x7f070032;
    public static final int wx60dp = 0x7f070033;
    public static final int wx610dp = 0x7f070034;
    public static final int wx612dp = 0x7f070035;
    public static final int wx65dp = 0x7f070036;
    public static final int wx720dp = 0x7f070038;
    public static final int wx80dp = 0x7f07003a;
    public static final int wx813dp = 0x7f07003b;
    public static final int wx87dp = 0x7f07003c;
    public static final int wx920dp = 0x7f07003f;
    public static final int wx930dp = 0x7f070041;
}
