/*
 * Runs a page where the user types a phone number and a one-time code on an on-screen keypad,
 * requests the code and has it verified. onPageShown reads the AuthViewModel from args, builds a
 * PhoneOtpStates machine from three enter callbacks, wires the views in initViews, then starts
 * that machine. Clicks call the injected OtpNetworkHandler, whose OtpListener callbacks return
 * here, post view changes through contentView and dispatch events to the local machine. Cancel,
 * timeout and successful verification each dispatch an event to the outer OtpStateMachine set
 * through setMachine.
 */
package app.otp.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.belvelio.awesomesdk.fragment.authorization.errors.Timeout;
import com.tencent.belvelio.phone.Keypad;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.widget.dialog.PaySuccessDialog;
import com.tencent.belvelio.widgets.StatefulTextField;

import app.device.util.StringUtils;
import app.device2.ViewUtils;
import app.face.auth.model.AuthViewModel;
import app.face.auth.model.MchViewModel;
import app.face.auth.ui.AuthorizationFragment;
import app.facepay.presenter.PaymentViewCallbacks.ProgressListener;
import app.facepay.presenter.PaymentViewCallbacks.ViewClickListener;
import d.d.v.log.XlogHelper;
import app.memberphone.MchViewAdapter;
import app.memberphone.SdkPageFragment;
import app.report.FunctionReport;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;
import app.resources.drawable2.AppStrings;
import app.statemachine.OtpStateMachine;
import app.statemachine.StateCallback;
import pay.toast.ToastWrapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PhoneOtpFragment extends SdkPageFragment
        implements
        OtpNetworkHandler.OtpListener {

    /**
     * Replaced whenever a non-null bundle arrives through createPageView, loadPageData or
     * onArgumentsUpdated; onPageShown reads the view model from it.
     */
    public Bundle args = new Bundle();
    public AuthViewModel viewModel;
    public View contentView;
    public EditText phoneEditText;
    public EditText otpEditText;

    public CountDownButtonController otpButtonController;
    public OtpNetworkHandler otpHandler;
    public InputConnection inputConnection;

    public StatefulTextField phoneField;
    public StatefulTextField otpField;
    public View clearOtpButton;

    public KeypadConnector keypadListener;

    public PhoneTextWatcher phoneWatcher;
    public OtpTextWatcher otpLengthWatcher;

    public PhoneOtpStates otpStates;
    public PaySuccessDialog verifyingDialog;
    public OtpStateMachine machine;

    public final MchViewAdapter pageBinder = new MchViewAdapter();

    /**
     * Handed to the base page through getCardTheme; progress is only logged, and onDismiss sends
     * EVENT_TIME_OUT to the outer machine with a Timeout under KEY_FAIL_REASON_EXCEPTION.
     */
    public final ProgressListener countDownListener = new ProgressListener() {

        @Override
        public void onProgress(int second) {
            XlogHelper.logInfo("PhoneOtpFragment", "onSdkCountDown: second=" + second);
        }

        @Override
        public void onDismiss() {
            XlogHelper.logInfo("PhoneOtpFragment", "onSdkTimeOut");
            Resources resources = getResources();
            Map<String, Object> params = new HashMap<>();
            params.put(
                    "KEY_FAIL_REASON_EXCEPTION",
                    new Timeout(AppStrings.getString(StringIds.authentication_overtime)));
            machine.dispatch("EVENT_TIME_OUT", params);
        }

    };

    /**
     * Used both for cancel and for the title bar; it quits with a null phone number instead of the
     * typed one.
     */
    public final ViewClickListener cancelCardListener = new ViewClickListener() {

        @Override
        public void onViewClick(View v) {
            XlogHelper.logInfo("PhoneOtpFragment", "[onClickCancelCard] ");
            quitWithPhoneNumber(null);
        }

    };

    /**
     * Re-enables both inputs that verifyingStateEnter disables; this state is entered again after
     * EVENT_FAILED_TO_VERIFY_OTP.
     */
    public final StateCallback editingStateEnter = new StateCallback() {

        @Override
        public void onEnter() {
            phoneEditText.setEnabled(true);
            otpEditText.setEnabled(true);
        }

    };

    /**
     * Shows the loading dialog, resets both field states and disables both inputs while the
     * request runs, then sends the phone and OTP for verification.
     */
    public final StateCallback verifyingStateEnter = new StateCallback() {

        @Override
        public void onEnter() {
            showVerifyingDialog();
            phoneField.setState(0);
            otpField.setState(0);
            phoneEditText.setEnabled(false);
            otpEditText.setEnabled(false);
            // Both values are looked up by key in data and cast to String; an absent key gives
            // null, which goes to verifyOtp unchanged.
            String phone = (String) data.get("KEY_PHONE_NUMBER_BUFFER");
            String otp = (String) data.get("KEY_OTP_BUFFER");
            otpHandler.verifyOtp(phone, otp);
        }

    };

    /**
     * Only verifying leads here, and its enter step created verifyingDialog, so the success
     * animation has a dialog to play on; 1800 ms later the dialog is dismissed and the page quits
     * with the typed number.
     */
    public final StateCallback quitStateEnter = new StateCallback() {

        @Override
        public void onEnter() {
            showPaySuccess();
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissVerifyingDialog();
                    // 延迟跳转
                    quitWithPhoneNumber(phoneEditText.getText().toString());
                }
            }, 1800L);
        }

    };

    @Override
    public boolean hasCardLayout() {
        return false;
    }

    /**
     * Hands the SDK countdown listener to the base page.
     */
    @Override
    public ProgressListener getCardTheme() {
        return countDownListener;
    }

    /**
     * Hands the cancel listener to the base page.
     */
    @Override
    public ViewClickListener getCardStyle() {
        return cancelCardListener;
    }

    @Override
    public BelveLioBaseActivity.PAGE_MODE getDefaultPageMode() {
        return BelveLioBaseActivity.PAGE_MODE.PHONE_OTP;
    }

    @Override
    public String getDefaultPageName() {
        return "phone_otp";
    }

    /**
     * Only message 2000 is handled, and only a non-null bundle replaces args; any other message is
     * just logged.
     */
    @Override
    public void loadPageData(int msg, Bundle data) {
        XlogHelper.logInfo("PhoneOtpFragment", "handleSdkGlobalEvent: msg=" + msg);
        switch (msg) {
            case 2000:
                if (data != null) {
                    this.args = data;
                } else {
                    XlogHelper.logInfo("PhoneOtpFragment", "handleSdkReOpenEvent: bundle is null");
                }
                break;
        }
    }

    /**
     * New args take effect at the next onPageShown, which is where viewModel is read from them.
     */
    @Override
    public void onArgumentsUpdated(int msg, Bundle args) {
        super.onArgumentsUpdated(msg, args);
        XlogHelper.logInfo("PhoneOtpFragment", "handleSdkReOpenEvent: msg=" + msg);
        if (args != null) {
            this.args = args;
        } else {
            XlogHelper.logInfo("PhoneOtpFragment", "handleSdkReOpenEvent: bundle is null");
        }
    }

    /**
     * Throws NullPointerException when the fragment has no arguments; the inflated view is kept in
     * contentView, which later lookups and posts use.
     */
    @Override
    public View createPageView(LayoutInflater inflater,
                               ViewGroup container,
                               Bundle savedInstanceState) {
        args = Objects.requireNonNull(getArguments());
        contentView = inflater.inflate(LayoutRes.fragment_phone_otp, container, false);
        return contentView;
    }

    /**
     * Registers this fragment as the handler's listener before storing it; sendOtp and verifyOtp
     * are called on otpHandler without a null check, so it has to be injected before a code can be
     * requested or verified.
     */
    public void injectOtpHandler(OtpNetworkHandler otpHandler) {
        XlogHelper.logInfo("PhoneOtpFragment", "[injectOtpHandler] ");
        otpHandler.setListener(this);
        this.otpHandler = otpHandler;
    }

    /**
     * The outer machine receives the timeout and phone-updated events, so it has to be set before
     * either can be sent.
     */
    public void setMachine(OtpStateMachine machine) {
        this.machine = machine;
    }

    /**
     * Order matters: otpStates must exist before initViews, because setOtpLength passes it to the
     * OTP watcher, and start runs after initViews so the enter callbacks find the views already
     * assigned.
     */
    @Override
    public void onPageShown() {
        XlogHelper.logInfo("PhoneOtpFragment", "[onPageShow] ");
        viewModel = args.getParcelable("key_auth_view_model");
        otpStates = new PhoneOtpStates(editingStateEnter, verifyingStateEnter, quitStateEnter);
        initViews(contentView);
        otpStates.start();
    }

    /**
     * Stops the get-code countdown; otpButtonController is created in initViews, so this relies on
     * the page having been shown first.
     */
    @Override
    public void onPageHidden() {
        XlogHelper.logInfo("PhoneOtpFragment", "[onPageHide] ");
        otpButtonController.cancelCountDown();
    }

    /**
     * Runs on every showing against the same contentView, so each keypad listener and text watcher
     * is removed before a fresh one is added.
     */
    @SuppressLint("NewApi")
    public final void initViews(View rootView) {
        rootView
                .findViewById(ViewIds.title_bar)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XlogHelper.logInfo("PhoneOtpFragment", "[onClick] titleBar");
                        FunctionReport.getInstance().
                                addClickData(ViewUtils.getViewId(v), // id
                                        "v_close",
                                        "v_close",
                                        "",
                                        "",
                                        "",
                                        "");

                        // After reporting the click, closing the title bar behaves exactly like
                        // cancel.
                        cancelCardListener.onViewClick(v);
                    }
                });

        // 顶部文案修改
        ((TextView) rootView.findViewById(ViewIds.textview_title)).setText(getString(
                TextUtils.isEmpty(viewModel.getMobileNumber()) ?
                        StringIds.add_phone_number : StringIds.modify_phone_number
        ));

        // 手机号
        phoneField = rootView.findViewById(ViewIds.textfield_phone);
        phoneEditText = rootView.findViewById(ViewIds.edittext_phone);

        // 关闭软键盘
        phoneEditText.setShowSoftInputOnFocus(false);

        // The phone input accepts at most 11 characters; the filter drops any character typed or
        // pasted past the eleventh.
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(11);
        phoneEditText.setFilters(inputFilters);
        View clearPhoneButton = rootView.findViewById(ViewIds.button_clear_phone);

        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XlogHelper.logInfo("PhoneOtpFragment", "[onClick] clearPhoneButton");
                phoneEditText.getText().clear();
                phoneEditText.requestFocus();
                FunctionReport.getInstance().
                        addClickData(ViewUtils.getViewId(v), // id
                                "button_clear_phone",
                                "click",
                                "",
                                "",
                                "",
                                "");
            }
        });

        Keypad keypadView = rootView.findViewById(ViewIds.keypad);
        // The keypad writes through an InputConnection taken from phoneEditText with a blank
        // EditorInfo; it is built once and reused on later showings.
        if (inputConnection == null) {
            inputConnection = phoneEditText.onCreateInputConnection(new EditorInfo());
        }

        // Removing the old connector first keeps the keypad from feeding each key to several
        // connectors after the page has been shown more than once.
        keypadView.removeKeyListener(keypadListener);
        keypadListener = new KeypadConnector(inputConnection);
        keypadView.addKeyListener(keypadListener);
        TextView getOtpButton = rootView.findViewById(ViewIds.button_get_otp);

        // One controller per showing, shared by the phone watcher, the get-code click and
        // onOtpSent.
        otpButtonController = new CountDownButtonController(getOtpButton, clearPhoneButton);

        // OTP
        otpField = rootView.findViewById(ViewIds.textfield_otp);
        otpEditText = rootView.findViewById(ViewIds.edittext_otp);

        otpEditText.setTextIsSelectable(false);
        otpEditText.setShowSoftInputOnFocus(false);

        // As with the keypad, the old phone watcher is removed first so that no edit is handled
        // twice.
        phoneEditText.removeTextChangedListener(phoneWatcher);
        phoneWatcher = new PhoneTextWatcher(
                phoneField, otpField, otpEditText, otpButtonController, clearPhoneButton);
        phoneEditText.addTextChangedListener(phoneWatcher);

        phoneEditText.requestFocus();

        clearOtpButton = rootView.findViewById(ViewIds.button_clear_otp);
        clearOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XlogHelper.logInfo("PhoneOtpFragment", "[onClick] clearOtpButton");
                otpEditText.getText().clear();
                otpEditText.requestFocus();
            }
        });

        getOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XlogHelper.logInfo("PhoneOtpFragment", "[onClick] buttonGetOtp");
                // Starts the countdown before the network call, resets both field states, then
                // clears and focuses the OTP input; the phone is sent as typed, up to 11
                // characters.
                otpButtonController.startCountDown();
                phoneField.setState(0);
                otpField.setState(0);
                String phone = phoneEditText.getText().toString();
                otpHandler.sendOtp(phone);
                otpEditText.getText().clear();
                otpEditText.requestFocus();
            }
        });

        pageBinder.bindView(rootView, new MchViewModel(viewModel.getMchLogoUrl(), viewModel.getMchName()));

        // Starts with a six-character limit; onOtpSent replaces it with the length the handler
        // reports.
        setOtpLength(6);

        // Clearing after the watchers are attached runs any leftover text from an earlier showing
        // through them, which for the phone hides the clear button and resets both field states.
        phoneEditText.getText().clear();
        otpEditText.getText().clear();

        // Gaining focus runs the overlap check; losing focus always puts the bias back to 0.0.
        otpEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                XlogHelper.logInfo("PhoneOtpFragment", "otpEditText [onFocusChange] hasFocus=" + hasFocus);
                if (hasFocus) {
                    adjustTextFieldsForKeypad();
                } else {
                    resetTextFieldsPosition();
                }
            }
        });

    }

    /**
     * Each call replaces both the length filter and the OTP watcher, so the watcher's n always
     * matches the filter; text already longer than n is not cut by setting the filter.
     */
    public final void setOtpLength(int n) {
        otpEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(n)});
        otpEditText.removeTextChangedListener(otpLengthWatcher);
        otpLengthWatcher = new OtpTextWatcher(otpStates, otpField, phoneEditText, clearOtpButton, n);
        otpEditText.addTextChangedListener(otpLengthWatcher);
    }

    /**
     * Sets verticalBias to 1.0f only when the on-screen bounds of the text fields overlap those of the
     * keypad; otherwise verticalBias is left unchanged. Measured sizes are used, so this needs a completed
     * layout.
     */
    public final void adjustTextFieldsForKeypad() {
        View textFieldsContainer = contentView.findViewById(ViewIds.container_textfields);
        View keypadContainer = contentView.findViewById(ViewIds.keypad);
        int[] textFieldsLocation = new int[2];
        int[] keypadLocation = new int[2];
        textFieldsContainer.getLocationOnScreen(textFieldsLocation);
        keypadContainer.getLocationOnScreen(keypadLocation);
        Rect textFieldsRect = new Rect(
                textFieldsLocation[0],
                textFieldsLocation[1],
                textFieldsLocation[0] + textFieldsContainer.getMeasuredWidth(),
                textFieldsLocation[1] + textFieldsContainer.getMeasuredHeight());
        Rect keypadRect = new Rect(
                keypadLocation[0],
                keypadLocation[1],
                keypadLocation[0] + keypadContainer.getMeasuredWidth(),
                keypadLocation[1] + keypadContainer.getMeasuredHeight());

        // Example: with the fields at y 400 to 700, the keypad at y 600 to 1000 and the same x
        // range, the rectangles overlap and the bias becomes 1.0; intersect also shrinks
        // textFieldsRect to the overlap, but only its boolean result is used.
        if (textFieldsRect.intersect(keypadRect)) {
            ConstraintLayout.LayoutParams textFieldsParams =
                    (ConstraintLayout.LayoutParams) textFieldsContainer.getLayoutParams();
            textFieldsParams.verticalBias = 1.0f;
            textFieldsContainer.setLayoutParams(textFieldsParams);
        }
    }

    /**
     * Always sets verticalBias back to 0.0f, whether or not it was changed.
     */
    public final void resetTextFieldsPosition() {
        View textFieldsContainer = contentView.findViewById(ViewIds.container_textfields);
        ConstraintLayout.LayoutParams textFieldsParams =
                (ConstraintLayout.LayoutParams) textFieldsContainer.getLayoutParams();
        textFieldsParams.verticalBias = 0.0f;
        textFieldsContainer.setLayoutParams(textFieldsParams);
    }

    /**
     * Marks the phone field with state 1 and the handler's message; the get-code countdown started
     * by the click keeps running.
     */
    @Override
    public void onSendOtpFailed(final String errorMsg) {
        contentView.post(new Runnable() {
            @Override
            public void run() {
                phoneField.setState(1);
                phoneField.setErrorPrompt(errorMsg);
            }
        });
    }

    @Override
    public void onOtpSent(final int otpLength, final int timeoutLength) {
        // The toast is shown at once, while the field changes below are queued onto the UI thread
        // through contentView.
        ToastWrapper.
                makeToast(getContext(), StringIds.sent_successfully, Toast.LENGTH_SHORT).
                show();
        contentView.post(new Runnable() {
            @Override
            public void run() {
                XlogHelper.logFormatted(
                        "PhoneOtpFragment",
                        "[onOtpSentSuccess] otpLength=%s, interval=%s",
                        otpLength, timeoutLength);
                // timeoutLength is passed unchanged to the controller.
                otpButtonController.setCountDownMillis(timeoutLength);
                adjustTextFieldsForKeypad();
                otpField.setState(0);
                // Rebuilds the filter and watcher for the reported code length, for example 4
                // instead of the default 6.
                setOtpLength(otpLength);
                otpEditText.requestFocus();
            }
        });
    }

    @Override
    public void onVerifyOtpFailed(final String errorMsg) {
        // Reports the failure first, then on the UI thread closes the dialog, marks the OTP field
        // with state 1 and the message, and sends the event that moves back to editing, where both
        // inputs are enabled again.
        FunctionReport.getInstance().
                addClickData(
                        0, // id
                        "on_verify_otp_failed",
                        "click",
                        "",
                        "",
                        "",
                        "");
        contentView.post(new Runnable() {
            @Override
            public void run() {
                dismissVerifyingDialog();
                otpEditText.requestFocus();
                otpField.setState(1);
                otpField.setErrorPrompt(errorMsg);
                otpStates.dispatch("EVENT_FAILED_TO_VERIFY_OTP", Collections.emptyMap());
            }
        });
    }

    @Override
    public void onVerifySuccess() {
        // Sends the event that moves to the quited state, whose enter step plays the success
        // animation and quits after 1800 ms.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                phoneField.setState(0);
                otpStates.dispatch("EVENT_OTP_SUCCESSFULLY_VERIFIED",
                        Collections.emptyMap());
            }
        });
    }

    /**
     * A new dialog is created on each entry into verifying and stored in verifyingDialog, which
     * showPaySuccess and dismissVerifyingDialog both expect to be set.
     */
    public void showVerifyingDialog() {
        Activity activity = getActivity();
        Resources resources = activity.getResources();
        verifyingDialog = AuthorizationFragment.createLoadingDialog(
                Objects.requireNonNull(activity),
                resources.getString(StringIds.verifying),
                resources.getString(StringIds.verify_otp_success));
        verifyingDialog.show();
    }

    public void showPaySuccess() {
        verifyingDialog.playSuccessAnimation();
    }

    public void dismissVerifyingDialog() {
        verifyingDialog.dismiss();
    }

    /**
     * Packs the number and a view model from AuthViewModel.withMobileNumber into
     * EVENT_PHONE_NUMBER_UPDATED for the outer machine; the log shows the number only through
     * StringUtils.maskPhone.
     */
    public void quitWithPhoneNumber(String updatedPhoneNumber) {
        XlogHelper.logInfo(
                "PhoneOtpFragment",
                "[quitWithUpdatedPhoneNumber] phone=" + StringUtils.maskPhone(updatedPhoneNumber));

        Map<String, Object> params = new HashMap<>();
        params.put("KEY_PHONE_NUMBER_BUFFER", updatedPhoneNumber);
        params.put("key_auth_view_model",
                AuthViewModel.withMobileNumber(viewModel, updatedPhoneNumber));
        machine.dispatch("EVENT_PHONE_NUMBER_UPDATED", params);
    }

}
