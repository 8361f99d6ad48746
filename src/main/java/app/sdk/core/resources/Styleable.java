package app.sdk.core.resources;

/**
 * Styleable arrays (attribute resource ids, ascending) and the index of each attribute in
 * its array, as pinned in res/values/public.xml and declared in res/values/attrs.xml.
 */
public final class Styleable {

    public static final int[] BubbleFrameLayout = { 0x7f040000, 0x7f040001, 0x7f040002, 0x7f040003 };
    public static final int BubbleFrameLayout_borderRadius = 0;
    public static final int BubbleFrameLayout_bubbleBackground = 1;
    public static final int BubbleFrameLayout_triPosition = 2;
    public static final int BubbleFrameLayout_triSize = 3;
}
