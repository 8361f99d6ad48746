package com.tencent.belvelio.iot.sdk.ota;

/**
 * OTA enums shared by the SDK and the IoT service.
 */
public final class OTAEntity {

    private OTAEntity() {
    }

    /**
     * 通过组件类型启动
     */
    public enum LAUNCH_TYPE {
        /**
         * activity启动
         */
        ACTIVITY,
        /**
         * 后台service
         */
        SERVICE
    }

    /**
     * ota运行模式
     */

    public enum PERFORM_MODE {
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

    /**
     * ota进行状态
     */

    public enum PROCESS_STATUS {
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

    /**
     * ordinal() follows declaration order, from NO_UPGRADE 0 to ATONCE 3. Reordering changes it.
     */
    public enum UPGRADE_MODE {
        /**
         * 没有新版本
         */
        NO_UPGRADE,
        /**
         * 建议升级
         */
        ADVICE,
        /**
         * 强制升级
         */
        FORCE,
        /**
         * 立即升级
         */
        ATONCE
    }

    /**
     * ordinal() is APK 0, ROM 1 and FIRMWARE 2. Appending keeps existing values.
     */
    public enum UPGRADE_TYPE {
        APK,
        ROM,
        FIRMWARE
    }
}
