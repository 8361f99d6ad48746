package com.tencent.belvelio.iot.sdk.ota;

/**
 * ota运行模式
 */

public enum OTAEntity$PERFORM_MODE {
    /**
     * 自动接收，自动下载，通过组件会自动安装
     */
    AUTO_UPGRADE,
    /**
     * 自动接收，自动下载，等待用户下载完成后，用户自行判断跳转到WeOTA进行安装
     */
    ONLY_DOWNLOAD,
    /**
     * 只接收到ota消息，等待用户点击同意升级，WeOTA自动下载安装
     */
    ONLY_RECEIVE
}
