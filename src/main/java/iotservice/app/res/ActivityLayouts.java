/*
 * Fixed integer resource ids for two activity layouts.
 */
package iotservice.app.res;

public final class ActivityLayouts {

    public static final int activity_permission = 0x7f0c0039;

    public static final int activity_process = 0x7f0c003b;

}
