package app.resources.drawable;

/**
 * Dimension resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class ResDimen {

    public static final int wx100dp = 0x7f07000a;
    public static final int wx120dp = 0x7f07000e;
    public static final int wx13dp = 0x7f07000f;
    public static final int wx142dp = 0x7f070010;
    public static final int wx198dp = 0x7f070015;
    public static final int wx20dp = 0x7f070017;
    public static final int wx30dp = 0x7f070021;
    public static final int wx36dp = 0x7f070028;
    public static final int wx412dp = 0x7f07002b;
    public static final int wx43dp = 0x7f07002c;
    public static final int wx446dp = 0x7f07002d;
    public static final int wx495dp = 0x7f070030;
    public static final int wx50dp = 0x7f070031;
    public static final int wx60dp = 0x7f070033;
    public static final int wx77dp = 0x7f070039;
    public static final int wx880dp = 0x7f07003d;
    public static final int wx90dp = 0x7f07003e;
    public static final int wx92dp = 0x7f070040;
}
