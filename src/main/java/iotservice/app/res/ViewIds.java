/*
 * Fixed integer view resource ids, grouped by prefix into the sdk face error views, the upgrade
 * dialog views, a top bar view and a line view. As literals, each must equal the id assigned in
 * the packaged layouts, or a lookup by that id will not find the intended view.
 */
package iotservice.app.res;

public final class ViewIds {

    public static final int ll_sdk_face_error_view = 0x7f0902af;

    public static final int ll_top_bar_attention = 0x7f0902b4;

    public static final int ll_upgrade_dialog_view = 0x7f0902b5;

    public static final int tv_sdk_face_error_center = 0x7f090506;

    public static final int tv_sdk_face_error_content = 0x7f090508;

    public static final int tv_sdk_face_error_left = 0x7f090509;

    public static final int tv_sdk_face_error_right = 0x7f09050a;


    public static final int tv_upgrade_dialog_center = 0x7f090526;

    public static final int tv_upgrade_dialog_content = 0x7f090527;

    public static final int tv_upgrade_dialog_content_sub = 0x7f090528;

    public static final int tv_upgrade_dialog_left = 0x7f090529;

    public static final int tv_upgrade_dialog_right = 0x7f09052a;

    public static final int v_line = 0x7f09054f;

}
