package com.tencent.belvelio.iotcommon.proxy.shadow;

import com.google.gson.JsonObject;

/**
 * <pre>
 * 描述	： 设备影子操作
 * </pre>
 */
public interface ShadowApi {

    /**
     * 设备影子模块启动
     */
    void start();

    /**
     * 注册属性关键字处理类
     *
     * @param key         属性关键字
     * @param shadowClass 处理类
     */
    void addShadowHandler(String key, IShadow shadowClass);

    /**
     * 设备影子更新数据
     *
     * @param shadowData jsonObject对象
     */
    void updateShadowData(JsonObject shadowData);

    /**
     * 获取上报的属性信息
     *
     * @param key 属性信息对应关键字
     * @return 没有匹配到返回NULL
     */
    String getReportedInfoByKey(String key);

    /**
     * 获取下发的属性信息
     *
     * @param key 属性关键字
     * @return 没有匹配到返回NULL
     */
    String getDesiredInfoByKey(String key);
}
