/*
 * Defines the reporting contract for P2P statistics: lifecycle operations such as start, stop,
 * pause, flush and upload default to no-ops, while getReportData, reset and the per-layer event
 * callbacks must be implemented.
 */
package d.d.u.a.report;

import java.util.List;

/**
 * P2P上报接口
 */
public interface ReportApi2 {

    default void start() { }

    /**
     * Lifecycle variants take a package id, a needClean flag or both; their defaults ignore the
     * arguments.
     */
    default void startWithId(long packageId) { }

    default void startWithFlag(boolean needClean) { }

    default void startWithFlagAndId(boolean needClean, long packageId) { }

    default void stop() { }

    default void stopWithId(long packageId) { }

    default void stopWithFlag(boolean needClean) { }

    default void stopWithFlagAndId(boolean needClean, long packageId) { }

    default void pause() { }

    default void resume() { }

    default void flush() { }

    List<P2pReportData> getReportData();

    default void upload() { }

    default void save() { }

    default void load() { }

    default void sync() { }

    default void report() { }

    void reset();

    /**
     * P2P statistics: one call per event on each layer (link, transfer, security, application).
     */
    void onConnectStateChanged(boolean isConnect);

    void onLinkCalled();

    /**
     * byteCount is the number of bytes written at the link level.
     */
    void onLinkWrite(long byteCount);

    void onLinkRead(long byteCount);

    void onTransferCalled();

    void onTransferSend();

    /**
     * Reports the outcome of a transfer send together with its duration.
     */
    void onTransferSendResult(boolean success, long duration);

    void onTransferRecv();

    void onSecurityCalled();

    void onSecuritySend();

    void onSecurityRecv();

    void onHandshake(boolean success);

    void onAppCalled();

    void onAppRequest();

    void onAppRequestResult(boolean success, long duration);

    void onRemoteRequest();

}
