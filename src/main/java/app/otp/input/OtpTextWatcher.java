/*
 * Watches the OTP field. Once it holds exactly otpLength characters while the phone field holds a
 * valid number, it dispatches EVENT_DONE_ENTERING_OTP with both texts to the OTP state machine.
 */
package app.otp.input;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.belvelio.widgets.StatefulTextField;

import app.statemachine.OtpStateMachine;

import java.util.HashMap;
import java.util.Map;

public class OtpTextWatcher extends TextWatcherBase {
    private final OtpStateMachine stateMachine;
    private final StatefulTextField otpField;
    private final int otpLength;
    private final EditText phoneField;
    private final View clearButton;

    public OtpTextWatcher(OtpStateMachine stateMachine, StatefulTextField otpField,
                          EditText phoneField, View clearButton, int otpLength) {
        this.stateMachine = stateMachine;
        this.otpField = otpField;
        this.phoneField = phoneField;
        this.clearButton = clearButton;
        this.otpLength = otpLength;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String otpBuffer = s.toString();

        // Runs on every edit, before the completeness check: the field state is reset, and the
        // clear button is hidden for an empty field and shown otherwise.
        otpField.setState(0);
        clearButton.setVisibility(TextUtils.isEmpty(otpBuffer) ? View.GONE : View.VISIBLE);

        String phoneNumberBuffer = phoneField.getText().toString();
        // Checked on every edit, so deleting and retyping the last character dispatches the event
        // again.
        if (otpLength == otpBuffer.length() && isValidPhoneNumber(phoneNumberBuffer)) {
            Map<String, Object> args = new HashMap<>();
            args.put("KEY_OTP_BUFFER", otpBuffer);
            args.put("KEY_PHONE_NUMBER_BUFFER", phoneNumberBuffer);
            stateMachine.dispatch("EVENT_DONE_ENTERING_OTP", args);
        }
    }

    /**
     * Accepts a non-empty string of exactly 11 characters that starts with '1'. Null or empty
     * input gives false, and no character other than the first is checked.
     */
    public static boolean isValidPhoneNumber(String phoneNumberBuffer) {
        return !TextUtils.isEmpty(phoneNumberBuffer) && '1' == phoneNumberBuffer.charAt(0) &&
                phoneNumberBuffer.length() == 11;
    }
}
