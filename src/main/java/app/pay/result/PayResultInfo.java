/*
 * Holds the prompt and guide texts for a pay result page. They come from a JSON object or from a
 * protocol query response, whichever constructor is used, but only when that source carries both
 * texts. Otherwise the app's localized pay-error strings stay in place.
 */
package app.pay.result;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.device.util.AppGlobal;
import app.resources.StringIds;

public class PayResultInfo {

    // Generic pay-error texts, kept unless the response carries both messages.
    public String guide = AppGlobal.getContext().getString(StringIds.result_page_payerror_guide);

    /**
     * Field initializers run before either constructor body, so the app context must be available
     * whenever an instance is created.
     */
    public String prompt = AppGlobal.getContext().getString(StringIds.result_page_payerror);

    public PayResultInfo(JsonObject jsonObject) {
        JsonElement jsonElement;
        // A null object or a missing "pay_result_resp" key keeps the defaults. A value there that
        // is not a JSON object makes Gson's getAsJsonObject throw.
        if (!(jsonObject == null || (jsonElement = jsonObject.get("pay_result_resp")) == null)) {
            JsonObject asJsonObject = jsonElement.getAsJsonObject();
            // Both keys are required, so a response with only one of them keeps both defaults and
            // never mixes server text with default text.
            if (asJsonObject != null && asJsonObject.get("prompt_msg") != null && asJsonObject.get("guide_msg") != null) {
                this.prompt = asJsonObject.get("prompt_msg").getAsString();
                this.guide = asJsonObject.get("guide_msg").getAsString();
            }
        }
    }

    public PayResultInfo(WxPayTdiInterface.QueryPayResultResp queryPayResultResp) {
        if (queryPayResultResp != null) {
            WxPayTdiInterface.PayResultMessage payResultResp = queryPayResultResp.getPayResultResp();
            // Empty byte strings count as absent, so the texts are replaced only when both are
            // non-empty, decoded as UTF-8.
            if (payResultResp != null && !payResultResp.getPromptMsg().isEmpty() && !payResultResp.getGuideMsg().isEmpty()) {
                this.prompt = payResultResp.getPromptMsg().toStringUtf8();
                this.guide = payResultResp.getGuideMsg().toStringUtf8();
            }
        }
    }

    public String getGuide() {
        return this.guide;
    }

    public String getPrompt() {
        return this.prompt;
    }
}
