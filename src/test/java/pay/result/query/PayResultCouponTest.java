package pay.result.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device2.HashUtil;
import app.pay.query.PayResultManager;
import app.payresult.coupon.CouponOperationModule;
import app.resources.DrawableRes;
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
    private ServerSocket linkServer;

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        LoopbackServers.stopLink(linkServer);
        controller.pause().stop().destroy();
        PayResultManager.getInstance().removeAllListeners();
        // a frame's time: a pending frame's traversal barrier holds the posted removals back until it draws
        DeviceHost.idleMainLooper();
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * The page opened for a query in the page mode, and the pay server's success with the extra
     * fields (polled on loopback: the link is not signed in on this host).
     */
    private SdkModeFrameActivity showSuccess(int pageMode, String extra) throws Exception {
        DeviceHost.startApp();
        server = LoopbackServers.serve((path, body) -> "{\"return_code\":\"SUCCESS\",\"return_msg\":\"OK\"," + extra
                + "\"pay_result_resp\":{\"trade_state\":\"SUCCESS\",\"auth_code_hash\":\""
                + HashUtil.hash("134567HASH_SALT_PLACEHOLDER") + "\",\"mch_name\":\"Shop\",\"total_fee\":1050,\"transaction_id\":\"T1\"}}");
        LoopbackServers.pointUrlsAt(server);
        Bundle query = new Bundle();
        query.putString("authinfo", "AI");
        query.putString("openid", "o1");
        query.putInt("lpos_pay_result_page_mode", pageMode);
        Intent intent = SdkHostSessions.pageIntent(SdkModeBaseActivity.fifthFragmentTag);
        intent.putExtra("KEY_QUERY_BUNDLE", query);
        controller = SdkHostSessions.open(intent);

        PayResultManager manager = PayResultManager.getInstance();
        manager.startWaitResult("134567", manager.buildQueryJson("134567", 1, 0, "SN1", "OT1", "AI", "mch", "sub",
                "store", "appid", "subapp", "o1", null), 1, false);
        return controller.get();
    }

    /** A success with a red pack shows the coupon window with the pack's amount and wording. */
    @Test
    public void successWithRedPackShowsTheCouponWindow() throws Exception {
        showSuccess(9, "\"red_pack_info\":\"{\\\"discount_price\\\":1234,\\\"copywriting\\\":\\\"Lucky money\\\"}\",");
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

    /**
     * The simplified page (mode 10) with a coupon operation shows the coupon; a tap sends the
     * claim (5014, transaction type 2) through the app's TDI session, and the "all given out"
     * refusal shows its image.
     */
    @Test
    public void simplifiedPageShowsTheCouponAndATapClaimsIt() throws Exception {
        SdkModeFrameActivity activity = showSuccess(10, "\"activity_info\":\"{\\\"activity_id\\\":7,\\\"show_flag\\\":true,"
                + "\\\"show_time_seconds\\\":5,\\\"operation_type\\\":\\\"coupon\\\",\\\"coupon_info\\\":{}}\",");
        DeviceHost.idleMainLooperUntil(() -> activity.currentFragment instanceof PayResultQueryFragment
                && ((PayResultQueryFragment) activity.currentFragment).successView.discountOperation != null
                && ((PayResultQueryFragment) activity.currentFragment).successView.discountOperation.mCouponImage != null);
        CouponOperationModule coupon = ((PayResultQueryFragment) activity.currentFragment).successView.discountOperation;
        assertTrue(coupon.mCouponImage.isShown());

        List<String> claims = new CopyOnWriteArrayList<>();
        linkServer = LoopbackServers.serveTdi((cmdId, data) -> {
            try {
                WxPayTdiInterface.GetCouponsReq req = WxPayTdiInterface.GetCouponsReq.parseFrom(data);
                claims.add(cmdId + " " + req.getAuthinfo() + " " + req.getTransactionType() + " " + req.getCouponAuth());
            } catch (Exception e) {
                return null;
            }
            return WxPayTdiInterface.GetCouponsResp.newBuilder().setReturnCode("FAIL").setErrCode(268440073L)
                    .setShowInfo("").build().toByteArray();
        });
        coupon.mCouponImage.performClick();
        DeviceHost.idleMainLooperUntil(() -> coupon.mCouponImage.getDrawable() != null && shadowOf(
                coupon.mCouponImage.getDrawable()).getCreatedFromResId() == DrawableRes.operation_card_led_up);
        assertEquals(List.of("5014 AI 2 7"), claims);
        assertEquals(DrawableRes.operation_card_led_up, shadowOf(coupon.mCouponImage.getDrawable()).getCreatedFromResId());
    }
}
