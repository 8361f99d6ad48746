/*
 * Installs an APK through the PackageInstaller session API and can also uninstall a package.
 * installFromPath turns a path into a file or content Uri and calls installPackage, which creates
 * a session and stores the caller's callback and log in the static pendingSessions map under the
 * session id. It then copies the APK on a worker thread and commits on the main thread with a
 * broadcast PendingIntent. This class calls the callback only when setup throws, after dropping
 * the map entry and abandoning the session. After a commit the entry stays in the map.
 */
package ota.install.executor.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteStep;
import com.tencent.belvelio.iotmiddle.model.OTAInstallInfo;

import iot.kit.service.feature.fileprovider.FileProviderHelper;
import app.log2.LogFacade;
import app.thread.ThreadManager;
import app.util.GlobalContext;
import ota.install.executor.InstallCallback;
import ota.install.executor.InstallExecutor;
import ota.install.executor.InstallTask;
import ota.install.receiver.InstallMarker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;

public class SessionInstallExecutor extends InstallExecutor implements InstallMarker {

    /**
     * Keyed by session id and shared across instances, so a new executor sees sessions that
     * another instance started. This class removes an entry only when setup throws.
     */
    public static HashMap<Integer, PendingSession> pendingSessions = new HashMap<>();

    /**
     * Holds what is needed to finish a session later: the callback to notify and the log to append
     * to.
     */
    public static class PendingSession {

        public InstallCallback callback;
        public OTAExecuteLog log;

        public PendingSession(InstallCallback callback, OTAExecuteLog log) {
            this.callback = callback;
            this.log = log;
        }

        public InstallCallback getCallback() {
            return callback;
        }

        public OTAExecuteLog getLog() {
            return log;
        }
    }

    public void installFromPath(String path, OTAExecuteLog log, InstallCallback callback,
                                boolean downgrade) {
        PendingSession pendingSession = new PendingSession(callback, log);
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(path));
        } else {
            uri = FileProviderHelper.getInstance().getUri(GlobalContext.getContext(),
                new File(path));
        }
        installPackage(GlobalContext.getContext(), pendingSession, uri, downgrade);
    }

    @Override
    public void install(OTAInstallInfo task, OTAExecuteLog log, InstallCallback callback) {
        InstallTask installTask = (InstallTask) task;
        // A normal install never allows downgrade, and the cast requires an InstallTask.
        installFromPath(installTask.getTargetFilePath(), log, callback, false);
    }

    /**
     * The uninstall status goes to the PendingIntent handed to the installer, not back to this
     * caller.
     */
    public void uninstallPackage(final String packageName) {
        try {
            if (false) {
                throw (IOException) null;
            }
            uninstallWithIntent(GlobalContext.getContext(), packageName);
        } catch (IOException e) {
            LogFacade.errorWithStack("InstallExecutorSession", "actionUninstallPackageQ exception", e);
            return;
        }
    }

    /**
     * Asks PackageInstaller to uninstall pkgName, passing an activity PendingIntent with request
     * code 1003 as the status target.
     */
    public final void uninstallWithIntent(Context context, String pkgName) {
        final String ActivityName = "android.intent.action.PACKAGE_REMOVED";
        final String PackageInstallWay = "com.tencent.belvelio.iotbase.PACKAGE_INSTALL_WAY";

        Intent intent = new Intent(ActivityName);
        intent.setAction(PackageInstallWay);

        int REQUEST_CODE = 1003;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE, intent,
            0);

        PackageManager packageManager = context.getPackageManager();
        PackageInstaller installer = packageManager.getPackageInstaller();
        installer.uninstall(pkgName, pendingIntent.getIntentSender());
    }

    public final void installPackage(final Context context, final PendingSession session,
                                     final Uri apkUrl, boolean downgrade) {
        PackageManager packageManager = context.getPackageManager();
        PackageInstaller packageInstaller = packageManager.getPackageInstaller();
        // MODE_FULL_INSTALL means the session carries a complete APK for the whole package.
        final PackageInstaller.SessionParams sessionParams =
            new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);

        // setAllowDowngrade is called by reflection. If that fails the error is only logged and
        // the install goes ahead without downgrade permission.
        if (downgrade) {
            LogFacade.info("InstallExecutorSession", "call actionInstallPackage, open "
                + "allowDowngrade");
            try {
                Method method = sessionParams.getClass().getMethod("setAllowDowngrade",
                    Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(sessionParams, true);
            } catch (Exception e) {
                LogFacade.errorWithException("InstallExecutorSession", e);
            }
        }

        // 0 marks that no session exists yet, so if createSession itself throws, the catch skips
        // abandonSession.
        int sessionId = 0;
        try {
            sessionId = packageInstaller.createSession(sessionParams);
            // The entry is stored before any data is written, so the session can be matched to
            // this caller by its id.
            pendingSessions.put(sessionId, session);
            // Unregistering first keeps the one static callback from being registered twice across
            // repeated installs.
            packageInstaller.unregisterSessionCallback(sessionCallback);
            packageInstaller.registerSessionCallback(sessionCallback);

            final PackageInstaller.Session mSession = packageInstaller.openSession(sessionId);
            // 复制数据
            copyToSession(context, apkUrl, mSession, new Runnable() {
                @Override
                public void run() {
                    // Staging progress is set once, to 0.1, just before commit; it is not updated
                    // during the copy.
                    double curProgress = 0.1;
                    mSession.setStagingProgress((float) curProgress);
                    Intent intent = new Intent();
                    intent.setAction("com.tencent.belvelio.iotbase.PACKAGE_INSTALL_WAY");
                    intent = intent.setFlags(16777216);
                    intent = intent.setPackage(context.getPackageName());
                    // Fixed request code 1002 with FLAG_UPDATE_CURRENT gives every install the
                    // same PendingIntent, and the broadcast is limited to this app's own package.
                    int requestCode = 1002;
                    int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                        intent, flag);
                    // commit hands the staged APK to the system, whose status is delivered as that
                    // broadcast; close then releases this app's handle on the session.
                    mSession.commit(pendingIntent.getIntentSender());
                    mSession.close();
                }
            });
        } catch (Exception e) {
            // Setup failure path: the exception message goes into the log, the map entry is
            // dropped and the caller gets false with canStartNextTask false.
            LogFacade.errorWithException("InstallExecutorSession", e);
            InstallCallback callback = session.getCallback();
            OTAExecuteLog log = session.getLog();
            log.appendStep(new OTAExecuteStep(OTAExecuteStep.StepType.INSTALL,
                "install fail when executor session, info = " + e.getMessage()));
            pendingSessions.remove(sessionId);
            if (sessionId != 0) {
                packageInstaller.abandonSession(sessionId);
            }
            callback.onResult(false, false, log);
        }
    }

    /**
     * Only logs session events; completion is not reported from here. Shared by all instances, so
     * registering it again replaces the earlier registration.
     */
    public static PackageInstaller.SessionCallback sessionCallback = new PackageInstaller.SessionCallback(
    ) {
        @Override
        public void onActiveChanged(int i, boolean b) {
            LogFacade.debug("InstallExecutorSession", "SessionCallback: onActiveChanged");
        }

        @Override
        public void onBadgingChanged(int i) {
            LogFacade.debug("InstallExecutorSession", "SessionCallback: onBadgingChanged");
        }

        @Override
        public void onCreated(int i) {
            LogFacade.debug("InstallExecutorSession", "SessionCallback: onCreate");
        }

        // Only logs the session id and success flag; pendingSessions is left untouched.
        @Override
        public void onFinished(int i, boolean b) {
            LogFacade.debug("InstallExecutorSession", "SessionCallback: onFinished "
                + i + " : " + b);
        }

        @Override
        public void onProgressChanged(int i, float v) {
            LogFacade.debug("InstallExecutorSession", "SessionCallback: onProgressChanged");
        }
    };

    /**
     * Opens the Uri through the ContentResolver and writes it into a session entry named by a
     * random UUID, with is.available() given as the expected length. Both streams are closed by
     * try-with-resources.
     */
    public final void copyToSession(final Context context, final Uri uri,
                                    final PackageInstaller.Session session, final Runnable onComplete) {
        LogFacade.debug("InstallExecutorSession", "call doInstallPackageQ");
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream is = context.getContentResolver().openInputStream(uri);
                     OutputStream os = session.openWrite(UUID.randomUUID().toString(), 0,
                                                         is.available())) {
                    copyStream(is, os);
                    session.fsync(os);
                } catch (IOException e) {
                    LogFacade.errorWithException("InstallExecutorSession", e);
                }
                // onComplete is posted to the main thread even when the copy threw an IOException,
                // so commit still runs in that case.
                ThreadManager.getInstance().postToMainThread(onComplete);
            }
        });
    }

    /**
     * Copies in 64 KiB (65536-byte) chunks until read returns -1; a read of 0 bytes just loops
     * again. The caller owns and closes both streams.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int length;
        while ((length = in.read(buffer)) > -1) {
            out.write(buffer, 0, length);
        }
    }

    @Override
    public boolean checkPermission(OTAInstallInfo task, OTAExecuteLog log) {
        return true;
    }
}
