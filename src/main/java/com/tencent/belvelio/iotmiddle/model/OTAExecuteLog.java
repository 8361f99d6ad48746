/*
 * Records one OTA installation run: the task, session, package and version identifiers, the time
 * the run began, and a list of steps added as the run goes on. The object is built once with the
 * four identifiers and then extended with appendStep. As a Parcelable it can cross process
 * boundaries, and its steps travel with it.
 */
package com.tencent.belvelio.iotmiddle.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 每次OTA安装的执行日志信息
 */
public class OTAExecuteLog implements Parcelable {

    public String taskId;
    public String sessionId;
    public String packageName;
    public String versionName;
    public long startTimestamp;
    /**
     * Steps stay in the order they were appended. The list is created here so appendStep works
     * straight after construction.
     */
    public List<OTAExecuteStep> steps = new ArrayList<>();

    public OTAExecuteLog(String taskId, String sessionId, String packageName, String versionName) {
        this.taskId = taskId;
        this.sessionId = sessionId;
        this.packageName = packageName;
        this.versionName = versionName;
        // The start time is taken when the object is constructed, not passed in.
        startTimestamp = System.currentTimeMillis();
    }

    /**
     * Returns this log so calls can be chained, e.g. log.appendStep(a).appendStep(b).
     */
    public OTAExecuteLog appendStep(OTAExecuteStep step) {
        steps.add(step);
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    /**
     * Returns the live list, so any change a caller makes also changes this log.
     */
    public List<OTAExecuteStep> getSteps() {
        return steps;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back by position, so this field order must match the reading
        // constructor exactly.
        dest.writeString(this.taskId);
        dest.writeString(this.sessionId);
        dest.writeString(this.packageName);
        dest.writeString(this.versionName);
        dest.writeLong(this.startTimestamp);
        dest.writeTypedList(this.steps);
    }

    public OTAExecuteLog(Parcel in) {
        this.taskId = in.readString();
        this.sessionId = in.readString();
        this.packageName = in.readString();
        this.versionName = in.readString();
        this.startTimestamp = in.readLong();
        // Each step is rebuilt through the step type's own creator, mirroring writeTypedList
        // above.
        this.steps = in.createTypedArrayList(OTAExecuteStep.CREATOR);
    }

    public static final Parcelable.Creator<OTAExecuteLog> CREATOR = new Parcelable.Creator<OTAExecuteLog>() {
        @Override
        public OTAExecuteLog createFromParcel(Parcel source) {
            return new OTAExecuteLog(source);
        }

        @Override
        public OTAExecuteLog[] newArray(int size) {
            return new OTAExecuteLog[size];
        }
    };
}
