/*
 * Exposes SeChip info and config calls as a RomApi module. A single static api instance, returned
 * by getApiInterface, logs each call and forwards it to the LogUploader singleton.
 */
package com.tencent.belvelio.rom;

import com.google.gson.JsonObject;
import com.tencent.belvelio.iotcommon.proxy.module.Module;
import com.tencent.belvelio.iotcommon.proxy.rom.RomApi;

import app.log2.LogFacade;
import app.rom.monitor.LogUploader;

public class RomModule extends Module<RomApi> {

    public static final String TAG = "SeIoTJava-RomModule";

    @Override
    public RomApi getApiInterface() {
        return api;
    }

    public static RomApi api = new RomApi() {

        @Override
        public JsonObject getSeChipInfoReqParam() {
            LogFacade.info(TAG, "getSeChipInfoReqParam");
            return LogUploader.getInstance().buildSeChipInfoReqParam();
        }

        @Override
        public int writeSeChipConfig(String seChipConfig) {
            LogFacade.info(TAG, "reportSeChipConfig");
            // A null config is rejected before it reaches LogUploader, and the method returns the
            // fixed code 271355395. Otherwise LogUploader's return value is passed through
            // unchanged.
            if (seChipConfig == null) {
                LogFacade.error(TAG, "writeSeChipConfig is null");
                return 271355395;
            }
            LogFacade.info(TAG, "seChipConfig: " + seChipConfig);
            return LogUploader.getInstance().writeSeChipConfig(seChipConfig);
        }
    };
}
