package app.face.auth.ui;

import com.tencent.belvelio.awesomesdk.fragment.authorization.errors.AuthError;
import com.tencent.belvelio.hsm.TransitionKind;

import app.device2.TdiService;
import app.face.auth.guard.AndGuard;
import app.face.auth.guard.AuthDataGuard;
import app.face.auth.guard.NotGuard;
import app.face.auth.guard.QuitFaceAuthGuard;
import app.face.auth.guard.RetryCountGuard;
import app.face.core.statemachine.Guard;
import app.otp.OtpStateMachine;
import app.statemachine.State;
import app.statemachine.StateCallback;
import app.statemachine.StateMachine;
import d.d.v.log.XlogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The real-name / medical authorization flow. start() takes the SDK's auth data
 * (KEY_GET_WXPAY_AUTH_DATA): bad data ends with ERROR, quit_face_auth "1" ends with SUCCESS at
 * once, else the permit is fetched (TDI 4837), shown for the user to confirm, and confirmed
 * (TDI 4542); while it waits, the user may change the phone number on the SMS-code page. A
 * failed fetch or confirm is tried again while retries remain (3 by default); the user may
 * cancel, or the page time out. The page and the final result go to the Callback; the
 * result is a map with return_code and return_msg.
 */
public class AuthorizationStateMachine implements OtpStateMachine {

    public interface Callback {
        /** A state was entered; data holds the event's arguments (key_auth_view_model on the confirm page). */
        void onStateChanged(String state, Map<String, Object> data);

        /** The flow ended with this result. */
        void onFinished(Map<String, Object> result);
    }

    public final State<String> stateInit = new State<>("STATE_INIT");
    public final State<String> stateFetching = new State<>("STATE_FETCHING_REAL_NAME_INFO");
    public final State<String> stateWaitingConfirm = new State<>("STATE_WAITING_CONFIRMATION");
    public final State<String> stateConfirming = new State<>("STATE_CONFIRMING");
    public final State<String> stateModifyingPhone = new State<>("STATE_MODIFYING_PHONE_NUMBER");
    public final State<String> stateFinished = new State<>("STATE_FINISHED");

    public final StateMachine machine;
    public final Callback callback;
    public AuthorizationHandler handler;
    public int remainRetryCount = 3;

    public AuthorizationStateMachine(final StringProvider strings, final TdiService requestSender, Callback callback) {
        this.callback = callback;
        Guard retry = new RetryCountGuard();
        Guard failed = new Guard() {
            @Override
            public boolean evaluate(Map<String, Object> data) {
                return data.get("KEY_FAIL_REASON_EXCEPTION") != null;
            }
        };

        stateInit
                .addTransition("EVENT_START", stateFinished, TransitionKind.External, new NotGuard(new AuthDataGuard()))
                .addTransition("EVENT_START", stateFinished, TransitionKind.External, new QuitFaceAuthGuard())
                .addTransition("EVENT_START", stateFetching, TransitionKind.External, new StateCallback() {
                    @Override
                    public void onEnter() {
                        handler = new AuthorizationHandler(strings, AuthorizationStateMachine.this, requestSender,
                                (Map<String, Object>) data.get("KEY_GET_WXPAY_AUTH_DATA"));
                    }
                });
        stateFetching.setOnEnter(new StateCallback() {
            @Override
            public void onEnter() {
                notifyState(stateFetching, data);
                handler.fetchAuthorizationInfo(nextRetryCount(data));
            }
        })
                .addTransition("EVENT_REAL_NAME_INFO_FETCHED", stateWaitingConfirm, TransitionKind.External)
                .addTransition("EVENT_FAIL_TO_QUERY_REAL_NAME_INFO", stateFetching, TransitionKind.External, retry)
                .addTransition("EVENT_FAIL_TO_QUERY_REAL_NAME_INFO", stateFinished, TransitionKind.External, failResult("ERROR"))
                .addTransition("EVENT_USER_CANCEL", stateFinished, TransitionKind.External);
        stateWaitingConfirm.setOnEnter(new StateCallback() {
            @Override
            public void onEnter() {
                notifyState(stateWaitingConfirm, data);
            }
        })
                .addTransition("EVENT_USER_CONFIRM", stateConfirming, TransitionKind.External)
                .addTransition("EVENT_USER_CANCEL", stateFinished, TransitionKind.External)
                .addTransition("EVENT_TIME_OUT", stateFinished, TransitionKind.External, failResult("TIMEOUT"))
                .addTransition("EVENT_ON_USER_MODIFY_PHONE_NUMBER", stateModifyingPhone, TransitionKind.External);
        // The SMS-code page (PhoneOtpFragment) ends with the new number, or times out.
        stateModifyingPhone.setOnEnter(new StateCallback() {
            @Override
            public void onEnter() {
                notifyState(stateModifyingPhone, data);
            }
        })
                .addTransition("EVENT_PHONE_NUMBER_UPDATED", stateWaitingConfirm, TransitionKind.External)
                .addTransition("EVENT_TIME_OUT", stateFinished, TransitionKind.External, failResult("TIMEOUT"));
        stateConfirming.setOnEnter(new StateCallback() {
            @Override
            public void onEnter() {
                notifyState(stateConfirming, data);
                handler.confirmAuthorizationInfo(nextRetryCount(data));
            }
        })
                .addTransition("EVENT_AUTH_RESULT_FETCHED", stateFinished, TransitionKind.External, new NotGuard(failed),
                        new StateCallback() {
                            @Override
                            public void onEnter() {
                                data.putAll(buildResultWithoutExtras("SUCCESS", "", null));
                            }
                        })
                .addTransition("EVENT_AUTH_RESULT_FETCHED", stateConfirming, TransitionKind.External, retry)
                .addTransition("EVENT_AUTH_RESULT_FETCHED", stateFinished, TransitionKind.External, failResult("ERROR"))
                .addTransition("EVENT_USER_CANCEL", stateFinished, TransitionKind.External);
        stateFinished.setOnEnter(new StateCallback() {
            @Override
            public void onEnter() {
                Map<String, Object> result = new HashMap<>();
                result.put("return_code", data.get("return_code"));
                result.put("return_msg", data.get("return_msg"));
                XlogHelper.logInfo("AuthorizationStateMachine", "finished: " + result);
                notifyState(stateFinished, data);
                if (AuthorizationStateMachine.this.callback != null) {
                    AuthorizationStateMachine.this.callback.onFinished(result);
                }
            }
        });

        machine = new StateMachine("AuthorizationStateMachine", stateInit, stateFetching, stateWaitingConfirm,
                stateConfirming, stateModifyingPhone, stateFinished);
    }

    /** Starts the flow with the SDK's auth data (authinfo, face_sid, auth_scene, quit_face_auth). */
    public void start(Map<String, Object> authData) {
        machine.start();
        Map<String, Object> data = new HashMap<>();
        data.put("KEY_GET_WXPAY_AUTH_DATA", authData);
        dispatch("EVENT_START", data);
    }

    public void dispatch(String event, Map<String, Object> data) {
        machine.dispatch(event, data);
    }

    /** Results of the permit requests (AuthorizationHandler) come in here. */
    @Override
    public void sendEvent(String event, Map<String, Object> arguments) {
        dispatch(event, arguments);
    }

    public String getCurrentStateName() {
        State state = machine.getCurrentState();
        return state == null ? null : String.valueOf(state.name);
    }

    /**
     * The SDK result of the flow: return_code and return_msg, then any extras (which may not
     * override the two).
     */
    public static Map<String, Object> buildResultWithoutExtras(String returnCode, String returnMsg, Map<String, Object> extras) {
        Map<String, Object> result = new HashMap<>();
        if (extras != null) {
            result.putAll(extras);
        }
        result.put("return_code", returnCode);
        result.put("return_msg", returnMsg);
        return result;
    }

    /** A request retry uses one of the remaining tries: the count the event carries, less one. */
    public final int nextRetryCount(Map<String, Object> data) {
        remainRetryCount = RetryCountGuard.getRemainRetryCount(data) - 1;
        return remainRetryCount;
    }

    /** Passes always; puts the failure (KEY_FAIL_REASON_EXCEPTION) as the result under code. */
    public final Guard failResult(final String code) {
        return new Guard() {
            @Override
            public boolean evaluate(Map<String, Object> data) {
                Object reason = data.get("KEY_FAIL_REASON_EXCEPTION");
                String msg = reason instanceof Throwable ? ((Throwable) reason).getMessage() : null;
                Map<String, Object> extras = null;
                if (reason instanceof AuthError && ((AuthError) reason).getCode() != null) {
                    extras = new HashMap<>();
                    extras.put("err_code", ((AuthError) reason).getCode());
                }
                data.putAll(buildResultWithoutExtras(code, msg, extras));
                return true;
            }
        };
    }

    public final void notifyState(State state, Map<String, Object> data) {
        if (callback != null) {
            callback.onStateChanged(String.valueOf(state.name), data);
        }
    }
}
