/*
 * Callback that receives upgrade progress as UpgradeStatus values; the enum has six success steps
 * and one UPGRADE_FAIL.
 */
package com.rk.cameracommon;

public interface UpgradeStateListener {

    enum UpgradeStatus {
        FIRMWARE_MATCH_SUCCESS,
        REBOOT_LOADER_SUCCESS,
        DOWNLOAD_BOOT_SUCCESS,
        DOWNLOAD_FIRMWARE_SUCCESS,
        RESET_DEVICE_SUCCESS,
        UPGRADE_FAIL,
        REAL_UPGRADE_SUCCESS,
    }

    void onUpgradeStepPrompt(UpgradeStatus upgradeStatus);
}
