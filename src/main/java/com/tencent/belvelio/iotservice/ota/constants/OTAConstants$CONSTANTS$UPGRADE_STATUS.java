package com.tencent.belvelio.iotservice.ota.constants;

public enum OTAConstants$CONSTANTS$UPGRADE_STATUS {
    DEFAULT,

    OPEN,

    START,

    PROCESS,

    FAIL,

    SUCCESS,

    FINISH;
}
