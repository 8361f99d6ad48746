/*
 * Stream types as distinct bits 1, 2 and 4, so they can be OR-ed together: DEPTH | IR gives 5.
 */
package com.rk.cameracommon;

public class RKStreamType {
    public static final int DEPTH = 0x01;
    public static final int COLOR = 0x02;
    public static final int IR = 0X04;
}
