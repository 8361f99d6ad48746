/*
 * Describes one firmware-capable device and serves as its hash-map key. Identity is the device
 * type, provider code and hardware model alone, so two infos that differ only in versions, serial
 * number, SDK version or detail are equal and hash alike.
 */
package torrovex.model;

import android.text.TextUtils;

import java.util.Objects;

public class FwDeviceInfo {

    public int deviceType;
    public String providerCode;
    public String hardwareModel;
    public String currentFwVersion; //现在用的固件版本号
    public String originFwVersion;  //出厂固件版本号
    public String deviceSn;
    public String sdkVersion;
    public String detail;

    public FwDeviceInfo(int deviceType, String providerCode, String deviceModel, String curFwVersion, String originFwVersion, String deviceSn, String sdkVersion, String detail) {
        this.deviceType = deviceType;
        this.providerCode = providerCode;
        this.hardwareModel = deviceModel;
        this.currentFwVersion = curFwVersion;
        this.originFwVersion = originFwVersion;
        this.deviceSn = deviceSn;
        this.sdkVersion = sdkVersion;
        this.detail = detail;
    }

    /**
     * True only when provider code, hardware model, current firmware version and SDK version are
     * all non-empty; device type, origin version, serial number and detail are not checked.
     */
    public boolean isComplete() {
        if (TextUtils.isEmpty(providerCode)) {
            return false;
        }
        if (TextUtils.isEmpty(hardwareModel)) {
            return false;
        }
        if (TextUtils.isEmpty(currentFwVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(sdkVersion)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        // Uses an exact class comparison, so a subclass instance never equals a FwDeviceInfo.
        if ((obj == null) || (obj.getClass() != FwDeviceInfo.class)) {
            return false;
        }

        FwDeviceInfo t = (FwDeviceInfo) obj;

        // deviceType is boxed by Objects.equals and so compares by value; the string fields may be
        // null, and two nulls count as equal.
        return Objects.equals(deviceType, t.deviceType) &&
                Objects.equals(providerCode, t.providerCode) &&
                Objects.equals(hardwareModel, t.hardwareModel);

    }

    @Override
    public int hashCode() {

        // Hashes the same three fields that equals compares, so equal keys land in the same
        // bucket; changing either method alone breaks HashMap lookups.
        return Objects.hash(deviceType,
                providerCode,
                hardwareModel);
    }

    @Override
    public String toString() {
        return "TorroVexDeviceInfo{" +
                "deviceType=" + deviceType +
                ", providerCode='" + providerCode + '\'' +
                ", hardwareModel='" + hardwareModel + '\'' +
                ", currentFwVersion='" + currentFwVersion + '\'' +
                ", originFwVersion='" + originFwVersion + '\'' +
                ", deviceSn='" + deviceSn + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}
