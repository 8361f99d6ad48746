/*
 * Callback interface that receives a RegisterIdBean through onRegisterId.
 */
package ota.callback;

import com.tencent.belvelio.iotservice.ota.model.RegisterIdBean;

public interface RegisterIdListener {
    void onRegisterId(RegisterIdBean registerIdBean);
}
