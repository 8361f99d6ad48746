/*
 * Builds the immutable set of texts and the agreement link for a consent screen, all chosen once
 * in the constructor. When a PagePromptMsg is given with page type kPageType_OpenFacePay, its
 * fields are used, and the static init helpers fill any empty title or button text with Chinese
 * defaults. Otherwise every text comes from those defaults, the separate prompt argument, and a
 * fixed agreement title and link. getConfirmButtonText also reports a wording event each time it
 * is read.
 */
package com.tencent.belvelio.business.register;

import android.text.TextUtils;

import com.tencent.belvelio.protocol.WxPayTdiInterface;

import d.d.v.log.XlogHelper;
import report.function.FunctionReportImpl;
import app.tts.CodeParams;

import java.io.Serializable;

public class RegisterParams implements Serializable {
    public static final String DEFAULT_AGREEMENT = "《微信支付刷脸服务协议》";
    public static final String TAG = "RegisterParams";
    public final String agreement;
    public final String agreementUrl;
    public final String codeDataKey;
    public final String confirmButtonText;
    public final String contentTipText;
    public final String disagreeButtonText;
    public final String titleText;

    public RegisterParams(CodeParams codeParams, WxPayTdiInterface.PagePromptMsg pagePromptMsg, String prompt, String codeDataKey) {
        XlogHelper.logDebug(TAG, "PagePromptMsg: " + pagePromptMsg);
        this.codeDataKey = codeDataKey;
        // All three checks must pass; a null message, a missing page type or any other page type
        // falls through to the default branch below.
        if (pagePromptMsg != null && pagePromptMsg.hasPageType() && pagePromptMsg.getPageType() == WxPayTdiInterface.PageType.kPageType_OpenFacePay) {
            this.titleText = initTitleText(pagePromptMsg.getRichTitle());
            this.contentTipText = getRealPrompt(pagePromptMsg.getSubTitle());
            this.confirmButtonText = initConfirmButtonText(codeParams, pagePromptMsg.getButtonShowText());
            this.disagreeButtonText = initDisagreeButtonText(pagePromptMsg.getDisagreeButtonText());
            // The agreement and its URL are copied as given with no default, unlike the other
            // texts.
            this.agreement = pagePromptMsg.getAgreement();
            this.agreementUrl = pagePromptMsg.getAgreementUrl();
            return;
        }
        this.titleText = initTitleText("");
        this.contentTipText = getRealPrompt(prompt);
        this.confirmButtonText = initConfirmButtonText(codeParams, "");
        this.disagreeButtonText = initDisagreeButtonText("");
        this.agreement = DEFAULT_AGREEMENT;
        this.agreementUrl = "https://posts.tenpay.com/posts/28ee4e3e60f9130d2c9bfdce1b14f204.html";
    }

    public static String initTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return "开启刷脸服务";
    }

    public static String getRealPrompt(String text) {
        // Only null is replaced; an empty string is returned as is, unlike the isEmpty checks in
        // the other helpers.
        return text != null ? text : "同意协议后即可开启";
    }

    public static String initConfirmButtonText(CodeParams codeParams, String text) {
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        // codeParams is read only when text is empty; it picks the pay wording for payment scenes
        // and the continue wording otherwise.
        return codeParams.isPaymentScene() ? "同意协议并支付" : "同意协议并继续";
    }

    public static String initDisagreeButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return "不同意";
    }

    public String getCodeDataKey() {
        return this.codeDataKey;
    }

    public String getTitleText() {
        return this.titleText;
    }

    public String getContentTipText() {
        return this.contentTipText;
    }

    public String getConfirmButtonText() {
        // Reports the wording on every call, so each read sends one event.
        FunctionReportImpl.getInstance().reportEvent(1, "", "content_view", "wording", this.confirmButtonText, "", "");
        return this.confirmButtonText;
    }

    public String getAgreement() {
        return this.agreement;
    }

    public String getAgreementUrl() {
        return this.agreementUrl;
    }

    public String getDisagreeButtonText() {
        return this.disagreeButtonText;
    }

    @Override
    public String toString() {
        // contentTipText is labelled firstLineTipText in this output.
        return "RegisterParams{codeDataKey='" + this.codeDataKey + "', titleText='" + this.titleText + "', firstLineTipText='" + this.contentTipText + "', confirmButtonText='" + this.confirmButtonText + "', disagreeButtonText='" + this.disagreeButtonText + "', agreement='" + this.agreement + "', agreementUrl='" + this.agreementUrl + "'}";
    }
}
