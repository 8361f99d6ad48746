/*
 * Reaches the performance monitoring classes only by reflection, using the names in
 * ReflectConstants, so callers need no compile-time link to them. Most methods invoke a static
 * method on PerformanceManager, or fetch a recorder singleton through its static getInstance and
 * invoke an instance method on it. Each of these catches every Exception and only logs it, so a
 * missing class or method never reaches the caller. initSSLSocketFactoryForOkHttp differs: it
 * installs the default HTTPS socket factory, wrapped when possible, into an OkHttp builder.
 */
package com.tencent.belvelio.performance.proxy;

import static com.tencent.belvelio.performance.proxy.ReflectConstants.SSLSocketFactoryWrapperName;
import static com.tencent.belvelio.performance.proxy.ReflectConstants.appRequestRecorderName;
import static com.tencent.belvelio.performance.proxy.ReflectConstants.appTrafficRecorderName;
import static com.tencent.belvelio.performance.proxy.ReflectConstants.monitorClassArray;
import static com.tencent.belvelio.performance.proxy.ReflectConstants.performanceManagerName;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.belvelio.performance.proxy.common.JsonObjectWrapper;
import com.tencent.belvelio.performance.proxy.common.PerformanceConfig;
import com.tencent.belvelio.performance.proxy.common.ReflectionHelper;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.lang.reflect.Constructor;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

/**
 * 性能监控代理类
 */
public class PerformanceProxy {

    public static final String TAG = "Performance-PerformanceProxy";

    /**
     * Builds the wrapper through its public single-argument SSLSocketFactory constructor; any
     * failure, including an absent class or a failed cast, is logged and yields null, which
     * callers must handle.
     */
    public static SSLSocketFactory createInstance(SSLSocketFactory targetSSLSocketFactory) {
        try {
            Class<?> sslSocketFactoryWrapperClass = Class.forName(SSLSocketFactoryWrapperName);
            Constructor<?> sslSocketFactoryWrapperConstructor = sslSocketFactoryWrapperClass.getConstructor(SSLSocketFactory.class);
            Object sslSocketFactoryWrapper = sslSocketFactoryWrapperConstructor.newInstance(targetSSLSocketFactory);

            return (SSLSocketFactory) sslSocketFactoryWrapper;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return null;
        }
    }

    public static void endProcessLaunch() {
        try {
            ReflectionHelper.of(performanceManagerName)
                    .method("endProcessLaunch")
                    .invoke(null);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public static void initPerformance(Context context, PerformanceConfig performanceConfig) {
        try {
            ReflectionHelper.of(performanceManagerName)
                    .method("init", Context.class, PerformanceConfig.class)
                    .invoke(null, context, performanceConfig);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public static void initSSLSocketFactoryForOkHttp(OkHttpClient.Builder builder) {
        SSLSocketFactory targetSSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // 默认工厂尚未被包装时，用包装类包装
        if (targetSSLSocketFactory == null || !TextUtils.equals(targetSSLSocketFactory.getClass().getName(), SSLSocketFactoryWrapperName)) {
            targetSSLSocketFactory = createInstance(targetSSLSocketFactory);
            // When wrapping fails, the builder receives the plain default factory, so the client
            // is set up without the wrapper.
            if (targetSSLSocketFactory == null) {
                targetSSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            }
        }
        // This call runs outside any try block, so unlike the other methods, an exception thrown
        // by the builder reaches the caller.
        builder.sslSocketFactory(targetSSLSocketFactory);
        Logger.i(TAG, "OkHttp sslSocketFactory successful, targetSSLSocketFactory:" + targetSSLSocketFactory);
    }

    public static void recordErrorResponse(long errorCode) {
        try {
            // The method is looked up on the runtime class of the object that getInstance
            // returned; a null instance fails at getClass() and is logged like any other error.
            Object appTrafficRecorderObject = ReflectionHelper.of(appTrafficRecorderName).method("getInstance").invoke(null);
            ReflectionHelper.of(appTrafficRecorderObject.getClass())
                    .method("recordErrorResponse", long.class)
                    .invoke(appTrafficRecorderObject, errorCode);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * The target is matched by the exact parameter types String, String, long, so a changed
     * signature on the recorder shows up only as a logged error at run time.
     */
    public static void recordILinkRequest(String requestUrl, String seq, long requestBytes) {
        try {
            Object appTrafficRecorderObject = ReflectionHelper.of(appTrafficRecorderName).method("getInstance").invoke(null);
            ReflectionHelper.of(appTrafficRecorderObject.getClass())
                    .method("recordILinkRequest", String.class, String.class, long.class)
                    .invoke(appTrafficRecorderObject, requestUrl, seq, requestBytes);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public static void recordILinkResponse(String host, String seq, long responseBytes, boolean withProtobuf) {
        try {
            Object appTrafficRecorderObject = ReflectionHelper.of(appTrafficRecorderName).method("getInstance").invoke(null);
            ReflectionHelper.of(appTrafficRecorderObject.getClass())
                    .method("recordILinkResponse", String.class, String.class, long.class, boolean.class)
                    .invoke(appTrafficRecorderObject, host, seq, responseBytes, withProtobuf);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public static void recordReportRequestInfo(JsonObjectWrapper jsonObjectWrapper) {
        try {
            Object appRequestRecorderObject = ReflectionHelper.of(appRequestRecorderName).method("getInstance").invoke(null);
            ReflectionHelper.of(appRequestRecorderObject.getClass())
                    .method("recordReportRequestInfo", JsonObjectWrapper.class)
                    .invoke(appRequestRecorderObject, jsonObjectWrapper);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public static void registerPerformanceMonitor() {
        try {
            // The whole loop sits in one try, so the first name that fails to load or register
            // ends the loop and later monitors in the array are not registered.
            for (String monitorClassName : monitorClassArray) {
                Class<?> monitorClass = Class.forName(monitorClassName);

                ReflectionHelper.of(performanceManagerName)
                        .method("registerPerformanceMonitor", Class.class)
                        .invoke(null, monitorClass);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public static void startMonitor() {
        try {
            ReflectionHelper.of(performanceManagerName)
                    .method("startMonitor")
                    .invoke(null);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public static void startProcessLaunch() {
        try {
            ReflectionHelper.of(performanceManagerName)
                    .method("startProcessLaunch")
                    .invoke(null);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }
}
