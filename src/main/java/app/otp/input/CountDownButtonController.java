/*
 * Drives the OTP request button through three states: disabled, enabled and counting down.
 * onPhoneNumberUpdated stores the number and fires a phone event, and guards built on
 * OtpTextWatcher.isValidPhoneNumber pick enabled or disabled. startCountDown moves an enabled
 * button into counting down, and entering that state starts a fresh OtpCountDownTimer. The timer
 * calls back into onTick and onFinish, which dispatch tick and finish events. Ticks relabel the
 * disabled button with the seconds left, and finish returns to enabled or disabled depending on
 * the stored number, a field the guards read at dispatch time.
 */
package app.otp.input;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.tencent.belvelio.hsm.TransitionKind;

import app.device.util.StringUtils;
import app.face.auth.guard.NotGuard;
import d.d.v.log.XlogHelper;
import app.face.core.statemachine.Guard;
import app.statemachine.State;
import app.statemachine.StateCallback;
import app.statemachine.StateMachine;
import app.resources.drawable.StringIds;

import java.util.HashMap;
import java.util.Map;

public class CountDownButtonController implements OtpCountDownTimer.CountDownListener {
    private final TextView button;
    private final View hintView;
    private CountDownTimer timer;
    /**
     * Length of each count-down. It is read only when a timer is built: in the constructor and on
     * each entry into the counting-down state.
     */
    private long countDownMillis = 60000; // 60 seconds

    private static final String STATE_ENABLED = "STATE_ENABLED";
    private static final String STATE_DISABLED = "STATE_DISABLED";
    private static final String STATE_COUNTING_DOWN = "STATE_COUNTING_DOWN";
    private final State<String> stateEnabled = new State<>(STATE_ENABLED);
    private final State<String> stateDisabled = new State<>(STATE_DISABLED);
    private final State<String> stateCountingDown = new State<>(STATE_COUNTING_DOWN);
    private final StateMachine stateMachine = new StateMachine("CountDownButtonController", stateDisabled, stateCountingDown, stateEnabled);

    private static final String EVENT_PHONE_UPDATE = "EVENT_PHONE_UPDATE";
    private static final String EVENT_COUNT_DOWN_FINISHED = "EVENT_COUNT_DOWN_FINISHED";
    private static final String EVENT_TICK = "EVENT_TICK";
    private static final String EVENT_START_COUNT_DOWN = "EVENT_START_COUNT_DOWN";

    private static final String KEY_SECONDS_UNTIL_FINISH = "KEY_SECONDS_UNTIL_FINISH";
    /**
     * Last number passed to onPhoneNumberUpdated. It is null until the first update, and
     * isValidPhoneNumber returns false for null, so the guard treats it as invalid.
     */
    private String phoneNumber;

    private final Guard phoneValidGuard = new Guard() {
        @Override
        public boolean evaluate(Map<String, Object> args) {
            return OtpTextWatcher.isValidPhoneNumber(phoneNumber);
        }
    };

    /**
     * Negation of phoneValidGuard: true when the stored number fails the check, and used only to
     * route to the disabled state.
     */
    private final Guard nonEmptyPhoneGuard = new NotGuard(phoneValidGuard);

    public CountDownButtonController(TextView button, View hintView) {
        this.button = button;
        this.hintView = hintView;
        // A timer exists from construction, so cancelCountDown and the cancel on state entry
        // always have one to cancel.
        timer = new OtpCountDownTimer(countDownMillis, this);
        setupStates();
    }

    public final void setupStates() {
        stateDisabled.setOnEnter(new StateCallback() {
            @Override
            public void onEnter() {
                XlogHelper.logInfo("CountDownButtonControll", "[run] enter STATE_DISABLED");
                Resources resources = button.getResources();
                button.setText(resources.getString(StringIds.get_otp));
                button.setEnabled(false);
                hintView.setVisibility(View.VISIBLE);
            }
        }).addTransition(EVENT_PHONE_UPDATE, stateEnabled, TransitionKind.External, phoneValidGuard);

        stateEnabled.setOnEnter(new StateCallback() {
            @Override
            public void onEnter() {
                XlogHelper.logInfo("CountDownButtonControll", "[run] enter STATE_ENABLED");
                Resources resources = button.getResources();
                button.setText(resources.getString(StringIds.get_otp));
                button.setEnabled(true);
                button.requestFocus();
                hintView.setVisibility(View.VISIBLE);
            }
        }).addTransition(EVENT_PHONE_UPDATE, stateDisabled, TransitionKind.External, nonEmptyPhoneGuard)
                .addTransition(EVENT_START_COUNT_DOWN, stateCountingDown, TransitionKind.External, new StateCallback() {
                    @Override
                    public void onEnter() {
                        XlogHelper.logInfo("CountDownButtonControll", "[run] EVENT_START_COUNT_DOWN");
                        hintView.setVisibility(View.GONE);
                    }
                });
        stateCountingDown.setOnEnter(new StateCallback() {
            @Override
            public void onEnter() {
                XlogHelper.logInfo("CountDownButtonControll", "[run] enter STATE_COUNTING_DOWN");
                // The old timer is cancelled first so that an earlier count-down cannot keep
                // sending ticks or a finish event. A new timer is built so that a changed
                // countDownMillis takes effect.
                timer.cancel();
                timer = new OtpCountDownTimer(countDownMillis, CountDownButtonController.this);
                timer.start();
            }
        })
                .addTransition(EVENT_TICK, stateCountingDown, TransitionKind.Internal, new StateCallback() {
                    @Override
                    public void onEnter() {
                        // data holds the parameters passed along with EVENT_TICK
                        long secondsUntilFinish = (long) data.get(KEY_SECONDS_UNTIL_FINISH);
                        Resources resources = button.getResources();
                        button.setText(resources.getString(StringIds.get_otp_template, secondsUntilFinish));
                        button.setEnabled(false);
                    }
                })
                .addTransition(EVENT_COUNT_DOWN_FINISHED, stateEnabled, TransitionKind.External, phoneValidGuard)
                .addTransition(EVENT_COUNT_DOWN_FINISHED, stateDisabled, TransitionKind.External, nonEmptyPhoneGuard);

        stateMachine.start();
    }

    public void startCountDown() {
        XlogHelper.logInfo("CountDownButtonControll", "[startCountDown] ");
        stateMachine.dispatch(EVENT_START_COUNT_DOWN, null);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms left shows as 59 seconds.
        long secondsUntilFinished = millisUntilFinished / 1000;
        XlogHelper.logInfo("CountDownButtonControll", "[onTick] secondsUntilFinished=" + secondsUntilFinished);
        Map<String, Object> args = new HashMap<>();
        args.put(KEY_SECONDS_UNTIL_FINISH, secondsUntilFinished);
        stateMachine.dispatch(EVENT_TICK, args);
    }

    @Override
    public void onFinish() {
        XlogHelper.logInfo("CountDownButtonControll", "[onFinish] ");
        stateMachine.dispatch(EVENT_COUNT_DOWN_FINISHED, null);
    }

    public void onPhoneNumberUpdated(String phoneNumber) {
        XlogHelper.logInfo("CountDownButtonControll", "[onPhoneNumberUpdated] phoneNumber=" +
                StringUtils.maskPhone(phoneNumber));
        this.phoneNumber = phoneNumber;
        stateMachine.dispatch(EVENT_PHONE_UPDATE, null);
    }

    /**
     * Only stops the timer; no event is dispatched from here.
     */
    public void cancelCountDown() {
        XlogHelper.logInfo("CountDownButtonControll", "[cancel] ");
        timer.cancel();
    }

    /**
     * Takes effect at the next count-down start, because the current timer was built with the old
     * value.
     */
    public void setCountDownMillis(long countDownMillis) {
        this.countDownMillis = countDownMillis;
    }

}
