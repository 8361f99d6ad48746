package com.drarelio.api.iminect;

import java.nio.ByteBuffer;

/**
 * Stand-in for the IMI SDK's raw frame, filled by the native frame read.
 */
public class ImiImageFrame {
    private int type;
    private int frameNum;
    private int fps;
    private int width;
    private int height;
    private int size;
    private long timeStamp;
    private ByteBuffer data;
    private ImiSkeletonData[] skeletonData;
    private int rotationAngle;
    private int bitPerPixel;

    public int getType() {
        return type;
    }

    public int getFrameNum() {
        return frameNum;
    }

    public int getFps() {
        return fps;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSize() {
        return size;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public ByteBuffer getData() {
        return data;
    }

    public ImiSkeletonData[] getSkeletonData() {
        return skeletonData;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public int getBitPerPixel() {
        return bitPerPixel;
    }
}
