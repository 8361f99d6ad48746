/*
 * Shows a front-screen boot page on dual-display devices while the setup guide runs on the back
 * screen, then hands off to the screen built by LposModuleProxy. launch starts it with an extra
 * that decides whether the init tip is shown. onCreate registers for event code 11016, sets the
 * tip and starts the back-screen guide, connecting over IPC first if the back-screen process is
 * not yet connected. An 11016 event or a request handled by ForwardHandler calls
 * forwardToLposActivity, which sets a shared static flag, starts the forward intent and finishes
 * this page one second later.
 */
package com.tencent.belvelio.guidelines;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.utils.ActivityUtil;

import app.session.BaseActivity;
import app.event.EventBus;
import app.event.EventCenter;
import app.event.EventMessage;
import app.event.EventSources;
import app.appinit.ui.AppInitHelper;
import d.d.v.ipc.IpcConnectionHelper;
import d.d.v.log.XlogHelper;
import app.proxy.LposModuleProxy;
import app.resources.drawable2.LayoutIds;
import app.resources.drawable2.ViewIds;
import app.lifecycle.ActivityTracker;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.common.ipc.EventCallback;
import app.common.ipc.EventHandler;
import app.common.ipc.ProcessConnectionState;
import app.common.ipc.task.data.BackScreenEvent;
import app.common.ipc.task.data.BackScreenRequest;

public class BootUpActivity
        extends BaseActivity
        implements EventCenter.EventListener, EventCenter.EventSubscriber {

    /**
     * Static, so it is shared by every instance and by ForwardHandler. Once forwardToLposActivity
     * sets it, onEventPosted ignores further 11016 events, so a second forward is not started;
     * this class never sets it back to false.
     */
    public static boolean isForwardingToLpos;
    /**
     * Bound in showAppInitTips; onSubscribedEvent skips its text update while this is still null.
     */
    public TextView tipsView;

    /**
     * withAppInitTips is read back in showAppInitTips to decide whether the tip replaces the
     * layout's default title text.
     */
    public static void launch(final Context context, final boolean withAppInitTips) {
        Intent intent = new Intent(context, BootUpActivity.class);
        intent.putExtra("withAppInitTips", withAppInitTips);
        // Starting an activity from a non-Activity context such as the application context
        // requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtil.startActivityOnFrontScreen(context, intent);
    }

    public static void forwardToLposActivity() {
        XlogHelper.logInfo("NAppInit-BootUpActivity-Front", "[forwardToLposActivity]");
        // The flag is set at once, before the posted work runs, so an 11016 event that arrives in
        // between is already ignored.
        isForwardingToLpos = true;

        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // createForwardIntent may return null; then nothing is started, but the boot page
                // is still finished below.
                Intent forwardIntent = LposModuleProxy.getInstance()
                        .createForwardIntent(AppGlobal.getContext());
                if (forwardIntent != null) {
                    ActivityUtil.startActivityAuto(AppGlobal.getContext(), forwardIntent);
                }
                // Runs 1000 ms after the start request. The instance is looked up through
                // ActivityTracker rather than captured, so whichever BootUpActivity is tracked
                // then is finished, and nothing happens if none is.
                ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Activity activity = (Activity) ActivityTracker.getInstance()
                                .findActivityByClass(BootUpActivity.class);
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }, 1000L);
            }
        });
    }

    public void showAppInitTips() {
        tipsView = (TextView) this.findViewById(ViewIds.welcome_maintitle);
        if (tipsView == null) {
            return;
        }

        final Intent currentIntent = this.getIntent();
        if (currentIntent == null) {
            return;
        }

        // Defaults to false, so an intent without the extra keeps the layout's own text.
        final boolean showAppInitTips = currentIntent.getBooleanExtra("withAppInitTips", false);
        if (showAppInitTips) {
            tipsView.setText("应用初始化中请在背屏查看");
        }
    }

    public final void tryLaunchGuideInBackScreen() {
        // Proceeds only on dual-display devices; on a single display it logs an error and launches
        // nothing.
        if (!DeviceManager.isDualDisplay()) {
            XlogHelper.logErrorMessage("NAppInit-BootUpActivity-Front",
                    "[tryLaunchGuideActivityInBackScreen] weird error, this act is launched when running inside double screen device");
            return;
        }
        // When the back-screen process is already connected the guide starts at once; otherwise a
        // connection is requested and the guide starts from onConnected.
        if (ProcessConnectionState.isConnected("com.tencent.belvelio:backScreen")) {
            XlogHelper.logInfo("NAppInit-BootUpActivity-Front",
                    "[tryLaunchGuideActivityInBackScreen] ipc available now!");
            AppInitHelper.launchGuideActivityInBackScreen();
        } else {
            XlogHelper.logInfo("NAppInit-BootUpActivity-Front",
                    "[tryLaunchGuideActivityInBackScreen] ipc not available, keep waiting");
            IpcConnectionHelper.getInstance().connectRemoteServiceWithCallback("com.tencent.belvelio:backScreen",
                    new IpcConnectionHelper.ConnectionCallback() {
                        @Override
                        public void onConnected() {
                            XlogHelper.logInfo("NAppInit-BootUpActivity-Front",
                                    "[tryLaunchGuideActivityInBackScreen] ipc available after connecting!");
                            // The launch is posted to the main thread, the same thread the direct
                            // call above runs on from onCreate.
                            ThreadManager.getInstance().postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppInitHelper.launchGuideActivityInBackScreen();
                                }
                            });
                        }

                        @Override
                        public void onFailed() {
                            // On a failed connection the guide is never launched and the boot page
                            // stays as it is; only the log records it.
                            XlogHelper.logErrorMessage("NAppInit-BootUpActivity-Front",
                                    "[tryLaunchGuideActivityInBackScreen] ipc connecting over time!");
                        }
                    });
        }
    }

    @Override
    public void onSubscribedEvent(EventMessage event) {
        if (event == null) {
            return;
        }

        final String tag = event.source;
        // Only events whose source is "AppInit" change the text, and they set the tip even when
        // the withAppInitTips extra was false.
        if (TextUtils.equals("AppInit", tag)) {
            if (tipsView == null) {
                return;
            }
            tipsView.setText("应用初始化中请在背屏查看");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        XlogHelper.logInfo("NAppInit-BootUpActivity-Front", "[onCreate]");
        super.onCreate(bundle);
        this.setContentView(LayoutIds.activity_boot_up);

        // Subscribes to code 11016 from EventSources.SOURCE; that code is acted on in
        // onEventPosted.
        EventBus.getInstance().register(this, EventSources.SOURCE, new int[]{11016});
        // Must follow setContentView, because showAppInitTips looks up the title view in this
        // layout.
        showAppInitTips();
        tryLaunchGuideInBackScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onEventPosted(final EventMessage message) {
        XlogHelper.logDebug("NAppInit-BootUpActivity-Front", "[onEventPostThread] event:%s, isForwardToLpos:%s",
                message, isForwardingToLpos);
        if (message == null) {
            return;
        }

        if (isForwardingToLpos) {
            return;
        }

        final int code = message.code;
        // Only the code registered in onCreate triggers the forward; other codes are ignored.
        if (code == 11016) {
            forwardToLposActivity();
        }
    }

    /**
     * Answers a BackScreenRequest by forwarding to the Lpos screen and replying with
     * BackScreenEvent(true). With a null callback it neither forwards nor replies.
     */
    public static class ForwardHandler implements EventHandler<BackScreenRequest, BackScreenEvent> {

        @Override
        public void handle(BackScreenRequest request, EventCallback<BackScreenEvent> outputCallback) {
            if (outputCallback == null) {
                return;
            }

            // The reply is sent as soon as the work is posted, before the forward intent has
            // actually started.
            forwardToLposActivity();
            outputCallback.onCallback(new BackScreenEvent(true));
        }
    }

}
