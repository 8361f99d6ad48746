/*
 * Holds the four integer values of an upgrade push: a lower and upper delay, a firmware id and a
 * sub-app id.
 */
package com.tencent.belvelio.iotservice.ota.model;

public class PushUpgradeInfo {
    /**
     * The names are snake_case without SerializedName, so name-based JSON mapping uses them as
     * written; nothing here checks that delay_min is at most delay_max.
     */
    public int delay_max;
    public int delay_min;
    public int firmware_id;
    public int sub_app_id;

    public int getDelay_max() {
        return this.delay_max;
    }

    public int getDelay_min() {
        return this.delay_min;
    }

    public int getFirmware_id() {
        return this.firmware_id;
    }

    public int getSub_app_id() {
        return this.sub_app_id;
    }

    public void setDelay_max(int delay_max) {
        this.delay_max = delay_max;
    }

    public void setDelay_min(int delay_min) {
        this.delay_min = delay_min;
    }

    public void setFirmware_id(int firmware_id) {
        this.firmware_id = firmware_id;
    }

    public void setSub_app_id(int sub_app_id) {
        this.sub_app_id = sub_app_id;
    }
}
