package com.drarelio.api.iminect;

/**
 * Stand-in for the IMI SDK's 4-component float vector (world coordinates, quaternions).
 */
public class ImiVector4 {
    public float x;
    public float y;
    public float z;
    public float w;
}
