/*
 * Callback receiving a layer type, a status flag and a message.
 */
package d.d.u.a.layer;

import com.tencent.wxpay.common.layer.LayerType;

public interface LayerListener {
    void onLayerStatus(LayerType type, boolean status, String message);
}
