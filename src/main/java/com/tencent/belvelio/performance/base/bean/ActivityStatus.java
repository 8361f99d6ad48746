/*
 * Mutable holder of an activity name with resumed and stopped flags. Both flags start false and
 * are set independently; nothing here keeps them consistent with each other.
 */
package com.tencent.belvelio.performance.base.bean;

public class ActivityStatus {

    public String name;

    public boolean resumed;

    public boolean stopped;


    public ActivityStatus(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }


    public boolean isResumed() {
        return resumed;
    }


    public boolean isStopped() {
        return stopped;
    }


    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }


    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

}
