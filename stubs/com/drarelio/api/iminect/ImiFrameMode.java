package com.drarelio.api.iminect;

/**
 * Stand-in for the IMI SDK's frame mode: pixel format, resolution and frame rate of a stream.
 */
public class ImiFrameMode {
    private ImiPixelFormat format;
    private int resolutionX;
    private int resolutionY;
    private int framerate;

    public ImiFrameMode(ImiPixelFormat format, int resolutionX, int resolutionY, int framerate) {
        this.format = format;
        this.resolutionX = resolutionX;
        this.resolutionY = resolutionY;
        this.framerate = framerate;
    }

    public ImiPixelFormat getFormat() {
        return format;
    }

    public int getResolutionX() {
        return resolutionX;
    }

    public int getResolutionY() {
        return resolutionY;
    }

    public int getFramerate() {
        return framerate;
    }

    /** Bits per pixel of the format; 0 for a compressed or unknown one. */
    public int getBitsPerPixel() {
        if (format == null) {
            return 0;
        }
        switch (format) {
            case IMI_PIXEL_FORMAT_DEP_16BIT:
            case IMI_PIXEL_FORMAT_DEP_IR_16BIT:
            case IMI_PIXEL_FORMAT_IR_16BIT:
            case IMI_PIXEL_FORMAT_IMAGE_YUV422:
                return 16;
            case IMI_PIXEL_FORMAT_IMAGE_RGB24:
                return 24;
            case IMI_PIXEL_FORMAT_IMAGE_YUV420SP:
                return 12;
            default:
                return 0;
        }
    }

    @Override
    public String toString() {
        return format + " " + resolutionX + "x" + resolutionY + "@" + framerate;
    }
}
