/*
 * Gives the three whole-skeleton tracking levels their native ints, 0 to 2. It has no fromNative.
 */
package com.drarelio.api.iminect;

public enum ImiSkeletonTrackingState {
    IMI_SKELETON_NOT_TRACKED(0),
    IMI_SKELETON_POSITION_ONLY(1),
    IMI_SKELETON_TRACKED(2);

    public final int mValue;

    private ImiSkeletonTrackingState(int value) {
        mValue = value;
    }

    public int toNative()
    {
        return ImiSkeletonTrackingState.this.mValue;
    }
}
