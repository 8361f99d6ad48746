/*
 * Callback pair that SerialDeviceUtils calls after each serial open attempt while holding its
 * listener lock.
 */
package app.device3;

import com.tencent.belvelio.hardware.SerialDeviceType;

public interface SerialStateListener {
    void onOpenSuccess(SerialDeviceType type, String devPath);

    void onOpenFail(SerialDeviceType type, String devPath, int errorCode, String errorMsg);
}
