package app.res.drawable;

/**
 * Dimension resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class DimenRes {

    public static final int wx24dp = 0x7f070019;
}
