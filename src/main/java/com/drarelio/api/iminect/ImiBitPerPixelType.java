/*
 * Converts between native bits-per-pixel mode codes and enum constants. fromNative scans every
 * constant and falls back to the unknown mode when no code matches, so it never throws.
 */
package com.drarelio.api.iminect;

public enum ImiBitPerPixelType {
    IMI_BITPERPIXEL_MODE_UNKNOW(0),
    IMI_BITPERPIXEL_MODE_RGB_24(1),
    IMI_BITPERPIXEL_MODE_IR_8(16),
    IMI_BITPERPIXEL_MODE_IR_16(17),
    IMI_BITPERPIXEL_MODE_DEPTH_16(32),
    IMI_BITPERPIXEL_MODE_DEPTH_16_IR_16(48),
    IMI_BITPERPIXEL_MODE_DEPTH_16_IR_8(49);
    
    public final int mValue;

    private ImiBitPerPixelType(int value) {
        this.mValue = value;
    }

    /**
     * Example: fromNative(48) returns the DEPTH_16_IR_16 mode, while fromNative(2) matches nothing
     * and returns IMI_BITPERPIXEL_MODE_UNKNOW.
     */
    public static ImiBitPerPixelType fromNative(int value) {
        for (ImiBitPerPixelType ty : values()) {
            if (ty.toNative() == value) {
                return ty;
            }
        }
        return IMI_BITPERPIXEL_MODE_UNKNOW;
    }

    public int toNative() {
        return this.mValue;
    }
}
