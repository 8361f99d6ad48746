package com.drarelio.api.iminect;

import java.nio.ByteBuffer;

/**
 * Represents a single camera frame.
 */
public class ImiCameraFrame {

    /**
     * All fields are public and mutable. The getters return whatever was last stored, with no
     * validation and no consistency check between fields.
     */
    public long mFrameHandle;

    /**
     * getData returns this same buffer object, so changes to its position, limit or contents are
     * seen by every holder.
     */
    public ByteBuffer mData;

    /**
     * Kept separately from mData. Nothing here ties it to the buffer's capacity or to width times
     * height.
     */
    public int mSize;

    public int mWidth;

    public int mHeight;

    public int mFps;

    public int mPixelFormat; //the pixel format for color

    public int bitPerPixel; //for cover pixel format

    public int mFrameNum;

    public long mTimeStamp;

    public int rotationAngle; //for camera rotate angle

    public int pictureMode;

    /**
     * @param nativeHandle the native frame handle
     */
    public ImiCameraFrame(int nativeHandle) {
        // The int handle is sign-extended into the long field, so a negative int becomes a
        // negative long.
        this.mFrameHandle = nativeHandle;
    }

    /**
     * Returns the bitPerPixel of this {@code ImiCameraFrame}, which can be used to
     * cover color pixelFormat.
     *
     * @return the bitPerPixel for pixelFormat.
     */
    public int getBitPerPixel() {
        return bitPerPixel;
    }

    /**
     * Returns the data buffer of this {@code ImiCameraFrame}.
     *
     * @return The data buffer of the frame.
     */
    public ByteBuffer getData() {
        return mData;
    }

    /**
     * Returns the frames per second of this {@code ImiCameraFrame}.
     *
     * @return the frames per second of this {@code ImiCameraFrame}.
     */
    public int getFps() {
        return mFps;
    }

    /**
     * Returns the native frame object associated with this {@code ImiCameraFrame}.
     *
     * @return the native frame handle
     */
    public long getFrameHandle() {
        return mFrameHandle;
    }

    /**
     * Returns the frame sequence NO.
     *
     * @return the frame number.
     */
    public int getFrameNum() {
        return mFrameNum;
    }

    /**
     * Returns the height of this {@code ImiCameraFrame}.
     *
     * @return the height of this {@code ImiCameraFrame}.
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * Returns the pictureMode of this {@code ImiCameraFrame}.
     *
     * @return the picture mode of this {@code ImiCameraFrame}.
     */
    public int getPictureMode() {
        return pictureMode;
    }

    /**
     * Returns the pixel format of this {@code ImiCameraFrame}.
     *
     * @return the pixel format of this {@code ImiCameraFrame}.
     */
    public int getPixelFormat() {
        return mPixelFormat;
    }

    /**
     * Returns the rotationAngle of this {@code ImiCameraFrame}.
     *
     * @return the rotationAngel of this {@code ImiCameraFrame}.
     */
    public int getRotationAngle() {
        return rotationAngle;
    }

    /**
     * Returns the size of the pixel data, in bytes.
     *
     * @return the size of the pixel data, in bytes.
     *
     */
    public int getSize() {
        return mSize;
    }

    /**
     * Returns the time stamp of the frame.
     *
     * @return the time stamp of this {@code ImiCameraFrame}.
     */
    public long getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * Returns the width of this {@code ImiCameraFrame}.
     *
     * @return the width of this {@code ImiCameraFrame}.
     */
    public int getWidth() {
        return mWidth;
    }
}
