package order.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.order.OrderApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.log2.LogFacade;
import app.util.GlobalContext;
import iot.kit.service.feature.message.MessageBus;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderCenterTest {

    private static String order(String id, String pkg) {
        return "{\"order_id\":\"" + id + "\",\"order_name\":\"print\",\"order_param\":{\"n\":1},"
                + "\"order_target\":{\"target_appid\":\"wx1\",\"target_package_name\":\"" + pkg + "\"}}";
    }

    private static IoTProtocol.OrderResult result(String id, OrderApi.OrderStatus status) {
        return IoTProtocol.OrderResult.newBuilder().setOrderId(id).setOrderStatus(status.ordinal()).build();
    }

    /**
     * Orders pushed on the message bus reach the handler of their package once; the order's status
     * only moves forward and a final one ends its tracking.
     */
    @Test
    public void pushedOrdersReachTheirPackageOnceAndAFinalStatusEndsThem() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        OrderCenter center = OrderCenter.getInstance();
        center.register();
        final List<String> got = new ArrayList<>();

        // No handler for the package yet, or a malformed order: nothing is tracked.
        MessageBus.getInstance().publish("PUSH_APP_ORDER", order("o1", "com.shop.app"));
        MessageBus.getInstance().publish("PUSH_APP_ORDER", "{\"order_id\":\"o0\"}");
        assertNull(center.findOrder("com.shop.app", "o1"));

        center.setOrderHandler("com.shop.app", (orderId, orderType, content) -> got.add(orderId + " " + orderType + " " + content));
        assertEquals(1, MessageBus.getInstance().publish("PUSH_APP_ORDER", order("o1", "com.shop.app")));
        MessageBus.getInstance().publish("PUSH_APP_ORDER", order("o1", "com.shop.app"));
        assertEquals(List.of("o1 print {\"n\":1}"), got);
        assertEquals(OrderApi.OrderStatus.ORDER_RECEIVED, center.findOrder("com.shop.app", "o1").getStatus());

        center.reportOrderResult("com.shop.app", result("o1", OrderApi.OrderStatus.ORDER_EXECUTING));
        center.reportOrderResult("com.shop.app", result("o1", OrderApi.OrderStatus.ORDER_RECEIVED));
        assertEquals(OrderApi.OrderStatus.ORDER_EXECUTING, center.findOrder("com.shop.app", "o1").getStatus());
        center.reportOrderResult("com.shop.app", result("o1", OrderApi.OrderStatus.ORDER_SUCCESS));
        assertNull(center.findOrder("com.shop.app", "o1"));

        // Once ended, the same id is a new order.
        MessageBus.getInstance().publish("PUSH_APP_ORDER", order("o1", "com.shop.app"));
        assertEquals(2, got.size());
    }
}
