/*
 * Drives the double check as a state machine. The pending state decides from config whether to
 * check, the checking state runs face detection and comparison, and a failed comparison falls back
 * to a full re-identification. Every path ends in the quit state, which clears the controller's
 * reference. Each setup method wires one state's enter action and transitions before the
 * constructor starts the machine, and enter actions move the flow on by sending further events.
 */
package app.doublecheck;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.tencent.belvelio.authentication.IdentitySession;
import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.doublecheck.StateMachineScene;
import com.tencent.belvelio.authentication.exception.BusinessException;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.hsm.TransitionKind;

import app.device.util.AppGlobal;
import app.statemachine.State;
import facepay.core.app.statemachine.StateCallback;
import app.statemachine.StateMachine;
import app.tts.CodeParams;
import config.store.ConfigSection;
import config.store.ConfigStore;
import d.d.v.log.XlogHelper;
import identity.IdentityCallback;

import java.util.HashMap;
import java.util.Map;

public class DoubleCheckStateMachine {

    private static final String TAG = "DoubleCheckStateMachine";

    /**
     * sessionConfig goes to both the face check and the re-identification session, and openId is
     * the user that the re-identified user must match.
     */
    public final StateMachineScene scene;
    public final CodeParams sessionConfig;
    public final String openId;

    public final StateMachine s;

    public final State pendingState = new State("STATE_DOUBLE_CHECK_PENDING");
    public final State checkingState = new State("STATE_DOUBLE_CHECKING");
    public final State reRecognizingState = new State("STATE_RE_RECOGNIZING");
    public final State openIdMismatchState = new State("STATE_OPEN_ID_MISMATCHED");
    public final State reRecognizeFailedState = new State("STATE_RE_RECOGNIZE_FAILED");
    public final State successState = new State("STATE_SUCCESS");
    public final State quitedState = new State("STATE_QUITED");

    /**
     * Requires the feature to be enabled, a saved feature time (snapshot above 0), and more than
     * interval whole seconds since that time. Example: with interval 10, snapshot 5000 ms and now
     * 20000 ms, duration is 15, so a check is needed. At 15999 ms, 10.999 truncates to 10, which
     * is not above 10.
     */
    public final boolean isNeedDoubleCheck() {
        ConfigSection config = ConfigStore.getConfigSection("OperateConfigDoubleCheck");
        boolean enable = config.getBoolean("enable", false);
        int interval = config.getInt("interval", 10);
        long snapshot = DoubleCheckingHelper.getInstance().getLastSaveTime();
        long duration = (long) ((SystemClock.uptimeMillis() - snapshot) / 1000d);
        XlogHelper.logInfo(TAG, "isNeedDoubleCheck: " +
                "enable=" + enable +
                ", interval=" + interval +
                ", duration=" + duration +
                ", snapshot=" + snapshot +
                ", scene:" + scene
        );
        return enable && snapshot > 0 && duration > interval;
    }


    /**
     * Turns re-identification outcomes into events: the same openId means success, another user
     * means mismatch, and an error means failure. Both failure events carry the identity session
     * id under KEY_IDENTITY_SESSION_ID.
     */
    public final IdentityCallback identifyCallback = new IdentityCallback() {
        @Override
        public void onUserIdentified(int identitySessionId, BelvelioUser user) {
            XlogHelper.logFatal(TAG, "[onUserIdentified] identitySessionId=%s, user=%s", identitySessionId, user.getOpenId());
            // TextUtils.equals treats two nulls as equal, so a null openId matches a user whose
            // openId is also null.
            if (TextUtils.equals(user.getOpenId(), openId)) {
                sendEvent("EVENT_RE_RECOGNIZE_SUCCESS");
            } else {
                XlogHelper.logInfo(TAG, "[onUserIdentified] not same person");
                Map<String, Object> params = new HashMap<>();
                params.put("KEY_IDENTITY_SESSION_ID", identitySessionId);
                sendEvent("EVENT_RE_RECOGNIZE_OPEN_ID_MISMATCH", params);
            }
        }

        @Override
        public void onIdentifyUserError(int identitySessionId, BusinessException e) {
            XlogHelper.logErrorTrace(TAG, "[onIdentifyUserError] ", e);
            Map<String, Object> params = new HashMap<>();
            params.put("KEY_IDENTITY_SESSION_ID", identitySessionId);
            sendEvent("EVENT_RE_RECOGNIZE_FAIL", params);
        }
    };

    /**
     * Every state is wired before s.start(). The flow does not move until the trigger event, which
     * DoubleCheckController.start sends right after construction.
     */
    public DoubleCheckStateMachine(StateMachineScene scene, final String openId, CodeParams sessionConfig,
                                   final Activity activity, final Runnable successCallback,
                                   final ErrorDialogListener errorDialogCallback) {
        this.scene = scene;
        this.sessionConfig = sessionConfig;
        this.openId = openId;

        // 构建状态机
        s = new StateMachine("DoubleCheckStateMachine",
                pendingState, checkingState, reRecognizingState, openIdMismatchState, reRecognizeFailedState, successState, quitedState);


        // 状态设置
        setupPendingState();
        // Checking needs the Activity to host its dialog, while re-identification only takes the
        // application context.
        setupCheckingState(activity);
        setupReRecognizingState(activity.getApplicationContext());
        // As their bodies show, setupReRecognizeFailedState wires openIdMismatchState and
        // setupFailedState wires reRecognizeFailedState.
        setupReRecognizeFailedState(errorDialogCallback);
        setupFailedState();
        setupSuccessState(successCallback);
        setupQuitedState();

        s.start();
    }

    public final void setupPendingState() {
        pendingState
                .addTransition("EVENT_DOUBLE_CHECK_PROCESS_TRIGGER", pendingState, TransitionKind.Internal, new StateCallback() {
                    @Override
                    public void run() {
                        XlogHelper.logInfo(TAG, "[run] EVENT_DOUBLE_CHECK_PROCESS_TRIGGER in STATE_DOUBLE_CHECK_PENDING");
                        // 根据配置决定
                        if (isNeedDoubleCheck()) {
                            s.sendEvent("EVENT_REQUIRE_DOUBLE_CHECK", params);
                        } else {
                            s.sendEvent("EVENT_SKIP_DOUBLE_CHECK");
                        }
                    }
                })
                .addTransition("EVENT_REQUIRE_DOUBLE_CHECK", checkingState, TransitionKind.External)
                .addTransition("EVENT_SKIP_DOUBLE_CHECK", successState, TransitionKind.External);
    }


    public final void setupQuitedState() {
        // The quit state has no outgoing transitions; entering it clears DoubleCheckController's
        // static reference.
        quitedState.setEnterAction(new StateCallback() {
            @Override
            public void run() {
                XlogHelper.logInfo(TAG, "[run] enter STATE_QUITED");
                DoubleCheckController.teardown();
            }
        });
    }

    public final void setupFailedState() {
        // Reached after a re-identification error or after the mismatch dialog is acknowledged. It
        // broadcasts a user cancel for the payment, then moves straight to quit.
        reRecognizeFailedState
                .setEnterAction(new StateCallback() {
                    @Override
                    public void run() {
                        PaymentSession.broadcastUserCancel(AppGlobal.getApplication());
                        sendEvent("EVENT_UNCONDITIONAL_QUIT");
                    }
                })
                .addTransition("EVENT_UNCONDITIONAL_QUIT", quitedState, TransitionKind.External);
    }

    public final void setupCheckingState(final Activity activity) {
        // One DoubleCheckingActions is built at setup and reused on each entry. Its callbacks
        // become the success and fail events, and 2000 is its detection timeout in milliseconds.
        final DoubleCheckingActions checker = new DoubleCheckingActions(
                activity, new DoubleCheckingActions.ActionCallback() {
            @Override
            public void onFailed() {
                XlogHelper.logInfo(TAG, "[onFailed] STATE_DOUBLE_CHECKING");
                sendEvent("EVENT_DOUBLE_CHECK_FAIL");
            }

            @Override
            public void onSuccess() {
                XlogHelper.logInfo(TAG, "[onSuccess] STATE_DOUBLE_CHECKING");
                sendEvent("EVENT_DOUBLE_CHECK_SUCCESS");
            }
        }, sessionConfig, 2000
        );
        checkingState
                .setEnterAction(new StateCallback() {
                    @Override
                    public void run() {
                        XlogHelper.logInfo(TAG, "[run] enter STATE_DOUBLE_CHECKING");
                        checker.onEnter();
                    }
                })
                .addTransition("EVENT_DOUBLE_CHECK_SUCCESS", successState, TransitionKind.External)
                .addTransition("EVENT_DOUBLE_CHECK_FAIL", reRecognizingState, TransitionKind.External);
    }

    /**
     * 启动二次识别
     */
    public final void setupReRecognizingState(final Context context) {
        reRecognizingState
                .setEnterAction(new StateCallback() {
                    @Override
                    public void run() {
                        XlogHelper.logInfo(TAG, "[run] enter STATE_RE_RECOGNIZING");
                        // Re-identification reuses the same sessionConfig, and its results come
                        // back through identifyCallback.
                        IdentitySession.start(context, "DoubleCheck", sessionConfig, identifyCallback);
                    }
                })
                .addTransition("EVENT_RE_RECOGNIZE_OPEN_ID_MISMATCH", openIdMismatchState, TransitionKind.External)
                .addTransition("EVENT_RE_RECOGNIZE_SUCCESS", successState, TransitionKind.External)
                .addTransition("EVENT_RE_RECOGNIZE_FAIL", reRecognizeFailedState, TransitionKind.External);
    }

    public final void setupReRecognizeFailedState(final ErrorDialogListener dialog) {
        openIdMismatchState
                .setEnterAction(new StateCallback() {
                    @Override
                    public void run() {
                        XlogHelper.logInfo(TAG, "[run] enter STATE_RE_RECOGNIZE_FAILED");
                        // Requires the entering event to carry KEY_IDENTITY_SESSION_ID as an
                        // Integer, which the mismatch branch of identifyCallback supplies; without
                        // it, the unboxing cast throws.
                        int identitySessionId = (int) params.get("KEY_IDENTITY_SESSION_ID");
                        // The dialog's single button sends the give-up event, which leads to
                        // reRecognizeFailedState; that state cancels the payment and quits.
                        dialog.showErrorDialog(
                                identitySessionId, "验证失败，请稍后再试", "知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        XlogHelper.logInfo(TAG, "[onClick] left button in STATE_RE_RECOGNIZE_FAILED");
                                        sendEvent("EVENT_GIVE_UP_RE_RECOGNIZE");
                                    }
                                }
                        );
                    }
                })
                .addTransition("EVENT_GIVE_UP_RE_RECOGNIZE", reRecognizeFailedState, TransitionKind.External);
    }

    public final void setupSuccessState(final Runnable successCallback) {
        successState
                .setEnterAction(new StateCallback() {
                    @Override
                    public void run() {
                        XlogHelper.logInfo(TAG, "[run] enter STATE_SUCCESS");
                        // The caller's success callback runs before the quit event, so it executes
                        // while the controller still holds this machine.
                        successCallback.run();
                        sendEvent("EVENT_UNCONDITIONAL_QUIT");
                    }
                })
                .addTransition("EVENT_UNCONDITIONAL_QUIT", quitedState, TransitionKind.External);
    }


    /**
     * Both overloads forward to the inner StateMachine. The map carries values that enter actions
     * read, such as the identity session id.
     */
    public void sendEvent(String key, Map<String, Object> params) {
        s.sendEvent(key, params);
    }

    public void sendEvent(String key) {
        s.sendEvent(key);
    }


}
