package app.pay.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device.util.SharePrefUtils;
import app.device2.HashUtil;
import app.pay.result.PayResultInfo;
import app.pay.result.PayResultSuccessViewParams;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayResultManagerTest {

    private static String reply(String hash, String state) {
        return "{\"return_code\":\"SUCCESS\",\"return_msg\":\"OK\",\"pay_result_resp\":{"
                + "\"trade_state\":\"" + state + "\",\"auth_code_hash\":\"" + hash + "\","
                + "\"mch_name\":\"Shop\",\"total_fee\":1050,\"discount_fee\":50,\"transaction_id\":\"T1\"}}";
    }

    @Test
    public void pushedResultForThisCodeEndsTheWaitOthersAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        SharePrefUtils.putBoolean(app, "istdi", true);
        final List<String> events = new ArrayList<>();
        final PayResultSuccessViewParams[] got = new PayResultSuccessViewParams[1];
        PayResultManager manager = PayResultManager.getInstance();
        manager.addListener(new PayResultManager.PayResultListener() {
            @Override
            public void onPaySuccess(PayResultSuccessViewParams params, String hashAuthCode) {
                got[0] = params;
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
                events.add("finish");
            }
        });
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
        assertEquals(0, manager.mTradeState);

        manager.devicePushReceiver.onNotify(reply(hash, "SUCCESS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, manager.mTradeState);
        assertTrue(events.toString(), events.contains("success:" + hash));
        assertEquals(1050, got[0].getTotalFee());
        assertEquals("Shop", got[0].getMerchantName());
        assertTrue(events.contains("finish"));
        // The push receivers are gone once the result is in.
        assertEquals(null, manager.devicePushReceiver);
        manager.removeAllListeners();
    }
}
