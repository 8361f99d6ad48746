package app.common.core.netstate;

/**
 * String resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class NetStateStrings {

    public static final int start_connect = 0x7f0f01be;
    public static final int start_error = 0x7f0f01bf;
}
