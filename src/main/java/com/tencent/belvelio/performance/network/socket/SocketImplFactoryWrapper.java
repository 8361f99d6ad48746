/*
 * Replaces the socket implementation factory so that client sockets get a SocketImplWrapper around
 * a real SocketImpl. The real implementation comes from one of two places. The constructor with an
 * argument delegates to a factory that was already installed. The no-argument constructor instead
 * finds the default implementation class from a probe socket and calls its no-argument constructor
 * by reflection. Sockets created while java.net.ServerSocket is on the call stack get the
 * unwrapped implementation.
 */
package com.tencent.belvelio.performance.network.socket;

import com.tencent.belvelio.performance.proxy.common.ReflectionHelper;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.lang.reflect.Constructor;
import java.net.Socket;
import java.net.SocketImpl;
import java.net.SocketImplFactory;

/**
 * 替代Socket.factory的SocketImplFactory的实现，用于创建SocketImplWrapper的实例
 */

public class SocketImplFactoryWrapper implements SocketImplFactory {

    public static final String TAG = "Performance-Network-TrafficSocketImplFactory";
    /**
     * Static and shared by every instance; each no-argument construction that succeeds overwrites
     * it.
     */
    public static Constructor<?> socketImplConstructor;
    /**
     * Null for instances built with the no-argument constructor, which makes createSocketImpl use
     * socketImplConstructor instead.
     */
    public SocketImplFactory oldSocketImplFactory;

    public SocketImplFactoryWrapper() {
        super();
        try {
            // In SocketMonitor this runs before the wrapper is installed, so the probe socket's
            // impl field holds the platform default implementation, whose class is captured here.
            final Socket socket = new Socket();
            Object socketImpl = ReflectionHelper.of(Socket.class).field("impl").get(socket);
            if (socketImpl != null) {
                socketImplConstructor = ReflectionHelper.of(socketImpl.getClass()).constructor();
            }
        } catch (NoSuchMethodException | NoSuchFieldException | IllegalAccessException e) {
            Logger.e(TAG, e);
        }
    }

    public SocketImplFactoryWrapper(SocketImplFactory oldSocketImplFactory) {
        super();
        this.oldSocketImplFactory = oldSocketImplFactory;
    }

    /**
     * 判断socket的堆栈中是否包含了ServerSocket，如果存在则进行创建时不进行代理
     */
    public static boolean stackContainServerSocket() {
        try {
            // The whole current stack is scanned on every creation, so the cost grows with stack
            // depth.
            final StackTraceElement[] stackTraceElementList = Thread.currentThread().getStackTrace();
            if (stackTraceElementList.length > 0) {
                for (final StackTraceElement traceElement : stackTraceElementList) {
                    // Matching is plain substring search on the frame text, so any frame whose
                    // class or method text contains java.net.ServerSocket counts.
                    if (traceElement != null && traceElement.toString().contains("java.net.ServerSocket")) {
                        try {
                            Logger.d(TAG, "socket stack contain ServerSocket");
                        } catch (Exception ignore) {
                        }
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ignore) {
        }
        // Any exception during the scan is swallowed and treated as no ServerSocket on the stack.
        return false;
    }

    @Override
    public SocketImpl createSocketImpl() {
        // 如果替换了Socket.factory，则使用原来的SocketImplFactory并返回SocketImplWrapper的实例
        if (oldSocketImplFactory != null) {
            // 针对ServerSocket的情况，不进行代理
            final SocketImpl socketImpl = oldSocketImplFactory.createSocketImpl();
            // The delegate factory is called before the stack check, so ServerSocket callers get
            // that factory's impl unchanged.
            if (stackContainServerSocket()) {
                return socketImpl;
            }
            return new SocketImplWrapper(socketImpl);
        }
        if (socketImplConstructor != null) {
            try {
                // 针对ServerSocket的情况，不进行代理
                if (stackContainServerSocket()) {
                    return (SocketImpl) socketImplConstructor.newInstance();
                } else {
                    final SocketImpl socketImpl = (SocketImpl) socketImplConstructor.newInstance();
                    return new SocketImplWrapper(socketImpl);
                }
            } catch (final Throwable e) {
                // Reflection or instantiation failures are logged and execution falls through to
                // return null.
                Logger.e(TAG, "createSocketImpl failed:", e);
            }
        }
        // Reached when there is no delegate factory and no captured constructor, or when
        // reflective instantiation failed.
        return null;
    }

}
