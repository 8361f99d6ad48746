package app.core.common.resources;

/**
 * Animation resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class AnimIds {

    public static final int wording_show = 0x7f010024;
}
