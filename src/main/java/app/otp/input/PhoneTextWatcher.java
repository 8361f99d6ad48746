/*
 * Checks the phone number on every edit. It shows or hides the clear button, passes the text to
 * the countdown controller, flags a non-empty number that does not start with 1, and resets the
 * OTP field and its text.
 */
package app.otp.input;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.belvelio.widgets.StatefulTextField;

import app.device.util.StringUtils;
import d.d.v.log.XlogHelper;
import app.resources.drawable.StringIds;

public class PhoneTextWatcher extends TextWatcherBase {

    public final StatefulTextField phoneField;
    public final StatefulTextField otpField;
    public final EditText otpEditText;
    public final CountDownButtonController otpButtonController;
    public final View clearPhoneButton;

    public PhoneTextWatcher(StatefulTextField phoneField, StatefulTextField otpField, EditText otpEditText, CountDownButtonController otpButtonController,
                             View clearPhoneButton)  {
        this.phoneField = phoneField;
        this.otpField = otpField;
        this.otpEditText = otpEditText;
        this.otpButtonController = otpButtonController;
        this.clearPhoneButton = clearPhoneButton;
    }

    public static boolean isValidPhoneNumber(String phone) {
        // An empty field counts as valid, so clearing it shows no error; for example "13" and ""
        // pass, while "23" fails and gets state 1 with the invalid-phone prompt. Length is not
        // checked here.
        return TextUtils.isEmpty(phone) || phone.startsWith("1");
    }

    @Override
    public void afterTextChanged(final Editable editable) {
         //《手机号》输入 实时校验
        String phone = editable.toString();
        XlogHelper.logInfo(
                "PhoneWatcher",
                "[afterTextChanged] phoneNumber=" + StringUtils.maskPhone(phone));

        // 显示可清空的按钮
        clearPhoneButton.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);

        otpButtonController.onPhoneNumberUpdated(phone);

        if (!isValidPhoneNumber(phone)) {
            Resources resources = phoneField.getResources();
            phoneField.setState(1);
            phoneField.setErrorPrompt(resources.getString(StringIds.prompt_invalid_phone));
        } else {
            phoneField.setState(0);
        }
        // Every phone edit, valid or not, resets the OTP field to state 0 and clears the OTP
        // already entered.
        otpField.setState(0);
        otpEditText.getText().clear();
    }

}
