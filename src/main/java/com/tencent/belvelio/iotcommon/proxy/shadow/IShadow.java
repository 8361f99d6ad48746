package com.tencent.belvelio.iotcommon.proxy.shadow;

/**
 * Handler for one shadow keyword, registered through ShadowApi.addShadowHandler.
 */
public interface IShadow {

    /**
     * 返回属性关键字
     */
    String returnShadowKeyword();

    /**
     * 处理当前属性操作
     *
     * @param str 传过来的属性关键字期望值
     */
    void handleShadowTask(String str);
}
