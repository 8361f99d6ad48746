package com.tencent.belvelio.localreco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tencent.wxpayface.connection.FaceConnectService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.offline.OfflineHandlerManager;
import app.proxy.LocalDataTestModuleProxy;
import app.ui.ids.ViewIds;
import app.util.DeviceHost;
import app.util.TestApps;
import d.d.v.localrecogn.RecognStateHolder;
import facepay.LposAuthInfoManager;

/**
 * Local recognition from the app's start: LocalRecoOfflineModuleProxy loads the module by name,
 * and a face-code request's payment session asks it whether to recognise locally, as the
 * merchant's UI config (from the heartbeat's terminal config) says.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LocalRecoOfflineControllerTest {

    @After
    public void tearDown() {
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * A merchant whose UI config turns local recognition off gets the backend only; one that
     * turns it on gets local recognition opened, its auth info taken for the local library and
     * the library's init started (the face SDK stand-in holds no licence, so it goes no further).
     */
    @Test
    public void localRecognitionFollowsTheMerchantsUiConfig() throws Exception {
        Application app = DeviceHost.startApp();
        FaceConnectService service = Robolectric.buildService(FaceConnectService.class).create().get();

        uiConfig(false);
        service.binder.requestFaceCode(request(), result -> { });
        assertFalse(RecognStateHolder.getState().open);
        assertEquals("useLocalRecognize false", RecognStateHolder.getState().message);
        // the unbound scan screen ends the session
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        uiConfig(true);
        service.binder.requestFaceCode(request(), result -> { });
        assertTrue(RecognStateHolder.getState().open);
        assertEquals("success", RecognStateHolder.getState().message);
        assertEquals("auth-info-1", LposAuthInfoManager.getInstance().getAuthInfo().getAuthInfo());
        // The library's init ran on the update thread up to the auth-info check, which refuses an
        // auth info this device did not seal; it is left ready to try again.
        onUpdateThread();
        assertEquals(LocalRecoOfflineController.LocalInitState.STATE_LOCAL_NOT_INIT,
                LocalRecoOfflineController.getInstance().mInitState);
    }

    /**
     * The local data check screen (opened through its module, as the settings screen does) counts
     * the local library: with none open (the init stops at the auth-info check) it reports the
     * counts and that it cannot test.
     */
    @Test
    public void localDataCheckScreenReportsWhatItFinds() throws Exception {
        Application app = DeviceHost.startApp();
        ActivityController<LocalDataCheckActivity> screen = Robolectric.buildActivity(LocalDataCheckActivity.class,
                LocalDataTestModuleProxy.getInstance().createIntent(app)).setup();

        screen.get().findViewById(ViewIds.btn_data_num).performClick();
        onUpdateThread();
        // what the screen's listener was handed to show (a failure goes to a toast)
        String shown = screen.get().resultText;
        assertTrue(shown, shown.contains("UserCount: 0 FaceCount: -1"));
        assertTrue(shown, shown.contains("测试异常，无法开始测试！"));
        screen.pause().stop().destroy();
    }

    /** Waits for the tasks posted to the offline update thread so far. */
    private static void onUpdateThread() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        OfflineHandlerManager.getInstance().postOnUpdateThread(done::countDown);
        assertTrue(done.await(20, java.util.concurrent.TimeUnit.SECONDS));
    }

    private static Map<String, Object> request() {
        Map<String, Object> map = new HashMap<>();
        map.put("face_authtype", "FACEPAY");
        map.put("authinfo", "auth-info-1");
        map.put("appid", "wx-app-1");
        map.put("mch_id", "mch-1");
        return map;
    }

    /** The UI config as the heartbeat's terminal config hands it on. */
    private static void uiConfig(boolean useLocalRecognize) {
        JsonObject ui = new JsonObject();
        ui.addProperty("use_local_recognize", useLocalRecognize);
        TestApps.heartbeatConfig("ui_config", 1, useLocalRecognize ? 2 : 1, ui.toString());
    }
}
