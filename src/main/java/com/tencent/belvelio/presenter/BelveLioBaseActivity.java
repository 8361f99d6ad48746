/*
 * Base screen for the face and payment flow. It names page modes, dialog modes and button styles,
 * and provides hooks for the page lifecycle, recognition, dialogs and events. Five methods are
 * abstract and must be supplied by each concrete activity: view setup, payment result, confirm and
 * choice dialogs, and finishing with a result. Every other hook has an empty body or returns null,
 * so subclasses override only what their screen uses.
 */
package com.tencent.belvelio.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import com.tencent.belvelio.model.RiskFaceCheckParam;
import com.tencent.belvelio.widget.dialog.PaySuccessDialog;

import app.facepay.presenter.FaceEventListener;
import app.facepay.presenter.PaymentListener;
import app.facepay.presenter.BelveLioPresenterImpl;
import app.session.BaseActivity;
import app.tts.CodeParams;

public abstract class BelveLioBaseActivity
        extends BaseActivity
        implements PaymentListener, FaceEventListener {
	/**
	 * Page states handed to switchPage. This class attaches no behavior to any value, so what each
	 * one shows depends on the overriding subclass.
	 */
	public enum PAGE_MODE {
		NO,
		FACE_DETECT,
		FACE_RECOGNIZE,
		PHONE_INPUT,
		CONFIRM_PAY,
		CONFIRM_LOCAL_RECOGN_PAY,
		CONFIRM_PHONE,
		REGISTER,
		REGISTER_POLICY,
		PAYING,
		PAY_RESULT_SUCCESS,
		PAY_RESULT_OTHER,
		CARD_MEMBER,
		FACECHECK_QRCODE,
		SDK_MEMBER_LOGINED,
		FACE_BREATHING_MASK_INTERCEPT,
		QUERY_MELDETO_STATUS,
		DOUBLE_CHECK,
		MELDETO_POLICY,
		ABSTRACT_AUTH_WAITING_CONFIRMATION,
		ABSTRACT_AUTH_POLICY,
		PHONE_OTP,
		ABSTRACT_LOADING,
		MEMBER_ACTIVATE,
		FACE_DETECT_ALERT,
		FACE_DETECT_LICENSE_DIALOG

	}

	/**
	 * Dialog kinds opened with showDialogMode and closed with closeDialogMode; both methods are
	 * empty here.
	 */
	public enum DIALOG_MODE {
		NO,
		EXIT,
		FACE_CHECKE_ERROR,
		ENSURE_SCAN,
		PAY_API_TIPS,
		REGISTER,
		AUTH_LOADING,
		AUTH_TIMEOUT,
		PAY_LOADING,
		PAY_TIMEOUT,
		PAY_ERROR,
		ENSURE_SCAN_AND_RETRY,
		FACECHECK_QRCODE,
		FACECHECK_QRCODE_ERROR,
		PAY_API_FORCE_RETRY,
		PHONE_TIMEOUT,
		FACE_DETECT_TIMEOUT,
		ANNOUNCEMENT_NORMAL_DIALOG,
		RETRY_FACE_OUT_OF_TIMES,
		DIALOG_TYPE_NO_NETWORK,
		DIALOG_TYPE_ANNOUNCEMENT,
		DIALOG_BONUS_BIND_RESULT

	}

	/**
	 * Button variants passed to showButtonDialog, showStyledDialog and showStyledDialogWithData.
	 */
	public enum BUTTON_STYLE {
		OPEN,
		DEFAULT,
		ENTER_COMPLETE_PHONE,
		REENTER_COMPLETE_PHONE,
		REENTER_PART_PHONE,
		MEMBER_FAIL
	}

	public abstract void setupViews();

	/**
	 * Page lifecycle hooks with empty bodies. Nothing in this class calls them, so their order is
	 * set by whatever drives the page.
	 */
	public void onPageEnter() {
	}

	public void onPageShow() {
	}

	public void onPageHide() {
	}

	public void onPageResume() {
	}

	public void onPagePause() {
	}

	public void onPageExit() {
	}

	public void onPageReset() {
	}

	/** Face detection (re)starts on this page, e.g. after the success dialog closed. */
	public void onFaceDetectStart() {
	}

	/** Face detection stops on this page. */
	public void onFaceDetectStop() {
	}

	public void switchPage(PAGE_MODE mode) {
	}

	/**
	 * Returns null unless overridden, as do getRecognizeState, getFaceDetectView and
	 * getPaySuccessDialog, so callers must handle null.
	 */
	public String getPageTitle() {
		return null;
	}

	public BelveLioRecognizeManager.RECOGNIZE_STATE getRecognizeState() {
		return null;
	}

	/**
	 * Recognition updates are ignored unless a subclass overrides these two methods.
	 */
	public void onRecognizeStateChanged(BelveLioRecognizeManager.RECOGNIZE_STATE state, String subTitle, String hintText) {
	}

	public void onRecognizeResult(BelveLioRecognizeManager.RECOGNIZE_STATE state, RecognizeResult result) {
	}

	public BelveLioPresenterImpl getFaceDetectView() {
		return null;
	}

	public void showDialogMode(DIALOG_MODE mode) {
	}

	public void startFaceCheck(int delay, RiskFaceCheckParam checkParam) {
	}

	public void onRiskCheck(RiskFaceCheckParam checkParam) {
	}

	public void updateCountdown(long countdownTime) {
	}

	public void showFaceImage(Bitmap faceImg, RiskFaceCheckParam.RiskControlInfo tip) {
	}

	/**
	 * User-load callbacks. The plain and extras variants are separate, and overriding one does not
	 * route calls to the other.
	 */
	public void onUserLoaded(BelvelioUser user) {
	}

	public void onUserLoadedWithExtras(BelvelioUser user, Bundle extras) {
	}

	public abstract void onPaymentResult(PaymentSession.PaymentInfo paymentInfo);

	public void showTipsDialog(CodeParams codeParams, String tipType, String addnTip, String confirm, String cancel) {
	}

	/**
	 * Deprecated and empty, so a toast requested here is never shown unless a subclass overrides
	 * it.
	 */
	@Deprecated
	public void showToast(String toast) {
	}

	public abstract void showConfirmDialog(String title, String msg, View.OnClickListener confirmListener);

	public abstract void showChoiceDialog(String title, String msg, View.OnClickListener confirmListener, View.OnClickListener cancelListener);

	public void showButtonDialog(String title, String btnValue, BUTTON_STYLE mode) {
	}

	public void showMessage(String title, String message, String btnValue) {
	}

	public void showStyledDialog(String title, String content, String btnValue, BUTTON_STYLE mode) {
	}

	public void showStyledDialogWithData(String title, String content, String btnValue, BUTTON_STYLE mode, Object data) {
	}

	public PaySuccessDialog getPaySuccessDialog() {
		return null;
	}

	public void setButtonsEnabled(boolean enabled, boolean passive) {
	}

	public void setProgressValue(int progress) {
	}

	public void closeDialogMode(DIALOG_MODE mode) {
	}

	public void showError(String text) {
	}

	/**
	 * Event reporting and logging are dropped by default.
	 */
	public void reportEvent(String eventType, String action, int errCode, long time, String errDesc) {
	}

	public void logEvent(String eventType, String eventDesc) {
	}

	public void setHintText(String hint) {
	}

	public void setStatusText(String statusText, String hint) {
	}

	public void onWarning(String warning) {
	}

	public void onNotice(String title, String content) {
	}

	/**
	 * Final result callback that every concrete subclass must implement.
	 */
	public abstract void onFinishWithResult(String paymentResult, String msg);
}
