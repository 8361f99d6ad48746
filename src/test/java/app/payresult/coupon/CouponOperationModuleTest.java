package app.payresult.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.belvelio.protocol.WxPayTdiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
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
}
