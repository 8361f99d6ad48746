package common.res;

/**
 * String resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class CommonStringIds {

    public static final int real_info_load_fail = 0x7f0f017e;
}
