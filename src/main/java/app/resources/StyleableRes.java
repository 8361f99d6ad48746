package app.resources;

/**
 * Styleable arrays (attribute resource ids, ascending) and the index of each attribute in
 * its array, as pinned in res/values/public.xml and declared in res/values/attrs.xml.
 */
public final class StyleableRes {

    public static final int[] CardActivatePage = { 0x7f040004 };
    public static final int CardActivatePage_card_layout = 0;

    public static final int[] ClipImageView = { 0x7f040005, 0x7f040006, 0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a };
    public static final int ClipImageView_bottomLeftRadius = 0;
    public static final int ClipImageView_bottomRightRadius = 1;
    public static final int ClipImageView_radius = 2;
    public static final int ClipImageView_scaleType = 3;
    public static final int ClipImageView_topLeftRadius = 4;
    public static final int ClipImageView_topRightRadius = 5;

    public static final int[] Keypad = { 0x7f040013 };
    public static final int Keypad_keypad_layout = 0;

    public static final int[] MaskLayout = { 0x7f040014, 0x7f040015, 0x7f040016, 0x7f040017 };
    public static final int MaskLayout_hole_border_wdith = 0;
    public static final int MaskLayout_hole_cx_scale = 1;
    public static final int MaskLayout_hole_cy_scale = 2;
    public static final int MaskLayout_hole_radius = 3;

    public static final int[] WaterMaskView = { 0x7f04001c };
    public static final int WaterMaskView_waterMaskTextColor = 0;
}
