/*
 * Groups integer action codes for camera, device and stream open and close operations, and turns a
 * code into readable text for logging. The class holds only static members and cannot be created.
 */
package com.drarelio.api.iminect;

public class ImiDeviceActions {
    public static final int CLOSE_CAMERA = 3;
    public static final int CLOSE_CAMERA_STREAM = 14;
    public static final int CLOSE_IMIDEVICE = 4;
    public static final int CLOSE_STREAM = 13;
    public static final int OPEN_CAMERA = 1;
    public static final int OPEN_CAMERA_STREAM = 12;
    public static final int OPEN_IMIDEVICE = 2;
    public static final int OPEN_STREAM = 11;

    /**
     * The constructor is public but always throws AssertionError, so creating an instance fails at
     * runtime.
     */
    public ImiDeviceActions() {
        throw new AssertionError();
    }

    /**
     * Returns the constant's name for each of the eight known codes. Any other value gives a
     * fallback, for example stringify(5) returns "UNKNOWN(5)" because 5 is not an assigned action.
     */
    public static String stringify(int action) {
        switch (action) {
            case OPEN_CAMERA:
                return "OPEN_CAMERA";
            case OPEN_IMIDEVICE:
                return "OPEN_IMIDEVICE";
            case CLOSE_CAMERA:
                return "CLOSE_CAMERA";
            case CLOSE_IMIDEVICE:
                return "CLOSE_IMIDEVICE";
            case OPEN_STREAM:
                return "OPEN_STREAM";
            case OPEN_CAMERA_STREAM:
                return "OPEN_CAMERA_STREAM";
            case CLOSE_STREAM:
                return "CLOSE_STREAM";
            case CLOSE_CAMERA_STREAM:
                return "CLOSE_CAMERA_STREAM";
            default:
                return "UNKNOWN(" + action + ")";
        }
    }
}
