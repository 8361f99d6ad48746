/*
 * Builds styled text for the result page: the close button label with an optional countdown, each
 * part sized by its own span from the SDK or LPOS dimensions, and a follow label that starts with
 * a space.
 */
package pay.result.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import app.resources.R;
import app.device.util.SdkFlavor;

public class PayResultTextBuilder {
    public static SpannableStringBuilder buildCloseButtonText(Context context, int countDown) {
        boolean isSdkMode = SdkFlavor.isSdkMode();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("关闭");
        // length marks the end of the label, so the first span covers only the label and the
        // countdown span starts here.
        int length = spannableStringBuilder.length();
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from taking this size.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(isSdkMode ? R.dimen.sdk_pay_result_bottom_btn_text_size : R.dimen.lpos_pay_result_close_normal_size)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A count of zero or less gives the label alone; with 5, the text gains "（5秒）" and the
        // second span covers those four characters.
        if (countDown > 0) {
            spannableStringBuilder.append("（");
            spannableStringBuilder.append(String.valueOf(countDown));
            spannableStringBuilder.append("秒");
            spannableStringBuilder.append("）");
            int countDownEnd = spannableStringBuilder.length();
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(isSdkMode ? R.dimen.sdk_pay_result_bottom_btn_alt_text_size : R.dimen.lpos_pay_result_close_alt_size)), length, countDownEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        }
        return spannableStringBuilder;
    }

    public static String buildFollowText(String prefix) {
        return " 关注" + prefix;
    }
}
