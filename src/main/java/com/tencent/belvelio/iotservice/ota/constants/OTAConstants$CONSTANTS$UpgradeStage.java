package com.tencent.belvelio.iotservice.ota.constants;

public enum OTAConstants$CONSTANTS$UpgradeStage {
    UPGRADE_STAGE_UNKNOWN,
    UPGRADE_STAGE_QUERY,
    UPGRADE_STAGE_DOWNLOAD,
    UPGRADE_STAGE_INSTALL,
    UPGRADE_STAGE_RESTART
}
