package com.tencent.belvelio.performance.proxy.network;

/**
 * com.tencent.belvelio.performance.proxy.network
 */
public interface ILinkListener {
    /**
     * 外部主动给任务下发消息会收到onNotify回调 , 在其中监听payload字段来做对应事件处理
     *
     * @param payload 消息内容
     */
    void onNotify(String payload);
}
