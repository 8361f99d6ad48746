/*
 * Exposes shadow operations to the module system through one static ShadowApi. Each of its five
 * methods forwards directly to the ShadowCenter singleton, so all callers share that singleton's
 * state. Data passed to updateShadowData goes to ShadowCenter.addReport, and the two key lookups
 * return whatever ShadowCenter currently holds.
 */
package com.tencent.belvelio.iotservice.shadow;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iotcommon.proxy.module.Module;
import com.tencent.belvelio.iotcommon.proxy.shadow.IShadow;
import com.tencent.belvelio.iotcommon.proxy.shadow.ShadowApi;

import iot.shadow.ShadowCenter;

/**
 * 影子模块实现
 */
public class ShadowModule extends Module<ShadowApi> {
    /**
     * Shared static instance; getApiInterface hands out this same object on every call.
     */
    public static ShadowApi api = new ShadowApi() {
        @Override
        public void start() {
            ShadowCenter.getInstance().start();
        }

        @Override
        public void addShadowHandler(String key, IShadow shadow) {
            ShadowCenter.getInstance().registerShadowHandler(key, shadow);
        }

        @Override
        public void updateShadowData(JsonObject json) {
            ShadowCenter.getInstance().addReport(json);
        }

        @Override
        public String getDesiredInfoByKey(String keyName) {
            return ShadowCenter.getInstance().getDesiredInfoByKey(keyName);
        }

        @Override
        public String getReportedInfoByKey(String keyName) {
            return ShadowCenter.getInstance().getReportedInfoByKey(keyName);
        }
    };

    @Override
    public ShadowApi getApiInterface() {
        return api;
    }
}
