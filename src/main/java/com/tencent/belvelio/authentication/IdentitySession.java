/*
 * Runs one face-identification session. start() builds the session, makes it the static current
 * one, arms a 3-second timeout on the main looper and launches the face-scan screen. Each session
 * listens through LocalBroadcastManager for identified, failed, payment-cancel and
 * activity-stopped broadcasts, and for a re-recognize request. It delivers results to
 * IdentityCallback listeners, which are held as weak references in a static map keyed by session
 * id. The launched screen calls bindAssociatedActivity, which cancels the timeout and makes that
 * activity's ON_STOP count as a user cancel. Success or failure unregisters both receivers,
 * notifies the listeners, and onSessionEnd clears listeners, activity bindings and current.
 */
package com.tencent.belvelio.authentication;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.collection.SparseArrayCompat;

import com.tencent.belvelio.authentication.exception.BusinessException;
import com.tencent.belvelio.authentication.exception.UserCancel;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.utils.ActivityUtil;

import app.device.control.UiConfig;
import face.engine.FaceEngine;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import identity.IdentityCallback;
import identity.IdentityResult;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;
import app.tts.CodeParams;
import app.tts.IdentityParams;
import app.device2.TimeStampTracker;
import app.protocol.sign.TdiSessionManager;
import app.protocol.sign.WxpayLoginKeeper;
import app.proxy.AwesomeSdkModuleProxy;
import app.proxy.MainProcModuleProxy;
import app.proxy.MiniAppModuleProxy;
import app.report3.ChainReporter;
import app.resources.AnimationResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IdentitySession {

    private static final String TAG = "IdentitySession";

    /**
     * These four codes are what resultReceiver maps each action string to before dispatching; -1
     * marks a string that matched none of them.
     */
    private static final int ACTION_ON_USER_IDENTIFIED = 0;
    private static final int ACTION_ON_ASSOCIATED_ACTIVITY_STOPPED = 1;
    private static final int ACTION_ON_USER_CANCEL_ON_PAYMENT_SESSION = 2;
    private static final int ACTION_ON_FAIL_TO_IDENTIFY_USER = 3;

    /**
     * Listeners per identify session id, held weakly so a callback can be garbage-collected
     * without being removed; cleared references are skipped when notifying. Every access in this
     * class synchronizes on the map itself.
     */
    public static final Map<Integer, List<WeakReference<IdentityCallback>>> listenersBySessionId = new ConcurrentHashMap<>();
    /**
     * Activity bound to each session id, held weakly; onSessionEnd clears every entry at once.
     */
    public static final SparseArrayCompat<WeakReference<BelveLioBaseActivity>> activityRefs = new SparseArrayCompat<>();
    /**
     * Set by start() and reset to null in onSessionEnd; bindAssociatedActivity reads it to cancel
     * the launch timeout.
     */
    public static IdentitySession current;
    /**
     * Elapsed-realtime at construction, subtracted in onSessionEnd to report how long the session
     * lasted; this clock ignores wall-clock changes.
     */
    public final long startTime = SystemClock.elapsedRealtime();
    public final IdentityParams sessionInfo;
    public final String sessionName;
    public final Context context;

    /**
     * Bound to the main looper, so the timeout task runs on the main thread whichever thread
     * called start().
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    // 启动后3秒内未绑定界面时的超时兜底
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Ends nothing directly: it delegates to PaymentSession.broadcastUserCancel and
            // reports the illegal state with reason timeout_in_launch.
            XlogHelper.logInfo(TAG, "timeout in launching IdentitySession");
            PaymentSession.broadcastUserCancel(context);
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setAction("faceapp.session.payment.illegal_state");
            chainReporter.setTraceAndSession("reason", "timeout_in_launch");
            chainReporter.reportAsync();
        }
    };

    /**
     * Registers the listener and both receivers before start() launches the scan screen, so a
     * result broadcast that comes back quickly still finds a receiver. It also clears stored
     * logins and cancels all pending recognize requests, dropping state left by earlier sessions.
     */
    public IdentitySession(
            Context context,
            String sessionName,
            CodeParams codeParams,
            IdentityCallback listener
    ) {
        this.context = context;
        this.sessionName = sessionName;
        // The session id used for every lookup below comes from the IdentityParams created here.
        sessionInfo = IdentityParams.create(codeParams);
        addListener(sessionInfo.getIdentifySessionId(), listener);
        registerIdentifyReceivers(context);
        registerRedoReceiver(context);
        WxpayLoginKeeper.getInstance().clearLogins();
        TdiSessionManager.getInstance().cancelAllRecognizeRequests();

        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setAction("faceapp.session.identity.start");
        chainReporter.reportAsync();

        XlogHelper.logWarn(TAG, "[IdentitySession] create with name=%s, id=%s", sessionName, sessionInfo.getIdentifySessionId());
    }

    public static boolean isLaunchedViaMiniApp() {
        return MiniAppModuleProxy.getInstance().isLaunched();
    }

    public static boolean isForceFrontScreenTask() {
        return MiniAppModuleProxy.getInstance().isForceFrontScreenTask();
    }

    /**
     * This and dispatchFailure are the package-level entry points the receiver goes through; each
     * only forwards to the matching instance handler.
     */
    static void dispatchIdentified(IdentitySession session, IdentityResult identityResult) {
        session.handleOnUserIdentified(identityResult);
    }

    static void dispatchFailure(IdentitySession session, BusinessException e) {
        session.handleOnFailToIdentifyUser(e);
    }

    @SuppressWarnings("SameParameterValue")
    public static void sendUserIdentified(Context context, IdentityResult result) {
        // The result travels as the Parcelable extra key_identity_result. Every registered session
        // receives it, and handleOnUserIdentified drops it in any session whose id differs.
        Intent intent = new Intent("action_on_user_identified");
        intent.putExtra("key_identity_result", result);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }

    public static void sendFailToIdentify(Context context, BusinessException reason) {
        // The reason travels as a Serializable extra; the failure handler checks no session id, so
        // every registered session ends on this broadcast.
        Intent intent = new Intent("action_on_fail_to_identify_user");
        intent.putExtra("key_failure_reason", reason);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }

    /**
     * Calls onUserIdentified on each still-reachable listener registered for the id while holding
     * the map lock, so callbacks run synchronously under that lock.
     */
    public static void notifyUserIdentified(int identifySessionId, BelvelioUser user) {
        synchronized (listenersBySessionId) {
            List<WeakReference<IdentityCallback>> listeners = listenersBySessionId.get(identifySessionId);
            for (WeakReference<IdentityCallback> ref : listeners) {
                final IdentityCallback l = ref.get();
                if (l != null) {
                    l.onUserIdentified(identifySessionId, user);
                }
            }
        }
    }

    /**
     * Same walk as notifyUserIdentified, calling onIdentifyUserError instead.
     */
    public static void notifyFailure(int identifySessionId, BusinessException exception) {
        synchronized (listenersBySessionId) {
            List<WeakReference<IdentityCallback>> listeners = listenersBySessionId.get(identifySessionId);
            for (WeakReference<IdentityCallback> ref : listeners) {
                final IdentityCallback l = ref.get();
                if (l != null) {
                    l.onIdentifyUserError(identifySessionId, exception);
                }
            }
        }
    }

    /**
     * The list is created on first use. The lookup and insert happen under the map lock, so two
     * callers cannot each create a list for the same id. Duplicates are not filtered, so a
     * listener added twice is notified twice.
     */
    public static void addListener(int identifySessionId, IdentityCallback listener) {
        synchronized (listenersBySessionId) {
            List<WeakReference<IdentityCallback>> list = listenersBySessionId.get(identifySessionId);
            if (list == null) {
                list = new ArrayList<>();
                listenersBySessionId.put(identifySessionId, list);
            }
            list.add(new WeakReference<>(listener));
        }
    }

    /**
     * Drops every listener of the id at once; later notifications for that id find no list.
     */
    public static void removeListeners(int identifySessionId) {
        synchronized (listenersBySessionId) {
            listenersBySessionId.remove(identifySessionId);
        }
    }

    /**
     * Clears the bindings of all sessions, not only the one that ended.
     */
    public static void clearActivities() {
        activityRefs.clear();
    }

    public static IdentitySession getCurrent() {
        return current;
    }

    /**
     * Records the activity for the id, cancels the current session's launch timeout and observes
     * the activity's lifecycle. Each ON_STOP then sends a stopped broadcast carrying the id and
     * the activity's hash code in hex. The observer stays attached, so every stop sends the
     * broadcast again; resultReceiver decides by matching id and hash whether a stop counts as a
     * cancel.
     */
    public static void bindAssociatedActivity(final int identitySessionId, final BelveLioBaseActivity activity) {
        XlogHelper.logWarn(TAG, "[bindAssociatedActivity] identitySessionId=%s, activity=%s", identitySessionId, activity);
        activityRefs.put(identitySessionId, new WeakReference<BelveLioBaseActivity>(activity));
        final IdentitySession session = getCurrent();
        if (session != null) {
            // The timeout cancelled is the current session's, whatever id was passed in.
            session.handler.removeCallbacks(session.timeoutTask);
        }
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onStop() {
                Intent intent = new Intent("action_on_identity_session_associated_activity_stopped");
                intent.putExtra("key_identity_session_id", identitySessionId);
                // The hex hash lets the receiver tell this activity apart from another activity
                // bound later to the same id.
                intent.putExtra("key_activity_hashcode_hex", Integer.toHexString(activity.hashCode()));
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });

        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setAction("faceapp.session.identity.bind");
        chainReporter.reportAsync();
    }

    /**
     * Listens only for re-recognize requests; it is registered separately from resultReceiver but
     * unregistered together with it.
     */
    public final void registerRedoReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_on_re_recognize_user");
        LocalBroadcastManager.getInstance(context).registerReceiver(redoReceiver, intentFilter);
    }

    @SuppressWarnings("SameParameterValue")
    public static BelveLioBaseActivity getActivity(int identitySessionId) {
        // Returns null when nothing is bound for the id or the activity has been
        // garbage-collected.
        WeakReference<BelveLioBaseActivity> ref = activityRefs.get(identitySessionId);
        if (ref != null) {
            return ref.get();
        }

        return null;
    }

    /**
     * Chooses an intent and a start context, then starts the scan screen. On special devices it
     * uses the main-process module's intent. Unless launched via the mini app without a forced
     * front-screen task, that intent gets CLEAR_TOP and NEW_TASK. On other devices it uses the SDK
     * module's intent with the theme extra and NEW_TASK plus CLEAR_TASK. A null intent launches
     * nothing and only logs.
     */
    public static void launchFaceScan(Context context, IdentityParams identityRequest) {

        CodeParams codeParams = identityRequest.getCodeParams();
        Intent intent;
        Activity currentActivity;
        if (DeviceUtils.isSpecialDevice()) {
            boolean isLaunchedViaMiniApp = isLaunchedViaMiniApp();
            boolean forceFrontScreenTask = isForceFrontScreenTask();

            XlogHelper.logWarn(TAG, "[launchFaceScan] isLaunchedViaMiniApp:%s, forceFrontScreenTask:%s", isLaunchedViaMiniApp, forceFrontScreenTask);
            // The request's own flag can only force the front-screen task on, never off. For
            // example, a mini-app launch whose module flag is false but whose params say "1" takes
            // the normal branch and gets the task flags.
            if (TextUtils.equals(codeParams.getForceFrontScreenTask(), "1")) {
                forceFrontScreenTask = true;
            }

            intent = MainProcModuleProxy.getInstance().createIntent(context.getApplicationContext());
            // The mini-app path leaves the intent's flags untouched.
            if (isLaunchedViaMiniApp && !forceFrontScreenTask) {
                XlogHelper.logInfo(TAG, "[launchFaceScan] launch via mp");
            } else {
                XlogHelper.logInfo(TAG, "[launchFaceScan] launch normal");
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }


        } else {
            intent = AwesomeSdkModuleProxy.getApi().createIntent(context);
            if (intent != null) {
                intent.putExtra("theme", identityRequest.getCodeParams().getTheme());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        if (intent != null) {
            intent.putExtra("KEY_REQ_IDENTITY_PARAMS", identityRequest);
            // Marks the launch moment on the default timestamp tracker just before the activity is
            // started.
            TimeStampTracker.getDefaultInstance().mark();
            Context startC;
            currentActivity = ActivityTracker.getInstance().getCurrentActivity();

            // The start context is the mini-app module's context when launched that way, the
            // current activity when its class is named LposActivity, and otherwise the application
            // context. An exception while choosing falls back to the application context.
            try {
                if (isLaunchedViaMiniApp()) {
                    startC = MiniAppModuleProxy.getInstance().getContext();
                    XlogHelper.logInfo(TAG, "[launchFaceScan] launchViaMp");
                } else if (currentActivity != null
                        && TextUtils.equals(currentActivity.getClass().getSimpleName(), "LposActivity")
                ) {
                    XlogHelper.logInfo(TAG, "[launchFaceScan] launchViaLposActivity");
                    startC = currentActivity;
                } else {
                    startC = context.getApplicationContext();
                    XlogHelper.logInfo(TAG, "[launchFaceScan] launchAsUsual");
                }
            } catch (Exception ex) {
                XlogHelper.logErrorTrace(TAG, "[launchFaceScan] err happens : ", ex);
                XlogHelper.logInfo(TAG, "[launchFaceScan] exp happens, go with usual ways");
                startC = context.getApplicationContext();
            }

            // A target screen from the params starts the activity on that display; without one,
            // ActivityUtil picks the screen.
            ActivityUtil.TargetScreen targetScreen = codeParams.getTargetScreen();
            if (targetScreen != null) {
                ActivityUtil.startActivityOnScreen(startC, intent, targetScreen);
            } else {
                ActivityUtil.startActivityAuto(startC, intent);
            }

            // The custom exit transition is applied only in LPOS mode with simple recognition
            // enabled, and only when a current activity was tracked.
            if (currentActivity != null  && SdkFlavor.isLposMode() && UiConfig.getInstance().isSimpleRecognizeEnabled()) {
                currentActivity.overridePendingTransition(AnimationResources.main_act_in, AnimationResources.lpos_act_out);
            }
        } else {
            XlogHelper.logInfo(TAG, "doGetBelvelioCode intent is null");
        }
    }

    /**
     * Construction registers the receivers, and the 3000 ms timeout is armed before the launch. If
     * the launched screen never calls bindAssociatedActivity within that window, timeoutTask
     * fires.
     */
    public static IdentitySession start(final Context context, String sessionName, final CodeParams codeParams, IdentityCallback listener) {
        final IdentitySession session = new IdentitySession(context, sessionName, codeParams, listener);
        IdentitySession.current = session;
        session.handler.postDelayed(session.timeoutTask, 3000);
        launchFaceScan(context, session.sessionInfo);
        return session;
    }

    /**
     * All four actions go to resultReceiver, whose switch has a case for each; an action without a
     * case there would throw.
     */
    public final void registerIdentifyReceivers(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_on_user_identified");
        intentFilter.addAction("action_on_fail_to_identify_user");
        intentFilter.addAction("action_on_user_cancel_on_payment_session");
        intentFilter.addAction("action_on_identity_session_associated_activity_stopped");
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(resultReceiver, intentFilter);
    }

    /**
     * Removes both receivers; each terminal outcome calls this, so a finished session stops
     * reacting to broadcasts.
     */
    public final void unregisterReceivers(Context context) {
        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(redoReceiver);

        LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(resultReceiver);
    }

    /**
     * A result for another session id is reported as abnormal and ignored, and the receivers stay
     * registered. For example, with this session's id 7 and an incoming id 5, it returns early.
     * Only a matching id unregisters, notifies and ends the session.
     */
    public final void handleOnUserIdentified(IdentityResult result) {
        XlogHelper.logWarn(TAG, "[handleOnUserIdentified] result=%s", result);
        int incomingSessionId = result.getIdentifySession().getIdentifySessionId();
        int sessionId = sessionInfo.getIdentifySessionId();
        if (sessionId != incomingSessionId) {
            XlogHelper.logInfo(TAG, "[handleOnUserIdentified] not my business, sessionId=" + sessionId + ", incomingSessionId=" + incomingSessionId + " session=" + sessionName);
            ChainReporter chainReporter = ChainReporter.newInstance();
            chainReporter.setAction("faceapp.session.identity.abnormal");
            chainReporter.reportAsync();
            return;
        }
        unregisterReceivers(context);
        notifyUserIdentified(sessionId, result.getUser());
        onSessionEnd(sessionId);
    }

    public final void handleOnFailToIdentifyUser(BusinessException exception) {
        // Receivers are removed before listeners run, so broadcasts sent from inside a callback no
        // longer reach this session.
        unregisterReceivers(context);
        final int sessionId = sessionInfo.getIdentifySessionId();
        XlogHelper.logWarn(TAG, "[handleOnFailToIdentifyUser] exception=%s", exception);
        notifyFailure(sessionId, exception);
        onSessionEnd(sessionId);
    }

    /**
     * Cancels the timeout, restarts default face detection, drops the listeners and every activity
     * binding, and clears current. The duration since construction is reported as the timestamp;
     * for example, a session built at 10000 ms and ended at 12500 ms reports 2500.
     */
    public final void onSessionEnd(int sessionId) {
        handler.removeCallbacks(timeoutTask);
        FaceEngine.getInstance().startDefaultDetect("onIdentitySessionEnd: " + sessionId);
        removeListeners(sessionId);
        clearActivities();
        current = null;

        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setAction("faceapp.session.identity.end");
        chainReporter.setTimestamp(SystemClock.elapsedRealtime() - startTime);
        chainReporter.reportAsync();
    }

    /**
     * Reruns setupViews on the bound activity only while it is alive. A missing, finishing or
     * destroyed activity turns the request into a logged no-op.
     */
    public final BroadcastReceiver redoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final int sessionId = sessionInfo.getIdentifySessionId();

            XlogHelper.logWarn(TAG, "[onReceive] id=%s, name=%s, action=%s", sessionId, sessionName, action);

            if (TextUtils.equals(action, "action_on_re_recognize_user")) {
                BelveLioBaseActivity activity = getActivity(sessionId);
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    XlogHelper.logInfo(TAG, "associated activity not bind, ignore redo request.");
                } else {
                    activity.setupViews();
                }
            } else {
                // The filter admits only the re-recognize action, so this branch is reached only
                // if another action is delivered here.
                throw new IllegalArgumentException("unknown action: " + action);
            }
        }
    };

    /**
     * Maps the action string to a code, then dispatches. A payment-session cancel falls through
     * into the failure case and is handled exactly like a failure, reading its reason from
     * key_failure_reason.
     */
    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            XlogHelper.logWarn(TAG, "[onReceive] id=%s, name=%s, action=%s", sessionInfo.getIdentifySessionId(), sessionName, action);
            // Stays -1 when the string matches no case; that reaches default and throws.
            int _action = -1;
            switch (action) {
                case "action_on_user_identified": {
                    _action = ACTION_ON_USER_IDENTIFIED;
                    break;
                }
                case "action_on_identity_session_associated_activity_stopped": {
                    _action = ACTION_ON_ASSOCIATED_ACTIVITY_STOPPED;
                    break;
                }
                case "action_on_user_cancel_on_payment_session": {
                    _action = ACTION_ON_USER_CANCEL_ON_PAYMENT_SESSION;
                    break;
                }
                case "action_on_fail_to_identify_user": {
                    _action = ACTION_ON_FAIL_TO_IDENTIFY_USER;
                    break;
                }
            }
            switch (_action) {
                case ACTION_ON_USER_IDENTIFIED: {
                    IdentityResult identityResult = intent.getParcelableExtra("key_identity_result");
                    dispatchIdentified(IdentitySession.this, identityResult);
                    break;
                }
                case ACTION_ON_USER_CANCEL_ON_PAYMENT_SESSION: {
                    // fall through
                }
                case ACTION_ON_FAIL_TO_IDENTIFY_USER: {
                    BusinessException reason = (BusinessException) intent.getSerializableExtra("key_failure_reason");
                    dispatchFailure(IdentitySession.this, reason);
                    break;
                }
                case ACTION_ON_ASSOCIATED_ACTIVITY_STOPPED: {
                    final int identitySessionId = sessionInfo.getIdentifySessionId();
                    int incomingSessionId = intent.getIntExtra("key_identity_session_id", -1);
                    String incomingHex = intent.getStringExtra("key_activity_hashcode_hex");
                    BelveLioBaseActivity activity = getActivity(identitySessionId);
                    // With no bound activity the compared value is the hex of 0, "0", so an
                    // incoming stop matches only an activity whose hash is also zero.
                    String associatedHex = Integer.toHexString(activity != null ? activity.hashCode() : 0);
                    XlogHelper.logInfo(TAG, "[onReceive] action_on_identity_session_associated_activity_stopped, incomingSessionId=" + incomingSessionId + ", incomingHex=" + incomingHex + ", identitySessionId=" + identitySessionId + ", associatedHex=" + associatedHex);
                    // Both the session id and the activity hash must match, so a stop from an
                    // earlier activity or another session is ignored. A match ends the session as
                    // a UserCancel failure.
                    if (incomingSessionId == identitySessionId && TextUtils.equals(associatedHex, incomingHex)) {
                        dispatchFailure(IdentitySession.this, new UserCancel());
                    } else {
                        XlogHelper.logInfo(TAG, "[onReceive] not my business");
                    }
                    break;
                }
                default:
                    throw new IllegalArgumentException("unknown action: " + action);
            }
        }
    };

    public IdentityParams getSessionInfo() {
        return sessionInfo;
    }
}
