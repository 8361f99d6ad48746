/*
 * Static entry point to one PerformanceCore per process. init stores the context, builds the core
 * and sets up shared preferences under the process name. Every other method forwards to that core,
 * so each one requires init first, since performanceCore stays null until then.
 */
package com.tencent.belvelio.performance.base;

import android.content.Context;

import com.tencent.belvelio.performance.base.utils.SharedPreferencesUtils;
import com.tencent.belvelio.performance.proxy.common.PerformanceConfig;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PerformanceManager {

    public static final String TAG = "Performance-Base-PerformanceMonitorManager";

    public static Context context;

    public static PerformanceCore performanceCore;

    /**
     * 初始化性能监控库
     *
     * @param behaviorMonitorConfig 性能监控配置
     */
    public static void init(Context context, PerformanceConfig behaviorMonitorConfig) {
        // Calling init again replaces the core and drops the monitors registered on the previous
        // one.
        PerformanceManager.context = context;
        performanceCore = new PerformanceCore(context, behaviorMonitorConfig);
        SharedPreferencesUtils.init(context, performanceCore.getProcessName());
    }

    /**
     * 是否是主进程
     */
    public static boolean isMainProcess() {
        return performanceCore.isMainProcess();
    }

    public static boolean isIotProcessExisted() {
        return performanceCore.isIotProcessExisted();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 开始进程启动工作，主要用于进程的启动耗时
     */
    public static void startProcessLaunch() {
        performanceCore.startProcessLaunch();
    }

    /**
     * 进程完成启动工作，主要用于进程的启动耗时
     */
    public static void endProcessLaunch() {
        performanceCore.endProcessLaunch();
    }

    /**
     * 注册性能监控器
     *
     * @param classes 性能监控器
     */
    public static void registerPerformanceMonitor(Class<? extends PerformanceMonitor>... classes) {
        // A null varargs array is ignored; otherwise each class is instantiated and registered in
        // turn.
        if (classes == null) {
            return;
        }
        for (Class<? extends PerformanceMonitor> aClass : classes) {
            registerPerformanceMonitor(aClass);
        }
    }

    public static void registerPerformanceMonitor(Class<? extends PerformanceMonitor> clazz) {
        try {
            // Each monitor class needs a declared constructor taking exactly a PerformanceCore. A
            // missing, inaccessible or throwing constructor is logged and that class is skipped,
            // while the other classes still register.
            Constructor<? extends PerformanceMonitor> c = clazz.getDeclaredConstructor(PerformanceCore.class);
            PerformanceMonitor performanceMonitor = c.newInstance(performanceCore);
            performanceCore.registerPerformanceMonitor(performanceMonitor);
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InstantiationException
                | InvocationTargetException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 获取性能监控配置
     */
    public static PerformanceConfig getPerformanceConfig() {
        return performanceCore.getPerformanceConfig();
    }

    /**
     * 获取性能监控器
     *
     * @param clazz PerformanceMonitor实现类的class类型
     */
    public static <T extends PerformanceMonitor> T getPerformanceMonitor(Class<T> clazz) {
        // Returns null when no registered monitor has exactly this class.
        return performanceCore.getPerformanceMonitor(clazz);
    }

    /**
     * 移除性能监控器
     *
     * @param name 性能监控器名称
     */
    public static void removePerformanceMonitor(String name) {
        // Expects the fully qualified class name, because registration keys each monitor by
        // getClass().getName().
        performanceCore.removePerformanceMonitor(name);
    }

    /**
     * 清空性能监控器
     */
    public static void clearPerformanceMonitor() {
        performanceCore.clearPerformanceMonitor();
    }

    /**
     * 启动监控
     */
    public static void startMonitor() {
        // Starts every registered monitor and schedules the first poll 5000 ms later; calling it
        // again restarts the cycle.
        performanceCore.startCollectPerformanceData();
    }

    public static String getProcessName() {
        return performanceCore.getProcessName();
    }
}
