/*
 * Gives callers a RomApi for writing encrypted SE configuration and for building the request
 * parameters of an SE chip info query, through one shared proxy instance. getImpl asks that
 * instance for its interface. The Proxy base class is handed both a fallback module built here and
 * the class name of the real module.
 */
package com.tencent.belvelio.iotcommon.proxy.rom;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iotcommon.proxy.module.Module;
import com.tencent.belvelio.iotcommon.proxy.module.Proxy;

import app.log2.LogFacade;

public class RomModuleProxy extends Proxy<RomApi> {

    public static final String TAG = "SeIoTJava-RomModuleProxy";

    public static final RomModuleProxy INSTANCE = new RomModuleProxy();

    public static RomApi getImpl() {
        return INSTANCE.getAPIInterface();
    }


    /**
     * 获取模块默认实现
     */
    @Override
    public Module<RomApi> getDefaultModule() {

        // Fallback whose calls only log an error: writeSeChipConfig returns SE_WRITE_CONFIG_ERROR
        // and getSeChipInfoReqParam returns null, the failure results the interface documents.
        return new Module<RomApi>() {
            @Override
            public RomApi getApiInterface() {
                return new RomApi() {

                    @Override
                    public int writeSeChipConfig(String encryptedSeData) {
                        LogFacade.error(TAG, "getDefaultModule call writeSeChipConfig");
                        return SE_WRITE_CONFIG_ERROR;
                    }

                    @Override
                    public JsonObject getSeChipInfoReqParam() {
                        LogFacade.error(TAG, "call getSeChipInfoReqParam");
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
        return "com.tencent.belvelio.rom.RomModule";
    }

    public static final int SE_WRITE_CONFIG_ERROR = -51001;
}
