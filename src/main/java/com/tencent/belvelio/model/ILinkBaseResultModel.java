package com.tencent.belvelio.model;

import com.google.gson.annotations.SerializedName;

/**
 * The common part of an ilink reply: its return code (0 is success) and message.
 */
public class ILinkBaseResultModel {

    @SerializedName("ret_code")
    public int ret_code;

    @SerializedName("ret_msg")
    public String ret_msg;

    public int getRet_code() {
        return ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public boolean isSuccess() {
        return ret_code == 0;
    }
}
