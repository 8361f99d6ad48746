/*
 * Holds the message type, message body and result callback for one ilink send; only the callback
 * can be replaced after construction.
 */
package com.tencent.belvelio.network.ilink.manager;

import app.location.ReqCallback;

public class ILinkPrepareTask<T> {

    public String mMsgType;
    public String mMessage;
    public ReqCallback<T> mCallBack;

    public ILinkPrepareTask(String msgType, String message, ReqCallback callBack) {
        mMessage = message;
        mMsgType = msgType;
        mCallBack = callBack;
    }

    public ReqCallback<T> getCallBack() {
        return mCallBack;
    }

    public void setCallBack(ReqCallback<T> callBack) {
        this.mCallBack = callBack;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getMsgType() {
        return mMsgType;
    }
}
