package coupon.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import app.device.util.AppGlobal;
import app.pay.result.PayResultSuccessViewParams;
import app.util.DeviceHost;

/** Apart from PayResultCouponTest: a second app start in one sandbox finds the pay-result singletons used. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CouponResultOverlayTest {

    @After
    public void tearDown() {
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * The coupon result overlay as the face-pay presenter shows it when the coupon window closes
     * (BelveLioPresenterImpl.showCouponView): a red pack without a status is the discount style,
     * the paid fee struck through below the pack's price, the card above the close button.
     */
    @Test
    public void redPackResultOverlayShowsTheDiscount() {
        DeviceHost.startApp();
        PayResultSuccessViewParams params = new PayResultSuccessViewParams(JsonParser.parseString(
                "{\"red_pack_info\":\"{\\\"discount_price\\\":1234,\\\"status_1_info\\\":\\\"Saved\\\"}\","
                        + "\"pay_result_resp\":{\"total_fee\":1050}}").getAsJsonObject());
        CouponWindowManager.showCouponResultView(AppGlobal.getContext(), params.getActivityJson(),
                params.getTotalFee(), null);
        // The card moves to its place 200 ms after the 1 s slide-up starts.
        for (int i = 0; i < 80; i++) {
            DeviceHost.idleMainLooper();
        }

        CouponResultView result = CouponWindowManager.resultView;
        assertTrue(result.isAttachedToWindow());
        assertEquals(View.VISIBLE, result.discountLayout.getVisibility());
        assertEquals(View.GONE, result.couponLayout.getVisibility());
        assertEquals("Saved", result.discount_tip_text.getText().toString());
        assertEquals("\u00a512.34", result.discount_price_text.getText().toString());
        assertEquals("\u00a510.50", result.origin_price_text.getText().toString());
        assertTrue(result.discount_price_text.getBottom() <= result.origin_price_text.getTop());
        assertTrue(result.cardContent.getY() + result.cardContent.getHeight() <= result.confirmButton.getTop());
    }
}
