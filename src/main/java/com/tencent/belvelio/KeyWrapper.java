package com.tencent.belvelio;

import android.content.Context;

import d.d.v.log.XlogHelper;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Loads "magic-lib" at class initialisation, so every native method here depends on it. A load
 * failure throws UnsatisfiedLinkError on first use of the class.
 */
public class KeyWrapper {
    private static final String TAG = "KeyWrapper";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile KeyWrapper instance = null;

    static {
        System.loadLibrary("magic-lib");
    }

    public static KeyWrapper getInstance() {
        if (instance == null) {
            synchronized (KeyWrapper.class) {
                if (instance == null) {
                    instance = new KeyWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * SHA-256 摘要，返回大写十六进制串
     */
    public static String hashBySha256(byte[] bytes) {
        MessageDigest digest = null;
        // Null input returns null rather than a digest.
        if (bytes == null) {
            return null;
        }
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "hashBySha256 exception:", e);
        }
        digest.reset();
        byte[] hash = digest.digest(bytes);
        // Signum 1 keeps the value non-negative, and the width is zero-padded. For example, 32
        // bytes gives "%064X", so leading zero bytes still yield 64 characters.
        return String.format("%0" + hash.length * 2 + "X", new BigInteger(1, hash));
    }

    public static String hashStringBySha256(String s) {
        if (s == null) {
            return null;
        }
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return hashBySha256(s.getBytes());
    }

    public native String dummy1(byte[] bytes, byte[] bytes1, byte[] bytes2, Context context);

    public native String dummy11(byte[] bytes, Context context);

    public native String dummy2(byte[] bytes, byte[] bytes1, Context context);

    public native String dummy(byte[] bytes, long l, String s, Context context);
    public native String dummyV(byte[] bytes, long l, String szV, String s, Context context);

    public native String dummywangzai(byte[] bytes, Context context);

    public native String dummys2(byte[] bytes, Context context);

    public native byte[] dummys1(String s, Context context);

    public  native String getMD5Salt();

    public native int getHash(String var);

    public native String offlineDummy1(byte[] bytes, Context context);

    public native byte[] offlineDummy2(byte[] bytes, Context context);

    public native String offlineDummy3(String merchantId, String trace, Context context);

    public native long offlineDummy4(String sessionID, Context context);

    public native byte[] offlineDummy5(byte[] bytes, String _bufferRef, Context context);

    public native String offlineDummy6(String merchandNo,
                                       String appIdPaySys, String subjectOfPayedSys, String appidBizSys, String offlineMchId
            , String obtainingCompanyName, String clientDataMD5, String extraInfo, String appKey, String payStatus, String traceNo, String inTimestamp
            , double[] inArray, String refundStatus, String refundError, String refundVer, String refundType
            , String refundRef, String refundExtra, long refundTraceno, int refundAmount, int dataSize
            , String someCtxInfo, String srcFile, String lineOfCode, String codePos, float percentage, float batter
            , String serializedContex, long timeDiff, boolean somExpiedFlag, String policyTag, String hash512, Context context);

    public native String offlineDummy7(byte[] alreadyInOut, String _rawStringEntry, Context context);
}
