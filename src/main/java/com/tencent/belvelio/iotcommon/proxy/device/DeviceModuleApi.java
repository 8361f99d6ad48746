package com.tencent.belvelio.iotcommon.proxy.device;

import com.google.gson.JsonObject;

/**
 * Results arrive only through the callbacks. The fallback invokes them at once, on the calling
 * thread.
 */
public interface DeviceModuleApi {
    /**
     * 初始化方法
     */
    void init();

    /**
     * 执行设备巡检
     *
     * @param data     设备巡检需要的参数
     * @param callback 执行结果的回调
     */
    void doCyneFen(JsonObject data, CyneFenCallback callback);

    /**
     * 加载设备巡检配置信息
     *
     * @param data     加载设备巡检配置时需要的参数
     * @param callback 执行结果的回调
     */
    void loadCyneFenConfig(JsonObject data, CyneFenConfigCallback callback);
}
