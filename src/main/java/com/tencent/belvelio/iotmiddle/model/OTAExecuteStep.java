/*
 * Describes one step of an OTA run: a step kind, free text, and the time the step object was
 * created. When parcelled, the kind is written as its enum ordinal.
 */
package com.tencent.belvelio.iotmiddle.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OTAExecuteStep implements Parcelable {

    // 每个OTA执行步骤的类型: 下载; 校验; 卸载; 安装; 检查; 回滚
    public enum StepType {
        DOWNLOAD,
        VERIFY,
        REMOVE,
        INSTALL,
        CHECK,
        ROLLBACK,
    }

    public StepType step;
    public String stepInfo;
    public long timestamp;

    public OTAExecuteStep(StepType step, String stepInfo) {
        this.step = step;
        this.stepInfo = stepInfo;
        this.timestamp = System.currentTimeMillis();
    }

    public StepType getStep() {
        return step;
    }

    public String getStepInfo() {
        return stepInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Produces e.g. "| step: INSTALL, info: ok, timestamp: 123".
        sb.append("| step: ").append(this.step.name()).append(", info: ").append(this.stepInfo).append(", timestamp: ").append(this.timestamp);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.step.ordinal());
        dest.writeString(this.stepInfo);
        dest.writeLong(this.timestamp);
    }

    public OTAExecuteStep(Parcel in) {
        // The int read here indexes values() directly, so it must lie between 0 and the number of
        // constants minus one. With the six constants here, 3 gives INSTALL.
        this.step = StepType.values()[in.readInt()];
        this.stepInfo = in.readString();
        this.timestamp = in.readLong();
    }

    public static final Parcelable.Creator<OTAExecuteStep> CREATOR = new Parcelable.Creator<OTAExecuteStep>() {
        @Override
        public OTAExecuteStep createFromParcel(Parcel source) {
            return new OTAExecuteStep(source);
        }

        @Override
        public OTAExecuteStep[] newArray(int size) {
            return new OTAExecuteStep[size];
        }
    };
}
