/*
 * Runs one 1:N recognition session as a nested state machine in which on-device recognition
 * (localGroup) and backend recognition (backendGroup) sit side by side inside a composite state,
 * then merges their outcomes into a single result for the caller. Results and user actions arrive
 * through onLocalResult, onRecognizeResult, confirmUser and quit, each of which posts an event to
 * the main thread, so transitions and the shared result and localResult fields are handled there.
 * The finish state combines the two results, makes exactly one callback, destroys the flow and
 * moves to STATE_QUITED.
 */
package face.onevsn.session;

import android.text.TextUtils;

import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.hsm.TransitionKind;
import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.device.control.FacePayTexts;
import app.device.util.ThreadManager;
import app.facepay.result.FacePayResult;
import d.d.v.callback.FacePayLoginCallback;
import d.d.v.log.XlogHelper;
import app.statemachine.CompositeState;
import app.face.core.statemachine.Guard;
import app.statemachine.State;
import app.statemachine.StateCallback;
import app.statemachine.StateMachine;
import app.proxy.LocalRecoOfflineModuleProxy;
import app.resources.StringIds;
import app.resources.drawable2.AppStrings;
import app.tts.CodeParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RecognizeStateMachine implements RecognizeResultCallback,
        RecognizeFlow.LocalResultListener {
    /**
     * Hex identity hash of this instance, put in front of every message written by log() so that
     * concurrent sessions can be told apart.
     */
    public final String tag;
    public final String sessionId;
    public final CodeParams params;
    public final FacePayResult request;
    public final BelveLioBaseActivity activity;
    public final BackendRecognizer backendRecognizer;
    public final RecognizeFlow recognizeFlow;
    public final RecognizeResultCallback callback;

    /**
     * Backend outcome, or the timeout FAIL result; written on entry to stateBackendDone or by the
     * EVENT_TIMEOUT transition, and read in the finish state, which requires it to be non-null.
     */
    public RecognizeResult result;
    /**
     * Set on entry to stateLocalSuccess; it stays null when the backend finishes while local
     * recognition is still running, and then the finish state passes the backend result through
     * unchanged.
     */
    public RecognizeFlow.LocalResult localResult;

    public final State stateLocalRecognizing = new State("STATE_LOCAL_RECOGNIZING");
    public final State stateLocalSuccess = new State("STATE_LOCAL_RECOGNIZE_SUCCESS");
    public final State stateLocalConfirmed = new State("STATE_LOCAL_USER_CONFIRMED");

    public final State stateBackendRecognizing = new State("BACKEND_RECOGNIZING");
    public final State stateBackendDone = new State("BACKEND_RECOGNIZE_DONE");

    public final StateMachine localGroup = new StateMachine("Local1vN",
            stateLocalRecognizing, stateLocalSuccess, stateLocalConfirmed);
    public final StateMachine backendGroup = new StateMachine("BackEnd1vN",
            stateBackendRecognizing, stateBackendDone);
    /**
     * Composite parent of both groups, so its EVENT_UNCONDITIONAL_QUIT transition leaves whatever
     * states the two groups are in.
     */
    public final State recognizeState = new CompositeState("STATE_1VN_RECOGNIZING",
            localGroup, backendGroup);

    public final State stateRecognizeFinish = new State("STATE_1VN_RECOGNIZE_FINISH");
    public final State stateQuited = new State("STATE_QUITED");

    public final StateMachine rootState = new StateMachine(
            recognizeState, stateRecognizeFinish, stateQuited
    );

    public RecognizeStateMachine(
            String sessionId,
            CodeParams params,
            FacePayResult request,
            BelveLioBaseActivity activity,
            BackendRecognizer backendRecognizer,
            RecognizeFlow recognizeFlow,
            RecognizeResultCallback callback
    ) {
        this.tag = Integer.toHexString(super.hashCode());
        this.sessionId = sessionId;
        this.params = params;
        this.request = request;
        this.activity = activity;
        this.backendRecognizer = backendRecognizer;
        this.recognizeFlow = recognizeFlow;
        this.callback = callback;
        // Callbacks and transitions must be bound before start(), because the onEnter callbacks
        // are what launch local and backend recognition.
        bindLocalStates();
        bindBackendStates();
        bindFinishStates();
        rootState.start();
    }

    public static RecognizeStateMachine create(String sessionId,
                                               CodeParams params,
                                               FacePayResult request,
                                               BelveLioBaseActivity activity,
                                               RecognizeFlow recognizeFlow,
                                               RecognizeResultCallback callback) {
        return new RecognizeStateMachine(sessionId, params, request, activity,
                new BackendRecognizer(), recognizeFlow, callback);
    }

    /**
     * Posted rather than sent directly so the event is handled on the main thread like all the
     * others; from inside the recognizing state it goes to STATE_QUITED.
     */
    public void quit() {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                rootState.sendEvent("EVENT_UNCONDITIONAL_QUIT");
            }
        });
    }

    /**
     * onUserConfirm runs before the event whether or not a guard accepts it; the bindings here
     * handle EVENT_USER_CONFIRM only in stateLocalSuccess, so a confirm in any other state reaches
     * only the flow.
     */
    public void confirmUser() {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                recognizeFlow.onUserConfirm();
                rootState.sendEvent("EVENT_USER_CONFIRM");
            }
        });
    }

    public final void bindBackendStates() {
        stateBackendRecognizing.onEnter(new StateCallback() {
                @Override
                public void onEnter() {
                    log("[run] onEnter STATE_BACKEND_RECOGNIZING ");
                    // Passing this as callback makes the backend answer come back through
                    // onRecognizeResult as EVENT_BACKEND_RECOGNISE_FINISH.
                    backendRecognizer.recognize(sessionId, params, request, RecognizeStateMachine.this);
                }
            })
            .transition("EVENT_BACKEND_RECOGNISE_FINISH",
                    stateBackendDone, TransitionKind.External);

        stateBackendDone.onEnter(new StateCallback() {
                @Override
                public void onEnter() {
                    // attributes is the map sent with the triggering event, filled in
                    // onRecognizeResult.
                    result = (RecognizeResult) attributes.get("KEY_BACKEND_RECOGNIZE_RESULT");
                    log("[run] onEnter STATE_BACKEND_RECOGNIZE_DONE, result=" + result);
                    // Sent straight away on entry; the guard below decides whether the session
                    // finishes now or waits in this state for EVENT_USER_CONFIRM.
                    backendGroup.sendEvent("EVENT_CONDITIONAL_EXIT");
                }
            })
            .transition("EVENT_CONDITIONAL_EXIT",
                    stateRecognizeFinish, TransitionKind.External,
                    new Guard() {
                        @Override
                        public boolean evaluate(Map<String, Object> attributes) {
                            // Example: if local is still recognizing, the session finishes with
                            // localResult null; if the user has already confirmed, it finishes at
                            // once; if local sits in stateLocalSuccess, the guard is false and the
                            // session waits until a user confirm takes the second
                            // EVENT_USER_CONFIRM branch.
                            List<State> localStates = localGroup.getStates();
                            return localStates.contains(stateLocalRecognizing) ||
                                    localStates.contains(stateLocalConfirmed);
                        }
                    });
    }

    public final void bindFinishStates() {
        recognizeState.transition(
                "EVENT_UNCONDITIONAL_QUIT",
                stateQuited, TransitionKind.External
        );

        stateRecognizeFinish.onEnter(new StateCallback() {
                @Override
                public void onEnter() {
                    log("[run] onEnter STATE_1VN_RECOGNIZE_FINISH ");

                    // Throws NullPointerException if result was never set; the backend-done and
                    // timeout paths set it before this state is entered.
                    Objects.requireNonNull(result);
                    // activity.onPageShow is called before any callback, except for FACEPAY_LOGIN,
                    // where the activity is left as it is.
                    exitActivity();
                    String retCode = result.getReturnCode();

                    // The flow sees the raw backend result and the local result, which may be
                    // null, before the caller does.
                    recognizeFlow.notifyResult(result, localResult);

                    if (localResult != null) {
                        // When there is a local match and the backend returned an offline code,
                        // checkResult decides: false replaces the outcome with a FAIL result that
                        // keeps the backend trace id.
                        if (LocalRecoOfflineModuleProxy.getInstance().isOfflineCode(retCode)
                                && !recognizeFlow.checkResult(result, localResult)) {
                            callback.onRecognizeResult(new RecognizeResult(
                                    sessionId,
                                    result.getTraceId(),
                                    null,
                                    null,
                                    null,
                                    "",
                                    "FAIL",
                                    String.valueOf(271378653),
                                    "",
                                    271378653,
                                    WxPayTdiInterface.PagePromptMsg.newBuilder().build()
                            ));
                        } else {
                            BelvelioUser user = result.getBelvelioUser();
                            // Otherwise the backend result is forwarded with its user rebuilt
                            // through BelvelioUser(user, false); a null user stays null.
                            BelvelioUser replacement = user != null ? new BelvelioUser(user, false) : null;
                            callback.onRecognizeResult(new RecognizeResult(result, replacement));
                        }
                    } else {
                        // With no local match, the backend result goes to the caller unchanged.
                        callback.onRecognizeResult(result);
                    }

                    // destroy comes before the quit event, so the flow is released here and not
                    // left to the STATE_QUITED callback.
                    recognizeFlow.destroy();
                    rootState.sendEvent("EVENT_UNCONDITIONAL_QUIT");
                }
            })
            .transition(
                    "EVENT_UNCONDITIONAL_QUIT",
                    stateQuited, TransitionKind.External);

        stateQuited.onEnter(new StateCallback() {
            @Override
            public void onEnter() {
                log("[run] onEnter STATE_QUITED ");
            }
        });
    }

    public final void bindLocalStates() {
        stateLocalRecognizing.onEnter(new StateCallback() {
                @Override
                public void onEnter() {
                    log("[run] enter STATE_LOCAL_RECOGNIZING ");
                    // Passing this as listener makes the local match come back through
                    // onLocalResult as EVENT_DONE_LOCAL_RECOGNIZING.
                    recognizeFlow.recognize(sessionId, params, request, RecognizeStateMachine.this);
                }
            })
            .transition("EVENT_DONE_LOCAL_RECOGNIZING", stateLocalSuccess, TransitionKind.External);

        stateLocalSuccess.onEnter(new StateCallback() {
                @Override
                public void onEnter() {
                    log("[run] enter STATE_LOCAL_RECOGNIZE_SUCCESS ");
                    // onLocalResult must be given a non-null result, because getCode() is called
                    // on it on the next line.
                    localResult = (RecognizeFlow.LocalResult) attributes.get("KEY_LOCAL_RECOGNIZE_RESULT");
                    // The activity is given the local match, code and name, before the backend
                    // answer is known; the session then waits for EVENT_USER_CONFIRM.
                    activity.onFinishWithResult(localResult.getCode(), localResult.getName());
                }
            })
            .transition("EVENT_USER_CONFIRM", stateLocalConfirmed,
                    TransitionKind.External, new Guard() {
                        @Override
                        public boolean evaluate(Map<String, Object> attributes) {
                            return backendGroup.getStates().contains(stateBackendRecognizing);
                        }
                    })
            .transition("EVENT_USER_CONFIRM", stateRecognizeFinish,
                    TransitionKind.External, new Guard() {
                        @Override
                        public boolean evaluate(Map<String, Object> attributes) {
                            return backendGroup.getStates().contains(stateBackendDone);
                        }
                    });

        stateLocalConfirmed.onEnter(new StateCallback() {
                @Override
                public void onEnter() {
                    log("[run] enter STATE_LOCAL_USER_CONFIRMED ");
                    // Reached only after the user has confirmed while the backend is still
                    // running.
                    showRecognizeDialog();
                }
            })
            .transition(
                    "EVENT_TIMEOUT", stateRecognizeFinish,
                    TransitionKind.External, new StateCallback() {
                        @Override
                        public void onEnter() {
                            result = new RecognizeResult(sessionId, "", null, null, null,
                                    AppStrings.getString(StringIds.net_connect_overtime) +
                                            FacePayTexts.getPaymentHintFor(params.getFaceAuthType()),
                                    "FAIL",
                                    String.valueOf(271378437),
                                    "",
                                    271378437,
                                    WxPayTdiInterface.PagePromptMsg.newBuilder().build()
                            );
                        }
                    });
    }

    /**
     * Member-card auth types, and types for which shouldLogin is true, get the progress value set
     * to 18; every other type only closes the PAY_LOADING dialog.
     */
    public final void showRecognizeDialog() {
        String faceAuthType = params.getFaceAuthType();
        if (TextUtils.equals(faceAuthType, "TWO_CODE_MEMBER_CARD") ||
                TextUtils.equals(faceAuthType, "COMPOUND_CODE_MEMBER_CARD") ||
                FacePayLoginCallback.shouldLogin(params)) {
            activity.setProgressValue(18);
        } else {
            activity.closeDialogMode(BelveLioBaseActivity.DIALOG_MODE.PAY_LOADING);
        }
    }

    @Override
    public void onRecognizeResult(RecognizeResult result) {
        log("[onRecognizeResultFetched] ");

        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> attributes = new HashMap<>();
                attributes.put("KEY_BACKEND_RECOGNIZE_RESULT", result);
                rootState.sendEvent("EVENT_BACKEND_RECOGNISE_FINISH", attributes);
            }
        });
    }

    @Override
    public void onLocalResult(RecognizeFlow.LocalResult localResult) {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> attributes = new HashMap<>();
                attributes.put("KEY_LOCAL_RECOGNIZE_RESULT", localResult);
                rootState.sendEvent("EVENT_DONE_LOCAL_RECOGNIZING", attributes);
            }
        });
    }

    public final void exitActivity() {
        if (!TextUtils.equals(params.getFaceAuthType(), "FACEPAY_LOGIN")) {
            activity.onPageShow();
        }
    }

    /**
     * Every message goes under one log tag and carries this instance's hex id.
     */
    public final void log(String format) {
        XlogHelper.logFormat("OneVsNFaceRecognizeSess", "hex=%s, msg=%s", tag, format);
    }
}
