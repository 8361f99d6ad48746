/*
 * Maps native data-type codes to enum constants and back. The codes are sparse (0, 4, 5, 8, 12,
 * 16).
 */
package com.drarelio.api.iminect;

import java.util.NoSuchElementException;

public enum ImiDataType {
    COLOR_DATA(0),
    DEPTH_DATA(4),
    DEPTH_ORG_DATA(5),
    DEPTH_SKELETON_DATA(8),
    USER_INDEX_SKELETON_DATA(12),
    SKELETON_DATA(16);
    
    public final int mValue;

    private ImiDataType(int value) {
        this.mValue = value;
    }

    /**
     * Unlike the other code-mapping enums, an unmatched value throws NoSuchElementException. For
     * example, 1 or 6 throws instead of returning a default.
     */
    public static ImiDataType fromNative(int value) {
        for (ImiDataType ty : values()) {
            if (ty.toNative() == value) {
                return ty;
            }
        }
        throw new NoSuchElementException();
    }

    public int toNative() {
        return this.mValue;
    }
}
