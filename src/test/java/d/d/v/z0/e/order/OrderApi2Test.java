package d.d.v.z0.e.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Process;

import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.client.ClientInfoManager;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iot.api.base.ProtoHelper;
import iotservice.app.LogAdapter;
import order.center.OrderCenter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderApi2Test {

    @Test
    public void pushedOrderReachesTheAppThatSetAHandlerAndItsSuccessReportEndsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        String pkg = app.getPackageName();
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), pkg);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                new Signature[]{new Signature("0102")};

        final AtomicReference<IoTProtocol.Order> got = new AtomicReference<>();
        final CountDownLatch delivered = new CountDownLatch(1);
        IoTClientAIDL client = new IoTClientAIDL.Stub() {
            @Override
            public String getClientId() {
                return "pos-app";
            }

            @Override
            public void notify(String id, String topic, byte[] content) {
                if ("onNewOrder".equals(topic)) {
                    got.set((IoTProtocol.Order) ProtoHelper.parseBytes(content, IoTProtocol.Order.class));
                    delivered.countDown();
                }
            }
        };
        ClientInfoManager.getInstance().cacheClient(client);
        OrderApi2 api = OrderApi2.getInstance();

        assertEquals(0, api.handleRequest(client, "setOrderHandler", ProtoHelper.buildReq(null)).getHeader().getStatusCode());
        OrderCenter.getInstance().onMessage("PUSH_APP_ORDER", "{\"order_id\":\"o-1\",\"order_name\":\"print\","
                + "\"order_param\":{\"copies\":2},\"order_target\":{\"target_appid\":\"wx1\",\"target_package_name\":\"" + pkg + "\"}}");

        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertEquals("o-1", got.get().getOrderId());
        assertEquals("print", got.get().getOrderName());
        assertEquals("{\"copies\":2}", got.get().getOrderParam());
        assertNotNull(OrderCenter.getInstance().findOrder(pkg, "o-1"));

        // A command the API does not have, and a success report that ends the order.
        assertEquals(-3005, api.handleRequest(client, "cancelOrder", ProtoHelper.buildReq(null)).getHeader().getStatusCode());
        IoTProtocol.CommonRsp rsp = api.handleRequest(client, "reportOrderResult", ProtoHelper.buildReq(
                IoTProtocol.OrderResult.newBuilder().setOrderId("o-1").setOrderStatus(3).build()));
        assertEquals(0, rsp.getHeader().getStatusCode());
        assertNull(OrderCenter.getInstance().findOrder(pkg, "o-1"));
    }
}
