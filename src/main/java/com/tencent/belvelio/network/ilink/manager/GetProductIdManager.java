/*
 * Fetches the device's product id from the IoT management server and keeps it in shared
 * preferences, along with a flag saying an id has been obtained. The static getters and setters
 * read and write those two preference entries. doGetProductId posts the device serial, stores the
 * id and the flag from the reply, and reports a code and an id to a ProductCallback. One
 * isRequesting flag on the shared instance lets one request run at a time. It is cleared only when
 * that request's success or failure handler ends.
 */
package com.tencent.belvelio.network.ilink.manager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.log2.LogFacade;
import app.location.ReqCallback;
import iot.environment.EnvironmentSingleton;
import app.util.DeviceUtils;
import app.util.GlobalContext;
import app.util.SharedPrefUtils;

public class GetProductIdManager {
    public static final String SHARE_PREFERENCE_PRODUCTID = "device_product_id";
    /**
     * The flag key starts with the device serial, read once when the class loads, so the flag is
     * kept per serial; the product id key has no such prefix.
     */
    public static final String SHARE_PREFERENCE_HAS_PRODUCTID = DeviceUtils.getDeviceSerial() +"device_has_product_id";
    public static final String TAG = "GetProductIdManager";
    public static final int SUCCESS = 0;
    public static final int ERROR = -1;
    public static volatile GetProductIdManager instance;

    public GetProductIdManager(){

    }

    /**
     * Double-checked locking on the volatile field builds the instance once, even when first
     * called from several threads.
     */
    public static GetProductIdManager getInstance() {
        if (instance == null) {
            synchronized (GetProductIdManager.class) {
                if (instance == null) {
                    instance = new GetProductIdManager();
                }
            }
        }
        return instance;
    }
    /**
     * Only the flag is reset; the stored id stays, so getDeviceProductId still returns the last
     * saved value.
     */
    public static void clearDeviceProductId(){
        SharedPrefUtils.saveBoolean(GlobalContext.getContext(), SHARE_PREFERENCE_HAS_PRODUCTID, false);
    }
    public static int getDeviceProductId() {
        // Returns 5 when no id has been saved.
        return SharedPrefUtils.getInt(GlobalContext.getContext(), SHARE_PREFERENCE_PRODUCTID, 5);
    }

    public static boolean getHasDeviceProductId() {
        return SharedPrefUtils.getBoolean(GlobalContext.getContext(), SHARE_PREFERENCE_HAS_PRODUCTID, false);
    }
    public static void setDeviceProductId(int productId) {
        LogFacade.info(TAG,"cq: setDeviceProductId: "+ productId);
        SharedPrefUtils.saveInt(GlobalContext.getContext(), SHARE_PREFERENCE_PRODUCTID, productId);
    }

    public static void setHasDeviceProductId(boolean hasProductId) {
        LogFacade.info(TAG,"cq: setDeviceProductId: "+ hasProductId);
        SharedPrefUtils.saveBoolean(GlobalContext.getContext(), SHARE_PREFERENCE_HAS_PRODUCTID, hasProductId);
    }

    public boolean isRequesting = false;

    public void doGetProductId(ProductCallback callback) {
        // A call made while a request is pending returns at once, and its callback is never
        // invoked.
        if(isRequesting){
            LogFacade.info(TAG,"cq: isRequesting");
            return;
        }
        isRequesting = true;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("device_sn", DeviceUtils.getDeviceSerial());
        jsonObject.addProperty("app_name", "IOTSERVICE");
        // The path is appended to the configured base URL as is, with no separator added.
        String requestUrl = EnvironmentSingleton.getInstance().getIotManageUrl() + "iotpconn/getdeviceproductid";
        LogFacade.info(TAG,"cq: getdeviceproductid: requestUrl: " + requestUrl);
        IoTApiManager.getInstance().doGetIlinkProductId(requestUrl, IoTRequestFactory.generateRequestOrigin(jsonObject.toString(), requestUrl), new ReqCallback<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                String sResult = result.toString();
                LogFacade.info(TAG,"cq: getdeviceproductid: sResult: " + sResult);
                // These defaults reach the callback unless the id is parsed: an errcode other than
                // 0, or a reply that cannot be parsed, reports ERROR with 5.
                int code = ERROR;
                int product_id = 5;
                try {
                    JsonObject jsonObject = new JsonParser().parse(sResult).getAsJsonObject();
                    int ret = jsonObject.get("errcode").getAsInt();
                    if (ret != 0) {
                        LogFacade.debug(TAG, "cq: getdeviceproductid failed: " + ret);
                        return;
                    }
                    LogFacade.debug(TAG, "cq: getdeviceproductid: " + sResult);
                    product_id = jsonObject.get("product_id").getAsInt();
                    // An id equal to the stored one is not written again: only the flag is set, and
                    // the callback gets ERROR with that id, as no new id came. An id of 5 is always
                    // written.
                    if (GetProductIdManager.getDeviceProductId() == product_id && product_id != 5){
                        LogFacade.error(TAG,"cq: getdeviceproductid: same ");
                        GetProductIdManager.setHasDeviceProductId(true);
                        return;
                    }
                    // For a reply with errcode 0 and product_id 7 while 5 is stored, 7 is saved,
                    // the flag is set, and the callback gets SUCCESS with 7.
                    GetProductIdManager.setDeviceProductId(product_id);
                    GetProductIdManager.setHasDeviceProductId(true);
                    code = SUCCESS;
                } catch (Exception e) {
                    LogFacade.logWithThrowable(TAG, "getdeviceproductid exception ", e);
                } finally {
                    // Runs on every exit from the try, including both early returns and caught
                    // exceptions, so each of these reaches the callback before the guard is
                    // cleared.
                    callback.onProductId(code,product_id);
                    isRequesting = false;
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                LogFacade.error(TAG,"cq: getdeviceproductid failed: "+ errorMsg);
                // A transport failure writes nothing to preferences and reports ERROR with the
                // default id 5.
                callback.onProductId(ERROR,5);
                isRequesting = false;
            }
        });
    }

    /**
     * On SUCCESS the id is the newly stored one; on ERROR it may still be a parsed id, as when it
     * matches the stored one.
     */
    public interface ProductCallback {
        void onProductId(int code, int product_id);
    }
}
