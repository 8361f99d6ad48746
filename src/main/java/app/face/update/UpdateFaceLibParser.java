/*
 * Turns a face-sync server response into a FaceSyncState and reports each outcome through
 * ChainReporter. A null response is treated as an empty string. A missing ret_code defaults to
 * "0", which counts as success, and delay_seconds is clamped before it is stored. On success, each
 * result entry with a non-empty openid becomes a UserInfoModel, and feature data is attached only
 * when the entry has a feature_id. Apart from a null request, parseUpdateResponse reports once on
 * each path; setAccepted is true after a normal parse and false after an exception.
 * reportUpdateError reports a caller-supplied message without parsing anything.
 */
package app.face.update;

import android.text.TextUtils;
import android.util.Log;

import app.device2.ConvertUtils;
import app.device2.LazyValue;
import face.recognition.result.UserInfoModel;
import d.d.v.facesync.FaceSyncRequest;
import d.d.v.facesync.FaceSyncState;
import d.d.v.featureconv.DataConverter;
import app.resources.drawable2.JsonObjectWrapper2;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;

import java.util.ArrayList;

/**
 * 描述 : 人脸数据更新接口返回的内容解析
 */

public class UpdateFaceLibParser {

	public static final LazyValue<UpdateFaceLibParser, Void> FACTORY = new LazyValue<UpdateFaceLibParser, Void>() {
		@Override
		public UpdateFaceLibParser compute(Void aVoid) {
			return new UpdateFaceLibParser();
		}
	};

	public static UpdateFaceLibParser getInstance() {
		return FACTORY.get(null);
	}

	public FaceSyncState parseUpdateResponse(FaceSyncRequest requestInfo, Object response, long costTime) {
		if (requestInfo == null) {
			return null;
		}
		String respJson;
		if (response != null) {
			respJson = response.toString();
		} else {
			respJson = "";
		}
		FaceSyncState state = new FaceSyncState(costTime);

		String param = requestInfo.toJsonWithoutAuth();

		try {
			int ulid = 0;
			int reportCode;

			if (AppModuleProxy.getApi().isDebug()
					&& !AppModuleProxy.getApi().isRelease()) {
				XlogHelper.logInfo("UpdateFaceLibParser", "UpdateFaceLib, onSuccess: " + respJson);
			}

			JsonObjectWrapper2 retInfo = new JsonObjectWrapper2(respJson);
			String errCode = retInfo.getString("ret_code", "0");
			String retCode = errCode.equals("0") ? "SUCCESS" : "ERROR";
			String retMsg = retInfo.getString("ret_msg", "");

			XlogHelper.logInfo("UpdateFaceLibParser", "UpdateFaceLib result| " + "retCode:" + retCode + " msg:" + retMsg + " errCode:" + errCode + ",cursor:" + requestInfo.getFaceSyncCursor());

			state.setReturnCode(retCode);
			state.setReturnMsg(errCode);
			state.setRequestId(retMsg);
			long syncTime = retInfo.getLong("delay_seconds", 0L);
			// Clamped so the delay taken from the server stays within FaceSyncState's allowed
			// range.
			state.setSyncTime(FaceSyncState.clampSeconds(syncTime));

			if (state.isSuccess()) {
				state.setSessionId(retInfo.getString("face_sync_cursor"));

				int vendorId = requestInfo.getVendorId();
				String teacherAlgoVersion = requestInfo.getTeacherAlgoVersion();

				JsonObjectWrapper2[] result = retInfo.getJsonArray("result");
				// Finished is true only when the result array is non-empty, so an empty or missing
				// array gives false.
				state.setFinished(result != null && result.length > 0);
				if (result != null && result.length > 0) {
					ulid = result.length;
					ArrayList<UserInfoModel> models = new ArrayList<UserInfoModel>();

					for (JsonObjectWrapper2 faceObj : result) {
						String openid = faceObj.getString("openid");
						String featureId = faceObj.getString("feature_id");
						// The timestamps are read as ints and widened to long.
						long updateTime = faceObj.getInt("update_time", 0);
						long createTime = faceObj.getInt("create_time", 0);

						// Entries without an openid are skipped entirely, so the model list can be
						// shorter than ulid, which counts every entry.
						if (!TextUtils.isEmpty(openid)) {
							UserInfoModel model = new UserInfoModel();
							model.setUserId(openid);
							model.setFaceInfo(faceObj.getString("face_info"));
							model.setUserId(openid);
							model.setFaceState(faceObj.getInt("face_state", 0));
							model.setUpdateTime(updateTime);
							model.setCreateTime(createTime);
							// Without a feature_id, the model carries only its user fields. With
							// one, vendor and algorithm version come from the request rather than
							// from the response.
							if (!TextUtils.isEmpty(featureId)) { //人脸信息
								String feature = faceObj.getString("feature_content");
								if (!TextUtils.isEmpty(feature)) {
									model.setFeature(DataConverter.decodeFeatureBase64(feature));
								}
								model.setFeatureId(featureId);
								model.setVendorId(vendorId);
								model.setAlgoVersion(teacherAlgoVersion);
								model.setUpdateTime(updateTime);
							}

							if (AppModuleProxy.getApi().isDebug()
									&& !AppModuleProxy.getApi().isRelease()) {
								XlogHelper.logInfo("UpdateFaceLibParser", model.toString());
							}
							models.add(model);
						}
					}
					state.setFaces(models);

				}
				errCode = "";
				retMsg = "";
				// On success, the messages are cleared and reportCode is 0. The report therefore
				// goes out with level 0 and the tag "face_run".
				reportCode = 0;
			} else { //同步失败
				ulid = 0;

				// getReturnMsg holds the errCode set earlier. For example, ret_code "1001" gives
				// reportCode 1001, and a non-numeric code gives Integer.MIN_VALUE.
				reportCode = ConvertUtils.toIntOrDefault(state.getReturnMsg(), Integer.MIN_VALUE);

				XlogHelper.logInfo("UpdateFaceLibParser", "UpdateFaceLib not success:" + respJson);

				retMsg = "update face feature fail";
			}
			// After success errCode is empty, so the state's message becomes ""; after a failure
			// it keeps the server's error code.
			state.setReturnMsg(errCode);

			ChainReporter reporter = ChainReporter.newInstance();
			// Level is 0 and the tag is "face_run" only when reportCode is 0. Any other code gives
			// level 2 and "face_error".
			reporter.setFullInfo("faceapp.action.localRecogn.updateFaceLib",
					requestInfo.getNonce(), reportCode,
					(reportCode == 0)
							? 0
							: 2, retMsg, costTime, "face_" + ((reportCode == 0) ? "run" : "error"));
			reporter.setExtValue1(param);
			reporter.setExtValue2Object(ulid);
			reporter.setErrorMsgAndCost("sync_client_count", requestInfo.getSyncClientCount());
			reporter.reportAsync();
			// Reached only after the report is queued without an exception; the catch block sets
			// false instead.
			state.setAccepted(true);
		} catch (Exception e) {
			// The full stack trace is sent as the report message, together with a fixed error
			// code.
			String exception = Log.getStackTraceString(e);
			XlogHelper.logErrorMessage("UpdateFaceLibParser", "UpdateFaceLib exception" + exception);
			state.setAccepted(false);
			ChainReporter reporter = ChainReporter.newInstance();
			reporter.setFullInfo("faceapp.action.localRecogn.updateFaceLib", requestInfo.getNonce(),
					271378654, 2, exception, costTime, "face_error");
			reporter.setExtValue1(param);
			reporter.setErrorMsgAndCost("sync_client_count", requestInfo.getSyncClientCount());
			reporter.reportAsync();
		}
		return state;
	}


	/**
	 * Reports a failure given by the caller with its own fixed code and level 2; no state is built
	 * and nothing is parsed.
	 */
	public void reportUpdateError(FaceSyncRequest requestInfo, String errorMessage, long costTime) {
		if (requestInfo == null) {
			return;
		}

		String param = requestInfo.toJsonWithoutAuth();


		ChainReporter reporter = ChainReporter.newInstance();
		reporter.setFullInfo("faceapp.action.localRecogn.updateFaceLib", requestInfo.getNonce(),
				271378655, 2, errorMessage, costTime, "face_error");
		reporter.setExtValue1(param);
		reporter.setErrorMsgAndCost("sync_client_count", requestInfo.getSyncClientCount());
		reporter.reportAsync();
	}

}
