package iot.kit.crash.handler;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * Java crash handler of the IoT service: on an uncaught exception it writes a tomb file (stack,
 * version, device id and the callback's extra message and data) into the tomb directory, then
 * hands the crash on to the handler it replaced.
 */
public class CrashReporter {
    public static final String TAG = "CrashReporter";

    private static boolean enableJavaCrash = true;
    private static boolean enableNativeCrash;
    private static Context context;
    private static String tombDir;
    private static String appVersion = "";
    private static String deviceId = "";
    private static CrashCallback callback;
    private static Thread.UncaughtExceptionHandler previous;
    private static boolean installed;

    private CrashReporter() {
    }

    public static synchronized void configure(boolean javaCrash, boolean nativeCrash) {
        enableJavaCrash = javaCrash;
        enableNativeCrash = nativeCrash;
    }

    public static synchronized void setContext(Context ctx) {
        context = ctx;
    }

    public static synchronized void setTombDir(Context ctx, String dir, boolean create) {
        tombDir = dir;
        if (create && dir != null) {
            new File(dir).mkdirs();
        }
    }

    public static synchronized void setAppVersion(Context ctx, String version) {
        appVersion = version == null ? "" : version;
    }

    public static synchronized void setDeviceId(Context ctx, String id) {
        deviceId = id == null ? "" : id;
    }

    /**
     * Sets the callback and, for Java crashes, installs the handler.
     */
    public static synchronized void setCallback(CrashCallback crashCallback) {
        callback = crashCallback;
        if (enableJavaCrash && !installed) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    handleCrash(t, e);
                }
            });
            installed = true;
        }
    }

    public static String getTombDir() {
        return tombDir;
    }

    /**
     * Writes the tomb file of e and returns it (null when there is no tomb directory).
     */
    public static File handleCrash(Thread thread, Throwable e) {
        CrashCallback cb = callback;
        File tomb = null;
        try {
            if (cb != null) {
                cb.onCrashHandleStart(false);
            }
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String stack = sw.toString();
            String type = e.getClass().getName();
            String name = thread == null ? "" : thread.getName();
            int pid = Process.myPid();
            long time = System.currentTimeMillis();
            String processName = context == null ? "" : context.getPackageName();
            if (tombDir != null) {
                tomb = new File(tombDir, "java_" + time + ".txt");
                StringBuilder sb = new StringBuilder();
                sb.append("version: ").append(appVersion).append('\n')
                        .append("device: ").append(deviceId).append('\n')
                        .append("thread: ").append(name).append('\n')
                        .append(stack);
                if (cb != null) {
                    String extra = cb.getCrashExtraMessage(false, type, name, stack, pid, time);
                    if (extra != null) {
                        sb.append("\nextra: ").append(extra);
                    }
                }
                try (FileOutputStream out = new FileOutputStream(tomb)) {
                    out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
                    if (cb != null) {
                        byte[] data = cb.getCrashExtraData(false, type, name, stack, pid, time);
                        if (data != null) {
                            out.write(data);
                        }
                    }
                }
            }
            if (cb != null) {
                cb.onCrashSaving(false, type, name, stack, pid, time, processName, deviceId, appVersion,
                        tomb == null ? "" : tomb.getAbsolutePath());
                cb.onCrashHandleEnd(false);
            }
        } catch (Throwable inner) {
            Log.e(TAG, "handle crash failed", inner);
        }
        if (previous != null && thread != null) {
            previous.uncaughtException(thread, e);
        }
        return tomb;
    }
}
