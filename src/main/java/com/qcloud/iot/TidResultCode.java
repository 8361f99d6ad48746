/*
 * Maps the integer results of the native TID calls to named constants: 0 is success and the errors
 * run from -400 to -411.
 */
package com.qcloud.iot;

public enum TidResultCode {
    OK(0),
    TID_ERR_UNKNOWN(-400),
    TID_ERR_INVALID_PARAM(-401),
    TID_ERR_INIT_NO_SUCCESS(-402),
    TID_ERR_INIT_NO_PARTITION_SUPPORT(-403),
    TID_ERR_INIT_NO_WRITE_PERMISSION(-404),
    TID_ERR_INIT_FILE_CHECK_FAILED(-405),
    @Deprecated TID_ERR_INIT_DEVICE_INFO_FAILED(-406),
    TID_ERR_INIT_FILE_PARSE(-407),
    TID_ERR_FLASH_FAILED(-408),
    TID_ERR_GET_AUTH_CODE(-409),
    TID_ERR_VALID_AUTH_CODE(-410),
    TID_ERR_GET_DEV_CODE(-411),
    ;

    public int value;
    TidResultCode(int value) {
        this.value = value;
    }

    /**
     * Scans values() in order and returns null for any unlisted number, so getCode(-412) is null,
     * which never equals OK.
     */
    public static TidResultCode getCode(int value) {
        for (TidResultCode rc: TidResultCode.values()) {
            if (rc.value == value) return rc;
        }
        return null;
    }

}
