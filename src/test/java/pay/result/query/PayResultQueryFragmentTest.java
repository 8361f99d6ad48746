package pay.result.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.face.pay.sdk.R;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.payment.PaymentParams;
import com.tencent.belvelio.authentication.payment.PaymentSession;

import java.util.concurrent.atomic.AtomicBoolean;

import app.faceid.config.IoTConfigWrapper;
import app.payresult.coupon.OperationConfigManager;
import app.resources.drawable2.JsonObjectWrapper2;
import app.device2.HashUtil;
import app.pay.query.PayResultManager;
import app.resources.drawable.SdkModeBaseActivity;
import env.domain.BaseDomainUrls;
import env.domain.EnvironmentManager;
import env.domain.LoopbackServers;
import app.tts.CodeParams;
import app.util.DeviceHost;
import pay.result.view.PayResultTextBuilder;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PayResultQueryFragmentTest {

    private ActivityController<SdkModeFrameActivity> controller;
    private HttpServer server;

    @Before
    public void setUp() {
        DeviceHost.startApp();
        // The link is not signed in on this host, so the page's query polls the pay server: none
        // unless a test serves one.
        EnvironmentManager.getInstance().urls = new BaseDomainUrls() {
            @Override
            public String faceUrl() {
                return "http://127.0.0.1:9/";
            }
        };
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PayResultManager.getInstance().removeAllListeners();
        PaymentSession.currentSession = null;
        DeviceHost.idleMainLooper();
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * The page as the SDK host opens it for a payment's result query: the payment's presenter
     * queries the result of the user's pay code (and waits for it).
     */
    private PayResultQueryFragment open(String code) throws InterruptedException {
        CodeParams params = SdkHostSessions.openSession("OT" + code);
        controller = SdkHostSessions.open(SdkHostSessions.hostIntent(params, SdkModeBaseActivity.eighthFragmentTag));
        SdkModeFrameActivity activity = controller.get();
        BelvelioUser user = new BelvelioUser("fd1", "o1", "", "sid", "Nick", "", 0, 0L, "", null, false, false,
                new PaymentParams(false, false, null, code, null, null));
        activity.getPresenterInstance().doQueryPayResult(activity, params, user, code);
        // The page opens through a posted fragment transaction; its view is built when the looper gets to it.
        long deadline = System.currentTimeMillis() + 30_000;
        do {
            DeviceHost.idleMainLooper();
            Thread.sleep(20);
        } while (!(activity.currentFragment instanceof PayResultQueryFragment
                && ((PayResultQueryFragment) activity.currentFragment).waitView != null)
                && System.currentTimeMillis() < deadline);
        return (PayResultQueryFragment) activity.currentFragment;
    }

    private static String push(String code, String state, String extra) {
        return "{\"return_code\":\"SUCCESS\",\"return_msg\":\"OK\",\"pay_result_resp\":{\"trade_state\":\"" + state
                + "\",\"auth_code_hash\":\"" + HashUtil.hash(code + "HASH_SALT_PLACEHOLDER") + "\"" + extra + "}}";
    }

    private static void waitFor(String code) {
        PayResultManager manager = PayResultManager.getInstance();
        manager.startWaitResult(code, manager.buildQueryJson(code, 1, 0, "SN1", "OT" + code, "AI", "mch", "sub",
                "store", "appid", "subapp", "o1", null), 1, false);
    }

    /**
     * Waiting, then the pay server's final answer (polled on loopback) shows the trade; its
     * countdown runs on the close button.
     */
    @Test
    public void waitThenSuccessShowsTheTradeWithItsCountdown() throws Exception {
        final AtomicBoolean paid = new AtomicBoolean();
        server = LoopbackServers.serve((path, body) -> {
            String state = paid.get() ? "SUCCESS" : "USERPAYING";
            return push("134567", state, ",\"mch_name\":\"Shop\",\"total_fee\":1050,\"discount_fee\":0,\"transaction_id\":\"T1\"");
        });
        LoopbackServers.pointUrlsAt(server);
        PayResultQueryFragment page = open("134567");
        assertEquals(View.VISIBLE, page.waitView.getVisibility());
        assertEquals(View.GONE, page.successView.getVisibility());
        assertEquals(View.GONE, page.failView.getVisibility());

        paid.set(true);
        // Frame by frame, the looper's clock no faster than real time: the polls' answers come in real
        // time, the page's 20 s countdown on the looper's clock.
        long deadline = System.currentTimeMillis() + 30_000;
        while (page.pageMode2 != 1 && System.currentTimeMillis() < deadline) {
            DeviceHost.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, page.pageMode2);
        assertEquals(View.GONE, page.waitView.getVisibility());
        assertEquals(View.VISIBLE, page.successView.getVisibility());
        assertEquals("Shop", page.successView.sellerText.getText().toString());
        assertTrue(page.successView.costText.getText().toString(), page.successView.costText.getText().toString().contains("10.50"));

        // The success page counts down (3 s by default) on its close button.
        long end = System.currentTimeMillis() + 10_000;
        while (page.timeOutVal != 2 && System.currentTimeMillis() < end) {
            DeviceHost.idleMainLooper(Duration.ofMillis(200));
        }
        assertEquals(2, page.timeOutVal);
        assertEquals(PayResultTextBuilder.buildCloseButtonText(page.context, 2).toString(),
                page.successView.closeButton.getText().toString());
    }

    /**
     * A merchant error the pay server answers shows its prompt and two-line guide; a wait that the
     * page's countdown ends shows the "ask the cashier" card.
     */
    @Test
    public void errorAndTimeoutShowTheFailCard() throws Exception {
        server = LoopbackServers.serve((path, body) -> push("222333", "PAYERROR",
                ",\"prompt_msg\":\"Balance too low\",\"guide_msg\":\"Top up|or pay by code\""));
        LoopbackServers.pointUrlsAt(server);
        PayResultQueryFragment page = open("222333");
        long deadline = System.currentTimeMillis() + 30_000;
        while (page.pageMode2 == 0 && System.currentTimeMillis() < deadline) {
            DeviceHost.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, page.failView.getVisibility());
        assertEquals(View.GONE, page.waitView.getVisibility());
        assertEquals("Balance too low", page.failTitle.getText().toString());
        assertEquals("Top up\nor pay by code", page.failSubText.getText().toString());

        server.stop(0);
        server = null;
        page.updateView(0, null, null);
        assertEquals(View.VISIBLE, page.waitView.getVisibility());
        // The waiting page's own countdown (20 s by default) ends the query as a timeout.
        waitFor("444555");
        long end = System.currentTimeMillis() + 60_000;
        while (page.pageMode2 != 3 && System.currentTimeMillis() < end) {
            DeviceHost.idleMainLooper(Duration.ofMillis(500));
        }
        assertEquals(3, page.pageMode2);
        assertEquals(View.VISIBLE, page.failView.getVisibility());
        assertEquals("请与收银员确认支付结果", page.failTitle.getText().toString());
    }

    /** A guide that ends with its "|" shows its first part and an empty second line. */
    @Test
    public void guideEndingWithTheSeparatorShowsItsFirstLine() throws Exception {
        server = LoopbackServers.serve((path, body) -> push("777888", "PAYERROR",
                ",\"prompt_msg\":\"Balance too low\",\"guide_msg\":\"Top up|\""));
        LoopbackServers.pointUrlsAt(server);
        PayResultQueryFragment page = open("777888");
        long deadline = System.currentTimeMillis() + 30_000;
        while (page.pageMode2 == 0 && System.currentTimeMillis() < deadline) {
            DeviceHost.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, page.failView.getVisibility());
        assertEquals("Top up\n", page.failSubText.getText().toString());
    }

    /** While waiting, the page shows the operation configured for its slot (here an image for everyone). */
    @Test
    public void waitingPageShowsTheOperationOfItsSlot() throws Exception {
        OperationConfigManager.getInstance().registerOperations();
        JsonObject entry = new JsonObject();
        entry.addProperty("key", "iot_operation_activity");
        entry.addProperty("ret_code", 0);
        entry.addProperty("version", "v1");
        entry.addProperty("value", "{\"operation_conf\":[{\"position\":\"FACEPAY_QUERYORDER_PAGE\",\"activity_id\":9,"
                + "\"configs\":[{\"user_group\":\"ALL\",\"operation_type\":\"image\","
                + "\"image_info\":{\"img_url\":\"http://127.0.0.1:9/op.png\"}}]}]}");
        IoTConfigWrapper.getInstance().updateConfigs(new JsonObjectWrapper2[]{new JsonObjectWrapper2(entry)});

        PayResultQueryFragment page = open("555666");
        DeviceHost.idleMainLooper(Duration.ofMillis(300));
        View slot = page.rootView7.findViewById(R.id.sdk_query_result_operation);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertTrue(page.operationPresenter.displayView == slot);
    }
}
