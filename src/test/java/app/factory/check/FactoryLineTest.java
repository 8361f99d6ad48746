package app.factory.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.wxpayface.support.factory.FactoryActivity;

import app.camera2.CameraController;
import app.face.model.FaceResult;
import app.factory.check2.FactoryCheckFragment;
import app.factory.iot.ConfigInspector;
import app.factory.iot.InspectRequester;
import app.factory.login.FactoryCheckPolicy;
import app.factory.login.FactoryLoginManager;
import app.factory.login.FactoryLoginResult;
import app.factory.login.LoginManager;
import app.media.FeatureProvider;
import app.res.drawable.IdRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import app.util.TestApps;

/**
 * The factory line: the login screen, the login policy from the inspection config, the check
 * screen, the check's upload of the pay test and hardware JSON and its pass / warn / fail
 * mapping, and the factory auth info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FactoryLineTest {

    private ActivityController<FactoryActivity> controller;

    @Before
    public void setUp() {
        Application app = TestApps.start();
        // As the app's start does in the main process (no camera is attached: the driver is none).
        CameraController.getInstance().init(app, new FeatureProvider());
        // The host's package has no signature; the app's always has one.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        // The IoT service binds get a live binder with no service behind it (no IoT process here).
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), "com.tencent.belvelio.iotservice.api.ApiService"), new Binder());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
            idle(100);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Fragment shown() {
        return controller.get().getSupportFragmentManager().findFragmentById(IdRes.factory_fragment_root);
    }

    /** The login screen: an empty input asks for the code; a typed code is sent and the answer shown. */
    @Test
    public void loginScreenSendsTheTypedCodeAndShowsTheAnswer() {
        controller = Robolectric.buildActivity(FactoryActivity.class).setup();
        idle(100);
        View root = shown().getView();
        TextView result = root.findViewById(IdRes.factory_login_result);

        root.findViewById(IdRes.factory_login_start).performClick();
        idle(200);
        assertEquals("请扫描授权二维码", result.getText().toString());

        ((EditText) root.findViewById(IdRes.factory_login_input)).setText("MFT-0001");
        idle(1_100);
        root.findViewById(IdRes.factory_login_start).performClick();
        for (int i = 0; i < 50 && result.getText().toString().equals("请扫描授权二维码"); i++) {
            idle(200);
        }
        // No IoT service answers the config query here: the login fails with the IoT message.
        assertEquals("IoT服务异常, 请检查IoT版本是否正确", result.getText().toString());
    }

    /** A login answer builds the check policy from the config's inspect list and device info. */
    @Test
    public void loginBuildsThePolicyFromTheConfig() {
        final List<JsonObject> sent = new ArrayList<>();
        final String[] config = {null};
        final int[] code = {1};
        ConfigInspector inspector = new ConfigInspector() {
            @Override
            public void inspectConfig(JsonObject requestJson, ResultCallback callback) {
                sent.add(requestJson);
                callback.onResult(code[0], "ok", config[0], "trace-1");
            }
        };
        final List<Object[]> results = new ArrayList<>();
        LoginManager.LoginListener listener = new LoginManager.LoginListener() {
            @Override
            public void onLoginResult(FactoryLoginResult result, FactoryCheckPolicy policy) {
                results.add(new Object[]{result, policy});
            }
        };
        FactoryLoginManager login = new FactoryLoginManager(RuntimeEnvironment.getApplication(), inspector, listener);

        config[0] = "{\"inspect_list\":[{\"name\":\"face_inspect\",\"value\":0}],\"device_info\":{\"face_screen_index\":0}}";
        login.login("MFT-0002");
        assertEquals("MFT-0002", sent.get(0).get("mft_auth_code").getAsString());
        FactoryLoginResult r = (FactoryLoginResult) results.get(0)[0];
        FactoryCheckPolicy policy = (FactoryCheckPolicy) results.get(0)[1];
        assertEquals(1, r.getCode());
        assertFalse(policy.isFaceCheck());
        assertEquals("MFT-0002", policy.getAuthCode());

        // A config that does not parse: failure, no policy.
        config[0] = "not json";
        login.login("MFT-0002");
        assertEquals(2, ((FactoryLoginResult) results.get(1)[0]).getCode());
        assertNull(results.get(1)[1]);

        // The query failed.
        code[0] = 2;
        login.login(null);
        assertEquals("", sent.get(2).get("mft_auth_code").getAsString());
        assertEquals(2, ((FactoryLoginResult) results.get(2)[0]).getCode());
        assertNull(results.get(2)[1]);
    }

    /** The check screen: with no camera open, a start ends in the warning result. */
    @Test
    public void checkScreenWithoutCameraShowsTheWarning() {
        controller = Robolectric.buildActivity(FactoryActivity.class).setup();
        idle(100);
        FactoryCheckPolicy policy = new FactoryCheckPolicy();
        policy.setAuthCode("MFT-0003");
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(IdRes.factory_fragment_root, FactoryCheckFragment.newInstance(policy)).commitNow();
        idle(1_100);
        View root = shown().getView();
        root.findViewById(IdRes.factory_check_start).performClick();
        idle(500);

        FactoryCheckResult cached = FactoryCheckResult.loadFromCache();
        assertNotNull(cached);
        assertEquals(3, cached.getCode());
        assertTrue(cached.getReason().contains("摄像头打开失败"));
    }

    /**
     * After the pay test the checker uploads the auth code, the inspect list and the hardware
     * JSON, and maps the service's answer: 1 pass, 2 fail → 3 (warn), 3 (no service) → 2 with the
     * local failures first, an answer that does not parse → 2.
     */
    @Test
    public void checkUploadsTheResultsAndMapsTheAnswer() {
        final List<JsonObject> uploads = new ArrayList<>();
        final Object[] answer = new Object[2];
        InspectRequester uploader = new InspectRequester() {
            @Override
            public void inspect(JsonObject requestJson, InspectCallback callback) {
                uploads.add(requestJson);
                callback.onResult((Integer) answer[0], "msg", (String) answer[1], "dbg");
            }
        };
        final List<FactoryCheckResult> results = new ArrayList<>();
        Lifecycle2.Callback2 callback = new Lifecycle2.Callback2() {
            @Override
            public void onResult(FactoryCheckResult result) {
                results.add(result);
            }
        };
        FactoryCheckPolicy policy = new FactoryCheckPolicy();
        policy.setAuthCode("MFT-0004");
        FactoryChecker checker = new FactoryChecker(RuntimeEnvironment.getApplication(), uploader, policy, callback);

        answer[0] = 1;
        answer[1] = "{}";
        checker.onResult(new FaceResult("SUCCESS", "", "", "", "", "", "", "", "", "", ""));
        JsonObject upload = uploads.get(0);
        assertEquals("MFT-0004", upload.get("mft_auth_code").getAsString());
        JsonArray list = upload.getAsJsonArray("inspect_list");
        assertEquals("face_inspect", list.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(0, list.get(0).getAsJsonObject().get("result").getAsInt());
        assertTrue(upload.has("inspect_time"));
        assertTrue(upload.has("build_model"));
        assertTrue(upload.has("app_version"));
        assertEquals(1, results.get(0).getCode());
        assertEquals("msg", results.get(0).getReason());

        answer[0] = 2;
        checker.onResult(new FaceResult("FAIL", "no face", "", "", "", "", "", "", "", "", ""));
        assertEquals(3, results.get(1).getCode());
        assertTrue(results.get(1).getReason().startsWith("[检测失败]刷脸检查返回结果错误：no face"));

        // No result at all is a failed face check, uploaded and answered like the others.
        checker.onResult(null);
        assertEquals(3, results.get(2).getCode());
        assertTrue(results.get(2).getReason().contains("刷脸检查返回结果为空"));

        answer[0] = 3;
        answer[1] = "";
        checker.reset();
        checker.onError(7, "timeout", 0);
        FactoryCheckResult last = results.get(results.size() - 1);
        assertEquals(2, last.getCode());
        assertEquals(7, uploads.get(uploads.size() - 1).getAsJsonArray("inspect_list")
                .get(0).getAsJsonObject().get("result").getAsInt());
        assertTrue(last.getReason().startsWith("[检测失败]刷脸检查失败：timeout"));
        assertTrue(last.getReason().endsWith("msg"));

        answer[0] = 1;
        answer[1] = "not json";
        checker.onError(0, "x", 0);
        last = results.get(results.size() - 1);
        assertEquals(2, last.getCode());
        assertTrue(last.getReason().endsWith("[检测失败]系统错误，请重试或联系微信支付"));
    }

    /** Without the device's auth raw data the factory auth info is not fetched and its error code says so. */
    @Test
    public void authInfoWithoutRawDataReportsTheDeviceInfoError() throws Exception {
        FactoryAuthInfoManager manager = FactoryAuthInfoManager.getInstance();
        manager.init();
        manager.scheduleUpdate();
        for (int i = 0; i < 100 && manager.getErrorCode() == 0; i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertEquals(271378697, manager.getErrorCode());
        assertNull(manager.getAuthInfo());
    }
}
