package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.belvelio.DeviceManagementActivity;
import com.tencent.belvelio.guidelines.GuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.device.activation.DeviceActivationFragment;
import app.device.activation.DeviceActivationView;
import app.module.ApiProviderBase;
import app.proxy.SupportModule;
import app.proxy.SupportModuleProxy;
import app.resources.DimenRes;
import app.resources.LayoutRes;
import app.util.TestApps;

/** The block screen and the merchant activation page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = TestApps.start();
        // The support module (settings and factory pages) answers with intents the test can tell apart.
        SupportModuleProxy.INSTANCE.module = new ApiProviderBase<SupportModule>() {
            @Override
            public SupportModule getApiInterface() {
                return new SupportModule() {
                    @Override
                    public Intent getSettingIntent(Context context) {
                        return new Intent("test.SETTINGS");
                    }

                    @Override
                    public Intent getFactoryIntent(Context context) {
                        return new Intent("test.FACTORY");
                    }
                };
            }
        };
    }

    @After
    public void tearDown() {
        SupportModuleProxy.INSTANCE.module = null;
    }

    private static Intent blockIntent(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceManagementActivity.class);
        intent.putExtra("MODE", mode);
        intent.putExtra("next_action", 0);
        return intent;
    }

    @Test
    public void blockScreenShowsItsTextsAndQrCodeAndOpensSettingsOnTheSixthTapAndSupportOnLongPress() {
        Intent intent = blockIntent(1);
        intent.putExtra("first_tx", "设备已停用");
        intent.putExtra("second_tx", "请联系服务商");
        intent.putExtra("qrcode", "https://help.example/q");
        ActivityController<DeviceManagementActivity> controller =
                Robolectric.buildActivity(DeviceManagementActivity.class, intent).setup();
        DeviceManagementActivity activity = controller.get();
        DeviceControlView view = activity.contentView;

        assertEquals("设备已停用", view.titleText.getText().toString());
        assertEquals("请联系服务商", view.sellerText.getText().toString());

        // The QR image is encoded on the pool and shown on the main thread.
        long deadline = System.currentTimeMillis() + 10_000;
        while (view.qrCodeView.getDrawable() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue(view.qrCodeView.getDrawable() instanceof BitmapDrawable);
        int side = app.getResources().getDimensionPixelSize(DimenRes.wx300dp);
        assertEquals(side, ((BitmapDrawable) view.qrCodeView.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, view.qrCodeView.getVisibility());

        // Five taps only count down; the sixth opens the settings page.
        for (int i = 0; i < 5; i++) {
            view.magicArea.performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        view.magicArea.performClick();
        assertEquals("test.SETTINGS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(5, view.settingRetries);

        // A long press opens the support (factory) page and is not counted as a tap.
        assertTrue(view.magicArea.performLongClick());
        assertEquals("test.FACTORY", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(5, view.settingRetries);

        // Mode 1 has no countdown: the screen stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void countdownScreenClosesAfterFifteenSecondsAndFallsBackToTheHelperQrCode() {
        ActivityController<DeviceManagementActivity> controller =
                Robolectric.buildActivity(DeviceManagementActivity.class, blockIntent(0)).setup();
        DeviceManagementActivity activity = controller.get();
        DeviceControlView view = activity.contentView;

        assertTrue(view.qrCode.startsWith("http://miniprog.pay.weixin.qq.com/xphp/ciot_helper/"));
        assertEquals(View.VISIBLE, view.backWrap.getVisibility());
        // Taps do nothing outside mode 1.
        for (int i = 0; i < 6; i++) {
            view.magicArea.performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    /** A positive next_action other than 1 closes the block screen, as a new intent with it does. */
    @Test
    public void blockScreenStartedWithNextActionTwoFinishes() {
        Intent intent = blockIntent(1).putExtra("next_action", 2);
        ActivityController<DeviceManagementActivity> controller =
                Robolectric.buildActivity(DeviceManagementActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "land")
    public void blockScreenInLandscapeUsesTheHorizontalLayout() {
        DeviceControlView view = new DeviceControlView(app);
        view.removeAllViews();
        view.initViews(app);

        assertEquals(LayoutRes.ban_device_result, view.titleText.getSourceLayoutResId());
    }

    @Test
    public void activationPageFromBindBusinessShowsItsButtonsRefusesABadCodeAndShowsTheFailedResult() {
        Intent intent = new Intent(app, GuideActivity.class);
        intent.putExtra("guide_intent_tag", DeviceActivationFragment.class.getName());
        intent.putExtra("guide_device_activation_from", "from_bind_business_info");
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        GuideActivity activity = controller.get();
        DeviceActivationFragment fragment = (DeviceActivationFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DeviceActivationFragment.class.getName());
        assertNotNull(fragment);
        DeviceActivationView view = (DeviceActivationView) fragment.getView();
        assertNotNull(view);

        assertEquals("取消", view.connectText.getText().toString());
        assertEquals("完成", view.successNextStepText.getText().toString());
        assertEquals("完成", view.failNextStepText.getText().toString());

        // A business code must be "key=v1#v2..." with the count its key asks for.
        int toasts = ShadowToast.shownToastCount();
        fragment.presenter.handleScanResult("inputMA=onlyone");
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // A failed activation payment shows the failed result.
        fragment.presenter.onPayError(null, "");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, view.failLayout.getVisibility());
        assertEquals(View.GONE, view.successLayout.getVisibility());

        // From bind-business, "next" closes the page.
        view.failNextStepText.performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
