/*
 * Handles IoT events for the order API. It parses "onNewOrder" payloads into IoTProtocol.Order and
 * passes the id, name and param to the registered listener on the UI thread. Other actions are
 * ignored.
 */
package d.d.v.w0.f.c.order;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.order.OrderApi;

import iot.api.base.BaseIoTApi;
import iot.api.base.ProtoHelper;
import app.iot.connect.ClientStub;
import app.iot.connect.IoTConnecter;

public class OrderHandler extends BaseIoTApi implements OrderApi {

    /**
     * Public field; while it is null, incoming orders are parsed and then dropped.
     */
    public OrderApi.OrderListener listener;

    public OrderHandler(ClientStub clientStub, IoTConnecter iotConnecter) {
        super(API_ORDER, clientStub, iotConnecter);
    }

    @Override
    public void onIoTEvent(String action, byte[] msg) {
        if (action.equals("onNewOrder")) {
            // An order is silently discarded if parsing returns null or it lacks an id or name.
            final IoTProtocol.Order order = (IoTProtocol.Order) ProtoHelper.parseBytes(msg, IoTProtocol.Order.class);
            if (order != null && order.hasOrderId() && order.hasOrderName()) {
                if (listener != null) {
                    // Deliver the new order to the listener on the UI thread.
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener field is read when the runnable runs, not when it is
                            // posted.
                            listener.onNewOrder(order.getOrderId(), order.getOrderName(), order.getOrderParam());
                        }
                    });
                }
            }
        }
    }

}
