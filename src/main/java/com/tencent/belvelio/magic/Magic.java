/*
 * Loads the native library wxpay_tks when the class is first initialised and exposes four byte
 * arrays produced by it, each through a public static wrapper that only forwards to its matching
 * native method.
 */
package com.tencent.belvelio.magic;

public class Magic
{
    static
    {
        System.loadLibrary("wxpay_tks");
    }
    
    public static byte[] getMagicBytes1()
    {
        return nativeGetMagicBytes1();
    }

    public static native byte[] nativeGetMagicBytes1();


    public static byte[] getMagicBytes2()
    {
        return nativeGetMagicBytes2();
    }

    public static native byte[] nativeGetMagicBytes2();


    public static byte[] getMagicBytes3()
    {
        return nativeGetMagicBytes3();
    }

    public static native byte[] nativeGetMagicBytes3();


    public static byte[] getMagicBytes4()
    {
        return nativeGetMagicBytes4();
    }

    public static native byte[] nativeGetMagicBytes4();
}
