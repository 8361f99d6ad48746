package app.doublecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.belvelio.authentication.doublecheck.StateMachineScene;
import com.tencent.belvelio.authentication.exception.BusinessException;
import com.tencent.belvelio.authentication.exception.UserCancelForScan;
import com.tencent.belvelio.authentication.exception.YTFacePayException;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import config.store.ConfigStore;
import identity.IdentityUtils;

/** Double check before paying (skipped unless the config turns it on) and the identity error dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoubleCheckAndIdentityErrorTest {

    /** A face-pay screen that keeps the dialog it was asked to show. */
    public static class DialogActivity extends SdkHostSessions.PageHost {
        String title;
        String msg;
        View.OnClickListener left;
        View.OnClickListener right;

        @Override
        public void showConfirmDialog(String title, String msg, View.OnClickListener confirmListener) {
            this.title = title;
            this.msg = msg;
            this.left = confirmListener;
            this.right = null;
        }

        @Override
        public void showChoiceDialog(String title, String msg, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
            this.title = title;
            this.msg = msg;
            this.left = confirmListener;
            this.right = cancelListener;
        }
    }

    private final List<BusinessException> failures = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                failures.add((BusinessException) intent.getSerializableExtra("key_failure_reason"));
            }
        }, new IntentFilter("action_on_fail_to_identify_user"));
    }

    @Test
    public void doubleCheckIsSkippedWhenTheConfigLeavesItOffAndThePaymentGoesOn() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigStore.initialize(app, "user1", null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger successes = new AtomicInteger();
        final AtomicInteger dialogs = new AtomicInteger();
        DoubleCheckController.start(activity, StateMachineScene.SCENE_PAY, "open1", null,
                new Runnable() {
                    @Override
                    public void run() {
                        // The success callback runs while the check is still under way.
                        assertTrue(DoubleCheckController.isDoubleChecking());
                        successes.incrementAndGet();
                    }
                },
                new ErrorDialogListener() {
                    @Override
                    public void showErrorDialog(int identitySessionId, String text, String button, View.OnClickListener listener) {
                        dialogs.incrementAndGet();
                    }
                });
        ShadowLooper.idleMainLooper();
        assertEquals(1, successes.get());
        assertEquals(0, dialogs.get());
        assertFalse(DoubleCheckController.isDoubleChecking());
    }

    @Test
    public void aCameraErrorOffersCancelOrReportAndOtherErrorsReportTheirCode() {
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).get();
        // The camera refused to open (too many failures): a two-button dialog.
        IdentityUtils.handleYtFacePayError(activity, 271378585, "camera");
        assertEquals("271378585", activity.msg);
        assertTrue(activity.right != null);
        assertTrue(failures.isEmpty());
        activity.left.onClick(null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, failures.size());
        assertTrue(failures.get(0) instanceof UserCancelForScan);
        activity.right.onClick(null);
        ShadowLooper.idleMainLooper();
        assertEquals(2, failures.size());
        assertEquals(271378585, failures.get(1).getCode());
        assertTrue(failures.get(1) instanceof YTFacePayException);

        // Any other error: one button, reporting the original code and message.
        IdentityUtils.handleYtFacePayError(activity, 42, "no face");
        assertEquals("no face", activity.title);
        assertNull(activity.right);
        activity.left.onClick(null);
        ShadowLooper.idleMainLooper();
        assertEquals(3, failures.size());
        assertEquals(42, failures.get(2).getCode());
        assertEquals("no face", failures.get(2).getMessage());
    }
}
