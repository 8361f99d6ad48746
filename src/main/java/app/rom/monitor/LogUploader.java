package app.rom.monitor;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.tencent.belvelio.se.SEApi;

import app.device4.NetworkMonitor;
import app.log2.LogFacade;
import app.se.payload.TextPayload;

/**
 * SE side of the ROM monitor in the IoT process: hands the SE SDK's logs and events on
 * (LogBridge), reports the chip info, keeps the SE config pulled (SeConfigPuller) and answers
 * SE questions for other parts (support, tamper status, chip info, config writes).
 */
public class LogUploader {

    public static final String TAG = "SeIoTJava-LogUploader";
    /** Returned by writeSeChipConfig for a missing config (same code RomModule uses for null). */
    public static final int ERROR_INVALID_CONFIG = 271355395;

    public static class InstanceHolder {

        public static final LogUploader instance = new LogUploader();

        public static LogUploader getInstance() {
            return instance;
        }
    }

    public static LogUploader getInstance() {
        return InstanceHolder.getInstance();
    }

    public boolean started;

    /**
     * Hooks the SE SDK's log and event sinks; where an SE is present, starts the config pull and
     * re-pulls on network changes.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        LogBridge.getInstance().start();
        if (!isSeSupported()) {
            LogFacade.info(TAG, "start: se is not supported");
            return;
        }
        NetworkMonitor.getInstance().addNetworkChangedListener(SeConfigPuller.getInstance());
        SeConfigPuller.getInstance().startPull();
    }

    /**
     * Reports the SE chip info (versions, tamper status, keys) when an SE is present.
     */
    public void upload() {
        if (!isSeSupported()) {
            LogFacade.info(TAG, "upload: se is not supported");
            return;
        }
        SEApi.getInstance().reportSeChipInfo();
    }

    public boolean isSeSupported() {
        return SEApi.getInstance().isSupported();
    }

    /**
     * Good only when the SE answers a tamper history of 0.
     */
    public boolean isTamperStatusGood() {
        return SEApi.getInstance().getPciLockStatus() == 0;
    }

    /**
     * Chip facts for a server query, or null when there is no SE.
     */
    public JsonObject buildSeChipInfoReqParam() {
        if (!isSeSupported()) {
            LogFacade.error(TAG, "buildSeChipInfoReqParam: se is not supported");
            return null;
        }
        SEApi se = SEApi.getInstance();
        JsonObject obj = new JsonObject();
        obj.addProperty("se_sn", se.getSerial());
        obj.addProperty("cos_version", se.getVersion());
        obj.addProperty("sdk_version", se.getSdkVersion());
        obj.addProperty("cos_type", se.getCosType());
        obj.addProperty("run_mode", se.getRunMode());
        TextPayload hash = se.getSeConfigSm3Hash();
        obj.addProperty("se_config_version", hash.code == 0 && hash.text != null ? hash.text : "");
        return obj;
    }

    /**
     * Writes a base64 SE config into the chip.
     *
     * @return 0 on success, else the SE's error code
     */
    public int writeSeChipConfig(String seChipConfig) {
        if (TextUtils.isEmpty(seChipConfig)) {
            LogFacade.error(TAG, "writeSeChipConfig: config is empty");
            return ERROR_INVALID_CONFIG;
        }
        byte[] config;
        try {
            config = Base64.decode(seChipConfig, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            LogFacade.error(TAG, "writeSeChipConfig: bad base64 " + e.getMessage());
            return ERROR_INVALID_CONFIG;
        }
        int ret = SEApi.getInstance().writeSeConfig(config, config.length);
        LogFacade.info(TAG, "writeSeChipConfig ret=" + ret);
        return ret;
    }
}
