/*
 * Holds one camera mode: a pixel format, a width and height in pixels, and a frame rate. The
 * getters read the public fields directly.
 */
package com.drarelio.api.iminect;

public class ImiCameraFrameMode {
    public ImiCameraPixelFormat mPixelFormat;
    public int mResolutionX;
    public int mResolutionY;
    public int mFps;

    /**
     * This constructor leaves the pixel format null and the width, height and fps at zero until
     * the public fields are assigned.
     */
    public ImiCameraFrameMode() {
    }

    public int getFps() {
        return this.mFps;
    }

    public int getHeight() {
        return this.mResolutionY;
    }

    public ImiCameraPixelFormat getPixelFormat() {
        return this.mPixelFormat;
    }

    public int getWidth() {
        return this.mResolutionX;
    }

    /**
     * width is stored as mResolutionX and height as mResolutionY, which is where getWidth and
     * getHeight read them back.
     */
    public ImiCameraFrameMode(ImiCameraPixelFormat format, int width, int height, int fps) {
        this.mPixelFormat = format;
        this.mResolutionX = width;
        this.mResolutionY = height;
        this.mFps = fps;
    }
}
