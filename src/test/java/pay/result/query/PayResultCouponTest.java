package pay.result.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import app.device2.HashUtil;
import app.pay.query.PayResultManager;
import app.resources.drawable.SdkModeBaseActivity;
import app.util.DeviceHost;
import coupon.anim.CouponView2;
import coupon.anim.CouponWindowManager;
import env.domain.LoopbackServers;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PayResultCouponTest {

    private ActivityController<SdkModeFrameActivity> controller;
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        controller.pause().stop().destroy();
        PayResultManager.getInstance().removeAllListeners();
        shadowOf(Looper.getMainLooper()).idle();
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * A success with a red pack (the pay server's answer to the page's query, polled on loopback:
     * the link is not signed in on this host) shows the coupon window with the pack's amount and
     * wording.
     */
    @Test
    public void successWithRedPackShowsTheCouponWindow() throws Exception {
        DeviceHost.startApp();
        server = LoopbackServers.serve((path, body) -> "{\"return_code\":\"SUCCESS\",\"return_msg\":\"OK\","
                + "\"red_pack_info\":\"{\\\"discount_price\\\":1234,\\\"copywriting\\\":\\\"Lucky money\\\"}\","
                + "\"pay_result_resp\":{\"trade_state\":\"SUCCESS\",\"auth_code_hash\":\""
                + HashUtil.hash("134567HASH_SALT_PLACEHOLDER") + "\",\"mch_name\":\"Shop\",\"total_fee\":1050,\"transaction_id\":\"T1\"}}");
        LoopbackServers.pointUrlsAt(server);
        Bundle query = new Bundle();
        query.putString("authinfo", "AI");
        query.putString("openid", "o1");
        query.putInt("lpos_pay_result_page_mode", 9);
        Intent intent = SdkHostSessions.pageIntent(SdkModeBaseActivity.fifthFragmentTag);
        intent.putExtra("KEY_QUERY_BUNDLE", query);
        controller = SdkHostSessions.open(intent);

        PayResultManager manager = PayResultManager.getInstance();
        manager.startWaitResult("134567", manager.buildQueryJson("134567", 1, 0, "SN1", "OT1", "AI", "mch", "sub",
                "store", "appid", "subapp", "o1", null), 1, false);
        // The result reaches the page through the main thread's queue.
        long deadline = System.currentTimeMillis() + 10_000;
        while (CouponWindowManager.couponView == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            DeviceHost.idleMainLooper(Duration.ofMillis(100));
        }

        CouponView2 coupon = CouponWindowManager.couponView;
        // In its window (the window manager's root is its parent) and playing.
        assertTrue(coupon != null && coupon.getParent() != null && coupon.isVisible());
        assertEquals("\u00a512.34", coupon.discountText.getText().toString());
        assertEquals("Lucky money", coupon.coverTipText.getText().toString());
    }
}
