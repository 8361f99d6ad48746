/*
 * Wraps a caller's string in a JSON envelope holding the device serial and the current time in
 * milliseconds, then signs the envelope's text with the key-store helper. finishSign returns that
 * exact text together with the signature bytes.
 */
package com.tencent.belvelio.ilink.manager;

import com.google.gson.JsonObject;

import app.ilink.auth.KeyStoreUtil;
import app.log2.LogFacade;
import app.util.DeviceUtils;

public class AppKeyInterface {
    public static final String TAG = "AppKeyInterface";

    public static class AppKeySignResult {
        public String rawdata;
        public byte[] signatureByte;
    }

    public static AppKeySignResult finishSign(String rawstring) {
        AppKeySignResult result = new AppKeySignResult();
        // The envelope is kept in the result because its timestamp changes on every call, so
        // rebuilding it later would not match the signature.
        result.rawdata = getSignSrc(rawstring);
        result.signatureByte = KeyStoreUtil.signData(result.rawdata);
        return result;
    }

    public static String getSignSrc(String rawstring) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sn", DeviceUtils.getDeviceSerial());
        jsonObject.addProperty("signature_time", Long.valueOf(System.currentTimeMillis()));
        jsonObject.addProperty("rawstring", rawstring);
        // The full envelope, including the device serial, goes to the log.
        LogFacade.info(TAG, "jsonObject: " + jsonObject);
        return jsonObject.toString();
    }
}
