/*
 * Turns a raw push message into a task run in four steps. The order id is read from the JSON, and
 * the message is parsed into a PushOrder whose parameter class depends on that id. The order then
 * goes through the interceptor chain. Finally the resulting order's parameter is handed to the
 * task handler registered under the same id. Construction adds two interceptors in a fixed order,
 * registers a default handler under "-1" and registers the dispatcher with the PerformanceCore. An
 * empty message, unknown id, missing handler or null chain result each stops dispatch with a
 * warning.
 */
package com.tencent.belvelio.performance.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.bean.BasePushParam;
import com.tencent.belvelio.performance.base.bean.DumpJavaHeapParam;
import com.tencent.belvelio.performance.base.bean.DumpSysParam;
import com.tencent.belvelio.performance.base.bean.RecordTrafficParam;
import com.tencent.belvelio.performance.base.function.OrderDispatcher;
import com.tencent.belvelio.performance.base.module.push.handler.BaseTaskHandler;
import com.tencent.belvelio.performance.base.module.push.handler.DefaultTaskHandler;
import com.tencent.belvelio.performance.base.utils.GsonUtils;
import com.tencent.belvelio.performance.proxy.common.JsonObjectWrapper;
import com.tencent.belvelio.performance.proxy.log.Logger;
import com.tencent.belvelio.performance.push.interceptor.InterceptException;
import com.tencent.belvelio.performance.push.interceptor.Interceptor;
import com.tencent.belvelio.performance.push.interceptor.InterceptorChain;
import com.tencent.belvelio.performance.push.interceptor.OrderTargetInterceptor;
import com.tencent.belvelio.performance.push.interceptor.ResultInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送消息订单分发器
 */
public class PushOrderDispatcher implements OrderDispatcher {

    public static final String TAG = PushTag.TAG + "PushOrderDispatcher";

    public PerformanceCore performanceCore;
    /**
     * 推送消息拦截器
     */
    public final List<Interceptor<PushOrder<? extends BasePushParam>>> interceptorList;
    /**
     * 任务处理者映射表
     */
    public Map<String, BaseTaskHandler<? extends BasePushParam>> taskHandlerMap;

    public PushOrderDispatcher(PerformanceCore performanceCore) {
        this.performanceCore = performanceCore;
        // Interceptors are added in this order, and each chain built in dispatchMessage walks this
        // list starting at index 0.
        interceptorList = new ArrayList<>();
        // 增加拦截器
        interceptorList.add(new OrderTargetInterceptor());
        interceptorList.add(new ResultInterceptor());
        // 注册默认任务处理者
        registerTaskHandler("-1", new DefaultTaskHandler(performanceCore));
        // This hands the dispatcher to the core before the constructor returns, so the interceptor
        // list and the handler map are filled first.
        performanceCore.setOrderDispatcher(this);
    }

    /**
     * 获取任务处理器
     *
     * @param pushTypeOrder push订单类型
     */
    private BaseTaskHandler<? extends BasePushParam> getTaskHandler(String pushTypeOrder) {
        // A null or empty order id falls back to the handler under "-1". Any other id must match a
        // registered key exactly, or null is returned.
        if (TextUtils.isEmpty(pushTypeOrder)) {
            return taskHandlerMap.get("-1");
        } else {
            return taskHandlerMap.get(pushTypeOrder);
        }
    }

    /**
     * 分发消息
     *
     * @param context context
     * @param msg     推送消息
     */
    public void dispatchMessage(Context context, String msg) {
        // Null and empty messages are rejected before any JSON parsing.
        if (TextUtils.isEmpty(msg)) {
            Logger.w(TAG, "push message is empty");
            return;
        }

        Logger.i(TAG, "dispatch push message:" + msg);

        PushOrder<? extends BasePushParam> pushOrder = null;
        JsonObjectWrapper objectWrapper = new JsonObjectWrapper(msg);
        // Only order_id is read at this point, to choose the parameter type for the full parse
        // below.
        String orderId = objectWrapper.getString("order_id");

        // 上传堆内存
        if (TextUtils.equals(orderId, "3000")) {
            // Each known id gets its own TypeToken so that orderParam is built as the matching
            // class. For example, "3001" yields a PushOrder<RecordTrafficParam>.
            pushOrder = (PushOrder<? extends BasePushParam>) GsonUtils.json2Obj(msg, new TypeToken<PushOrder<DumpJavaHeapParam>>() {
            }.getType());
        // 抓取模块流量数据
        } else if (TextUtils.equals(orderId, "3001")) {
            pushOrder = (PushOrder<? extends BasePushParam>) GsonUtils.json2Obj(msg, new TypeToken<PushOrder<RecordTrafficParam>>() {
            }.getType());
        // dumpSys
        } else if (TextUtils.equals(orderId, "3002")) {
            pushOrder = (PushOrder<? extends BasePushParam>) GsonUtils.json2Obj(msg, new TypeToken<PushOrder<DumpSysParam>>() {
            }.getType());
        }

        // 订单为空
        if (pushOrder == null) {
            // Ids other than 3000, 3001 and 3002 leave pushOrder null and end here, as does a
            // parse that returns null.
            Logger.w(TAG, "pushOrder is null, orderId:" + orderId);
            return;
        }

        // The handler is looked up by the same order id, so a handler must be registered under
        // "3000", "3001" or "3002" for that order to run. The raw type lets the wildcard parameter
        // be passed to handle.
        BaseTaskHandler taskHandler = getTaskHandler(orderId);
        // 找不到处理者
        if (taskHandler == null) {
            Logger.w(TAG, "task handler is null,orderId:" + orderId);
            return;
        }

        try {
            // A fresh chain is built for every message over the shared interceptor list, starting
            // at index 0.
            InterceptorChain<PushOrder<? extends BasePushParam>> orderInterceptorChain = new InterceptorChain<>(interceptorList, pushOrder, 0);
            PushOrder<? extends BasePushParam> intercept = orderInterceptorChain.proceed(context, pushOrder);
            // If the chain returns null, no handler runs and only a warning is logged.
            if (intercept != null) {
                // 执行任务
                taskHandler.handle(context, intercept.getOrderParam());
            } else {
                Logger.w(TAG, "intercepted pushOrder is null");
            }
        } catch (InterceptException e) {
            // Only InterceptException is caught here. Any other exception, including one thrown by
            // the handler, propagates to the caller.
            Logger.e(TAG, e);
        }
    }

    /**
     * 注册任务处理器
     *
     * @param pushTypeOrder push订单类型
     * @param taskHandler   任务处理器
     */
    @Override
    public void registerTaskHandler(String pushTypeOrder, BaseTaskHandler<? extends BasePushParam> taskHandler) {
        // The map is created lazily because the constructor calls this method before
        // taskHandlerMap is otherwise set. Registering an existing key replaces the earlier
        // handler.
        if (taskHandlerMap == null) {
            taskHandlerMap = new HashMap<>();
        }
        taskHandlerMap.put(pushTypeOrder, taskHandler);
    }
}
