/*
 * Mutable holder for one camera frame: the raw bytes with the width, height, stride, bit depth,
 * frame id, timestamp, channel and exposure that describe them, plus the face auto-exposure
 * window. Every field is public and also has accessors, so callers may read or write either way.
 * Nothing here checks that the fields agree with each other.
 */
package com.telrera.common;

public class ASGFrameStreamBean {
    /**
     * Held by reference: setData stores and getData returns the same array, so a caller that
     * reuses its buffer for the next frame also changes what this object holds.
     */
    public byte[] data;
    public int width;
    public int height;
    public int frameId;
    public long timestamp;
    public int channel;
    /**
     * Set independently of width, and nothing here checks that stride, width, height and bitDepth
     * match data.length.
     */
    public int stride;
    public long exposure;

    public int bitDepth;

    /**
     * The face auto-exposure window the camera used for this frame (x, y, width, height); all -1
     * when the camera reports none.
     */
    public int faceAeX = -1;
    /**
     * The -1 default applies to each of the four window fields, so a frame that is never given a
     * window reports all -1.
     */
    public int faceAeY = -1;
    public int faceAeWidth = -1;
    public int faceAeHeight = -1;

    public int getFaceAeX() {
        return faceAeX;
    }

    public int getFaceAeY() {
        return faceAeY;
    }

    public int getFaceAeWidth() {
        return faceAeWidth;
    }

    public int getFaceAeHeight() {
        return faceAeHeight;
    }

    public byte[] getData() {
        return data;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getChannel() {
        return channel;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setStride(int stride) {
        this.stride = stride;
    }

    public int getStride() {
        return this.stride;
    }

    public long getExposure() {
        return exposure;
    }

    public void setExposure(long exposure) {
        this.exposure = exposure;
    }

    public int getBitDepth() {
        return this.bitDepth;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void setBits(SensorBits bits) {
    }

    public void setFlag(boolean flag) {
    }

    public void setFps(SensorFPS fps) {
    }

    public void setRotate(SensorRotate rotate) {
    }

    public void setType(SensorType type) {
    }


    public static enum SensorBits {
        BIT8, BIT16, BIT24;
    }

    public static enum SensorFPS {
        FPS15, FPS30;
    }

    public static enum SensorRotate {
        ROTATE90;

        private SensorRotate() {
        }
    }

    public static enum SensorType {
        DEPTH, IR, RGB, DEPTH_IR, IR_RGB, DEPTH_RGB, DEPTH_IR_RGB;

        private SensorType() {
        }
    }
}
