/*
 * Re-exports two layout resource IDs under the same names as their source.
 */
package iot.ota.manager;

public final class ActivityIds {
    public static final int activity_permission = iotservice.app.res.ActivityLayouts.activity_permission;
    public static final int activity_process = iotservice.app.res.ActivityLayouts.activity_process;
}
