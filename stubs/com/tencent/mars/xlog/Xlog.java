/*
 * Stand-in for com.tencent.mars.xlog.Xlog of Tencent Mars (xlog), which no registry here serves.
 * faceAppAppenderOpen names the log folder and the file prefix; each line then goes, as plain text,
 * to "<logDir>/<prefix>_<yyyyMMdd>.xlog" (one file a day, the name the app's log collector lists).
 * The real library compresses and encrypts with the given public key; this stand-in writes plain
 * lines and keeps the key unused. With the console open, lines also go to android.util.Log.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    private static final Object LOCK = new Object();
    private static int level = Log.LEVEL_VERBOSE;
    private static String logDir;
    private static String namePrefix;
    private static boolean consoleOpen;
    private static Writer writer;
    private static String writerDay;

    /**
     * Opens the appender: lines at or above level go to files in logDir named after namePrefix.
     * mode (sync/async) and cacheDir are accepted as the real call takes them; each line is
     * written and flushed at once here.
     */
    public static void faceAppAppenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
        synchronized (LOCK) {
            closeWriter();
            Xlog.level = level;
            Xlog.logDir = logDir;
            Xlog.namePrefix = namePrefix;
            if (logDir != null) {
                new File(logDir).mkdirs();
            }
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleOpen = isOpen;
    }

    @Override
    public void log(int lineLevel, String tag, String msg) {
        if (consoleOpen) {
            android.util.Log.println(Log.toAndroidPriority(lineLevel), tag, msg == null ? "null" : msg);
        }
        if (lineLevel < level) {
            return;
        }
        Date now = new Date();
        String line = "[" + "VDIWEF".charAt(Math.min(lineLevel, 5)) + "]["
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "]["
                + android.os.Process.myPid() + ", " + Thread.currentThread().getId() + "][" + tag + "] " + msg + "\n";
        synchronized (LOCK) {
            try {
                Writer w = writerFor(new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
                if (w != null) {
                    w.write(line);
                    w.flush();
                }
            } catch (IOException e) {
                closeWriter();
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (LOCK) {
            closeWriter();
            logDir = null;
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (LOCK) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException e) {
                    closeWriter();
                }
            }
        }
    }

    @Override
    public int getLogLevel() {
        return level;
    }

    private static Writer writerFor(String day) throws IOException {
        if (logDir == null) {
            return null;
        }
        if (writer == null || !day.equals(writerDay)) {
            closeWriter();
            File dir = new File(logDir);
            dir.mkdirs();
            File file = new File(dir, namePrefix + "_" + day + ".xlog");
            writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
            writerDay = day;
        }
        return writer;
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
            writerDay = null;
        }
    }
}
