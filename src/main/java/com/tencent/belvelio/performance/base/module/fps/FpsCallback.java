/*
 * Measures frame rate by counting Choreographer frames and dividing the count by the elapsed frame
 * time, then reports the result. doFrame() increments the count and re-registers itself while run
 * is true. calculateFPS() turns the count into a rate and resets it. run(), posted periodically
 * for the launch and page types, takes a sample, folds it into fpsInfo and decides when to finish.
 * Finishing clears run, which stops frame re-registration, and sends one report with the tag, the
 * type and the average rate.
 */
package com.tencent.belvelio.performance.base.module.fps;

import android.text.TextUtils;
import android.view.Choreographer;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.constants.PerformanceReportConstants;
import com.tencent.belvelio.performance.base.module.launch.ActivityMonitor;
import com.tencent.belvelio.performance.proxy.common.PerformanceThreadUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;
import com.tencent.belvelio.performance.proxy.report.ReportFunction;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * fps的测试
 *
 */
public class FpsCallback implements Choreographer.FrameCallback, Runnable {

    public final static String TAG = "Performance-Base-FpsCallback";
    /**
     * 普通页面的fps（基于FrameCallback）
     */
    public static final String NORMAL = "normal";
    /**
     * 启动的fps
     */
    public static final String LAUNCH = "launch";
    /**
     * 页面切换时的fps
     */
    public static final String PAGE = "page";
    /**
     * 上次统计时的帧时间戳
     */
    public long lastFrameTimeNanos = 0;
    /**
     * 最新一帧的时间戳
     */
    public long frameTimeNanos = 0;
    /**
     * 帧率统计，本统计周期内刷新了多少帧
     */
    public int fpsCount = 0;
    /**
     * 帧率统计的结果
     */
    public int fpsResult = 0;
    /**
     * 帧率统计的类型
     */
    public final String type;
    /**
     * 表示是否要进行计算
     */
    public final AtomicBoolean run = new AtomicBoolean(false);
    /**
     * 统计了多少次
     */
    public int calculateRefreshCount;

    /**
     * PerformanceCore
     */
    public final PerformanceCore performanceCore;

    /**
     * 进行Fps上传使用的
     */
    public final FpsInfo fpsInfo = new FpsInfo();

    /**
     * The tag is stored in fpsInfo. It is later compared with the top activity name and sent in
     * the report.
     */
    public FpsCallback(String type, String tag, PerformanceCore performanceCore) {
        this.fpsInfo.setTag(tag);
        this.type = type;
        this.performanceCore = performanceCore;
    }

    private void finishCalculateFPS() {
        // Reports only when the tag is non-empty and the average is positive. Otherwise the method
        // returns without clearing run.
        if (!TextUtils.isEmpty(fpsInfo.getTag()) && fpsInfo.getAverageFps() > 0) {
            // 完成了，可以上报了
            stopCalculateFPS();
            Logger.i(TAG, "report refresh fps:" + fpsInfo + ", calculateRefreshCount:" + calculateRefreshCount
                + ", type:" + type
            );
            ReportFunction.newReport().addAction(PerformanceReportConstants.FPS_ACTION)
                .addExt1(PerformanceReportConstants.FPS_TAG_KEY, fpsInfo.getTag())
                .addExt2(PerformanceReportConstants.FPS_TYPE_KEY, type)
                .addExt3(PerformanceReportConstants.FPS_VALUE_KEY, fpsInfo.getAverageFps()).report();
        }
    }

    public void calculateFPS() {
        // frameTimeNanos stays 0 until the first doFrame, so no rate can be computed before then.
        if (frameTimeNanos == 0) {
            Logger.w(TAG, "帧率采集数据不足，无法统计");
            return;
        }
        // Choreographer frame times use System.nanoTime()'s time base, which is why
        // startCalculateFPS seeds lastFrameTimeNanos with System.nanoTime(). For example, 120
        // frames over 2,000,000,000 ns gives a time of 2.0 and an fpsResult of 60.
        float time = (frameTimeNanos - lastFrameTimeNanos) / 1000000000f;
        // If no new frame arrived since the last sample, the span is zero. The method then returns
        // without resetting fpsCount, so those frames count toward the next sample.
        if (time <= 0) {
            return;
        }
        fpsResult = (int) (fpsCount / time);
        lastFrameTimeNanos = frameTimeNanos;
        fpsCount = 0;
        // Launch and page samples are folded into a running average. The normal type keeps only
        // the latest sample.
        if (LAUNCH.equals(type) || PAGE.equals(type)) {
            fpsInfo.setAndComputeAverageFps(fpsResult);
        } else {
            fpsInfo.setAverageFps(fpsResult);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        fpsCount++;
        this.frameTimeNanos = frameTimeNanos;
        // Once run is false, the next frame is not requested, so counting stops after the frame
        // that is already being handled.
        if (run.get()) {
            Choreographer.getInstance().postFrameCallback(this);
        } else {
            Logger.w(TAG, "finished frame callback, type:" + type);
        }
    }

    public FpsInfo getFpsInfo() {
        return fpsInfo;
    }

    public String getType() {
        return type;
    }

    @Override
    public void run() {
        calculateFPS();
        calculateRefreshCount ++;
        Logger.i(TAG, "当前平均帧率为：" + fpsResult + ", fpsInfo:" + fpsInfo + ", calculateRefreshCount:" + calculateRefreshCount
            + ", type:" + type
        );
        // Launch finishes after the fifth sample and page after the thirtieth. With a collection
        // period P, that is about 5P and 30P after the start.
        if (TextUtils.equals(LAUNCH, type) && calculateRefreshCount >= 5) {
            finishCalculateFPS();
            return;
        }
        if (TextUtils.equals(PAGE, type) && calculateRefreshCount >= 30) {
            finishCalculateFPS();
            return;
        }
        // Tag有变动
        final ActivityMonitor activityMonitor = performanceCore.getPerformanceMonitor(ActivityMonitor.class);
        String topActivityName = null;
        if (null != activityMonitor) {
            topActivityName = activityMonitor.getTopActivityName();
        }
        // A top activity that differs from the tag means the measured page is no longer shown, so
        // the measurement ends. A missing ActivityMonitor gives a null name, which differs from
        // any non-null tag.
        if (!TextUtils.equals(fpsInfo.getTag(), topActivityName)) {
            // 处理完成
            finishCalculateFPS();
            return;
        }
        // 重复调度
        if (run.get()) {
            // The measurement reschedules itself at the configured period until run is cleared.
            PerformanceThreadUtils.postDelayed(this,
                PerformanceManager.getPerformanceConfig().getFpsCollectionPeriod());
        } else {
            finishCalculateFPS();
        }
    }

    /**
     * 开始统计fps相关的
     */
    public void startCalculateFPS() {
        // Choreographer.getInstance() needs a thread with a Looper, so this must be called on such
        // a thread.
        Logger.i(TAG, "start calculate fps, top activity:" + fpsInfo.getTag() + "， type:" + type);
        this.lastFrameTimeNanos = System.nanoTime();
        Choreographer.getInstance().postFrameCallback(this);
        run.set(true);
        // Only launch and page types schedule run(). The normal type is sampled by
        // FpsMonitor.update(), which calls calculateFPS() directly.
        if (LAUNCH.equals(type) || PAGE.equals(type)) {
            PerformanceThreadUtils.postDelayed(this,
                PerformanceManager.getPerformanceConfig().getFpsCollectionPeriod());
        }
    }

    /**
     * 结束统计fps相关的
     */
    public void stopCalculateFPS() {
        // Only clears the flag. A run() that is already posted still fires, sees the flag cleared
        // and calls finishCalculateFPS, so a stopped launch or page measurement can still be
        // reported once.
        run.set(false);
    }
}
