package ui.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.resources.drawable.SdkModeBaseActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmPageFragmentTest {

    private ActivityController<SdkModeFrameActivity> controller;

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * A recognized payment opens the confirm page; once its animation ends the pay button shows,
     * and tapping it hands the payment on (broadcast to the payment session).
     */
    @Test
    public void recognizedPaymentIsConfirmedWithThePayButton() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("action_on_payment_info_fetched"));
        // The host is up (on its loading page) while recognition runs.
        Intent host = new Intent(app, SdkModeFrameActivity.class);
        host.putExtra("sdk_intent_tag", SdkModeBaseActivity.eighthFragmentTag);
        controller = Robolectric.buildActivity(SdkModeFrameActivity.class, host).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SdkModeFrameActivity activity = controller.get();
        activity.setRecognizeState(BelveLioRecognizeManager.RECOGNIZE_STATE.RECOGNIZE_SUCCESS);

        BelvelioUser user = new BelvelioUser("fd1", "openid-1", "", "sid", "Nick", "", 0, 0L, "",
                null, false, false, null);
        activity.onPaymentResult(new PaymentSession.PaymentInfo(user, "FACECODE1", null, new HashMap()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ConfirmPageFragment page = (ConfirmPageFragment) activity.currentFragment;
        assertEquals("FACECODE1", page.paymentInfo.getFaceCode());
        assertNotNull(page.payButton);
        assertEquals(View.VISIBLE, page.payButton.getVisibility());
        assertTrue(page.payButton.isEnabled());

        page.payButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.payButton.isEnabled());
        assertEquals(1, sent.size());
        PaymentSession.PaymentInfo confirmed = sent.get(0).getParcelableExtra("key_payment_info");
        assertEquals("FACECODE1", confirmed.getFaceCode());
        assertEquals("openid-1", confirmed.getUser().getOpenId());
    }
}
