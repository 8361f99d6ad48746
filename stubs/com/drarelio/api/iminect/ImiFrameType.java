package com.drarelio.api.iminect;

/**
 * Stand-in for the IMI SDK's frame types and their native numbers.
 */
public enum ImiFrameType {
    DEPTH(0),
    COLOR(1),
    IR(2),
    DEPTH_SKELETON(3),
    USER_INDEX_SKELETON(4),
    SKELETON(5),
    DEPTH_IR(6),
    FLOOD_IR(7);

    private final int mValue;

    ImiFrameType(int value) {
        mValue = value;
    }

    public int toNative() {
        return mValue;
    }

    /** The type of a native number; IllegalArgumentException for a number no type has. */
    public static ImiFrameType fromNative(int value) {
        for (ImiFrameType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown frame type " + value);
    }
}
