package com.tencent.belvelio.iot.sdk.ota;

/**
 * ordinal() is APK 0, ROM 1 and FIRMWARE 2. Appending keeps existing values.
 */
public enum OTAEntity$UPGRADE_TYPE {
    APK,
    ROM,
    FIRMWARE
}
