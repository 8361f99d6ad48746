package iot.ota.manager;

/**
 * Re-exports view IDs from app.device.iot.ota.res.ViewIds so code in this package can refer to
 * them here; each field keeps the name of its source field, so renaming a field here breaks the
 * link to that view.
 */
public final class ViewIds {
    public static final int ll_sdk_face_error_view = app.device.iot.ota.res.ViewIds.ll_sdk_face_error_view;
    public static final int ll_top_bar_attention = app.device.iot.ota.res.ViewIds.ll_top_bar_attention;
    public static final int ll_upgrade_dialog_view = app.device.iot.ota.res.ViewIds.ll_upgrade_dialog_view;
    public static final int tv_sdk_face_error_center = app.device.iot.ota.res.ViewIds.tv_sdk_face_error_center;
    public static final int tv_sdk_face_error_content = app.device.iot.ota.res.ViewIds.tv_sdk_face_error_content;
    public static final int tv_sdk_face_error_left = app.device.iot.ota.res.ViewIds.tv_sdk_face_error_left;
    public static final int tv_sdk_face_error_right = app.device.iot.ota.res.ViewIds.tv_sdk_face_error_right;
    public static final int tv_upgrade_dialog_center = app.device.iot.ota.res.ViewIds.tv_upgrade_dialog_center;
    public static final int tv_upgrade_dialog_content = app.device.iot.ota.res.ViewIds.tv_upgrade_dialog_content;
    public static final int tv_upgrade_dialog_content_sub = app.device.iot.ota.res.ViewIds.tv_upgrade_dialog_content_sub;
    public static final int tv_upgrade_dialog_left = app.device.iot.ota.res.ViewIds.tv_upgrade_dialog_left;
    public static final int tv_upgrade_dialog_right = app.device.iot.ota.res.ViewIds.tv_upgrade_dialog_right;
    public static final int v_line = app.device.iot.ota.res.ViewIds.v_line;
}
