package app.resources.drawable;

/**
 * Style and theme resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class FaceSdkTheme {

    public static final int FaceAwesomeSdkTheme_Medicare = 0x7f100003;
    public static final int PresentationTransparentTheme = 0x7f100006;
}
