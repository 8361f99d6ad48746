package com.tencent.belvelio.iotservice.ota.constants;

public final class OTAConstants {

    private OTAConstants() {
    }

    public static final class CONSTANTS {

        private CONSTANTS() {
        }

        public enum UPGRADE_STATUS {
            DEFAULT,

            OPEN,

            START,

            PROCESS,

            FAIL,

            SUCCESS,

            FINISH;
        }

        public enum UpgradeStage {
            UPGRADE_STAGE_UNKNOWN,
            UPGRADE_STAGE_QUERY,
            UPGRADE_STAGE_DOWNLOAD,
            UPGRADE_STAGE_INSTALL,
            UPGRADE_STAGE_RESTART
        }
    }
}
