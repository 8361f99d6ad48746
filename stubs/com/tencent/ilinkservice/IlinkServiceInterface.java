package com.tencent.ilinkservice;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the link SDK's service entry (sign-in and link service). It makes the device,
 * TDI and IM session objects and runs their requests on its own thread. Requests go through
 * {@link IlinkLoopbackLink}: with no server set they fail as calls to an unreachable server do;
 * before {@link #start} they fail with {@link #ERR_NOT_STARTED}.
 */
public class IlinkServiceInterface {

    /** The error code of a request made while the service is not started. */
    public static final int ERR_NOT_STARTED = -2;

    static final int LOG_VERBOSE = 0;
    static final int LOG_DEBUG = 1;
    static final int LOG_INFO = 2;
    static final int LOG_WARN = 3;
    static final int LOG_ERROR = 4;

    private static final String TAG = "IlinkService";
    private static final IlinkServiceInterface INSTANCE = new IlinkServiceInterface();

    /** Results are handed back a little after the request call has returned, as the SDK's thread does. */
    private static final long RESULT_DELAY_MS = 50;

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ilink-service");
        t.setDaemon(true);
        return t;
    });
    private final List<IlinkServiceCallback> callbacks = new CopyOnWriteArrayList<>();
    private final AtomicInteger taskIds = new AtomicInteger();
    private volatile IlinkServiceLogCallback logCallback;
    private volatile IlinkServiceProto.InitParameter initParameter;
    private volatile boolean consoleLog = true;
    private volatile int logLevel = LOG_INFO;

    public static IlinkServiceInterface getInstance() {
        return INSTANCE;
    }

    public void registCallback(IlinkServiceCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregistCallback(IlinkServiceCallback callback) {
        callbacks.remove(callback);
    }

    public void setLogCallback(IlinkServiceLogCallback callback) {
        logCallback = callback;
    }

    /** Keeps the device's parameters for its logins; requests fail until this has run. */
    public void start(Context context, IlinkServiceProto.InitParameter parameter) {
        initParameter = parameter;
        log(LOG_INFO, "start: product %d, device %s", parameter.getProductId(), parameter.getDeviceId());
    }

    public void stop() {
        initParameter = null;
        log(LOG_INFO, "stop");
    }

    public IlinkDeviceInterface createDeviceInterface() {
        return new IlinkDeviceImpl(this);
    }

    public void destroyDeviceInterface(IlinkDeviceInterface device) {
        if (device instanceof IlinkDeviceImpl) {
            ((IlinkDeviceImpl) device).destroy();
        }
    }

    public IlinkTdiSessionInterface createTdiSession(String appId) {
        log(LOG_INFO, "createTdiSession %s", appId);
        return new IlinkTdiSessionInterface(this, appId);
    }

    public void destroyTdiSession(IlinkTdiSessionInterface session) {
        if (session != null) {
            session.destroy();
        }
    }

    public IlinkImSessionInterface createImSession(String appId) {
        log(LOG_INFO, "createImSession %s", appId);
        return new IlinkImSessionInterface(this, appId);
    }

    public void destroyImSession(IlinkImSessionInterface session) {
        if (session != null) {
            session.destroy();
        }
    }

    IlinkServiceProto.InitParameter getInitParameter() {
        return initParameter;
    }

    int nextTaskId() {
        return taskIds.incrementAndGet();
    }

    void post(Runnable work) {
        worker.schedule(work, RESULT_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /** One request to the server; fails with ERR_NOT_STARTED before start. */
    IlinkLoopbackLink.Reply call(String cmd, byte[] request) {
        if (initParameter == null) {
            log(LOG_ERROR, "%s: service not started", cmd);
            return new IlinkLoopbackLink.Reply(ERR_NOT_STARTED, new byte[0]);
        }
        IlinkLoopbackLink.Reply reply = IlinkLoopbackLink.call(cmd, request);
        log(reply.errCode == 0 ? LOG_DEBUG : LOG_WARN, "%s: errCode %d", cmd, reply.errCode);
        return reply;
    }

    void setConsoleLog(boolean open) {
        consoleLog = open;
    }

    void setLogLevel(int level) {
        logLevel = level;
    }

    void log(int level, String format, Object... args) {
        if (level < logLevel) {
            return;
        }
        IlinkServiceLogCallback cb = logCallback;
        if (cb != null) {
            switch (level) {
                case LOG_VERBOSE:
                    cb.v(TAG, format, args);
                    break;
                case LOG_DEBUG:
                    cb.d(TAG, format, args);
                    break;
                case LOG_INFO:
                    cb.i(TAG, format, args);
                    break;
                case LOG_WARN:
                    cb.w(TAG, format, args);
                    break;
                default:
                    cb.e(TAG, format, args);
                    break;
            }
        }
        if (consoleLog) {
            System.out.println(TAG + ": " + String.format(format, args));
        }
    }
}
