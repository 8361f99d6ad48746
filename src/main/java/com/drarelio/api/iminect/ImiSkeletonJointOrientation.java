/*
 * Pairs a start joint and an end index, both plain ints, with two ImiSkeletonBoneRotation values,
 * hierarchical and absolute. All fields are public, and the getters return them unchanged.
 */
package com.drarelio.api.iminect;

public class ImiSkeletonJointOrientation {
    public int startJoint;
    public int endIndex;

    public ImiSkeletonBoneRotation hierarchicalRotation;
    public ImiSkeletonBoneRotation absoluteRotation;

    public ImiSkeletonBoneRotation getAbsoluteRotation() {
        return absoluteRotation;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public ImiSkeletonBoneRotation getHierarchicalRotation() {
        return hierarchicalRotation;
    }

    public int getStartJoint() {
        return startJoint;
    }

}
