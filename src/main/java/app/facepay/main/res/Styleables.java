package app.facepay.main.res;

/**
 * Styleable arrays (attribute resource ids, ascending) and the index of each attribute in
 * its array, as pinned in res/values/public.xml and declared in res/values/attrs.xml.
 */
public final class Styleables {

    public static final int[] Keypad = { 0x7f040013 };
    public static final int Keypad_keypad_layout = 0;

    public static final int[] StatefulBorderTextView = { 0x7f040019 };
    public static final int StatefulBorderTextView_state = 0;
}
