/*
 * Forwards every ReportApi2 call to a replaceable delegate, so code can report through one shared
 * proxy before or after the real reporter is installed. Each forwarding method checks delegate for
 * null first; with no delegate, void calls do nothing and getReportData returns null. getInstance
 * returns the instance held by SingletonHolder, though the public constructor also allows separate
 * proxies, each with its own delegate.
 */
package d.d.u.a.report;

import java.util.List;

/**
 * ReportApi2 的代理, 调用转发给设置的 delegate
 */
public class ReportProxy2 implements ReportApi2 {
    /**
     * Target of all forwarded calls; null means calls are dropped. It is public, so it can also be
     * set without setDelegate.
     */
    public ReportApi2 delegate;

    /**
     * Replaces the delegate for all later calls; passing null detaches reporting. No events are
     * buffered, so calls made before a delegate is set are lost.
     */
    public void setDelegate(ReportApi2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void start() {
        // The same null check guards every override below, making calls before setDelegate
        // harmless.
        if (delegate != null) {
            delegate.start();
        }
    }

    @Override
    public void stop() {
        if (delegate != null) {
            delegate.stop();
        }
    }

    /**
     * Arguments pass through unchanged; a delegate that does not override this variant falls back
     * to the interface's empty default.
     */
    @Override
    public void startWithId(long packageId) {
        if (delegate != null) {
            delegate.startWithId(packageId);
        }
    }

    @Override
    public void startWithFlag(boolean needClean) {
        if (delegate != null) {
            delegate.startWithFlag(needClean);
        }
    }

    @Override
    public void stopWithId(long packageId) {
        if (delegate != null) {
            delegate.stopWithId(packageId);
        }
    }

    @Override
    public void stopWithFlag(boolean needClean) {
        if (delegate != null) {
            delegate.stopWithFlag(needClean);
        }
    }

    @Override
    public void startWithFlagAndId(boolean needClean, long packageId) {
        if (delegate != null) {
            delegate.startWithFlagAndId(needClean, packageId);
        }
    }

    @Override
    public void stopWithFlagAndId(boolean needClean, long packageId) {
        if (delegate != null) {
            delegate.stopWithFlagAndId(needClean, packageId);
        }
    }

    @Override
    public void pause() {
        if (delegate != null) {
            delegate.pause();
        }
    }

    @Override
    public void resume() {
        if (delegate != null) {
            delegate.resume();
        }
    }

    @Override
    public void flush() {
        if (delegate != null) {
            delegate.flush();
        }
    }

    /**
     * Callers must handle null: it is returned both when no delegate is set and whenever the
     * delegate itself returns null.
     */
    @Override
    public List<P2pReportData> getReportData() {
        if (delegate != null) {
            return delegate.getReportData();
        }
        return null;
    }

    @Override
    public void upload() {
        if (delegate != null) {
            delegate.upload();
        }
    }

    @Override
    public void save() {
        if (delegate != null) {
            delegate.save();
        }
    }

    @Override
    public void load() {
        if (delegate != null) {
            delegate.load();
        }
    }

    @Override
    public void sync() {
        if (delegate != null) {
            delegate.sync();
        }
    }

    @Override
    public void report() {
        if (delegate != null) {
            delegate.report();
        }
    }

    /**
     * reset has no default in ReportApi2, so every delegate implements it; the proxy only
     * forwards.
     */
    @Override
    public void reset() {
        if (delegate != null) {
            delegate.reset();
        }
    }

    /**
     * Event callbacks from here on are forwarded one to one with their arguments, e.g.
     * onLinkWrite(512) reaches delegate.onLinkWrite(512).
     */
    @Override
    public void onConnectStateChanged(boolean isConnect) {
        if (delegate != null) {
            delegate.onConnectStateChanged(isConnect);
        }
    }

    @Override
    public void onLinkCalled() {
        if (delegate != null) {
            delegate.onLinkCalled();
        }
    }

    @Override
    public void onLinkWrite(long byteCount) {
        if (delegate != null) {
            delegate.onLinkWrite(byteCount);
        }
    }

    @Override
    public void onLinkRead(long byteCount) {
        if (delegate != null) {
            delegate.onLinkRead(byteCount);
        }
    }

    @Override
    public void onTransferCalled() {
        if (delegate != null) {
            delegate.onTransferCalled();
        }
    }

    @Override
    public void onTransferSend() {
        if (delegate != null) {
            delegate.onTransferSend();
        }
    }

    /**
     * success and duration are passed as given; the proxy keeps no counters of its own.
     */
    @Override
    public void onTransferSendResult(boolean success, long duration) {
        if (delegate != null) {
            delegate.onTransferSendResult(success, duration);
        }
    }

    @Override
    public void onTransferRecv() {
        if (delegate != null) {
            delegate.onTransferRecv();
        }
    }

    @Override
    public void onSecurityCalled() {
        if (delegate != null) {
            delegate.onSecurityCalled();
        }
    }

    @Override
    public void onSecuritySend() {
        if (delegate != null) {
            delegate.onSecuritySend();
        }
    }

    @Override
    public void onSecurityRecv() {
        if (delegate != null) {
            delegate.onSecurityRecv();
        }
    }

    @Override
    public void onHandshake(boolean success) {
        if (delegate != null) {
            delegate.onHandshake(success);
        }
    }

    @Override
    public void onAppCalled() {
        if (delegate != null) {
            delegate.onAppCalled();
        }
    }

    @Override
    public void onAppRequest() {
        if (delegate != null) {
            delegate.onAppRequest();
        }
    }

    @Override
    public void onAppRequestResult(boolean success, long duration) {
        if (delegate != null) {
            delegate.onAppRequestResult(success, duration);
        }
    }

    @Override
    public void onRemoteRequest() {
        if (delegate != null) {
            delegate.onRemoteRequest();
        }
    }

    /**
     * P2PReport静态内部类单例模式, 并发安全
     */
    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is initialized, which the JVM does once and thread-safely
         * on first access.
         */
        public static ReportProxy2 INSTANCE = new ReportProxy2();

        public static ReportProxy2 get() {
            return INSTANCE;
        }
    }

    /**
     * Returns SingletonHolder's shared proxy.
     */
    public static ReportProxy2 getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Instances made here are independent of the singleton and start with no delegate.
     */
    public ReportProxy2() {}
}
