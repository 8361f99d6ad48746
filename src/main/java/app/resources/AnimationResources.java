package app.resources;

/**
 * Animation resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class AnimationResources {

    public static final int lpos_act_out = 0x7f010013;
    public static final int main_act_in = 0x7f010014;
}
