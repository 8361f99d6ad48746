/*
 * Callback that receives each new IoTState when the state changes.
 */
package iot.state.callback;

import com.tencent.belvelio.iot.sdk.common.IoTState;

public interface IoTStateListener {
    void onIoTStateChanged(IoTState state);
}
