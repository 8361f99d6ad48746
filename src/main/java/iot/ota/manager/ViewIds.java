package iot.ota.manager;

/**
 * Re-exports view IDs from iotservice.app.res.ViewIds so code in this package can refer to
 * them here; each field keeps the name of its source field, so renaming a field here breaks the
 * link to that view.
 */
public final class ViewIds {
    public static final int ll_sdk_face_error_view = iotservice.app.res.ViewIds.ll_sdk_face_error_view;
    public static final int ll_top_bar_attention = iotservice.app.res.ViewIds.ll_top_bar_attention;
    public static final int ll_upgrade_dialog_view = iotservice.app.res.ViewIds.ll_upgrade_dialog_view;
    public static final int tv_sdk_face_error_center = iotservice.app.res.ViewIds.tv_sdk_face_error_center;
    public static final int tv_sdk_face_error_content = iotservice.app.res.ViewIds.tv_sdk_face_error_content;
    public static final int tv_sdk_face_error_left = iotservice.app.res.ViewIds.tv_sdk_face_error_left;
    public static final int tv_sdk_face_error_right = iotservice.app.res.ViewIds.tv_sdk_face_error_right;
    public static final int tv_upgrade_dialog_center = iotservice.app.res.ViewIds.tv_upgrade_dialog_center;
    public static final int tv_upgrade_dialog_content = iotservice.app.res.ViewIds.tv_upgrade_dialog_content;
    public static final int tv_upgrade_dialog_content_sub = iotservice.app.res.ViewIds.tv_upgrade_dialog_content_sub;
    public static final int tv_upgrade_dialog_left = iotservice.app.res.ViewIds.tv_upgrade_dialog_left;
    public static final int tv_upgrade_dialog_right = iotservice.app.res.ViewIds.tv_upgrade_dialog_right;
    public static final int v_line = iotservice.app.res.ViewIds.v_line;
}
