/*
 * Names skeleton joint slots with their native ints. Only toNative exists, so there is no lookup
 * from an int back to a constant.
 */
package com.drarelio.api.iminect;

public enum ImiSkeletonPositionIndex {
    IMI_SKELETON_POSITION_HIP_CENTER(0),
    IMI_SKELETON_POSITION_SPINE(1),
    IMI_SKELETON_POSITION_SHOULDER_CENTER(2),
    IMI_SKELETON_POSITION_HEAD(3),
    IMI_SKELETON_POSITION_SHOULDER_LEFT(4),
    IMI_SKELETON_POSITION_ELBOW_LEFT(5),
    IMI_SKELETON_POSITION_WRIST_LEFT(6),
    IMI_SKELETON_POSITION_HAND_LEFT(7),
    IMI_SKELETON_POSITION_SHOULDER_RIGHT(8),
    IMI_SKELETON_POSITION_ELBOW_RIGHT(9),
    IMI_SKELETON_POSITION_WRIST_RIGHT(10),
    IMI_SKELETON_POSITION_HAND_RIGHT(11),
    IMI_SKELETON_POSITION_HIP_LEFT(12),
    IMI_SKELETON_POSITION_KNEE_LEFT(13),
    IMI_SKELETON_POSITION_ANKLE_LEFT(14),
    IMI_SKELETON_POSITION_FOOT_LEFT(15),
    IMI_SKELETON_POSITION_HIP_RIGHT(16),
    IMI_SKELETON_POSITION_KNEE_RIGHT(17),
    IMI_SKELETON_POSITION_ANKLE_RIGHT(18),
    IMI_SKELETON_POSITION_FOOT_RIGHT(19),
    /**
     * COUNT is 20, which equals the number of joint constants above it (0 to 19). It is not itself
     * a joint.
     */
    IMI_SKELETON_POSITION_COUNT(20);


    public final int mValue;

    private ImiSkeletonPositionIndex(int value) {
        mValue = value;
    }

    public int toNative()
    {
        return ImiSkeletonPositionIndex.this.mValue;
    }
}
