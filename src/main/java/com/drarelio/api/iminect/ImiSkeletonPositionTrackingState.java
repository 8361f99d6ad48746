/*
 * Gives the three per-joint tracking levels their native ints, 0 to 2. It offers toNative only.
 */
package com.drarelio.api.iminect;

public enum ImiSkeletonPositionTrackingState {
    IMI_SKELETON_POSITION_NOT_TRACKED(0),
    IMI_SKELETON_POSITION_INFERRED(1),
    IMI_SKELETON_POSITION_TRACKED(2);


    public final int mValue;

    private ImiSkeletonPositionTrackingState(int value) {
        mValue = value;
    }

    public int toNative()
    {
        return ImiSkeletonPositionTrackingState.this.mValue;
    }
}
