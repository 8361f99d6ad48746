package ota.callback;

import com.tencent.belvelio.iot.sdk.IoTProtocol;

/**
 * Description:
 * OTA回调接口
 */
public interface OtaCallback {
    /**
     * OTA升级信息上报
     *
     * @param info 升级信息
     */
    void onUpgradeInfo(IoTProtocol.OtaUpgradeInfo info);

    /**
     * OTA开始
     */
    void onUpgradeStart();

    /**
     * OTA进度上报，包含升级目标类型及状态描述
     *
     * @param type    目标类型
     * @param id      目标ID
     * @param status  进度状态
     * @param percent 进度百分比
     * @param desc    进度描述
     */
    void onUpgradeProgress(IoTProtocol.UpgradeType type, String id, IoTProtocol.ProcessStatus status, int percent, String desc);
}
