/*
 * Integer constants for OTA progress state, upgrade result, activity, upgrade mode and progress
 * error codes. Values such as 0 and 1 repeat across groups, so a number only has meaning together
 * with the group it is compared against.
 */
package ota.state;

/**
 * Description:
 * Ota状态常量
 */
public class OtaState {

    //OTA状态
    public static int STATE_NONE = 0;
    public static int STATE_START = 1;
    public static int STATE_RUNNING = 2;

    //升级结果
    public static int STATE_NO_RESULT = 0;
    public static int STATE_SUCCESS = 1;
    public static int STATE_FAILED = 2;
    public static int STATE_CANCELED = 3;

    //当前状态
    public static int STATE_INVALID = 0;
    public static int STATE_ACTIVE = 1;

    public static int STATE_UNKNOWN = -1;
    public static int STATE_DONE = 1;

    // 升级模式: 0 为无升级
    public static int STATE_STOPPED = 0;
    public static int UPGRADE_MODE_UNKNOWN = 0;

    // 进度回调的错误码
    public static int ERR_DOWNLOAD_FAIL = -2;
    public static int ERR_TASK_STOP = -3;

}
