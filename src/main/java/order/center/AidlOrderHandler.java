/*
 * Forwards each new order from the order API to a remote client over a binder, serialised as a
 * protobuf Order message under a fixed API name and the onNewOrder method name. The binder check
 * runs on the caller's thread, while the notify call is posted to the thread manager. A client
 * that dies between the two shows up only as a caught, printed exception.
 */
package order.center;

import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.order.OrderApi;

import app.thread.ThreadManager;

public class AidlOrderHandler implements OrderApi.OrderListener {

    public IoTClientAIDL client;

    public AidlOrderHandler(IoTClientAIDL client) {
        this.client = client;
    }

    @Override
    public void onNewOrder(String orderId, String orderName, String orderParam) {
        // Orders that arrive while the client is null or its binder is dead are dropped, with no
        // retry or report.
        if (client != null && client.asBinder().isBinderAlive()) {
            final IoTProtocol.Order order = IoTProtocol.Order.newBuilder()
                    .setOrderId(orderId)
                    .setOrderName(orderName)
                    .setOrderParam(orderParam).build();
            ThreadManager.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        client.notify("com.tencent.belvelio.iot.api.order", "onNewOrder", order.toByteArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
