package com.tencent.belvelio.iot.sdk.ota;

/**
 * 通过组件类型启动
 */
public enum OTAEntity$LAUNCH_TYPE {
    /**
     * activity启动
     */
    ACTIVITY,
    /**
     * 后台service
     */
    SERVICE
}
