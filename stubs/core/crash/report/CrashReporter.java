// Stand-in for the crash-reporting SDK that the app links in the product (not served by any
// registry here). It keeps what it is given and, once a callback is set, handles an uncaught Java
// exception the way the SDK does: asks the callback for its extra message and data, writes them with
// the stack trace into a file in the tomb directory, then hands the exception on. It sends nothing.
package core.crash.report;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashReporter {

    public static boolean debug;
    public static boolean uploadInDebug;
    public static Context context;
    public static String tombDir;
    public static String productVersion;
    public static String deviceId;
    public static CrashCallback callback;
    public static Thread.UncaughtExceptionHandler previous;

    public static void setDebug(boolean isDebug, boolean upload) {
        debug = isDebug;
        uploadInDebug = upload;
    }

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (previous == null) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(CrashReporter::handle);
        }
    }

    public static void setTombDir(Context ctx, String dir, boolean create) {
        tombDir = dir;
        if (create && dir != null) {
            new File(dir).mkdirs();
        }
    }

    public static void setProductVersion(Context ctx, String version) {
        productVersion = version;
    }

    public static void setDeviceId(Context ctx, String id) {
        deviceId = id;
    }

    public static void setCrashCallback(CrashCallback cb) {
        callback = cb;
    }

    static void handle(Thread thread, Throwable error) {
        CrashCallback cb = callback;
        if (cb != null) {
            try {
                cb.onCrashHandleStart(false);
                String type = error.getClass().getName();
                String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
                String extra = cb.getCrashExtraMessage(false, type, thread.getName(), time, 0, 0L);
                byte[] data = cb.getCrashExtraData(false, type, thread.getName(), time, 0, 0L);
                File file = null;
                if (tombDir != null) {
                    file = new File(tombDir, "crash_" + time + ".txt");
                    StringWriter trace = new StringWriter();
                    error.printStackTrace(new PrintWriter(trace));
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(("version: " + productVersion + "\ndevice: " + deviceId + "\nthread: "
                                + thread.getName() + "\nextra: " + extra + "\n" + trace).getBytes("UTF-8"));
                        if (data != null) {
                            out.write(data);
                        }
                    }
                }
                cb.onCrashSaving(false, type, thread.getName(), time, 0, 0L, tombDir, null,
                        context != null ? context.getPackageName() : null,
                        file != null ? file.getAbsolutePath() : null);
                cb.onCrashHandleEnd(false);
            } catch (Throwable ignored) {
                // the crash is still handed on below
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
