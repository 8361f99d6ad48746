package d.d.u.a.report;

import java.util.List;

/**
 * ReportApi2 的代理, 调用转发给设置的 delegate
 */
public class ReportProxy2 implements ReportApi2 {
    /**
     * Target of every forwarded call; while null, calls do nothing and getReportData returns null.
     */
    public ReportApi2 delegate;

    /**
     * Null is allowed and returns the proxy to doing nothing.
     */
    public void setDelegate(ReportApi2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void start() {
        // Each method checks delegate and forwards unchanged; arguments are not validated here.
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

    @Override
    public List<P2pReportData> getReportData() {
        // Callers must handle null, returned whenever no delegate is set.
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

    @Override
    public void reset() {
        if (delegate != null) {
            delegate.reset();
        }
    }

    /**
     * P2PReport静态内部类单例模式, 并发安全
     */
    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialized; the JVM runs that initialization once,
         * under its class-init lock.
         */
        public static ReportProxy2 INSTANCE = new ReportProxy2();

        public static ReportProxy2 get() {
            return INSTANCE;
        }
    }

    /**
     * Shared instance; all users see the same delegate once it is set.
     */
    public static ReportProxy2 getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Public constructor, so separate proxies with their own delegates can also be made.
     */
    public ReportProxy2() {}
}
