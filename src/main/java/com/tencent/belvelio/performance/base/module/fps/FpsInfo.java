/*
 * Holds one measurement's average frame rate and the activity tag it belongs to. Only averageFps
 * is annotated with a ReportProperty key, "average_fps"; FpsCallback sends the tag separately.
 */
package com.tencent.belvelio.performance.base.module.fps;

import com.tencent.belvelio.performance.base.ReportProperty;
import com.tencent.belvelio.performance.base.bean.BasePerformanceInfo;

/**
 * Fps类
 *
 */
public class FpsInfo extends BasePerformanceInfo {

    @ReportProperty(key = "average_fps")
    public int averageFps;

    public String tag;

    public int getAverageFps() {
        return averageFps;
    }

    public String getTag() {
        return tag;
    }

    /**
     * A value of 0 means no sample yet, so the first sample is stored as is. Each later sample is
     * averaged with the running value using integer division: 60, then 45 gives 52, then 30 gives
     * 41. Recent samples therefore weigh more than early ones.
     */
    public void setAndComputeAverageFps(int newFps) {
        if (0 == this.averageFps) {
            this.averageFps = newFps;
        } else {
            averageFps = (averageFps + newFps) / 2;
        }
    }

    public void setAverageFps(int averageFps) {
        this.averageFps = averageFps;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "FpsInfo{" +
            "averageFps=" + averageFps +
            ", tag='" + tag + '\'' +
            '}';
    }
}
