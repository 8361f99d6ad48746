package app.pay.query;

import app.util.TestApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device.util.SharePrefUtils;
import app.device2.HashUtil;
import app.pay.result.PayResultInfo;
import app.pay.result.PayResultSuccessViewParams;
import app.pay.result.PayReturnIntent;
import app.log2.LogFacade;
import app.util.GlobalContext;
import env.domain.BaseDomainUrls;
import env.domain.EnvironmentManager;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayResultManagerTest {

    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static String reply(String hash, String state) {
        return "{\"return_code\":\"SUCCESS\",\"return_msg\":\"OK\",\"pay_result_resp\":{"
                + "\"trade_state\":\"" + state + "\",\"auth_code_hash\":\"" + hash + "\","
                + "\"mch_name\":\"Shop\",\"total_fee\":1050,\"discount_fee\":50,\"transaction_id\":\"T1\"}}";
    }

    /** The wait's listener: each outcome in order, the success page's params, whether the wait's report went out. */
    static final class Recorder implements PayResultManager.PayResultListener {
        final List<String> events = new ArrayList<>();
        PayResultSuccessViewParams params;
        boolean finished;

        @Override
        public void onPaySuccess(PayResultSuccessViewParams params, String hashAuthCode) {
            this.params = params;
            events.add("success:" + hashAuthCode);
        }

        @Override
        public void onPayError(PayResultInfo payError, String hashAuthCode) {
            events.add("error");
        }

        @Override
        public void onTimeout() {
            events.add("timeout");
        }

        @Override
        public void onReversed() {
            events.add("reversed");
        }

        @Override
        public void onFinishQueryReport(long elapsedCostTime) {
            finished = true;
        }
    }

    @Test
    public void pushedResultForThisCodeEndsTheWaitOthersAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        SharePrefUtils.putBoolean(app, "istdi", true);
        Recorder recorder = new Recorder();
        final List<String> events = recorder.events;
        PayResultManager manager = PayResultManager.getInstance();
        manager.addListener(recorder);
        shadowOf(Looper.getMainLooper()).idle();

        String body = manager.buildQueryJson("134567", 1, 0, "SN1", "OT1", "auth", "mch", "sub", "store",
                "appid", "subapp", "oid", null);
        assertTrue(body.contains("\"auth_code_encrypt\":\"134567\""));
        assertTrue(body.contains("\"sub_openid\":\"\""));
        // Scan mode (1 -> query mode 12) waits for the device push.
        int timeout = manager.startWaitResult("134567", body, 1, false);
        assertEquals(25000, timeout);
        assertEquals(12, manager.mQueryMode);
        assertNotNull(manager.devicePushReceiver);

        String hash = HashUtil.hash("134567" + "HASH_SALT_PLACEHOLDER");
        // A push for another code is dropped.
        manager.devicePushReceiver.onNotify(reply("other-hash", "SUCCESS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        assertFalse(recorder.finished);
        assertEquals(0, manager.mTradeState);

        manager.devicePushReceiver.onNotify(reply(hash, "SUCCESS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, manager.mTradeState);
        assertTrue(events.toString(), events.contains("success:" + hash));
        assertEquals(1050, recorder.params.getTotalFee());
        assertEquals("Shop", recorder.params.getMerchantName());
        assertTrue(recorder.finished);
        // The push receivers are gone once the result is in.
        assertEquals(null, manager.devicePushReceiver);
        manager.removeAllListeners();
    }

    /** A polled final reply for another code is skipped, and this code's final reply still ends the wait. */
    @Test
    public void polledReplyForAnotherCodeDoesNotStopThePolling() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        Recorder recorder = new Recorder();
        PayResultManager manager = PayResultManager.getInstance();
        manager.addListener(recorder);
        manager.resetQueryState("777", "{}");
        String hash = HashUtil.hash("777" + "HASH_SALT_PLACEHOLDER");
        manager.parseQueryResult(reply("other-hash", "SUCCESS"));
        manager.parseQueryResult(reply(hash, "SUCCESS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success:" + hash), recorder.events);
        manager.removeAllListeners();
    }

    private static WxPayTdiInterface.PromotionDetail promotion(String name, long amount) {
        return WxPayTdiInterface.PromotionDetail.newBuilder().setName(ByteString.copyFromUtf8(name)).setAmount(amount).build();
    }

    /** The TDI push reply (protobuf) for this code becomes the success page's params or the error texts. */
    @Test
    public void tdiPushedReplyIsParsedIntoTheSuccessParamsOrTheErrorTexts() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        final List<Object> got = new ArrayList<>();
        TdiResultReceiver receiver = new TdiResultReceiver();
        TdiResultReceiver.ResultCallback callback = new TdiResultReceiver.ResultCallback() {
            @Override
            public void onFacePayResult(int resultCode, PayResultSuccessViewParams params, PayResultInfo info, String hash) {
                got.add(resultCode);
                got.add(params != null ? params : info);
            }
        };
        receiver.bind(callback, "h1");

        WxPayTdiInterface.PayResultMessage.Builder pay = WxPayTdiInterface.PayResultMessage.newBuilder()
                .setAuthCodeHash("h1").setTradeState(ByteString.copyFromUtf8("SUCCESS"))
                .setMchName(ByteString.copyFromUtf8("Shop")).setTotalFee(2000).setDiscountFee(300)
                .setTransactionId(ByteString.copyFromUtf8("T9"))
                .addPromotionDetail(promotion("A", 100)).addPromotionDetail(promotion("B", 5))
                .addPromotionDetail(promotion("C", 1234)).addPromotionDetail(promotion("D", 1));
        WxPayTdiInterface.QueryPayResultResp resp = WxPayTdiInterface.QueryPayResultResp.newBuilder()
                .setReturnCode(ByteString.copyFromUtf8("SUCCESS"))
                .setPayResultResp(pay)
                .setRecommendInfoResp(WxPayTdiInterface.RecommendInfoMessage.newBuilder()
                        .setUsername(ByteString.copyFromUtf8("gh_1")).setRecommendLevel(2)
                        .setSign(ByteString.copyFromUtf8("sig")).setRecommendAppid(ByteString.copyFromUtf8("wxa")))
                .setCouponResultResp(WxPayTdiInterface.CouponResultMessage.newBuilder()
                        .setCouponResult(ByteString.copyFromUtf8("YES")).setTransactionId(ByteString.copyFromUtf8("C7")))
                .setRedPackInfo(ByteString.copyFromUtf8("{\"fee\":88}"))
                .setActivityInfo("{\"activity_id\":5,\"show_flag\":true,\"operation_type\":\"redpacket\","
                        + "\"redpacket_info\":{\"redpacket_auth\":\"ra\",\"show_delay_seconds\":2.5}}")
                .build();
        // A reply for another code is not this wait's.
        receiver.bind(callback, "other");
        receiver.onMessage(resp.toByteString());
        assertTrue(got.isEmpty());
        receiver.bind(callback, "h1");
        receiver.onMessage(resp.toByteString());

        assertEquals(1, got.get(0));
        PayResultSuccessViewParams params = (PayResultSuccessViewParams) got.get(1);
        assertEquals("Shop", params.getMerchantName());
        assertEquals(2000, params.getTotalFee());
        assertEquals(300, params.getDiscountFee());
        // At most three promotion lines, amount (in cents) before name.
        assertEquals("\u00a51.00A\n\u00a50.05B\n\u00a512.34C", params.buildDiscountText());
        assertTrue(params.isRecommended());
        assertTrue(params.isRecommendComplete());
        assertTrue(params.hasCoupon);
        assertEquals(88, params.getActivityJson().get("fee").getAsInt());
        // The operation carries the order's ids and fee.
        assertEquals("redpacket", params.getActivityInfo().getOperationType());
        assertEquals(5, params.getActivityInfo().getActivityId());
        assertEquals("T9", params.getActivityInfo().getTraceId());
        assertEquals("C7", params.getActivityInfo().getTransactionId());
        assertEquals("ra", params.getActivityInfo().getRedPackParams().getAuth());
        assertEquals(2.5f, params.getActivityInfo().getRedPackParams().getShowDelay(), 0.001f);

        // A merchant error carries its own texts; with only one of them the generic ones stay.
        got.clear();
        receiver.onMessage(WxPayTdiInterface.QueryPayResultResp.newBuilder()
                .setPayResultResp(WxPayTdiInterface.PayResultMessage.newBuilder()
                        .setTradeState(ByteString.copyFromUtf8("PAYERROR"))
                        .setPromptMsg(ByteString.copyFromUtf8("Balance too low"))
                        .setGuideMsg(ByteString.copyFromUtf8("Use another card"))).build().toByteString());
        assertEquals(4, got.get(0));
        assertEquals("Balance too low", ((PayResultInfo) got.get(1)).getPrompt());
        assertEquals("Use another card", ((PayResultInfo) got.get(1)).getGuide());
        got.clear();
        receiver.onMessage(WxPayTdiInterface.QueryPayResultResp.newBuilder()
                .setPayResultResp(WxPayTdiInterface.PayResultMessage.newBuilder()
                        .setTradeState(ByteString.copyFromUtf8("REVERSE"))).build().toByteString());
        assertEquals(2, got.get(0));
    }

    /** The link push reply (JSON): its own rules for promotions, coupons, currency and the operation. */
    @Test
    public void linkPushedJsonReplyIsParsedWithItsOwnRules() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        final List<Object> got = new ArrayList<>();
        ILinkResultReceiver receiver = new ILinkResultReceiver();
        receiver.bind(new ILinkResultReceiver.ResultCallback() {
            @Override
            public void onResult(int resultCode, PayResultSuccessViewParams params, PayResultInfo info, String hash) {
                got.add(resultCode);
                got.add(params != null ? params : info);
            }
        }, "h1");
        receiver.onNotify("{\"return_code\":\"SUCCESS\",\"return_msg\":\"OK\",\"pay_result_resp\":{"
                + "\"auth_code_hash\":\"h1\",\"trade_state\":\"SUCCESS\",\"mch_name\":\"Shop\",\"total_fee\":900,"
                + "\"discount_fee\":100,\"transaction_id\":\"T2\","
                + "\"promotion_detail\":[{\"name\":\"A\",\"amount\":50},{\"name\":\"B\",\"amount\":\"x\"},{\"name\":\"C\",\"amount\":50}],"
                + "\"coupon_result_resp\":{\"transaction_id\":\"C2\"},"
                + "\"rate_price_info\":{\"pay_rate\":\"1.02\"}},"
                + "\"recommend_info_resp\":{\"username\":\"gh_1\",\"recommend_level\":1},"
                + "\"activity_info\":\"{\\\"operation_type\\\":\\\"coupon\\\",\\\"coupon_info\\\":{\\\"coupon_auth\\\":\\\"ca\\\"}}\"}");

        assertEquals(1, got.get(0));
        PayResultSuccessViewParams params = (PayResultSuccessViewParams) got.get(1);
        assertEquals(900, params.getTotalFee());
        // The first line that does not parse ends the list.
        assertEquals("\u00a50.50A", params.buildDiscountText());
        // A coupon reply without coupon_result counts as a coupon; a missing currency flag is CNY.
        assertTrue(params.hasCoupon);
        assertTrue(params.getCurrencyCnyPay());
        assertEquals("1.02", params.getPayRate());
        assertFalse(params.isRecommended());
        assertFalse(params.isRecommendComplete());
        assertNull(params.getActivityJson());
        assertEquals("coupon", params.getActivityInfo().getOperationType());
        assertEquals(-1, params.getActivityInfo().getActivityId());
        assertFalse(params.getActivityInfo().isOperationShowFlag());
        assertEquals("ca", params.getActivityInfo().getCouponParams().getAuth());
        assertEquals("C2", params.getActivityInfo().getTransactionId());
        assertEquals("{\"transaction_id\":\"T2\",\"username\":\"gh_1\",\"recommend_level\":1,\"sign\":\"\",\"recommend_appid\":\"\"}",
                params.toSubscribeJson().toString());
    }

    /** A link push without the optional return_msg still delivers its result. */
    @Test
    public void linkPushWithoutReturnMsgDeliversTheResult() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
        final List<Integer> got = new ArrayList<>();
        ILinkResultReceiver.ResultCallback callback = (resultCode, params, info, hash) -> got.add(resultCode);
        ILinkResultReceiver receiver = new ILinkResultReceiver();
        receiver.bind(callback, "h1");
        receiver.onNotify("{\"return_code\":\"SUCCESS\",\"pay_result_resp\":{\"auth_code_hash\":\"h1\","
                + "\"trade_state\":\"SUCCESS\",\"total_fee\":900}}");
        assertEquals(List.of(1), got);
    }

    /** The intent the pay result page is opened with: page mode, open id and the operation's show flag. */
    @Test
    public void payReturnIntentReadsThePageModeAndTheOperationShowFlag() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        Bundle b = new Bundle();
        b.putString("authinfo", "AI");
        b.putString("openid", "o1");
        b.putInt("lpos_pay_result_page_mode", 9);
        b.putBoolean("is_new_user", true);
        b.putString("paying_activity_info", "{\"show_flag\":true}");
        PayReturnIntent intent = new PayReturnIntent(b);
        assertEquals("AI", intent.getAuthInfo());
        assertEquals("o1", intent.getOpenId());
        assertTrue(intent.isCompactPageMode());
        assertTrue(intent.isNewUser());
        assertTrue(intent.isShowFlag());

        // No page mode sent means the normal page (10); a malformed operation leaves it hidden.
        Bundle other = new Bundle();
        other.putString("paying_activity_info", "{not json");
        PayReturnIntent plain = new PayReturnIntent(other);
        assertEquals(10, plain.getPageMode());
        assertFalse(plain.isCompactPageMode());
        assertFalse(plain.isShowFlag());
    }

    /**
     * Without the push channel the result is polled from the pay server: "still paying" replies
     * keep the loop going, the first final one ends it; with the self countdown a wait that never
     * ends times out after its 50 ticks.
     */
    @Test
    public void pollingEndsOnTheServersFinalReplyOrTimesOut() throws Exception {
        Application app = TestApps.start();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        BelveLioConfig.getInstance().init(app);
        SharePrefUtils.putBoolean(app, "istdi", false);
        final String hash = HashUtil.hash("888" + "HASH_SALT_PLACEHOLDER");
        final AtomicInteger queries = new AtomicInteger();
        final java.util.concurrent.atomic.AtomicBoolean finalReply = new java.util.concurrent.atomic.AtomicBoolean(true);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            int n = queries.incrementAndGet();
            String state = exchange.getRequestURI().getPath().endsWith("/querypayresult") && finalReply.get() && n >= 3
                    ? "SUCCESS" : "USERPAYING";
            byte[] body = reply(hash, state).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final String base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        EnvironmentManager.getInstance().urls = new BaseDomainUrls() {
            @Override
            public String faceUrl() {
                return base;
            }
        };
        Recorder recorder = new Recorder();
        final List<String> events = recorder.events;
        PayResultManager manager = PayResultManager.getInstance();
        manager.addListener(recorder);
        shadowOf(Looper.getMainLooper()).idle();

        manager.startWaitResult("888", manager.buildQueryJson("888", 1, 0, "SN1", "OT1", "auth", "mch", "sub",
                "store", "appid", "subapp", "oid", null), 2, false);
        assertTrue(manager.isQuerying);
        long end = System.currentTimeMillis() + 10_000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(List.of("success:" + hash), events);
        assertEquals("Shop", recorder.params.getMerchantName());
        assertFalse(manager.isQuerying);
        assertTrue(queries.get() >= 3);

        // Never final: the self countdown (the last argument) ends the wait as a timeout.
        finalReply.set(false);
        // a poll of the first wait still in flight lands (on the same auth code) before the next
        // wait starts
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        events.clear();
        manager.startWaitResult("888", manager.buildQueryJson("888", 1, 0, "SN1", "OT2", "auth", "mch", "sub",
                "store", "appid", "subapp", "oid", null), 1, true);
        for (int i = 0; i < 60 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("timeout"), events);
        manager.removeAllListeners();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
