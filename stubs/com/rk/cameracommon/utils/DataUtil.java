package com.rk.cameracommon.utils;

/**
 * Stand-in for the RK camera SDK's data helper: packs an int into the 4 little-endian bytes the
 * camera's UVC extension commands take (as UpgradeUtil.intToBytes does).
 */
public class DataUtil {

    public static byte[] int2Bytes(int value) {
        return new byte[]{
                (byte) (value & 0xff),
                (byte) ((value >> 8) & 0xff),
                (byte) ((value >> 16) & 0xff),
                (byte) ((value >> 24) & 0xff)};
    }
}
