/*
 * Receiver for device shadow get/update replies (task id, code, bytes) and pushed changes.
 */
package report.ilink;

public interface DeviceShadowCallback {
    void onGetDeviceShadow(int taskId, int code, byte[] data);

    void onUpdateDeviceShadow(int taskId, int code, byte[] data);

    void onDeviceShadowUpdate(byte[] data);
}
