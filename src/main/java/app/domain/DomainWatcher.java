/*
 * Decides when to run domain detection on the target: once at start, after the network comes back
 * online, and when recent request results match a bit pattern. Request lifecycle callbacks shift
 * results into an integer window whose width and trigger pattern come from updateTriggerValue.
 * Every trigger calls detect on the target and sends a report event tagged with the trigger type.
 */
package app.domain;

import app.device.control.NetworkMonitor;
import app.device.util.ThreadManager;
import app.report3.ChainReporter;
import d.d.v.log.XlogHelper;
import d.d.v.netreq.ReportLifecycle;
import d.d.v.netreq.BelveLioApiManager;

import java.util.concurrent.TimeUnit;

/**
 * 域名检测的触发器
 */
public class DomainWatcher implements DomainDetector2 {

    private static final long ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);
    private final DomainDetectTarget detectTarget;
    /**
     * Default pattern and mask: a six-bit window that matches one 1 followed by five 0s, oldest
     * bit first.
     */
    private int failPattern = 0b100000;
    private int successMask = 0b111111;
    /**
     * Window of recent results, newest in bit 0; it starts at 0, so the default pattern can only
     * match after an onRelease has shifted in a 1.
     */
    private int recentReqRet = 0;
    private int triggerCount = 0;

    public DomainWatcher(DomainDetectTarget detectTarget) {
        this.detectTarget = detectTarget;
    }

    @Override
    public void start() {
        XlogHelper.logDebug("DomainWatcher", "start");
        NetworkMonitor.getInstance().addListener(new NetworkMonitor.NetworkChangedListener() {
            @Override
            public void onNetworkStateChanged(int networkState) {
                XlogHelper.logDebug("DomainWatcher", "onNetworkChange: " + networkState);
                // network online
                if (NetworkMonitor.getInstance().isNetworkConnected()) {
                    // Pre-increment lets network events one to five through and returns on the
                    // sixth and later; nothing here resets the count.
                    if (++triggerCount > 5) {
                        return;
                    }
                    XlogHelper.logDebug("DomainWatcher", "trigger detect by network changed: " + triggerCount);
                    // Detection runs one second later on the shared single thread, not on the
                    // network callback.
                    ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            triggerDetect("network-changed");

                        }
                    }, ONE_SECOND_MILLIS);
                }
            }
        });
        BelveLioApiManager.getInstance().setStatusListener(reqResultListener);
        triggerDetect("boot");
    }

    private void triggerDetect(String type) {
        XlogHelper.logDebug("DomainWatcher", "trigger detect by " + type);
        detectTarget.detect();
        // 上报事件
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("facebase.domain.detect.trigger");
        reporter.setBsErrorCode(0);
        reporter.setTraceAndSession("type", type);
        reporter.reportAsync();
    }

    @Override
    public void updateTriggerValue(int checkFailTimes, int checkSuccessTimes) {
        // Values below 1 are rejected, and the previous pattern and mask stay in force.
        if (checkFailTimes < 1 || checkSuccessTimes < 1) {
            XlogHelper.logDebug("DomainWatcher", "updateTriggerValue error: "
                    + checkFailTimes + ", " + checkSuccessTimes);
            return;
        }
        XlogHelper.logDebug("DomainWatcher", "updateTriggerValue: " + checkFailTimes + ", " + checkSuccessTimes);
        // 转变为二进制，并读取进来
        StringBuilder patternBuilder = new StringBuilder();
        StringBuilder maskBuilder = new StringBuilder();
        for (int i = 0; i < checkFailTimes; i++) {
            patternBuilder.append(1);
            maskBuilder.append(1);
        }
        for (int i = 0; i < checkSuccessTimes; i++) {
            patternBuilder.append(0);
            maskBuilder.append(1);
        }
        // Example: (2, 3) gives pattern 11000 = 24 and mask 11111 = 31; a total above 31 makes
        // parseInt throw NumberFormatException.
        failPattern = Integer.parseInt(patternBuilder.toString(), 2);
        successMask = Integer.parseInt(maskBuilder.toString(), 2);
        // Filling the window with ones means a match needs new results: with (2, 3), three
        // onPrepare calls give 30, 28, then 24 and trigger.
        recentReqRet = successMask;
    }

    private final ReportLifecycle reqResultListener = new ReportLifecycle() {
        @Override
        public void onPrepare() {
            // Shifts in a 0 and drops bits beyond the window, then tests the pattern; only this
            // callback can trigger, on the step that completes the match.
            recentReqRet = recentReqRet << 1 & successMask;
            XlogHelper.logDebug("DomainWatcher", "onReqFailed mRecentReqRet: " + Integer.toBinaryString(recentReqRet));
            /*
             * 最近的请求结果与触发模式一致时，触发域名检测
             */
            if (recentReqRet == failPattern) {
                triggerDetect("request-failed");
            }
        }

        // Shifts in a 1 and never triggers.
        @Override
        public void onRelease() {
            // 添加0，进位
            recentReqRet = recentReqRet << 1 & successMask;
            // 最右边加1
            recentReqRet++;
            XlogHelper.logDebug("DomainWatcher", "onReqSuccess mRecentReqRet: " + Integer.toBinaryString(recentReqRet));
        };
    };
}
