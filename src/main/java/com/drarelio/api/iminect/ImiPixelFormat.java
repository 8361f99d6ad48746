/*
 * Maps pixel formats to and from native int codes; the codes are not contiguous and jump from 5 to
 * 9 and then 16.
 */
package com.drarelio.api.iminect;

public enum ImiPixelFormat {
    NOT_SUPPORT(-1),
    IMI_PIXEL_FORMAT_DEP_16BIT(0),
    IMI_PIXEL_FORMAT_IMAGE_YUV422(1),
    IMI_PIXEL_FORMAT_IMAGE_H264(2),
    IMI_PIXEL_FORMAT_IMAGE_RGB24(3),
    IMI_PIXEL_FORMAT_IMAGE_YUV420SP(4),
    IMI_PIXEL_FORMAT_DEP_IR_16BIT(5),
    IMI_PIXEL_FORMAT_IR_16BIT(9),
    IMI_PIXEL_FORMAT_IMAGE_MJPEG(16);


    public final int mValue;

    private ImiPixelFormat(int value) {
        mValue = value;
    }

    public static ImiPixelFormat fromNative(int nativeValue)
    {
        for (ImiPixelFormat pixelFormat:ImiPixelFormat.values())
        {
            if (pixelFormat.mValue == nativeValue)
            {
                return pixelFormat;
            }
        }
        // Unmatched codes, for example 6, fall back to NOT_SUPPORT, whose toNative gives -1 rather
        // than the code passed in.
        return NOT_SUPPORT;
    }

    public int toNative()
    {
        return ImiPixelFormat.this.mValue;
    }
}
