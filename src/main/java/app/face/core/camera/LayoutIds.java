package app.face.core.camera;

/**
 * Layout resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class LayoutIds {

    public static final int activity_color_depth_view = 0x7f0c0002;
}
