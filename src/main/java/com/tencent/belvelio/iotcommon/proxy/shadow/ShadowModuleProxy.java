/*
 * Exposes the device shadow API through one shared proxy instance: starting the module,
 * registering a handler per property keyword, pushing shadow data, and reading reported and
 * desired values by key. getImpl returns whatever interface that instance provides. The base class
 * receives a fallback module defined here and the class name of the real module.
 */
package com.tencent.belvelio.iotcommon.proxy.shadow;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iotcommon.proxy.module.Module;
import com.tencent.belvelio.iotcommon.proxy.module.Proxy;

import app.log2.LogFacade;

public class ShadowModuleProxy extends Proxy<ShadowApi> {

    public static final String TAG = "ShadowModuleProxy";

    public static final ShadowModuleProxy INSTANCE = new ShadowModuleProxy();

    // 获取模块接口实例
    public static ShadowApi getImpl() {
        return INSTANCE.getAPIInterface();
    }

    /**
     * 获取模块默认实现
     */
    @Override
    public Module<ShadowApi> getDefaultModule() {
        // Fallback implementation in which every method only logs an error under TAG. Start,
        // handler registration and updates therefore do nothing, and both lookups return null, the
        // same result the interface documents for a key with no match.
        return new Module<ShadowApi>() {
            @Override
            public ShadowApi getApiInterface() {
                return new ShadowApi() {
                    @Override
                    public void start() {
                        LogFacade.error(TAG, "call start");
                    }

                    @Override
                    public void addShadowHandler(String key, IShadow shadowClass) {
                        LogFacade.error(TAG, "call addShadowHandler");
                    }

                    @Override
                    public void updateShadowData(JsonObject shadowData) {
                        LogFacade.error(TAG, "call updateShadowData");
                    }

                    @Override
                    public String getReportedInfoByKey(String key) {
                        LogFacade.error(TAG, "call getReportedInfoByKey");
                        return null;
                    }

                    @Override
                    public String getDesiredInfoByKey(String key) {
                        LogFacade.error(TAG, "call getDesiredInfoByKey");
                        return null;
                    }
                };
            }
        };
    }

    /**
     * 获取模块全类名
     */
    @Override
    public String getModuleClassName() {
        // Fully qualified module name handed to the Proxy base class.
        return "com.tencent.belvelio.iotservice.shadow.ShadowModule";
    }
}
