package com.facepay.app.sdk;

/**
 * Style and theme resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class ResStyle {

    public static final int FaceAwesomeSdkTheme_Default = 0x7f100002;
    public static final int FaceAwesomeSdkTheme_Medicare = 0x7f100003;
}
