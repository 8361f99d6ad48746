/*
 * Holds one camera frame: its bytes plus stream type, size, timestamp, index, grey flag, rotation
 * and two bit-depth counts. The constructor copies each argument into a public, non-final field,
 * and the getters return those fields unchanged. Because the fields stay writable, a frame can
 * change after it is built.
 */
package com.rk.cameracommon;

public class RKFrame {
    public int rkStreamType;
    public int width;
    public int height;
    public long timestamp;
    public int frameIndex;
    public boolean isGreyImage;
    public int rotation;
    public int bitPerPixel;
    public int validBitPerPixel;
    public byte[] data;

    /**
     * The data array is stored by reference, not copied, so later writes to the caller's array
     * show up in the frame.
     */
    public RKFrame(int rkStreamType, int width, int height, long timestamp, int frameIndex, boolean isGreyImage, int rotation, int bitPerPixel, int validBitPerPixel, byte[] data) {
        this.rkStreamType = rkStreamType;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.frameIndex = frameIndex;
        this.isGreyImage = isGreyImage;
        this.rotation = rotation;
        this.bitPerPixel = bitPerPixel;
        this.validBitPerPixel = validBitPerPixel;
        this.data = data;
    }

    public int getRkStreamType() {
        return rkStreamType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public boolean isGreyImage() {
        return isGreyImage;
    }

    public int getRotation() {
        return rotation;
    }

    public int getBitPerPixel() {
        return bitPerPixel;
    }

    public int getValidBitPerPixel() {
        return validBitPerPixel;
    }

    public byte[] getData() {
        return data;
    }



}
