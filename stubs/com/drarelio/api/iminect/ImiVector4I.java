package com.drarelio.api.iminect;

/**
 * Stand-in for the IMI SDK's 4-component int vector (depth-image coordinates).
 */
public class ImiVector4I {
    public int x;
    public int y;
    public int z;
    public int w;
}
