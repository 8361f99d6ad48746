package app.face.core.res;

/**
 * Styleable arrays (attribute resource ids, ascending) and the index of each attribute in
 * its array, as pinned in res/values/public.xml and declared in res/values/attrs.xml.
 */
public final class StyleIds {

    public static final int[] ProgressDotView = { 0x7f040018 };
    public static final int ProgressDotView_selectIndex = 0;
}
