/*
 * Exposes an OfflineApi through the shared INSTANCE, read by getOfflineApi and getApi.
 * getModuleName picks one of two class names by SdkFlavor.isFaceIdMode(), but the provider built
 * here does not call it and always returns a stub that rejects every API.
 */
package app.proxy;

import android.content.Context;
import android.os.RemoteException;

import app.media.ApiCallback;
import app.device.util.SdkFlavor;
import app.module.ApiProviderBase;
import app.module.ModuleProxy;

import java.util.HashMap;
import java.util.Map;

public class FaceIdModuleProxy extends ModuleProxy<OfflineApi> {

    public static final FaceIdModuleProxy INSTANCE = new FaceIdModuleProxy();

    /**
     * Returns whatever INSTANCE.getModuleApi() yields for this proxy.
     */
    public static OfflineApi getOfflineApi() {
        return INSTANCE.getModuleApi();
    }

    public static OfflineApi getApi() {
        return INSTANCE.getModuleApi();
    }

    @Override
    public ApiProviderBase<OfflineApi> createModule() {
        return new ApiProviderBase<OfflineApi>(){
            @Override
            public OfflineApi getApiInterface() {
                // The stub reports isSupported and hasFeature as false for any name, and ignores
                // init, notifyEvent, bind, release and the default startFaceIdPay.
                return new OfflineApi() {

                    @Override
                    public void callApi(String apiName, Map data, ApiCallback callback) throws RemoteException {
                        // callApi answers at once with return_code SYSTEM_ERROR and a fixed
                        // return_msg; with a null callback nothing is reported, and a
                        // RemoteException here can only come from callback.onResult.
                        Map<String, String> res = new HashMap<>();
                        res.put("return_code", "SYSTEM_ERROR");
                        res.put("return_msg", "当前版本不支持该API调度");
                        if (callback != null ) {
                            callback.onResult(res);
                        }
                    }

                    @Override
                    public void init(Context context) {
                    }

                    @Override
                    public boolean isSupported(String apiName) {
                        return false;
                    }

                    @Override
                    public void notifyEvent(String event) {

                    }

                    @Override
                    public void bind(Object first, Object second) {

                    }

                    @Override
                    public boolean hasFeature(String feature) {
                        return false;
                    }

                    @Override
                    public void release() {

                    }
                };
            }
        };
    }

    @Override
    public String getModuleName() {
        // The flavor check runs on each call, so the name follows SdkFlavor at the time it is
        // asked.
        return SdkFlavor.isFaceIdMode() ? "com.tencent.wxpfaceid.FaceIdModule" : "com.tencent.belvelio.k12.K12OfflineModule";
    }
}
