package com.drarelio.api.iminect;

/**
 * Stand-in for the IMI SDK's 4x4 rotation matrix, row-major.
 */
public class ImiMatrix {
    public final float[] m = new float[16];
}
