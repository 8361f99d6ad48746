package com.tencent.belvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.guidelines.GuideActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.codescan.CodeScannerController2;
import app.device.activation.DeviceActivationFragment;
import app.device.util.LooperThread;
import app.device.util.ThreadManager;
import app.util.DeviceHost;
import env.domain.LoopbackServers;

/**
 * Starts the app as the device would: Robolectric creates the Application named in the manifest
 * (BelveLioApp) in the main process, then the launcher activity is resolved from the manifest and
 * launched, and what the first screen shows is printed.
 *
 * README "Start the app": mvn -q -B test -Dtest=StartAppTest
 * The host's part of the start is app.util.DeviceHost's.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartAppTest {

    @After
    public void giveBackTheHostInstrumentation() {
        DeviceHost.giveBackInstrumentation();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startsTheAppAndShowsTheFirstScreen() throws Exception {
        // The host's part: the package's signing certificate before the start, the JVM's own socket
        // factory back as the app's monitor installs its own, a live binder for the IoT service
        // bind, frames as the clock moves.
        Application app = DeviceHost.startApp();
        System.out.println("[start] application: " + app.getClass().getName()
                + " in process " + app.getApplicationInfo().processName);
        assertEquals("com.tencent.belvelio.BelveLioApp", app.getClass().getName());
        // the main process's onCreate starts the heartbeat service
        List<String> started = new ArrayList<>();
        for (Intent service; (service = org.robolectric.Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        System.out.println("[start] services started: " + started);
        assertTrue(started.contains("com.tencent.belvelio.deamon.WxHeartBeatService"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        System.out.println("[start] launcher: " + launcher.getName());

        // The device has granted the draw-over-apps permission that the first screen asks for.
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();

        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("[start] screen " + activity.getClass().getSimpleName() + " shows: " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("[start] dialog shows: " + dialogTexts);
        }
        System.out.println("[start] finishing: " + activity.isFinishing());

        // The deferred start ran through on "NormalThread" (which is still alive): a task posted
        // after it runs.
        LooperThread normal = ThreadManager.getInstance().getHandlerThread("NormalThread");
        CountDownLatch ran = new CountDownLatch(1);
        normal.getHandler().post(ran::countDown);
        assertTrue("NormalThread died in the deferred start", ran.await(20, TimeUnit.SECONDS));
        assertTrue(normal.isAlive());
    }

    /** After the start, the app's own HTTP call reaches a server on this machine. */
    @Test
    public void merchantBindingReachesTheServerAfterTheStart() throws Exception {
        Application app = DeviceHost.startApp();
        AtomicReference<String> posted = new AtomicReference<>();
        HttpServer server = LoopbackServers.serve((path, body) -> {
            // other requests of the start (the registration check) may come first
            if (body.contains("BIND_MCHINFO")) {
                posted.set(body);
            }
            return "{\"errcode\":0,\"data\":\"{\\\"ret_code\\\":271567396}\"}";
        });
        try {
            LoopbackServers.pointUrlsAt(server);
            Intent intent = new Intent(app, GuideActivity.class)
                    .putExtra("guide_intent_tag", DeviceActivationFragment.class.getName());
            Robolectric.buildActivity(GuideActivity.class, intent).setup();
            DeviceHost.idleMainLooper();
            CodeScannerController2.getInstance().dispatchCodeScanResultToListener(0, "inputMA=1900001#wx01", 1);
            long end = System.currentTimeMillis() + 20_000;
            while (posted.get() == null && System.currentTimeMillis() < end) {
                DeviceHost.idleMainLooper();
                Thread.sleep(20);
            }
            assertNotNull("BIND_MCHINFO never reached the server", posted.get());
            assertTrue(posted.get().contains("BIND_MCHINFO"));
        } finally {
            server.stop(0);
        }
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
