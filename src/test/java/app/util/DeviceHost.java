package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.DisplayEventReceiver;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToastPresenter;

import com.tencent.belvelio.performance.network.monitor.SocketMonitor;

import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.ApplicationStage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.res.android.NativeObjRegistry;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDisplayEventReceiver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import platform.keystore.AndroidKeyStoreProvider;

/**
 * The host's part of the app's start (README "Start the app"): what a device gives and Robolectric
 * lacks or does otherwise. A test class that starts the app with it is annotated
 * {@code @LazyApplication(LazyLoad.ON)}, so that the host can act before BelveLioApp is made, and
 * calls {@link #giveBackInstrumentation()} after each test.
 */
public final class DeviceHost {

    private DeviceHost() {
    }

    /**
     * Starts BelveLioApp from the manifest in the main process: before its onCreate the package gets
     * its signing certificate; the JVM gets its own socket factory back as the app's socket monitor
     * installs its own (see SocketFactoryGivenBack); after onCreate the host gets its own
     * Instrumentation back (see giveBackInstrumentation). The IoT service
     * bind is answered with a live binder (the IoT process does not run here) and frames come only
     * as the clock moves (the FPS monitor's frame callback re-posts itself every frame), to the main
     * thread's Choreographer first (see mainFramesFirst).
     */
    public static Application startApp() {
        // the platform's key store, which a device registers in each process before the app runs
        AndroidKeyStoreProvider.install();
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback((app, stage) -> {
            if (stage == ApplicationStage.PRE_ON_CREATE) {
                sign(app);
                mainFramesFirst();
            }
        });
        ShadowChoreographer.setPaused(true);
        nameProcess();
        Application app = RuntimeEnvironment.getApplication();
        // the start's own binds went through the launch-timing proxy's shadow, later ones through the host's
        answerServiceBinds();
        giveBackInstrumentation();
        answerServiceBinds();
        return app;
    }

    /**
     * As {@link #startApp()}, in the package's process of that name (the manifest's
     * android:process; ":name" is the package's private one), which the device names before any
     * of the app's code runs.
     */
    public static Application startAppIn(String name) {
        processName = name.startsWith(":") ? "com.tencent.belvelio" + name : name;
        try {
            return startApp();
        } finally {
            processName = null;
        }
    }

    /**
     * Runs the main looper as a device's runs between frames: one frame's time passes, so the
     * pending frame draws (a shown window's traversal barrier holds back other messages until it
     * does) and what is due runs.
     */
    public static void idleMainLooper() {
        ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper frame by frame until the time has passed (a window that redraws every
     * frame puts its barrier back each frame, so one long step would run the other messages once).
     */
    public static void idleMainLooper(Duration time) {
        long end = SystemClock.uptimeMillis() + time.toMillis();
        while (SystemClock.uptimeMillis() < end) {
            idleMainLooper();
        }
    }

    /**
     * Runs the main looper frame by frame until the condition holds, with a 20 s deadline in real
     * time: the app's start, the camera and the engine work on their own threads meanwhile, and
     * what they post comes in real time, not in the looper's.
     */
    public static void idleMainLooperUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The process being started, when not the main one. */
    private static String processName;

    /**
     * Before BelveLioApp is made (its attachBaseContext reads the name and keeps it): the process
     * heads Robolectric's running-process list, which is one for all ActivityManagers, each of
     * which adds the package's name after it when made.
     */
    @SuppressWarnings("unchecked")
    private static void nameProcess() {
        if (processName != null) {
            try {
                ((List<ActivityManager.RunningAppProcessInfo>) field(ShadowActivityManager.class, "processes").get(null))
                        .add(0, new ActivityManager.RunningAppProcessInfo(processName, android.os.Process.myPid(), null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Robolectric's paused frames keep one next-vsync time for every Choreographer and give each
     * vsync to the receiver whose clock listener comes first, while a device gives each its own.
     * The performance thread's FPS Choreographer, when made before the main thread's, takes them
     * all: the main thread's frame, asked for once, never comes, and its window's traversal barrier
     * holds back the main queue for good. So the main thread's receiver is put first (the FPS
     * callback then gets no frames here).
     */
    private static void mainFramesFirst() {
        try {
            Object receiver = field(Choreographer.class, "mDisplayEventReceiver").get(Choreographer.getInstance());
            long pointer = field(DisplayEventReceiver.class, "mReceiverPtr").getLong(receiver);
            NativeObjRegistry<?> receivers = (NativeObjRegistry<?>)
                    field(ShadowDisplayEventReceiver.class, "nativeObjRegistry").get(null);
            Object nativeReceiver = receivers.getNativeObject(pointer);
            Object listener = field(nativeReceiver.getClass(), "clockListener").get(nativeReceiver);
            @SuppressWarnings("unchecked")
            List<Object> listeners = (List<Object>) field(ShadowPausedSystemClock.class, "staticListeners").get(null);
            listeners.remove(listener);
            listeners.add(0, listener);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The package's signing certificate, as a device's package manager gives it. */
    private static void sign(Application app) {
        try (InputStream in = DeviceHost.class.getResourceAsStream("/host/signing-certificate.der")) {
            PackageInfo info = Shadows.shadowOf(app.getPackageManager())
                    .getInternalMutablePackageInfo(app.getPackageName());
            info.signatures = new Signature[] {new Signature(in.readAllBytes())};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The host answers a bind with a null binder; the IoT-service binds (delivered when the main
     * looper runs) get a live binder with no service behind it. Each Instrumentation's shadow keeps
     * its own answer, read when the bind is delivered: this answers the one in place.
     */
    private static void answerServiceBinds() {
        try {
            Object shadow = Shadows.shadowOf(ShadowInstrumentation.getInstrumentation());
            Object wrapper = field(ShadowInstrumentation.class, "defaultServiceConnectionData").get(shadow);
            field(wrapper.getClass(), "componentNameForBindService").set(wrapper, new ComponentName(
                    "com.tencent.belvelio", "com.tencent.belvelio.iotservice.api.ApiService"));
            field(wrapper.getClass(), "binderForBindService").set(wrapper, new Binder());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's socket monitor installs its factory wrapper for the whole VM; on this JVM the
     * wrapper can't build the platform's socket impl (Android's can), so every later socket would
     * have none. The JVM's own factory (none) goes back as soon as the monitor's start has run,
     * before the app's next line; socket capture is a host limit.
     */
    public static void giveBackSocketFactory() {
        try {
            field(Socket.class, "factory").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host's side of the socket monitor's start (src/test/resources/robolectric.properties). */
    @Implements(SocketMonitor.class)
    public static class SocketFactoryGivenBack {

        @RealObject
        private SocketMonitor monitor;

        @Implementation
        protected void onStarted() {
            Reflector.reflector(Monitor.class, monitor).onStarted();
            giveBackSocketFactory();
        }

        @ForType(SocketMonitor.class)
        interface Monitor {
            @Direct
            void onStarted();
        }
    }

    /**
     * The performance monitor's launch-timing proxy replaces ActivityThread's Instrumentation and
     * forwards activity starts only; the host keeps its started activities and finishes the test
     * with its own, so its own goes back after the start (and again after a test, should a later
     * start have hooked it). The receivers the start registered, the services it started and the
     * connections it bound (kept by the shadow of the Instrumentation in place, where a device
     * keeps them apart from it) go with it.
     */
    @SuppressWarnings("unchecked")
    public static void giveBackInstrumentation() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field field = field(activityThreadClass, "mInstrumentation");
            Object instrumentation = field.get(activityThread);
            Field base = instrumentation.getClass().getField("mBase");
            Object host = base.get(instrumentation);
            if (host != null) {
                for (String kept : new String[] {"registeredReceivers", "startedServices", "boundServiceConnections"}) {
                    Field list = field(ShadowInstrumentation.class, kept);
                    ((List<Object>) list.get(Shadows.shadowOf((Instrumentation) host)))
                            .addAll((List<?>) list.get(Shadows.shadowOf((Instrumentation) instrumentation)));
                }
                field.set(activityThread, host);
            }
        } catch (NoSuchFieldException notTheProxy) {
            // the host's own Instrumentation is still in place
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A text toast as a device makes it for this app (its target SDK, 29, is below the one from
     * which the system draws text toasts): Toast.makeText gives the toast its text view and setText
     * writes into it; Robolectric's toast keeps the text alone, with no view. A test class whose
     * toasts the app shows in a window of its own takes it with {@code @Config(shadows = ...)}.
     */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            toast.setView(ToastPresenter.getTextToastView(context, text));
            return toast;
        }

        @Implementation
        @Override
        protected void setText(CharSequence text) {
            super.setText(text);
            ((TextView) getView().findViewById(android.R.id.message)).setText(text);
        }
    }
}
