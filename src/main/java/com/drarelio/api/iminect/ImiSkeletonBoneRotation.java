/*
 * Holds one bone rotation in two forms, a matrix and a quaternion, as public fields that the
 * getters return unchanged.
 */
package com.drarelio.api.iminect;

public class ImiSkeletonBoneRotation {
    public ImiMatrix rotationMatrix;
    public ImiVector4 rotationQuaternion;

    public ImiMatrix getRotationMatrix() {
        return rotationMatrix;
    }

    public ImiVector4 getRotationQuaternion() {
        return rotationQuaternion;
    }
}
