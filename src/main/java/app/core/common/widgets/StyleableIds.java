package app.core.common.widgets;

/**
 * Styleable arrays (attribute resource ids, ascending) and the index of each attribute in
 * its array, as pinned in res/values/public.xml and declared in res/values/attrs.xml.
 */
public final class StyleableIds {

    public static final int[] IconTextView = { 0x7f04000b, 0x7f04000c, 0x7f04000d, 0x7f04000e, 0x7f04000f, 0x7f040010, 0x7f040011, 0x7f040012 };
    public static final int IconTextView_iconChecked = 0;
    public static final int IconTextView_iconHeight = 1;
    public static final int IconTextView_iconPadding = 2;
    public static final int IconTextView_iconSrc = 3;
    public static final int IconTextView_iconText = 4;
    public static final int IconTextView_iconTextColor = 5;
    public static final int IconTextView_iconTextSize = 6;
    public static final int IconTextView_iconWidth = 7;

    public static final int[] StatefulTextField = { 0x7f04001a, 0x7f04001b };
    public static final int StatefulTextField_prompt = 0;
    public static final int StatefulTextField_textfield_state = 1;
}
