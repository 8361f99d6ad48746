/*
 * Handles the reply to a 1:N face recognition request. It parses the protobuf response, logs and
 * reports it, builds a user from it and hands a RecognizeResult to the listener. The return code
 * picks the branch. EXT_VERIFY also stores the ext verify sid on the recognize manager and, for a
 * QR code check, builds risk face data. Parse or processing errors and request failures become
 * FAIL results with fixed error codes. The listener is held weakly, so a result is dropped without
 * notice if the listener has been collected.
 */
package app.device.control;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import com.tencent.belvelio.model.RiskFaceCheckParam;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.media.AppRuntimeWrapper;
import app.device2.ConvertUtils;
import app.device2.PayErrorMessages;
import d.d.v.log.XlogHelper;
import app.location.ReqCallback;
import app.tts.CodeParams;
import face.onevsn.session.RecognizeResultCallback;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import app.resources.drawable2.AppStrings;
import app.resources.StringIds;

import java.lang.ref.WeakReference;

/**
 * 1:N 刷脸识别请求的回调处理.
 */
public class OneVsNRecognizeCallback implements ReqCallback<GeneratedMessage> {

	/**
	 * Selects the tdi or non-tdi event name in every report below.
	 */
	public final boolean tdiMode;
	public final String mchId;
	public final String traceId;
	/**
	 * Expected on the elapsedRealtime clock, since onReqSuccess subtracts it from
	 * SystemClock.elapsedRealtime to get the elapsed time it reports.
	 */
	public final long startTime;
	public final CodeParams request;
	public final WxPayTdiInterface.RecognizeUser1vsNReqBusinessData businessData;
	/**
	 * Weak, so a pending request does not keep the caller reachable. It is read again on each
	 * reply and may be null by then.
	 */
	public final WeakReference<RecognizeResultCallback> listener;

	public OneVsNRecognizeCallback(boolean tdiMode, String mchId, String traceId, long startTime, CodeParams request,
                                   WxPayTdiInterface.RecognizeUser1vsNReqBusinessData businessData,
                                   RecognizeResultCallback listener) {
		this.tdiMode = tdiMode;
		this.mchId = mchId;
		this.traceId = traceId;
		this.startTime = startTime;
		this.request = request;
		this.businessData = businessData;
		this.listener = new WeakReference<>(listener);
	}

	@Override
	public void onReqSuccess(final GeneratedMessage resp) {
		// Cast to int, which holds up to about 24 days of milliseconds.
		final int useTime = (int) (SystemClock.elapsedRealtime() - startTime);
		// Read once, so the same listener, or null, is used for this whole reply, including the
		// catch block.
		final RecognizeResultCallback listener = this.listener.get();
		try {
			// The response is serialised and reparsed as the 1:N response type. Malformed bytes
			// throw InvalidProtocolBufferException, which the catch below turns into a FAIL
			// result.
			final WxPayTdiInterface.RecognizeUser1vsNRespBusinessData bizData =
					WxPayTdiInterface.RecognizeUser1vsNRespBusinessData.parseFrom(resp.toByteArray());
			final String retCode = bizData.getReturnCode().toStringUtf8();
			final String retMsg = bizData.getReturnMsg().toStringUtf8();
			final String promptMsg = bizData.getPromptMsg().toStringUtf8();
			final String failCode = bizData.getFailCode().toStringUtf8();
			// The numeric error code is kept both as a narrowed int and as a decimal string. The
			// string form is parsed again for the SUCCESS report.
			final int bsErrorCode = (int) bizData.getErrCode();
			final String errorCode = String.valueOf(bizData.getErrCode());
			final String userListSsid = bizData.getExtVerifySid().toStringUtf8();
			final WxPayTdiInterface.FaceExtVerifyType extVerifyType = bizData.getExtVerifyType();
			final boolean showConfirm = BelveLioRecognizeManager.shouldShowConfirm(true, false,
					businessData, bizData, request);
			XlogHelper.logInfo(OneVsNRecognizeCallback.class.getSimpleName(),
					"[onReqSuccess] traceId=" + traceId +
							", retCode=" + retCode +
							", retMsg=" + retMsg +
							", errorCode=" + errorCode +
							", failCode=" + failCode +
							", bsErrorCode=" + bsErrorCode +
							", promptMsg=" + promptMsg +
							", elapsed=" + useTime);
			// Built before the branch, so every return code, failures included, passes the same
			// user to the listener.
			final BelvelioUser user = RecognizeResult.createBelvelioUserFrom1vsNResp(
					request, mchId, showConfirm, bizData);
			if (TextUtils.equals(retCode, "SUCCESS")) {
				ChainReporter reporter = ChainReporter.newInstance();
				reporter.setFullInfo(tdiMode ? "faceapp.tdi.facecode.obngetdata" : "faceapp.facecode.obngetdata", traceId,
						ConvertUtils.toIntOrDefault(errorCode, Integer.MIN_VALUE), 0,
						PayErrorMessages.errorCodeToMessage(retCode), useTime, "face_run");
				reporter.setExtValue2(bizData.toString());
				reporter.markStartTime();
				reporter.reportAsync();
				// No risk face data is attached on success; only the EXT_VERIFY QR code case fills
				// it.
				RiskFaceCheckParam.RiskFaceTdiDataPackage riskFaceData = null;
				if (listener != null) {
					listener.onRecognizeResult(new RecognizeResult(
							mchId, traceId, user, extVerifyType, riskFaceData,
							promptMsg, retCode, errorCode, failCode, bsErrorCode,
							bizData.getPagePromptMsg()));
				}
			} else if (TextUtils.equals(retCode, "EXT_VERIFY")) {
				// Stored on the shared recognize manager before the listener is notified.
				BelveLioRecognizeManager.getInstance().setExtVerifySid(userListSsid);
				XlogHelper.logInfo(OneVsNRecognizeCallback.class.getSimpleName(),
						"[do1vsNSuccessRealCallback] mUserListSsid=" + userListSsid + ", extVerifyType=" + extVerifyType);
				RiskFaceCheckParam.RiskFaceTdiDataPackage riskFaceData = null;
				// Only the QR code check carries risk face data. The two phone number checks send
				// a report instead and differ only in their error code. Any other type is just
				// logged.
				if (extVerifyType == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_QrCode) {
					riskFaceData = RiskFaceCheckParam.RiskFaceTdiDataPackage.createRiskFaceData(
							bizData, BelveLioRecognizeManager.getStartMode(),
							AppRuntimeWrapper.getBusinessScene(request));
				} else if (extVerifyType == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_PartPhoneNum) {
					ChainReporter reporter = ChainReporter.newInstance();
					reporter.setFullInfo(tdiMode ? "faceapp.tdi.facecode.obngetdata" : "faceapp.facecode.obngetdata", traceId,
							271378520, 2,
							"1:N支付失败，降级手机号加验", useTime, "face_run");
					reporter.setExtValue2(bizData.toString());
					reporter.markStartTime();
					reporter.reportAsync();
				} else if (extVerifyType == WxPayTdiInterface.FaceExtVerifyType.kFaceExtVerifyType_WholePhoneNum) {
					ChainReporter reporter = ChainReporter.newInstance();
					reporter.setFullInfo(tdiMode ? "faceapp.tdi.facecode.obngetdata" : "faceapp.facecode.obngetdata", traceId,
							271378521, 2,
							"1:N支付失败，降级手机号加验", useTime, "face_run");
					reporter.setExtValue2(bizData.toString());
					reporter.markStartTime();
					reporter.reportAsync();
				} else {
					XlogHelper.logInfo(OneVsNRecognizeCallback.class.getSimpleName(),
							"[onReqSuccess] unknown extVerifyType=" + extVerifyType);
				}
				// Notified for every ext verify type, unknown ones included, with riskFaceData
				// still null unless the QR code branch set it.
				if (listener != null) {
					listener.onRecognizeResult(new RecognizeResult(
							mchId, traceId, user, extVerifyType, riskFaceData,
							promptMsg, retCode, errorCode, failCode, bsErrorCode,
							bizData.getPagePromptMsg()));
				}
			} else if (TextUtils.equals(retCode, "NOT_REGISTER")) {
				// NOT_REGISTER is reported with bsErrorCode and its own fixed code. The listener
				// still receives the parsed user.
				ChainReporter reporter = ChainReporter.newInstance();
				reporter.setFullInfo(tdiMode ? "faceapp.tdi.facecode.obngetdata" : "faceapp.facecode.obngetdata", traceId,
						bsErrorCode, 271378561,
						PayErrorMessages.errorCodeToMessage(retCode), useTime, "face_run");
				reporter.setExtValue2(bizData.toString());
				reporter.markStartTime();
				reporter.reportAsync();
				if (listener != null) {
					listener.onRecognizeResult(new RecognizeResult(
							mchId, traceId, user, extVerifyType, null,
							promptMsg, retCode, errorCode, failCode, bsErrorCode,
							bizData.getPagePromptMsg()));
				}
			} else {
				// Any other return code, including an empty one, is handled like NOT_REGISTER but
				// with a different fixed code.
				ChainReporter reporter = ChainReporter.newInstance();
				reporter.setFullInfo(tdiMode ? "faceapp.tdi.facecode.obngetdata" : "faceapp.facecode.obngetdata", traceId,
						bsErrorCode, 271378501,
						PayErrorMessages.errorCodeToMessage(retCode), useTime, "face_run");
				reporter.setExtValue2(bizData.toString());
				reporter.markStartTime();
				reporter.reportAsync();
				if (listener != null) {
					listener.onRecognizeResult(new RecognizeResult(
							mchId, traceId, user, extVerifyType, null,
							promptMsg, retCode, errorCode, failCode, bsErrorCode,
							bizData.getPagePromptMsg()));
				}
			}
		} catch (Exception e) {
			// The catch also covers exceptions thrown by the listener itself in the branches
			// above. In that case the listener then gets a second result, this one FAIL.
			XlogHelper.logErrorMessage(OneVsNRecognizeCallback.class.getSimpleName(), Log.getStackTraceString(e));
			if (listener != null) {
				// The listener is notified before the error counter and report are sent, with user
				// and ext verify data null.
				listener.onRecognizeResult(new RecognizeResult(
						mchId, traceId, null, null, null,
						"", "FAIL", String.valueOf(271378440), "",
						271378440, WxPayTdiInterface.PagePromptMsg.newBuilder().build()));
			}
			StatisticReporter.reportItem("face.app.facerecog.error.count");
			ChainReporter reporter = ChainReporter.newInstance();
			reporter.setFullInfo(tdiMode ? "faceapp.tdi.facecode.obngetdata" : "faceapp.facecode.obngetdata", traceId,
					271378440, 2,
					e.getMessage(), useTime, "face_error");
			// Uses the raw response, since bizData does not exist if parsing failed.
			reporter.setExtValue2(resp.toString());
			reporter.markStartTime();
			reporter.reportAsync();
			BelveLioRecognizeManager.getInstance().sendReportImmediate();
		}
	}

	@Override
	public void onReqFailed(final String errorMsg) {
		// Called when the request itself fails. Unlike onReqSuccess, nothing is reported; the
		// failure is only logged. The listener gets a FAIL result whose prompt joins the network
		// timeout text with a hint for the request's auth type.
		XlogHelper.logInfo(OneVsNRecognizeCallback.class.getSimpleName(),
				"[onReqFailed] errorMsg=" + errorMsg);
		final RecognizeResultCallback listener = this.listener.get();
		if (listener != null) {
			listener.onRecognizeResult(new RecognizeResult(
					mchId, traceId, null, null, null,
					AppStrings.getString(StringIds.net_connect_overtime) + FacePayTexts.getPaymentHintFor(request.getFaceAuthType()),
					"FAIL", String.valueOf(271378437), "",
					271378437, WxPayTdiInterface.PagePromptMsg.newBuilder().build()));
		}
	}
}
