/*
 * Maps picture kinds to and from their native int codes.
 */
package com.drarelio.api.iminect;

public enum ImiPictureType {
    IMI_PICTURE_TYPE_UNKNOW(0),
    IMI_PICTURE_TYPE_COLOR(1),
    IMI_PICTURE_TYPE_GRAY(2);

    public final int mValue;

    private ImiPictureType(int value) {
        mValue = value;
    }

    public static ImiPictureType fromNative(int nativeValue)
    {
        for (ImiPictureType type:ImiPictureType.values())
        {
            if (type.mValue == nativeValue)
            {
                return type;
            }
        }
        // Any code other than 0, 1 or 2 becomes UNKNOW, so toNative on the result gives 0, not the
        // original code.
        return IMI_PICTURE_TYPE_UNKNOW;
    }

    public int toNative()
    {
        return ImiPictureType.this.mValue;
    }
}
