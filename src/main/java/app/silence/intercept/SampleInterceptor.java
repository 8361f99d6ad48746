/*
 * Lets at most one frame through per interval, using FrequencyLimiter. When there is no limiter,
 * every frame is intercepted, and a non-positive interval removes the limiter.
 */
package app.silence.intercept;

import d.d.v.invoke2.FrequencyLimiter;
import d.d.v.log.XlogHelper;

/**
 * 采样拦截器
 * 本类中的函数不是线程安全的，需要调用者自己处理同步
 */
public class SampleInterceptor implements Interceptor2 {

    /**
     * -1 until a positive interval is given; only positive values are ever stored here.
     */
    public long sampleIntervalMs = -1L;

    public FrequencyLimiter sampleLimiter;

    public SampleInterceptor(long defaultSampleIntervalMs) {
        updateSampleInterval(defaultSampleIntervalMs);
    }

    /**
     * 本次不进行处理则返回 true
     * 需要被采样则返回 false
     */
    @Override
    public boolean shouldIntercept() {
        if (sampleLimiter == null) {
            return true;
        }
        return sampleLimiter.isThrottled();
    }

    @Override
    public void updateHangUpTime(long hangUpDurationMs) {
        XlogHelper.logInfo("SampleInterceptor", "SampleInterceptor Not Support updateHangUpTime");
    }

    @Override
    public void hangUp() {
        XlogHelper.logErrorMessage("SampleInterceptor", "[hangUp4While] SampleInterceptor Not Support hangUp");
    }

    @Override
    public void updateSampleInterval(long sampleIntervalMs) {
        XlogHelper.logInfo("SampleInterceptor", "[updateSampleInterval] " + sampleIntervalMs);
        // An unchanged interval keeps the existing limiter instead of building a new one.
        if (this.sampleIntervalMs == sampleIntervalMs && sampleLimiter != null) {
            XlogHelper.logWarnMessage("SampleInterceptor", "[updateSampleInterval] interval time mills not changed");
            return;
        }
        if (sampleIntervalMs > 0) {
            this.sampleIntervalMs = sampleIntervalMs;
            sampleLimiter = new FrequencyLimiter(this.sampleIntervalMs);
        } else {
            sampleLimiter = null;
        }
    }
}
