package com.tencent.belvelio.performance.base.function;

import com.tencent.belvelio.performance.base.bean.BasePushParam;
import com.tencent.belvelio.performance.base.module.push.handler.BaseTaskHandler;

/**
 * 定义收到命令后的派发接口
 */
public interface OrderDispatcher {

    /**
     * 注册命令处理类
     * @param action 命令的ID
     * @param taskHandler 命令处理器
     */
    void registerTaskHandler(String action, BaseTaskHandler<? extends BasePushParam> taskHandler);
}
