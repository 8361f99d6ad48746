/*
 * Reads three switches from the remote TorroVexConfig entry: a global switch plus the camera and
 * serial scanner upgrade switches. It keeps them in fields and hands them to TorroVexConfigs. The
 * instance is created lazily through a holder class and loads nothing until loadConfig is called,
 * so until then the fields stay false.
 */
package app.config;

import com.google.gson.JsonElement;

import app.faceid.config.ConfigDataWrapper;
import torrovex.config.TorroVexConfigs;
import app.resources.drawable2.JsonObjectWrapper2;

public class TorroVexConfig {
    public boolean cameraTorroVexSwitch = false;
    public boolean fwGlobalRemoteSwitch = false;
    public boolean serialScannerTorroVexSwitch = false;

    public static class TorroVexConfigHolder {
        public static TorroVexConfig sInstance = new TorroVexConfig();

        public static TorroVexConfig getInstance() {
            return sInstance;
        }
    }

    public TorroVexConfig() {
    }

    public static TorroVexConfig getInstance() {
        return TorroVexConfigHolder.getInstance();
    }

    public void loadConfig() {
        JsonElement configJson = ConfigDataWrapper.getInstance().getConfigJson("TorroVexConfig");
        
        // A missing config leaves the fields and TorroVexConfigs unchanged rather than resetting
        // them to false.
        if (configJson != null) {
            JsonObjectWrapper2 wrapper = new JsonObjectWrapper2(configJson.getAsJsonObject());
            
            this.fwGlobalRemoteSwitch = wrapper.getBoolean("fw_global_remote_switch", false);
            this.cameraTorroVexSwitch = wrapper.getBoolean("camera_fw_upgrade_switch", false);
            this.serialScannerTorroVexSwitch = wrapper.getBoolean("serial_scanner_fw_upgrade_switch", false);
            
            // The arguments go in the order global, camera, serial scanner, which differs from the
            // field declaration order; keep this order aligned with setRemoteSwitches.
            TorroVexConfigs.getInstance().setRemoteSwitches(
                this.fwGlobalRemoteSwitch,
                this.cameraTorroVexSwitch,
                this.serialScannerTorroVexSwitch
            );
        }
    }
}
