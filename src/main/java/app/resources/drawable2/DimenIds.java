package app.resources.drawable2;

/**
 * Dimension resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class DimenIds {

    public static final int wx200dp = 0x7f070016;
    public static final int wx266dp = 0x7f07001d;
    public static final int wx26dp = 0x7f07001e;
    public static final int wx28dp = 0x7f07001f;
    public static final int wx310dp = 0x7f070022;
    public static final int wx36dp = 0x7f070028;
    public static final int wx50dp = 0x7f070031;
    public static final int wx60dp = 0x7f070033;
    public static final int wx68dp = 0x7f070037;
    public static final int wx9dp = 0x7f070042;
}
