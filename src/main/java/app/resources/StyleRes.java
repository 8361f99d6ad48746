package app.resources;

/**
 * Style and theme resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class StyleRes {

    public static final int DialogAnimation = 0x7f100000;
    public static final int DoubleCheckDialog = 0x7f100001;
    public static final int Loading = 0x7f100004;
    public static final int PopupToastAnimation = 0x7f100005;
    public static final int RegisterDialog = 0x7f100007;
    public static final int hint = 0x7f100008;
    public static final int torroVexDialog = 0x7f100009;
}
