package com.tencent.youtu;

/**
 * Stand-in for the face SDK's image holder that the native image helpers (YTUtils) read and
 * return: pixel bytes, size and channel count.
 */
public class YTImage {
    public byte[] data;
    public int width;
    public int height;
    public int channel;
}
