package app.common.core.inspect;

/**
 * String resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class StringResources {

    public static final int inspect_fail_tips = 0x7f0f00e8;
    public static final int inspect_success_tips = 0x7f0f00ea;
    public static final int inspect_waiting_tips = 0x7f0f00eb;
    public static final int inspecting = 0x7f0f00ec;
    public static final int restart_inspect = 0x7f0f018b;
}
