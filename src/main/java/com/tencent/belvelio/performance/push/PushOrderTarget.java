/*
 * Holds the target of a push order, mapped by Gson from target_appid, target_package_name and
 * target_process_name. PushMsgReceiver reads the process name to build the broadcast action that
 * decides which process handles the order.
 */
package com.tencent.belvelio.performance.push;

import com.google.gson.annotations.SerializedName;

/**
 * 推送指定目标
 */
public class PushOrderTarget {
    /**
     * app id
     */
    @SerializedName("target_appid")
    public String targetAppId;
    /**
     * 指定包名
     */
    @SerializedName("target_package_name")
    public String targetPackageName;
    /**
     * 指定进程名
     */
    @SerializedName("target_process_name")
    public String targetProcessName;

    public String getTargetAppId() {
        return targetAppId;
    }

    public String getTargetPackageName() {
        return targetPackageName;
    }

    public String getTargetProcessName() {
        return targetProcessName;
    }

    public void setTargetAppId(String targetAppId) {
        this.targetAppId = targetAppId;
    }

    public void setTargetPackageName(String targetPackageName) {
        this.targetPackageName = targetPackageName;
    }

    public void setTargetProcessName(String targetProcessName) {
        this.targetProcessName = targetProcessName;
    }

    @Override
    public String toString() {
        // All three values are printed even when null, appearing as the text null, which tells a
        // missing key apart from an empty one.
        return "PushOrderTarget{" +
                "targetAppId='" + targetAppId + '\'' +
                ", targetPackageName='" + targetPackageName + '\'' +
                ", targetProcessName='" + targetProcessName + '\'' +
                '}';
    }
}
