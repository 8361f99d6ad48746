package app.face.res;

/**
 * String resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class StringIds {

    public static final int text_for_confirm_phone_number_overtime = 0x7f0f01d7;
    public static final int text_for_input_pay_number = 0x7f0f01d8;
    public static final int text_for_input_phone_number_overtime = 0x7f0f01d9;
}
