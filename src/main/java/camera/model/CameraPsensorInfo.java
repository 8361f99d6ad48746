/*
 * Carries three hardware status flags as given to the constructor, which logs them at creation.
 */
package camera.model;

import d.d.v.log.XlogHelper;

public class CameraPsensorInfo {
    public boolean hwSupported;
    public boolean factoryCalibrated;
    public boolean defenseProtectTriggered;

    public CameraPsensorInfo( boolean isHWSupport, boolean isFactoryCali, boolean isDefenseProtectTrigered) {
        hwSupported = isHWSupport;
        factoryCalibrated = isFactoryCali;
        defenseProtectTriggered = isDefenseProtectTrigered;
        // toString runs after all three fields are assigned, so the log shows the passed values,
        // labelled with the constructor parameter names rather than the field names.
        XlogHelper.logInfo("CameraPsensorInfo","CameraPsensorInfo: " + this.toString());
    }
    public boolean isHwSupported() {
        return hwSupported;
    }
    public boolean isFactoryCalibrated() {
        return factoryCalibrated;
    }
    public boolean isDefenseProtectTriggered() {
        return defenseProtectTriggered;
    }
    @Override
    public String toString() {
        return "CameraPsensorInfo{" +
                "isHWSupport=" + hwSupported +
                ", isFactoryCali=" + factoryCalibrated +
                ", isDefenseProtectTrigered=" + defenseProtectTriggered +
                '}';
    }
}
