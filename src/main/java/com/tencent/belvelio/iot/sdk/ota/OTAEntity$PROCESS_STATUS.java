package com.tencent.belvelio.iot.sdk.ota;

/**
 * ota进行状态
 */

public enum OTAEntity$PROCESS_STATUS {
    /**
     * 接收到升级任务
     */
    RECEIVE_UPGRADE,
    /**
     * 开始下载
     */
    DOWNLOAD_START,
    /**
     * 下载中
     */
    DOWNLOAD_RUN,
    /**
     * 下载完成
     */
    DOWNLOAD_END,
    /**
     * 等待安装
     */
    INSTALL_WAIT,
    /**
     * 开始安装
     */
    INSTALL_START,
    /**
     * 正在安装
     */
    INSTALL_RUN,
    /**
     * 安装完成
     */
    INSTALL_END,
    /**
     * 更新被取消
     */
    PROCESS_CANCEL,
    /**
     * 用户交互
     */
    USER_HANDLE

}
