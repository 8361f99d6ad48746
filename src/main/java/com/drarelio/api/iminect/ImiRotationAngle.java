/*
 * Maps rotation steps to native codes 0 to 3, which are step indexes rather than degrees: 270 maps
 * to 3.
 */
package com.drarelio.api.iminect;

public enum ImiRotationAngle {
    IMI_ROTATION_ANGLE_0(0),
    IMI_ROTATION_ANGLE_90(1),
    IMI_ROTATION_ANGLE_180(2),
    IMI_ROTATION_ANGLE_270(3);

    public final int mValue;

    private ImiRotationAngle(int value) {
        mValue = value;
    }

    public static ImiRotationAngle fromNative(int nativeValue)
    {
        for (ImiRotationAngle rotationAngle:ImiRotationAngle.values())
        {
            if (rotationAngle.mValue == nativeValue)
            {
                return rotationAngle;
            }
        }
        // Unknown codes default to ANGLE_0, so for example 4 comes back as 0 and cannot be told
        // apart from a real 0.
        return IMI_ROTATION_ANGLE_0;
    }

    public int toNative()
    {
        return ImiRotationAngle.this.mValue;
    }
}
