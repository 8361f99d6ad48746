/*
 * Reports whether a virtual device is used: dev mode and debug must both be on, plus at least one
 * of the three play options. Each call logs the result.
 */
package app.config;

import app.device.util.GlobalSettings;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;

public class VirtualDeviceConfig {
    public static boolean isVirtualDeviceOpen() {
        boolean isOpen = AppModuleProxy.getApi().isDevMode() &&
                        AppModuleProxy.getApi().isDebug() &&
                        (GlobalSettings.isPlay1vnOpt() ||
                         GlobalSettings.isPlayFourInputOpt() ||
                         GlobalSettings.isPlayElevenInputOpt());
        
        XlogHelper.logInfo("VirtualDeviceConfig", "isOpenVirtualDevice=" + isOpen);
        return isOpen;
    }
}
