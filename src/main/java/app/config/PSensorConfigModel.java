/*
 * Decides whether psensor protection applies by combining two switches. The remote one comes from
 * the psensor_config entry and is cached in SharedPreferences; the local one is stored by
 * setLocalPSensorProtectOpen. Both default to true, so protection stays on until a remote entry or
 * a local call turns it off. The constructor of the instance, built at class load, loads both, and
 * shouldProtect also requires the main process.
 */
package app.config;

import com.google.gson.JsonElement;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.device2.ProcessUtils3;
import app.faceid.config.ConfigDataWrapper;
import d.d.v.log.XlogHelper;
import app.resources.drawable2.JsonObjectWrapper2;

public class PSensorConfigModel {
    public static PSensorConfigModel sInstance = new PSensorConfigModel();
    public boolean mRemotePSensorProtectOpen = true;
    public boolean mLocalPSensorProtectOpen = true;

    public PSensorConfigModel() {
        loadConfig();
    }

    public static PSensorConfigModel getInstance() {
        return sInstance;
    }
    /**
     * The preference is written before the field, and every later loadConfig reads this preference
     * back, so the local choice survives restarts and reloads.
     */
    public void setLocalPSensorProtectOpen(boolean open) {
        SharePrefUtils.putBoolean(AppGlobal.getContext(),
                                  "com.tencent.belvelio.config.local.psensor_protect_open",
                                  open);
        mLocalPSensorProtectOpen = open;
    }

    /**
     * The checks run in order and stop at the first one that fails, each logging its reason.
     * Processes other than the main one always get false, whatever the switches say.
     */
    public boolean shouldProtect() {
        if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            XlogHelper.logInfo("PSensorConfigModel", "no main process");
            return false;
        }
        if (!isRemotePSensorProtectOpen()) {
            XlogHelper.logInfo("PSensorConfigModel", "remote close psensor protect");
            return false;
        }
        if (!isLocalPSensorProtectOpen()) {
            XlogHelper.logInfo("PSensorConfigModel", "local close psensor protect");
            return false;
        }
        XlogHelper.logInfo("PSensorConfigModel", "open psensor protect");
        return true;
    }

    public boolean isRemotePSensorProtectOpen() {
        return mRemotePSensorProtectOpen;
    }

    public void loadConfig() {
        JsonElement configJson = ConfigDataWrapper.getInstance().getConfigJson(
                "psensor_config");

        // A remote entry without psensor_protect_switch yields true and stores it, replacing an
        // earlier stored false.
        if (configJson != null) {
            JsonObjectWrapper2 wrapper = new JsonObjectWrapper2(
                    configJson.getAsJsonObject());
            mRemotePSensorProtectOpen = wrapper.getBoolean(
                    "psensor_protect_switch", true);
            SharePrefUtils.putBoolean(AppGlobal.getContext(),
                                      "com.tencent.belvelio.psensor_config.psensor_protect_open",
                                      mRemotePSensorProtectOpen);
            XlogHelper.logInfo("PSensorConfigModel", "摄像头释放配置已下发, mRemotePSensorProtectOpen: " + mRemotePSensorProtectOpen);
        } else {
            mRemotePSensorProtectOpen = SharePrefUtils.getBoolean(AppGlobal.getContext(),
                                                          "com.tencent.belvelio.psensor_config.psensor_protect_open", true);
            XlogHelper.logInfo("PSensorConfigModel", "摄像头释放配置未下发，使用本地记录, mRemotePSensorProtectOpen: " + mRemotePSensorProtectOpen);
        }

        // The local switch is reloaded from its own key on every loadConfig, whether or not the
        // remote entry exists.
        mLocalPSensorProtectOpen = SharePrefUtils.getBoolean(AppGlobal.getContext(),
                                                      "com.tencent.belvelio.config.local.psensor_protect_open", true);
    }

    public boolean isLocalPSensorProtectOpen() {
        return mLocalPSensorProtectOpen;
    }
}
