/*
 * Receives the outcome of loadCyneFenConfig as error code, message, title and content.
 */
package com.tencent.belvelio.iotcommon.proxy.device;

public interface CyneFenConfigCallback {
    void onResult(int errCode, String errMsg, String title, String content);
}
