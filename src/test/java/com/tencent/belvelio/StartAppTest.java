package com.tencent.belvelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the device would: Robolectric creates the Application named in the manifest
 * (BelveLioApp) in the main process, then the launcher activity is resolved from the manifest and
 * launched, and what the first screen shows is printed.
 *
 * README "Start the app": mvn -q -B test -Dtest=StartAppTest
 *
 * The classes are reached by name so that this file compiles while the start is still left out of
 * the build; the test is skipped until BelveLioApp is in it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @BeforeClass
    public static void startIsInTheBuild() {
        boolean present;
        try {
            Class.forName("com.tencent.belvelio.BelveLioApp");
            Class.forName("com.tencent.belvelio.StartupActivity");
            present = true;
        } catch (ClassNotFoundException e) {
            present = false;
        }
        Assume.assumeTrue("BelveLioApp and StartupActivity are not in the build yet", present);
    }

    /**
     * The app's performance monitor puts its launch-timing proxy in place of ActivityThread's
     * Instrumentation; the proxy forwards activity starts only, so the host's own Instrumentation
     * goes back before Robolectric finishes it.
     */
    @After
    public void giveBackTheHostInstrumentation() throws Exception {
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
        Field field = activityThreadClass.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        Object instrumentation = field.get(activityThread);
        try {
            Field base = instrumentation.getClass().getField("mBase");
            Object host = base.get(instrumentation);
            if (host != null) {
                field.set(activityThread, host);
            }
        } catch (NoSuchFieldException notTheProxy) {
            // the host's own Instrumentation is still in place
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startsTheAppAndShowsTheFirstScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName()
                + " in process " + app.getApplicationInfo().processName);
        assertEquals("com.tencent.belvelio.BelveLioApp", app.getClass().getName());
        // The main process binds the IoT service from onCreate; the host delivers the connection
        // when the main looper runs.
        // The host answers a bind made before any binder was named with a null binder, which no
        // device does; the bind onCreate made gets a live binder with no service behind it (the
        // IoT process is not running here).
        Object shadowInstrumentation = org.robolectric.Shadows.shadowOf(
                org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
        Field defaultData = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredField("defaultServiceConnectionData");
        defaultData.setAccessible(true);
        Object wrapper = defaultData.get(shadowInstrumentation);
        Field component = wrapper.getClass().getField("componentNameForBindService");
        Field binder = wrapper.getClass().getField("binderForBindService");
        component.setAccessible(true);
        binder.setAccessible(true);
        component.set(wrapper, new android.content.ComponentName(app.getPackageName(), "com.tencent.belvelio.iotservice.api.ApiService"));
        binder.set(wrapper, new android.os.Binder());
        // the main process's onCreate starts the heartbeat service (under the host the manifest's
        // process name is unset, so the process is not taken for the main one: see README)
        List<String> started = new ArrayList<>();
        for (Intent service; (service = org.robolectric.Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        System.out.println("[start] services started: " + started);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        System.out.println("[start] launcher: " + launcher.getName());

        // The device has granted the draw-over-apps permission that the first screen asks for.
        ShadowSettings.setCanDrawOverlays(true);
        // The performance monitor counts frames with a frame callback that re-posts itself for as
        // long as the screen is up; with frames given on demand an idle of the main looper would
        // never end, so frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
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
