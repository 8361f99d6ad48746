/*
 * Holds integer command codes for a camera, grouped by name prefix. Values repeat across groups:
 * COMMAND_UVC_EXTENSION_SWITCH_MASSSTORAGE and COMMAND_HUE_RESET_UVC are both -4, and
 * COMMAND_UVC_EXTENSION_REBOOT_LOADER and COMMAND_HUE_CONSEQUENT_MODE are both -1. A value alone
 * therefore does not identify a command; the code that reads it must know which group it belongs
 * to.
 */
package com.rk.cameracommon;

public class RKCommand {

    public static final int COMMAND_UVC_EXTENSION_REBOOT_LOADER = -1;
    public static final int COMMAND_UVC_EXTENSION_REBOOT = -2;

    public static final int COMMAND_UVC_EXTENSION_SWITCH_MASSSTORAGE = -4;
    public static final int COMMAND_UVC_OPEN_STREAM = -13;
    public static final int COMMAND_UVC_CLOSE_STREAM = -14;
    public static final int COMMAND_UVC_EXTENSION_RESET_UVC = -15;
    public static final int COMMAND_UVC_EXTENSION_RESET_UVC_SUSPEND = -16;
    public static final int COMMAND_UVC_EXTENSION_CONSEQUENT_MODE = -17;
    public static final int COMMAND_UVC_EXTENSION_OPEN_ADB = -21;

    public static final int COMMAND_UVC_EXTENSION_NORMAL_MODE = -9;
    public static final int COMMAND_UVC_EXTENSION_RGB2GRAY = -11;
    public static final int COMMAND_UVC_EXTENSION_GRAY2RGB = -12;


    /**
     * SET_FACE_RECT takes 20, above the 0 to 13 range of the GET_ and SET_ codes below, so the two
     * sets do not collide.
     */
    public static final int COMMAND_UVC_EXTENSION_SCAN_CODE = -6;
    public static final int COMMAND_UVC_EXTENSION_SCAN_FACE = -7;
    public static final int COMMAND_UVC_EXTENSION_SET_FACE_RECT = 20;


    public static final int COMMAND_UVC_EXTENSION_GET_VERSION = 0;
    public static final int COMMAND_UVC_EXTENSION_GET_SN = 1;
    public static final int COMMAND_UVC_EXTENSION_GET_DEPTH_EFFECTIVE_RANGE = 2;
    public static final int COMMAND_UVC_EXTENSION_GET_TEMPERATURE = 13;
    public static final int COMMAND_UVC_EXTENSION_GET_CAMERA_NAME = 6;
    public static final int COMMAND_UVC_EXTENSION_GET_FOMAT_AND_RESOLUTION = 9;

    public static final int COMMAND_UVC_EXTENSION_GET_SUPPORT_LIST = 8;
    public static final int COMMAND_UVC_EXTENSION_SET_IMAGE_STATUS = 7;
    public static final int COMMAND_UVC_EXTENSION_SET_EXPOSURE_TIME = 10;
    public static final int COMMAND_UVC_EXTENSION_SET_DEPTH_DENOISE = 11;
    public static final int COMMAND_UVC_EXTENSION_SET_ELECTRICITY = 12;



    /**
     * These reuse numbers from the UVC_EXTENSION group (-4 and -1), so they must not be mixed into
     * the same switch.
     */
    public static final int COMMAND_HUE_RESET_UVC = -4;
    public static final int COMMAND_HUE_OPEN_ADB = -5;
    public static final int COMMAND_HUE_CONSEQUENT_MODE = -1;

    /**
     * The type codes run 0x0301 to 0x0306, that is 769 to 774, well apart from every command value
     * above.
     */
    public static final int COMMAND_TYPE_HUE = 0x0301;
    public static final int COMMAND_TYPE_SATURATION = 0x0302;
    public static final int COMMAND_TYPE_CONTRAST = 0x0303;
    public static final int COMMAND_TYPE_UVC_EXTENSION_01 = 0x0304;
    public static final int COMMAND_TYPE_UVC_EXTENSION_04 = 0x0305;
    public static final int COMMAND_TYPE_GAIN = 0x0306;


}
