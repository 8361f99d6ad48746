package app.common.base.localdata;

/**
 * Layout resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class LayoutIds {

    public static final int activity_localdatacheck = 0x7f0c0009;
}
