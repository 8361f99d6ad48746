/*
 * Abstract base for task handlers that take a Context and a typed parameter. Each instance keeps a
 * name and the PerformanceCore it was built with. All subclasses share one static Handler.
 */
package com.tencent.belvelio.performance.base.module.push.handler;

import android.content.Context;
import android.os.Handler;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.proxy.common.PerformanceThreadUtils;

public abstract class BaseTaskHandler<T> {

    public PerformanceCore performanceCore;
    public String name;
    /**
     * Static, so PerformanceThreadUtils.createHandler runs once when the class loads, and every
     * handler instance shares the result.
     */
    public static Handler executeHandler = PerformanceThreadUtils.createHandler("Performance-execute-thread");

    public BaseTaskHandler(String name, PerformanceCore performanceCore) {
        this.name = name;
        this.performanceCore = performanceCore;
    }

    public abstract void handle(Context context, T param);
}
