package app.resources.drawable;

/**
 * Colour resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class ColorResources {

    public static final int mch_logo_shadow_color = 0x7f060007;
    public static final int transparent_white_80 = 0x7f06000d;
    public static final int white = 0x7f06000e;
}
