package app.payresult.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.gson.JsonParser;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.belvelio.protocol.WxPayTdiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import app.pay.result.PayResultSuccessViewParams;
import app.util.GlobalContext;
import coupon.anim.CouponAnimCallback;
import coupon.anim.CouponWindowManager;
import iotservice.app.LogAdapter;
import app.pay.result.PayReturnIntent;
import app.resources.DrawableRes;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponOperationModuleTest {

    private static int shownResource(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void couponClaimShowsTheResultTheReplyNamesAndTimeoutWithoutAuthInfo() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        CouponOperationModule module = new CouponOperationModule();
        module.mContext = app;
        module.mParams = new PayResultOperationParams();
        module.mCouponImage = new ImageView(app);
        module.mCouponImage.setLayoutParams(new ViewGroup.LayoutParams(300, 120));
        module.mPayInfo = new PayReturnIntent(new Bundle());

        // No auth info: nothing is sent and the time-out card shows.
        module.onClick(module.mCouponImage);
        assertEquals(DrawableRes.operation_net_overtime, shownResource(module.mCouponImage));

        // The coupons are all given out.
        module.onReqSuccess(WxPayTdiInterface.GetCouponsResp.newBuilder().setReturnCode("FAIL")
                .setErrCode(268440073L).setShowInfo("").build().toByteString());
        assertEquals(DrawableRes.operation_card_led_up, shownResource(module.mCouponImage));

        // Claimed: the received card's image comes from the reply.
        module.onReqSuccess(WxPayTdiInterface.GetCouponsResp.newBuilder().setReturnCode("SUCCESS")
                .setShowInfo("{\"image_url\":\"https://cdn.example/card.png\",\"voice\":\"\"}").build().toByteString());
        assertEquals("https://cdn.example/card.png", module.mParams.getReceivedCardUrl());
    }

    /**
     * The red pack of the pay reply shows after its delay; opening it sends cmd 4988, which on a
     * device without its key can't be signed, so the pack shows the network failure with a retry.
     */
    @Test
    public void redPackShowsAfterItsDelayAndAnUnsignedOpenShowsTheNetworkFailure() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        BelveLioConfig.getInstance().init(app);
        PayResultSuccessViewParams success = new PayResultSuccessViewParams(JsonParser.parseString(
                "{\"pay_result_resp\":{\"total_fee\":100,\"transaction_id\":\"T1\"},\"activity_info\":"
                        + "\"{\\\"activity_id\\\":3,\\\"operation_type\\\":\\\"redpacket\\\",\\\"redpacket_info\\\":"
                        + "{\\\"redpacket_auth\\\":\\\"ra\\\",\\\"brand_name\\\":\\\"Brand\\\",\\\"show_delay_seconds\\\":2}}\"}")
                .getAsJsonObject());
        Bundle intent = new Bundle();
        intent.putString("authinfo", "AI");
        intent.putString("openid", "o1");
        FrameLayout parent = new FrameLayout(app);
        PayResultRedpackModule module = new PayResultRedpackModule();

        // Without red pack params nothing is registered.
        module.register(parent, app, new PayResultSuccessViewParams(new com.google.gson.JsonObject()), new PayReturnIntent(intent));
        assertNull(module.successParams);

        module.register(parent, app, success, new PayReturnIntent(intent));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, parent.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, parent.getChildCount());
        assertEquals("Brand", module.redPackView.mResultInfo.getBrandName());

        module.onOpenClicked();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail_network", module.redPackView.mRedpackType);
        assertEquals(3, module.getOperationType());
    }

    /** The coupon result overlay is a window of its own that closes itself when its show time ends. */
    @Test
    public void couponResultOverlayClosesItselfAfterItsShowTime() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        final List<String> events = new ArrayList<>();
        CouponWindowManager.showCouponResultView(app, JsonParser.parseString(
                "{\"status\":2,\"red_pack_name\":\"Lucky\",\"discount_price\":250,\"show_time\":2}").getAsJsonObject(),
                1000, new CouponAnimCallback() {
                    @Override
                    public void onOpen() {
                    }

                    @Override
                    public void onClose() {
                        events.add("close");
                    }

                    @Override
                    public void onAnimationEnd() {
                    }
                });
        assertNotNull(CouponWindowManager.resultView);
        assertEquals("Lucky", CouponWindowManager.resultView.coupon_name_text.getText().toString());
        assertEquals("\u00a52.50", CouponWindowManager.resultView.coupon_number_text.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CouponWindowManager.resultView.isAttachedToWindow());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("close"), events);
        assertNull(CouponWindowManager.resultView);
    }
}
