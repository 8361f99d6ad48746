package face.sdk.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.belvelio.presenter.BelveLioBaseActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.tts.CodeParams;

/** The SDK's face login after a face auth: the login chain and the finish broadcast it sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginLogicTest {

    /** A face-pay screen that counts the page calls the login makes. */
    public static class LoginActivity extends SdkHostSessions.PageHost {
        int pageEnters;
        final List<PAGE_MODE> pages = new ArrayList<>();

        @Override
        public void switchPage(PAGE_MODE mode) {
            pages.add(mode);
        }

        @Override
        public void onPageEnter() {
            pageEnters++;
        }
    }

    private final List<Map<?, ?>> finished = new ArrayList<>();
    private LoginActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.add((Map<?, ?>) intent.getSerializableExtra("KEY_RSP_FACE_INTENT_INFO"));
            }
        }, new IntentFilter("ACTION_ON_FACE_DETECE_FINISH"));
        activity = Robolectric.buildActivity(LoginActivity.class).get();
    }

    private static CodeParams params(boolean oauth, String recvAppId) {
        Map<String, Object> map = new HashMap<>();
        map.put("face_authtype", "FACEPAY_LOGIN");
        map.put("face_login_need_oauth", oauth);
        if (recvAppId != null) {
            map.put("face_login_oauth_appid", recvAppId);
        }
        return CodeParams.createFromMap(map);
    }

    private static HashMap<String, String> loginMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("face_code", "abc");
        map.put("return_code", "SUCCESS");
        return map;
    }

    private void awaitFinished(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (finished.size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(count, finished.size());
    }

    @Test
    public void aFailedFaceLoginFinishesWithStatusZeroAndBackToTheEntryPage() throws Exception {
        // No link session is up, so the face-login step fails with the request error (102).
        new LoginLogic(activity, null).onAuthResult(loginMap(), null, null, params(false, null));
        assertEquals(BelveLioBaseActivity.PAGE_MODE.PAYING, activity.pages.get(0));
        awaitFinished(1);
        Map<?, ?> result = finished.get(0);
        assertEquals("0", result.get("face_login_status"));
        assertEquals("102", result.get("face_login_err_msg"));
        assertEquals(1, activity.pageEnters);
    }

    @Test
    public void oAuthWithoutARecipientAppIdIsRefusedBeforeAnyRequest() throws Exception {
        new LoginLogic(activity, null).handleAfterPayLogic(loginMap(), null, params(true, ""));
        awaitFinished(1);
        assertEquals("0", finished.get(0).get("face_login_status"));
        assertEquals("internal err", finished.get(0).get("face_login_err_msg"));
    }

    @Test
    public void anOAuthSuccessCarriesTheCodeAndAPayTokenAndDropsTheFaceCode() throws Exception {
        LoginLogic logic = new LoginLogic(activity, null);
        HashMap<String, String> map = loginMap();
        Intent intent = new Intent("ACTION_ON_FACE_DETECE_FINISH").putExtra("KEY_RSP_FACE_INTENT_INFO", map);
        logic.handleSuccess("oauth-1", null, params(true, "wxapp"), map, intent,
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()));
        awaitFinished(1);
        Map<?, ?> result = finished.get(0);
        assertEquals("1", result.get("face_login_status"));
        assertEquals("oauth-1", result.get("face_login_oauth_code"));
        assertEquals(String.valueOf("abc".hashCode()), result.get("face_login_pay_token"));
        assertFalse(result.containsKey("face_code"));

        // OAuth asked but no code came: status 0, the broadcast still goes out.
        HashMap<String, String> noCode = loginMap();
        logic.handleSuccess("", null, params(true, "wxapp"), noCode,
                new Intent("ACTION_ON_FACE_DETECE_FINISH").putExtra("KEY_RSP_FACE_INTENT_INFO", noCode),
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()));
        awaitFinished(2);
        assertEquals("0", finished.get(1).get("face_login_status"));
        assertNotNull(finished.get(1).get("face_login_err_msg"));
        assertTrue(!finished.get(1).containsKey("face_login_oauth_code"));
    }
}
