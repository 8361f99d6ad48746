package app.face.core.sdk;

/**
 * String resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class SdkStringIds {

    public static final int phone_view_complete_input_confirm = 0x7f0f015a;
    public static final int prompt_confirm_phone_number = 0x7f0f0171;
    public static final int sdk_card_tts_pwd_view_four_command = 0x7f0f01a5;
    public static final int sdk_card_tts_pwd_view_six_command = 0x7f0f01a6;
}
