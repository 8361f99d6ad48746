package com.tencent.belvelio.localreco.data;

import android.text.TextUtils;

import face.recognition.result.VerifyResult;

public class OnlineRecognCachedResult {

    public enum ONLINE_RECONG_CACHE_STATE {
        CACHE_NEED_CONFIRM,
        CACHE_NEED_PHONE_VERIFY,
        CACHE_NEED_OBN_REGISTER,
        CACHE_NEED_SHOW_ERROR
    }

    /**
     * A null result or a null user result counts as the same user; otherwise the stored user id must
     * match the one given, and TextUtils.equals treats two nulls as equal.
     */
    public static boolean isSameUser(VerifyResult verifyResult, String faceState) {
        if (verifyResult == null) {
            return true;
        } else {
            return verifyResult.getUserResult() == null ? true : TextUtils.equals(verifyResult.getUserResult().getUserId(), faceState);
        }
    }
}
