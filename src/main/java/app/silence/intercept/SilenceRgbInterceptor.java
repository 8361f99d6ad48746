/*
 * Singleton gate for silent-mode RGB frames that picks a delegate by mode. Audio play gets hang-up
 * plus sampling, the two camera pre-open modes get sampling only, and any other mode gets no
 * delegate, so every frame is intercepted. It keeps the latest hang-up and sample values so
 * delegates created later start with them, and it forwards updates to the current delegate.
 */
package app.silence.intercept;

import android.text.TextUtils;

import d.d.v.log.XlogHelper;
import d.d.v.silencedetect.SilenceDetectStrategy;

import java.util.concurrent.TimeUnit;

/**
 * 静默模式 rgb 数据拦截器实现
 */
public class SilenceRgbInterceptor implements Interceptor2, SilenceDetectStrategy.ConfigListener {

    public static final SilenceRgbInterceptor INSTANCE = new SilenceRgbInterceptor();

    /**
     * Defaults of 10 s and 2 s, passed to delegates when a mode change creates them.
     */
    public long hangUpDurationMs = TimeUnit.SECONDS.toMillis(10L);
    public long sampleIntervalMs = TimeUnit.SECONDS.toMillis(2L);
    public String currentMode = "SILENCE_MODE_UNKNOWN";

    /**
     * xxxxInterceptor.shouldIntercept 的返回值和含义
     * true: 拦截掉本次，即不采样
     * false: 表示需要采样
     */
    public Interceptor2 interceptor;


    public static SilenceRgbInterceptor getInstance() {
        return INSTANCE;
    }

    /**
     * Registration happens when INSTANCE is built, so config changes reach the singleton.
     */
    public SilenceRgbInterceptor() {
        // 注册配置变更的回调监听
        SilenceDetectStrategy.getInstance().addConfigListener(this);
    }


    /**
     * Repeating the same mode keeps the current delegate and its timing state.
     */
    public void onSilenceModeChanged(String newMode) {
        XlogHelper.logInfo("SilenceRgbDataIntercept", "[onSilenceModeChanged] " + newMode);
        if (TextUtils.equals(currentMode, newMode)) {
            return;
        }
        // 模式发生变化了
        currentMode = newMode;
        synchronized (this) {
            if (TextUtils.equals(currentMode, "SILENCE_MODE_AUDIO_PLAY")) {
                // 创建一个 HangUpAndSampleInterceptor，用于处理挂断和采样逻辑
                XlogHelper.logInfo("SilenceRgbDataIntercept", "[onSilenceModeChanged] newMode: " + currentMode + " create HangUpAndSampleInterceptor");
                interceptor = new HangUpAndSampleInterceptor(hangUpDurationMs, sampleIntervalMs);
                return;
            }
            if (TextUtils.equals(currentMode, "SILENCE_MODE_CAMERA_PRE_OPEN") ||
                    TextUtils.equals(currentMode, "SILENCE_MODE_AUDIO_PLAY_WITH_CAMERA_PRE_OPEN")) {
                interceptor = new SampleInterceptor(sampleIntervalMs);
                XlogHelper.logInfo("SilenceRgbDataIntercept", "[onSilenceModeChanged] newMode: " + currentMode + " create SampleInterceptor");
                return;
            }
            XlogHelper.logWarnMessage("SilenceRgbDataIntercept", "[onSilenceModeChanged] create null interceptor");
            interceptor = null;
        }
    }

    @Override
    public void updateHangUpTime(long hangUpDurationMs) {
        this.hangUpDurationMs = hangUpDurationMs;
        // 立即生效
        Interceptor2 current = interceptor;
        if (current != null) {
            current.updateHangUpTime(hangUpDurationMs);
        }
    }

    @Override
    public void onConfigChanged() {
        // Only the sample interval is refreshed from the strategy; the hang-up time is left
        // unchanged.
        updateSampleInterval(SilenceDetectStrategy.getInstance().getFrameSampleInterval());
    }

    @Override
    public void hangUp() {
        Interceptor2 current = interceptor;
        if (current != null) {
            current.hangUp();
        }
    }

    @Override
    public boolean shouldIntercept() {
        Interceptor2 current = interceptor;
        if (current != null) {
            return current.shouldIntercept();
        }
        // With no delegate, every frame is intercepted.
        return true;
    }

    /**
     *
     * @param sampleIntervalMs newSampleIntervalMs 值的意义
     * <=0: 不进行任何采样
     * >0: 对应的时长内只会采样一次
     */
    @Override
    public void updateSampleInterval(long sampleIntervalMs) {
        // Stored even when 0 or below, so a delegate created later receives it and a
        // SampleInterceptor then has no limiter.
        this.sampleIntervalMs = sampleIntervalMs;
        // 立即生效
        Interceptor2 current = interceptor;
        if (current != null) {
            current.updateSampleInterval(sampleIntervalMs);
        }
    }



}
