/*
 * Copies the fields of a protocol OtaUpgradeInfo into a plain object of public strings, the type
 * that OtaProgressListener.onOtaInfo receives. All values are read once, in the constructor, and
 * the getters only return them.
 */
package iot.ota;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.ota.OTAEntity;

public class OtaInfo {

    public String downloadMac;
    public String version;
    public String upgradeTaskId;
    public String storePath;
    public String infoId;

    public OtaInfo(IoTProtocol.OtaUpgradeInfo info) {

        String downloadUrl = info.getDownloadUrl();
        downloadMac = info.getDownloadMac();

        version = info.getVersion();
        upgradeTaskId = info.getUpgradeTaskId();

        // mode and type are mapped but not kept
        OTAEntity.UPGRADE_MODE upgradeMode = OTAEntity.UPGRADE_MODE.values()[info.getUpgradeMode().ordinal()];
        // Enums are mapped by ordinal, so both enum pairs must declare their constants in the same
        // order. An ordinal past the end of the target enum throws ArrayIndexOutOfBoundsException.
        OTAEntity.UPGRADE_TYPE upgradeType = OTAEntity.UPGRADE_TYPE.values()[info.getContentType().ordinal()];

        storePath = info.getStorePath();
        infoId = info.getId();

        boolean isAsync = info.getIsAsyncInstall();
    }

    public String getDownloadMac() {
        return downloadMac;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getStorePath() {
        return storePath;
    }

    public String getUpgradeTaskId() {
        return upgradeTaskId;
    }

    public String getVersion() {
        return version;
    }
}
