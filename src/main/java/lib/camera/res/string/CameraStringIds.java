package lib.camera.res.string;

/**
 * String resource ids fixed as in res/values/public.xml, inlined into callers at compile time.
 */
public final class CameraStringIds {

    public static final int camera_exception = 0x7f0f0057;
    public static final int camera_exception_for_retry = 0x7f0f0058;
    public static final int camera_open_fail = 0x7f0f0059;
    public static final int camera_open_overtime = 0x7f0f005b;
    public static final int device_open_begin_msg = 0x7f0f0092;
    public static final int device_open_ok_msg = 0x7f0f0093;
}
