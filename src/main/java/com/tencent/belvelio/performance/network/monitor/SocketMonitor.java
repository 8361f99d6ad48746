/*
 * Installs socket monitoring when the monitor starts. It first sets a SocketImplFactoryWrapper as
 * the process-wide factory through the public Socket API, then wraps the default
 * HttpsURLConnection SSLSocketFactory in an SSLSocketFactoryWrapper. If the public call fails with
 * a SocketException, it writes a wrapper that delegates to the existing factory straight into
 * Socket's private static factory field by reflection. report and update do nothing here.
 */
package com.tencent.belvelio.performance.network.monitor;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.PerformanceMonitor;
import com.tencent.belvelio.performance.network.socket.SocketImplFactoryWrapper;
import com.tencent.belvelio.performance.network.socket.ssl.SSLSocketFactoryWrapper;
import com.tencent.belvelio.performance.proxy.common.ReflectionHelper;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketImplFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket(TCP)性能监控
 */
public class SocketMonitor extends PerformanceMonitor {

    public static final String TAG = "Performance-Network-SocketMonitor";

    public SocketMonitor(PerformanceCore core) {
        super(core);
    }

    // 启动监听
    @Override
    public void onStarted() {
        try {
            // Socket.setSocketImplFactory accepts a factory only once per JVM and throws
            // SocketException if one is already set. When it throws, control jumps to the catch,
            // so the SSL wrapping below is skipped on that call.
            Socket.setSocketImplFactory(new SocketImplFactoryWrapper());
            Logger.i(TAG, "setSocketImplFactory successful");
            SSLSocketFactory oldSSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            // Skipping an existing wrapper keeps repeated starts from nesting wrappers around each
            // other.
            if (!(oldSSLSocketFactory instanceof SSLSocketFactoryWrapper)) {
                SSLSocketFactoryWrapper targetSSLSocketFactory = new SSLSocketFactoryWrapper(oldSSLSocketFactory);
                HttpsURLConnection.setDefaultSSLSocketFactory(targetSSLSocketFactory);
                Logger.i(TAG, "HttpsURLConnection setDefaultSSLSocketFactory successful, targetSSLSocketFactory:" + targetSSLSocketFactory);
            }
        } catch (IOException e) {
            Logger.e(TAG, e);
            // Only a SocketException, meaning a factory is already installed, leads to the
            // reflective fallback; other IOExceptions are just logged.
            if (e instanceof SocketException) {
                try {
                    SocketImplFactory socketImplFactory = (SocketImplFactory) ReflectionHelper.of(Socket.class).field("factory").get(null);
                    // The existing factory is kept as the delegate so its sockets still get
                    // created; an existing wrapper is left in place to avoid double wrapping.
                    if ( !(socketImplFactory instanceof SocketImplFactoryWrapper)) {
                        ReflectionHelper.of(Socket.class).field("factory").set(null, new SocketImplFactoryWrapper(socketImplFactory));
                        Logger.i(TAG, "reflect setSocketImplFactory successful");
                    }
                } catch (IllegalAccessException | NoSuchFieldException reflectException) {
                    Logger.e(TAG, reflectException);
                }
            }
        }
    }

    @Override
    public void report() {

    }

    @Override
    public void update() {

    }

}
