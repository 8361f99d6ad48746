/*
 * Resolves six user-facing camera status strings from AppStrings by id, once, when the class is
 * first initialized; after that they are fixed constants.
 */
package camera.model;

import app.resources.drawable2.AppStrings;
import lib.camera.res.string.CameraStringIds;

public class CameraMessages {
    /**
     * A failing lookup here surfaces as a class initialization error on the first use of any
     * field.
     */
    public static final String deviceOpenBeginMessage = AppStrings.getString(CameraStringIds.device_open_begin_msg);
    public static final String deviceOpenOkMessage = AppStrings.getString(CameraStringIds.device_open_ok_msg);
    public static final String cameraOpenFailMessage = AppStrings.getString(CameraStringIds.camera_open_fail);
    public static final String cameraOpenOvertimeMessage = AppStrings.getString(CameraStringIds.camera_open_overtime);
    public static final String cameraExceptionMessage = AppStrings.getString(CameraStringIds.camera_exception);
    public static final String cameraExceptionForRetryMessage = AppStrings.getString(CameraStringIds.camera_exception_for_retry);
}
