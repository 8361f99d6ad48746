/*
 * Holds a per-user skeleton snapshot in public fields, with plain getters. The array getters
 * return the arrays themselves, so writes through them change this object. pSkeleton has no
 * getter.
 */
package com.drarelio.api.iminect;

public class ImiSkeletonData {
    public long userIndex;
    public int trackingState;
    public long trackingID;
    public ImiVector4 position;
    public long qualityFlags;
    public ImiVector4[] skeletonPositions;
    public int[] skeletonPositionTrackingState;
    public long enrollIndex;
    public long pSkeleton;


    public long getDwQualityFlags() {
        return qualityFlags;
    }

    public long getEnrollmentIndex() {
        return enrollIndex;
    }

    public ImiVector4 getPosition() {
        return position;
    }

    public ImiVector4[] getSkeletonPositions() {
        return skeletonPositions;
    }

    /**
     * Returns raw int codes, not enum constants.
     */
    public int[] geteSkeletonPositionTrackingState() {
        return skeletonPositionTrackingState;
    }

    public long getTrackingID() {
        return trackingID;
    }

    public int getTrackingState() {
        return trackingState;
    }

    public long getUserIndex() {
        return userIndex;
    }

}
