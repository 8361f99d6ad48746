/*
 * Starts app initialization and the guide or boot-up UI in either the main process or the
 * back-screen process, and passes init state between these two processes over IPC. The front and
 * back UI entry points check their process, build launch data from the first-boot setting, pick
 * the screens by whether the device has dual displays, then mark async init as doing. In overseas
 * dual-display mode that state is forwarded to the peer process named by getBackScreenProcessName,
 * where AsyncInitStateHandler receives it. launchGuideActivityInBackScreen asks the back-screen
 * process to run BackScreenLaunchHandler, which calls startAppInitUIForBack there.
 */
package app.appinit.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.belvelio.guidelines.BootUpActivity;
import com.tencent.belvelio.guidelines.GuideActivity;
import com.tencent.belvelio.ipc.FrontScreenService;
import com.tencent.belvelio.manager.DeviceManager;

import app.common.ipc.EventCallback;
import app.common.ipc.EventHandler;
import app.common.ipc.task.data.BackScreenEvent;
import app.common.ipc.task.data.BackScreenRequest;
import app.common.flow.util.PackageSignatureUtil;
import app.common.flow.util.Pair2;

import app.device.util.AppGlobal;
import app.device.util.GlobalSettings;
import app.device.util.SdkFlavor;
import app.device2.ProcessUtils3;
import app.init.AppInitManager;
import d.d.v.ipc.IpcHelper;
import d.d.v.log.XlogHelper;

public class AppInitHelper {
    public static void startAppInitForSdk(Context ctx) {
        XlogHelper.logInfo("NAppInit-AppInitHelper", "[startAppInitForSdk]");

        // A null context or any process other than main only logs an error and returns, so init is
        // never bound or started from secondary processes. Binding happens before starting init
        // for all processes.
        if (ctx == null || !ProcessUtils3.isMainProcess(ctx)) {
            XlogHelper.logErrorMessage("NAppInit-AppInitHelper", "[startAppInitForSdk] ctx is empty or is not main process");
            return;
        }

        AppInitManager.getInstance().bindInitProcess(ctx);
        AppInitManager.getInstance().startInitForAllProcess();
    }

    public static void startAppInitUIForBack(Context ctx) {
        XlogHelper.logInfo("NAppInit-AppInitHelper", "[startAppInitUIForBack]");

        // The process check uses the global application context, not ctx. A call from the wrong
        // process throws instead of returning.
        if (!ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
            throw new RuntimeException("startAppInitUIForBack must be called in back process");
        }

        Pair2<Boolean, Bundle> launchDataPair = makeLaunchData();
        boolean firstLaunchApp = launchDataPair.getFirst();
        Bundle launchData = launchDataPair.getSecond();

        // On single-display devices the back screen shows nothing, but the async-init state below
        // is still set to true. The guide receives launch data with its flag set to false here,
        // unlike the front path.
        if (DeviceManager.isDualDisplay()) {
            XlogHelper.logInfo("NAppInit-AppInitHelper", "[startAppInitUIForBack] device:Pro");
            GuideActivity.start(ctx, launchData, false);
        } else {
            XlogHelper.logInfo("NAppInit-AppInitHelper", "[startAppInitUIForBack] device:Base --> ignored");
        }

        setProcessAsyncInitDoingState(true);
    }

    public static void startAppInitUIForFront(Context ctx) {
        XlogHelper.logInfo("NAppInit-AppInitHelper", "[startAppInitUIForFront]");

        if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            throw new RuntimeException("startAppInitUIForFront must be called in main process");
        }

        Pair2<Boolean, Bundle> launchDataPair = makeLaunchData();
        boolean firstLaunchApp = launchDataPair.getFirst();
        Bundle launchData = launchDataPair.getSecond();

        // A dual-display device starts the front-screen service and then the boot-up activity with
        // the first-launch flag. A single-display device goes straight to the guide with launch
        // data and the flag set to true.
        if (DeviceManager.isDualDisplay()) {
            XlogHelper.logInfo("NAppInit-AppInitHelper", "[startAppInitUI] device:Pro");
            startFrontScreenService();
            BootUpActivity.launch(ctx, firstLaunchApp);
        } else {
            XlogHelper.logInfo("NAppInit-AppInitHelper", "[startAppInitUI] device:Base");
            GuideActivity.start(ctx, launchData, true);
        }

        setProcessAsyncInitDoingState(true);
    }

    public static void startFrontScreenService() {
        Intent serviceIntent = new Intent(AppGlobal.getContext(), FrontScreenService.class);
        AppGlobal.getContext().startService(serviceIntent);
    }

    public static void updateAppInitState() {
        XlogHelper.logDebug("NAppInit-AppInitHelper", "[updateAppInitState] process:" + ProcessUtils3.getProcessName(AppGlobal.getContext()));

        // Only in overseas mode on dual-display devices is a null request sent to the peer
        // process, where SdkInitHandler answers. The reply is only logged.
        if (SdkFlavor.isOverseasMode() && DeviceManager.isDualDisplay()) {
            IpcHelper.getInstance().invokeAsync(getBackScreenProcessName(), null, SdkInitHandler.class, new EventCallback<BackScreenEvent>() {
                @Override
                public void onCallback(BackScreenEvent event) {
                    XlogHelper.logDebug("NAppInit-AppInitHelper", "[updateAppInitState] notify other process finished!");
                }
            });
        }
    }

    /**
     * Runs in the process that receives the IPC call. It ignores the request and always answers
     * with success set to true. It sends nothing when no callback is given.
     */
    public static class SdkInitHandler implements EventHandler<BackScreenRequest, BackScreenEvent> {
        @Override
        public void handle(BackScreenRequest request, EventCallback<BackScreenEvent> callback) {
            if (callback == null) {
                return;
            }

            BackScreenEvent event = new BackScreenEvent(identity(true));
            callback.onCallback(event);
        }
    }

    /**
     * Resolves the peer process from the caller's side. From main it returns the back-screen
     * process name, and from the back screen it returns the main process name. Any other process
     * gets no usable name, so IPC targets derived from it have no peer.
     */
    public static String getBackScreenProcessName() {
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return "com.tencent.belvelio:backScreen";
        }

        if (ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
            return "com.tencent.belvelio";
        }

        return "";
    }

    public static void launchGuideActivityInBackScreen() {
        XlogHelper.logInfo("NAppInit-AppInitHelper", "[launchGuideActivityInBackScreen] ready to launch guide activity in backscreen!");

        // The target is always the back-screen process by name, whichever process calls this. Only
        // a non-null reply with success true is logged as success.
        IpcHelper.getInstance().invokeAsync("com.tencent.belvelio:backScreen", null, BackScreenLaunchHandler.class, new EventCallback<BackScreenEvent>() {
            @Override
            public void onCallback(BackScreenEvent event) {
                if (event != null && event.success)
                    XlogHelper.logInfo("NAppInit-AppInitHelper", "[launchGuideActivityInBackScreen] success");
                else
                    XlogHelper.logErrorMessage("NAppInit-AppInitHelper", "[launchGuideActivityInBackScreen] failed");
            }
        });
    }

    /**
     * Because this handler executes inside the back-screen process, the process check in
     * startAppInitUIForBack passes. If that call throws, no reply is sent.
     */
    public static class BackScreenLaunchHandler implements EventHandler<BackScreenRequest, BackScreenEvent> {
        @Override
        public void handle(BackScreenRequest request, EventCallback<BackScreenEvent> callback) {
            if (callback == null) {
                return;
            }

            startAppInitUIForBack(AppGlobal.getContext());

            BackScreenEvent event = new BackScreenEvent(true);
            callback.onCallback(event);
        }
    }

    /**
     * On first boot the result is (true, null), so the guide starts without an intent tag.
     * Otherwise it is (false, bundle), where guide_intent_tag holds
     * GuideActivity.captureFragmentName.
     */
    public static Pair2<Boolean, Bundle> makeLaunchData() {
        boolean firstLaunch;
        Bundle launchData;

        if (GlobalSettings.isFirstBootUp()) {
            XlogHelper.logInfo("NAppInit-AppInitHelper", "[makeLaunchData] First Launch");

            firstLaunch = true;
            launchData = null;
        } else {
            XlogHelper.logInfo("NAppInit-AppInitHelper", "[makeLaunchData] Normal Launch (not first launch)");

            firstLaunch = false;

            launchData = new Bundle();
            launchData.putString("guide_intent_tag", GuideActivity.captureFragmentName);
        }

        return PackageSignatureUtil.pair(firstLaunch, launchData);
    }

    public static void onAsyncInitStateChanged(boolean state) {
        // no-op
    }

    /**
     * Runs in the peer process. It applies the success flag from the incoming event locally and
     * then echoes the same event back as the reply.
     */
    public static class AsyncInitStateHandler implements EventHandler<BackScreenEvent, BackScreenEvent> {
        @Override
        public void handle(BackScreenEvent request, EventCallback<BackScreenEvent> callback) {
            if (callback == null) {
                return;
            }

            AppInitHelper.onAsyncInitStateChanged(request.success);

            BackScreenEvent event = request;
            callback.onCallback(event);
        }
    }

    /**
     * The state is always applied locally first. It is forwarded to the peer process only in
     * overseas dual-display mode.
     */
    public static void setProcessAsyncInitDoingState(boolean success) {
        XlogHelper.logWarn("NAppInit-AppInitHelper", "[setProcessAsyncInitDoingState] state:%s, process:%s", success, ProcessUtils3.getProcessName(AppGlobal.getContext()));

        onAsyncInitStateChanged(success);

        if (SdkFlavor.isOverseasMode() && DeviceManager.isDualDisplay()) {
            IpcHelper.getInstance().invokeAsync(getBackScreenProcessName(), new BackScreenEvent(success), AsyncInitStateHandler.class, new EventCallback<BackScreenEvent>() {
                @Override
                public void onCallback(BackScreenEvent event) {
                    XlogHelper.logDebug("NAppInit-AppInitHelper", "[setProcessAsyncInitDoingState] notify other process success");
                }
            });
        }
    }

    public static boolean identity(boolean value) {
        return value;
    }
}
