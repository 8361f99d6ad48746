/*
 * Turns upgrade pushes and caller requests into requests sent through
 * IoTIlinkApiManager.sendCommonRequest, and hands usable replies to OTAManager. A push comes from
 * MessageBus into handlePushMessage and is parsed and checked in handlePushUpgradeInfo. After a
 * random delay drawn from the push's own range, a query task is posted on the main looper to
 * OTAManager. Query replies pass through handleILinkMessage or installNewApp into
 * handleUpdateInfo, which fills in defaults for each upgrade kind and calls
 * OTAManager.receiveTask. Registration and upgrade-permission requests answer only through their
 * listeners, and failures are logged and reported through ReportUtils.
 */
package iot.ota.install;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotcommon.proxy.ota.IOTAApi;
import com.tencent.belvelio.iotservice.ota.constants.OTAConstants;
import com.tencent.belvelio.iotservice.ota.model.BaseOTAInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;
import com.tencent.belvelio.iotservice.ota.model.PushUpgradeInfo;
import com.tencent.belvelio.iotservice.ota.model.RegisterIdBean;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import app.log2.LogFacade;
import iot.api.RequestCallback;
import app.util.GlobalContext;
import app.util.SharedPrefUtils;
import iot.kit.service.feature.message.MessageBus;
import iot.kit.service.feature.message.MessageListener;
import app.report2.SessionIdHolder;
import iot.ota.manager.OTAManager;
import ota.alarm.StatusCallback;
import ota.callback.RegisterIdListener;
import ota.extra.OtaExtras;
import app.ota.manager2.RegisterOTAListManager;
import ota.state.OtaState;
import ota.task.OTAUtils;
import ota.task.ReportUtils;

import java.security.SecureRandom;
import java.util.HashMap;

/**
 * 处理升级推送，并通过 iLink 发起升级查询、注册查询及升级时机申请等请求
 */
public class OtaUpgradeExecutor  {
	private static final String TAG = "NetworkExecutor";
	/**
	 * Handler bound to the main looper and assigned in the constructor, so every delayed query
	 * posted by scheduleDelayedQuery runs on the main thread.
	 */
	public Handler mainHandler;

	/**
	 * The constructor subscribes, so each new instance adds its own MessageBus listener, and two
	 * live instances would each schedule a query for the same push.
	 */
	public OtaUpgradeExecutor() {
		mainHandler = new Handler(Looper.getMainLooper());
		registerPushListeners();
	}

	/**
	 * Subscribes to the three push types handled by handlePushMessage; a type outside them that
	 * still reaches the listener falls to the default branch and is only logged.
	 */
	public final void registerPushListeners() {
		MessageBus.getInstance().subscribe(new MessageListener() {
			@Override
			public void onMessage(String type, String msg) {
				handlePushMessage(type, msg);
			}
		}, "PUSH_UNIAPP_UPGRADE", "PUSH_ROM_UPGRADE", "PUSH_UNIFIRMWARE_UPGRADE");
	}

	public final void handlePushMessage(String type, String msg) {
		if (TextUtils.isEmpty(type)) {
			LogFacade.debug(TAG, "receive push upgrade, but type is empty/null");
			return;
		}

		// A null body becomes an empty string; Gson then returns null for it, and
		// handlePushUpgradeInfo logs and stops instead of throwing.
		if (msg == null) {
			msg = "";
		}

		switch (type) {
		case "PUSH_UNIAPP_UPGRADE":
			LogFacade.debug(TAG, "INTERFACE_PUSH_APP_UPGRADE receive task, content = " + msg);
			handlePushUpgradeInfo(IoTProtocol.UpgradeType.APK, "", msg);
			break;
		case "PUSH_ROM_UPGRADE":
			LogFacade.debug(TAG, "INTERFACE_PUSH_ROM_UPGRADE receive task, content = " + msg);
			handlePushUpgradeInfo(IoTProtocol.UpgradeType.ROM, "com.tencent.belvelio.ota", msg);
			break;
		case "PUSH_UNIFIRMWARE_UPGRADE":
			LogFacade.debug(TAG, "INTERFACE_PUSH_UNIFIRMWARE_UPGRADE receive task, content = " + msg);
			handlePushUpgradeInfo(IoTProtocol.UpgradeType.FIRMWARE, "", msg);
			break;
		default:
			LogFacade.info(TAG, "receive push message, but type have not define");
			break;
		}
	}

	/**
	 * Parsing, delay validation and the delay draw all sit inside one try, so any failure among
	 * them is logged as a parse failure and the push is dropped.
	 */
	public final void handlePushUpgradeInfo(IoTProtocol.UpgradeType upgradeType, String packageName, String msg) {
		PushUpgradeInfo pushUpgradeInfo;
		int randomDelay;
		try {
			pushUpgradeInfo = new Gson().fromJson(msg, PushUpgradeInfo.class);
			if (pushUpgradeInfo == null) {
				LogFacade.error(TAG, "receive push upgrade, but pushUpgradeInfo is null, content = "
						+ (TextUtils.isEmpty(msg) ? "null" : msg));
				return;
			}

			// Rejects negative bounds and a maximum below the minimum. Equal bounds are allowed
			// and give a fixed delay: with min 5 and max 5, nextInt(1) always returns 0, so the
			// delay is 5 seconds.
			if (pushUpgradeInfo.getDelay_min() < 0 || pushUpgradeInfo.getDelay_max() < 0
					|| pushUpgradeInfo.getDelay_max() < pushUpgradeInfo.getDelay_min()) {
				LogFacade.error(TAG, "receive push upgrade, but delay time is invalid");
				return;
			}

			// Computed inside the try so that an IllegalArgumentException from nextInt is caught.
			// For example, min 0 and max Integer.MAX_VALUE make max - min + 1 overflow to a
			// negative bound.
			randomDelay = computeRandomDelay(pushUpgradeInfo);
		} catch (Exception e) {
			LogFacade.error(TAG, "receive push upgrade, but content is parse fail");
			return;
		}

		// Only the APK and FIRMWARE kinds lead to a scheduled query. For apps, the package name is
		// resolved from sub_app_id and used as the cache key for the extra info, and the sub app
		// id becomes the query id.
		if (upgradeType == IoTProtocol.UpgradeType.APK) {
			String finalPackageName = findPackageNameBySubAppId(pushUpgradeInfo.getSub_app_id());
			String extraInfo = getReqUpgradeExtraInfo(upgradeType, finalPackageName);
			scheduleDelayedQuery("QUERY_UNIAPP_UPGRADE", finalPackageName, pushUpgradeInfo.getSub_app_id(),
					extraInfo, randomDelay);
		} else if (upgradeType == IoTProtocol.UpgradeType.FIRMWARE) {
			// For firmware, the firmware id turned into a string is the cache key for the extra
			// info, and the query carries a null package name.
			String extraInfo = getReqUpgradeExtraInfo(upgradeType,
					String.valueOf(pushUpgradeInfo.getFirmware_id()));
			scheduleDelayedQuery("QUERY_UNIFIRMWARE_UPGRADE", null, pushUpgradeInfo.getFirmware_id(),
					extraInfo, randomDelay);
		}
	}

	/**
	 * Returns the registration detail that goes with a query. It reads OTAManager's in-memory map
	 * first and falls back to shared preferences under a key built by OtaExtras. The result is an
	 * empty string when neither holds it or when the kind is neither APK nor FIRMWARE.
	 */
	public final String getReqUpgradeExtraInfo(IoTProtocol.UpgradeType upgradeType, String packageName) {
		String entity = "";

		if (upgradeType == IoTProtocol.UpgradeType.APK) {
			HashMap<String, BaseOTAInfo> infoMap = OTAManager.getInstance().getAllInfos();
			if (infoMap.containsKey(packageName)) {
				Log.d(TAG, "call getReqUpgradeExtraInfo, read cache app register info");
				// The app branch serialises the whole cached BaseOTAInfo through OtaExtras.toJson,
				// while the firmware branch below takes only its register info string.
				entity = OtaExtras.toJson(infoMap.get(packageName));
			} else {
				Log.d(TAG, "call getReqUpgradeExtraInfo, but registerAppInfoMap is null");
				entity = SharedPrefUtils.getString(GlobalContext.getContext(), OtaExtras.appExtraKey(packageName), "");
			}
		} else if (upgradeType == IoTProtocol.UpgradeType.FIRMWARE) {

			// Firmware entries are looked up in getApkInfos under the firmware id string, not in
			// getAllInfos.
			HashMap<String, BaseOTAInfo> infoMap = OTAManager.getInstance().getApkInfos();
			if (infoMap.containsKey(packageName)) {
				entity = infoMap.get(packageName).getRegisterInfo();
			} else {
				entity = SharedPrefUtils.getString(GlobalContext.getContext(), OtaExtras.firmwareExtraKey(packageName), "");
			}
		}

		return entity;
	}

	/**
	 * Scans the in-memory map for the first non-null entry whose sub app id matches. HashMap
	 * iteration order is unspecified, so when ids are duplicated, which name is returned is not
	 * fixed.
	 */
	public final String findPackageNameBySubAppId(int sub_app_id) {

		// 1. 从内存中查找
		HashMap<String, BaseOTAInfo> infoMap = OTAManager.getInstance().getAllInfos();

		String packageName = "";

		for (String name : infoMap.keySet()) {
			if (infoMap.get(name) != null && infoMap.get(name).getSubAppId() == sub_app_id) {
				packageName = name;
				break;
			}
		}

		// Falls back to RegisterOTAListManager only when no in-memory entry matched and the name
		// is still empty.
		if (TextUtils.isEmpty(packageName)) {
			// 2. 从注册列表中查找
			packageName = RegisterOTAListManager.getInstance().getPackageNameById(sub_app_id);
		}
		return packageName;
	}

	/**
	 * Posts the query to OTAManager after randomDelay seconds on the main looper. The value is
	 * multiplied by 1000 because postDelayed takes milliseconds, so 12 becomes 12000 ms, and a
	 * very large delay would overflow int.
	 */
	public final void scheduleDelayedQuery(String type, String packageName, int id, String extraInfo, int randomDelay) {
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 执行真正的查询升级任务
				OTAManager.getInstance().addQueryTask(type, packageName, id, extraInfo, null);
			}
		}, randomDelay * 1000);
	}

	/**
	 * Returns whole seconds in [min, max] inclusive, because nextInt(n) yields 0..n-1. With min 10
	 * and max 30 it draws nextInt(21), which gives 0..20, so the result is 10..30. The caller has
	 * already ensured 0 <= min <= max.
	 */
	public final int computeRandomDelay(PushUpgradeInfo pushUpgradeInfo) {
		SecureRandom random = new SecureRandom();
		int delay_max = pushUpgradeInfo.getDelay_max();
		int delay_min = pushUpgradeInfo.getDelay_min();
		return delay_min + random.nextInt(delay_max - delay_min + 1);
	}

	/**
	 * Asks the server whether an upgrade exists and answers only through callback codes. It
	 * returns -1 for bad parameters or unusable extraInfo, and -2 when upgrade_mode equals
	 * NO_UPGRADE's ordinal. It returns 0 for any other mode, and -3001 for a failed request or an
	 * unreadable reply. The info argument is always null.
	 */
	public void checkUpgrade(String type, String extraInfo, IOTAApi.IOTACallback callback) {
		// With a null callback, the call only logs and returns, since nobody can be told.
		if (TextUtils.isEmpty(type) || TextUtils.isEmpty(extraInfo) || callback == null) {
			LogFacade.error(TAG, "check " + type + " fail, param error");
			if (callback != null) {
				callback.onResponse(-1, "param error", null);
			}
			return;
		}

		JsonObject infoObj = null;
		try {
			// Parsing and then re-serialising with toString sends normalised JSON and rejects text
			// that is not a JSON object. A whitespace-only string parses to null, which the check
			// below catches.
			infoObj = new Gson().fromJson(extraInfo, JsonObject.class);
		} catch (Exception e) {
			LogFacade.error(TAG, "check " + type + " fail, extraInfo convert fail, info = " + extraInfo);
			callback.onResponse(-1, "extraInfo convert fail", null);
			return;
		}

		if (infoObj == null) {
			LogFacade.error(TAG, "check " + type + " fail, object is null, info = " + extraInfo);
			callback.onResponse(-1, "object is null", null);
			return;
		}

		LogFacade.debug(TAG, "check queryUpgrade, info = " + extraInfo);

		IoTIlinkApiManager.getInstance().sendCommonRequest(type, infoObj.toString(), new RequestCallback<String>() {
			@Override
			public void onReqSuccess(String result) {
				try {
					LogFacade.debug(TAG, "result = " + result);
					JsonObject resultJson = new Gson().fromJson(result, JsonObject.class);
					// A reply without upgrade_mode makes get return null and getAsInt throw, and
					// the catch turns that into -3001.
					if (resultJson
							.get("upgrade_mode").getAsInt() == IoTProtocol.UpgradeMode.NO_UPGRADE.ordinal()) {
						LogFacade.error(TAG, "check " + type + " fail, no need upgrade, info = " + extraInfo);
						callback.onResponse(-2, "no need upgrade", null);
					} else {
						callback.onResponse(0, "should upgrade", null);
					}
				} catch (Exception e) {
					LogFacade.error(TAG, "check exception = " + e.getMessage());
					callback.onResponse(-3001, "extraInfo convert fail", null);
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				LogFacade.error(TAG, "check " + type + " fail, network error, info = " + extraInfo);
				callback.onResponse(-3001, "network error", null);
			}
		});
	}

	/**
	 * Sends a query of the given type and passes the raw reply to handleILinkMessage. The optional
	 * callback gets 0 once the reply has been handed on, whether or not it produced a task. It
	 * gets -3001 for empty or malformed extraInfo or a failed request.
	 */
	public void callQueryUpgrade(String type, String packageName, int id, String extraInfo, IOTAApi.IOTACallback callback) {
		// 传入参数校验
		if (TextUtils.isEmpty(extraInfo)) {
			LogFacade.error(TAG, "call " + type + " fail, packageName is null/empty");
			if (callback != null) {
				callback.onResponse(-3001, "extraInfo is empty", null);
			}
			return;
		}
		JsonObject infoObj = null;
		try {
			infoObj = new Gson().fromJson(extraInfo, JsonObject.class);
		} catch (Exception e) {
			LogFacade.error(TAG, "call " + type + " fail, extraInfo convert fail, info = " + extraInfo);
			if (callback != null) {
				callback.onResponse(-3001, "extraInfo convert fail", null);
			}
			return;
		}
		if (infoObj == null) {
			LogFacade.error(TAG, "call " + type + " fail, object is null, info = " + extraInfo);
			if (callback != null) {
				callback.onResponse(-3001, "object is null", null);
			}
			return;
		}
		// 开始请求服务
		LogFacade.debug(TAG, "call queryUpgrade, id = " + id + ", info = " + extraInfo);
		IoTIlinkApiManager.getInstance().sendCommonRequest(type, infoObj.toString(), new RequestCallback<String>() {
			@Override
			public void onReqSuccess(String result) {
				handleILinkMessage(type, packageName, id, result);
				if (callback != null) {
					callback.onResponse(0, "", null);
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				if (errorMsg == null) {
					errorMsg = "";
				}
				LogFacade.error(TAG, type + " req fail, errorMsg = " + errorMsg);
				// Failure reports use 0 for app queries and 2 for firmware queries as the second
				// argument, the same values handleUpdateInfo uses; any other type is only logged.
				if (TextUtils.equals(type, "QUERY_UNIAPP_UPGRADE")) {
					ReportUtils.reportStepValue("iot.service.ota.v2.action.query.fail", 0, 0,
							0, errorMsg, 3);
				} else if (TextUtils.equals(type, "QUERY_UNIFIRMWARE_UPGRADE")) {
					ReportUtils.reportStepValue("iot.service.ota.v2.action.query.fail", 2, 0,
							0, errorMsg, 3);
				}
				if (callback != null) {
					callback.onResponse(-3001, type + " req fail, " + errorMsg, null);
				}
			}
		});
	}

	/**
	 * Fetches one package version by its meta id, builds an OTAUpdateInfo from the reply and runs
	 * it through handleUpdateInfo on the app path. Invalid arguments only log. Every later failure
	 * is reported through ReportUtils.reportPair, tagged with extraInfo and the APK type.
	 */
	public void installNewApp(int appId, String packageName, String version, String extraInfo) {

		if (appId <= 0 || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(version) || TextUtils.isEmpty(extraInfo)) {
			LogFacade.error(TAG, "call installNewApp, but req param is error");
			return;
		}
		JsonObject req = new JsonObject();
		req.addProperty("upgrade_package_meta_id", appId);
		req.addProperty("upgrade_package_version", version);
		LogFacade.debug(TAG, "call queryUpgrade, appId = " + appId + ", version = " + version);
		IoTIlinkApiManager.getInstance().sendCommonRequest("GET_UPGRADE_PACKAGE_BY_VERSION", req.toString(),
				new RequestCallback<String>() {
					@Override
					public void onReqSuccess(String result) {
						if (result == null) {
							result = "";
						}
						LogFacade.debug(TAG, "receive ILink message, " + appId + "; type = "
								+ "GET_UPGRADE_PACKAGE_BY_VERSION" + " | content = " + result);
						OTAUpdateInfo info = null;
						try {
							JsonObject resultJson = new Gson().fromJson(result, JsonObject.class);
							if (resultJson == null) {
								LogFacade.error(TAG, "receive ILink message, parse fail, msg = " + result);
								ReportUtils.reportPair(extraInfo, "iot.service.ota.v2.req.fail",
										IoTProtocol.UpgradeType.APK.ordinal(), 2, "resultJson is null",
										"interface", "GET_UPGRADE_PACKAGE_BY_VERSION");
								return;
							}
							// A missing ret_code, or a missing traceid when ret_code is non-zero,
							// makes get return null and the getAs call throw; the catch below
							// reports that with code 2.
							int retCode = resultJson.get("ret_code").getAsInt();
							if (retCode != 0) {
								retCode = resultJson.get("ret_code").getAsInt();
								String traceId = resultJson.get("traceid").getAsString();
								String errorMsg = "QUERY_FIRMWARE_REGISTRATION req fail, ret_code = " + retCode
										+ ", trace_id = " + traceId;
								LogFacade.error(TAG, errorMsg);
								ReportUtils.reportPair(extraInfo, "iot.service.ota.v2.req.fail",
										IoTProtocol.UpgradeType.APK.ordinal(), retCode, errorMsg, "interface",
										"GET_UPGRADE_PACKAGE_BY_VERSION");
								return;
							} else {
								// Each of the four package fields must be present. A missing one
								// throws, the catch reports it, and no task is created.
								JsonObject upgradePackage = resultJson.getAsJsonObject("upgrade_package");
								String upgradePackageUrl = upgradePackage.get("upgrade_package_url").getAsString();
								String upgradePackageMd5 = upgradePackage.get("upgrade_package_md5").getAsString();
								String upgradePackageVersion = upgradePackage.get("upgrade_package_version").getAsString();
								String upgradeChangeLog = upgradePackage.get("upgrade_change_log").getAsString();
								int upgradeMode = IoTProtocol.UpgradeMode.FORCE.getNumber();
								upgradePackage.get("upgrade_package_start_mode").getAsInt();
								info = new OTAUpdateInfo(upgradePackageUrl, upgradePackageMd5, upgradePackageVersion, extraInfo, upgradeMode, "", "",
										upgradeChangeLog, IoTProtocol.UpgradeType.APK.getNumber(), "", OtaState.STATE_INVALID, 0L, "", "", false, "", null);
							}
						} catch (Exception e) {
							LogFacade.errorWithException(TAG, e);
							ReportUtils.reportPair(extraInfo, "iot.service.ota.v2.req.fail",
									IoTProtocol.UpgradeType.APK.ordinal(), 2, e.getMessage(), "interface",
									"GET_UPGRADE_PACKAGE_BY_VERSION");
							return;
						}
						// Reached only after the else branch has assigned info, since every other
						// path returns, so handleUpdateInfo never receives null from here.
						handleUpdateInfo("GET_UPGRADE_PACKAGE_BY_VERSION", packageName, appId,
								info);
					}

					@Override
					public void onReqFailed(String errorMsg) {
						if (errorMsg == null) {
							errorMsg = "";
						}
						LogFacade.error(TAG, "INTERFACE_GET_UPGRADE_PACKAGE_BY_VERSION req fail, errorMsg = " + errorMsg);
						ReportUtils.reportPair(extraInfo, "iot.service.ota.v2.req.fail",
								IoTProtocol.UpgradeType.APK.ordinal(), 2, errorMsg,
								"interface", "GET_UPGRADE_PACKAGE_BY_VERSION");
					}
				});
	}

	/**
	 * Empty content and the literal "{}" are dropped before parsing because neither carries an
	 * update. A parse error or null result is also dropped after logging, so callQueryUpgrade's
	 * callback still reports success.
	 */
	public final void handleILinkMessage(String type, String packageName, int id, String content) {
		if (TextUtils.isEmpty(content) || TextUtils.equals(content, "{}")) {
			LogFacade.error(TAG, "receive ILink message, type = " + type + ", content is empty/{}");
			return;
		}
		LogFacade.debug(TAG, "receive ILink message, type = " + type + " | content = " + content);
		OTAUpdateInfo info = null;
		try {
			info = new Gson().fromJson(content, OTAUpdateInfo.class);
		} catch (Exception e) {
			LogFacade.error(TAG, "receive ILink message, parse fail, msg = " + content);
			return;
		}
		if (info == null) {
			LogFacade.error(TAG, "receive ILink message, parse fail, msg = " + content);
			return;
		}
		handleUpdateInfo(type, packageName, id, info);
	}

	/**
	 * Turns a parsed reply into a task for OTAManager.receiveTask and expects info to be non-null.
	 * A non-zero ret code is reported, with 0 for app and by-version queries and 2 for firmware,
	 * and processing stops.
	 */
	public final void handleUpdateInfo(String type, String packageName, int id, OTAUpdateInfo info) {
		if (info.getRetCode() != 0) {
			String errorMsg = "query fail, type = " + type + ", id = " + id;
			LogFacade.error(TAG, errorMsg);
			if (TextUtils.equals(type, "QUERY_UNIAPP_UPGRADE")
					|| TextUtils.equals(type, "GET_UPGRADE_PACKAGE_BY_VERSION")) {
				ReportUtils.reportStepValue("iot.service.ota.v2.action.query.fail", 0, 0,
						info.getRetCode(), errorMsg, 3);
			} else if (TextUtils.equals(type, "QUERY_UNIFIRMWARE_UPGRADE")) {
				ReportUtils.reportStepValue("iot.service.ota.v2.action.query.fail", 2, 0,
						info.getRetCode(), errorMsg, 3);
			}
			return;
		}

		// An unknown type leaves eventType at -1, so the second switch does nothing and the reply
		// is dropped.
		int eventType = -1;
		switch (type) {
		case "QUERY_UNIAPP_UPGRADE":
			eventType = 1;
			break;
		case "QUERY_ROM_UPGRADE":
			eventType = 2;
			break;
		case "QUERY_UNIFIRMWARE_UPGRADE":
			eventType = 3;
			break;
		case "GET_UPGRADE_PACKAGE_BY_VERSION":
			eventType = 0;
			break;
		default:
			break;
		}

		switch (eventType) {
		// Cases 0 and 1 share the app branch, so a by-version fetch from installNewApp is treated
		// exactly like an app query.
		case 0:
		case 1:
			info.setContentType(OtaState.STATE_NONE);
			// Downloads go to the public Downloads directory; the firmware branch sets no store
			// path.
			info.setStorePath(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
			info.setRestart(true);
			info.setPackageName(packageName);
			info.setId(id);
			// 无升级任务ID时使用默认值
			if (TextUtils.isEmpty(info.getUpgradeTaskId())) {
				info.setUpgradeTaskId("0a");
			}
			info.setSessionId(SessionIdHolder.getSessionId());
			// The NO_UPGRADE check runs after the setters, so info is already modified when it
			// returns; in that case the object is not passed on.
			if (info.getUpgradeMode() == IoTProtocol.UpgradeMode.NO_UPGRADE.ordinal()) {
				LogFacade.debug(TAG, "query app upgrade, but no need source to upgrade");
				return;
			}
			// Async install stays as parsed only when OTAUtils.isSpecialErrorCode accepts the id;
			// otherwise it is forced off before hand-off.
			if (!OTAUtils.isSpecialErrorCode(id)) {
				LogFacade.info(TAG, "call isSupportAsync, not support, reset async param");
				info.setAsyncInstall(false);
			} else {
				LogFacade.info(TAG, "call isSupportAsync, support, skip");
			}
			OTAManager.getInstance().receiveTask(info);
			break;
		case 2:
			// The ROM branch sets neither package name nor session id, and its default task id
			// differs from the app and firmware defaults.
			info.setContentType(OtaState.STATE_START);
			info.setStorePath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
			info.setId(id);
			// ROM 默认任务ID为 0b
			if (TextUtils.isEmpty(info.getUpgradeTaskId())) {
				info.setUpgradeTaskId("0b");
			}
			if (info.getUpgradeMode() == IoTProtocol.UpgradeMode.NO_UPGRADE.ordinal()) {
				LogFacade.debug(TAG, "query rom upgrade, but no need source to upgrade");
				return;
			}
			OTAManager.getInstance().receiveTask(info);
			break;
		case 3:
			// The firmware branch sets a session id and applies the same async rule as apps, but
			// keeps the package name and store path from the reply.
			info.setContentType(OtaState.STATE_RUNNING);
			info.setId(id);
			if (TextUtils.isEmpty(info.getUpgradeTaskId())) {
				info.setUpgradeTaskId("0a");
			}
			info.setSessionId(SessionIdHolder.getSessionId());
			if (info.getUpgradeMode() == IoTProtocol.UpgradeMode.NO_UPGRADE.ordinal()) {
				LogFacade.debug(TAG, "query firmware upgrade, but no need source to upgrade");
				return;
			}
			if (!OTAUtils.isSpecialErrorCode(id)) {
				LogFacade.info(TAG, "call isSupportAsync, not support, reset async param");
				info.setAsyncInstall(false);
			} else {
				LogFacade.info(TAG, "call isSupportAsync, support, skip");
			}
			OTAManager.getInstance().receiveTask(info);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends app id, package name, signature and register detail; info must be non-null because it
	 * is read before sending. The listener gets null when the reply does not parse. It gets a
	 * RegisterIdBean built with -3001 and -1 values when the reply is empty or the request fails.
	 * Otherwise it gets the parsed bean, even when the ret code is non-zero, after that failure is
	 * reported.
	 */
	public void queryAppRegistration(BaseOTAInfo info, RegisterIdListener listener) {
		LogFacade.debug(TAG, "QUERY_APP_REGISTRATION req, appId = " + info.getAppId() + ", appInfo = " + info.getRegisterInfo());
		JsonObject req = new JsonObject();
		req.addProperty("app_id", info.getAppId());
		req.addProperty("package_name", info.getPackageName());
		req.addProperty("app_signature", info.getPackageSign());
		req.addProperty("detail", info.getRegisterInfo());
		IoTIlinkApiManager.getInstance().sendCommonRequest("QUERY_APP_REGISTRATION", req.toString(),
				new RequestCallback<String>() {
			@Override
			public void onReqSuccess(String result) {
				if (result == null) {
					result = "";
				}
				LogFacade.debug(TAG, "QUERY_APP_REGISTRATION req success, info = " + result);
				RegisterIdBean registerIdBean = null;

				try {
					registerIdBean = new Gson().fromJson(result, RegisterIdBean.class);
				} catch (Exception e) {
					LogFacade.error(TAG, e.getMessage());
					listener.onRegisterId(null);
					return;
				}

				if (registerIdBean == null) {
					LogFacade.error(TAG, "QUERY_APP_REGISTRATION req success, but result is empty");
					listener.onRegisterId(new RegisterIdBean(-3001, null, -1, -1));
					return;
				}

				if (registerIdBean.getRetCode() != 0) {
					String errorMsg = "QUERY_APP_REGISTRATION req fail, ret_code = " + registerIdBean.getRetCode()
					+ ", trace_id = " + (registerIdBean.getTraceId() != null ? registerIdBean.getTraceId() : "");
					LogFacade.error(TAG, errorMsg);
					ReportUtils.reportStepValue("iot.service.ota.v2.action.register.fail",
							0, 0, registerIdBean.getRetCode(), errorMsg,
							2);
				}
				listener.onRegisterId(registerIdBean);
			}

			@Override
			public void onReqFailed(String errorMsg) {
				if (errorMsg == null) {
					errorMsg = "";
				}
				LogFacade.error(TAG, "QUERY_APP_REGISTRATION req fail, errorMsg = " + errorMsg);
				ReportUtils.reportStepValue("iot.service.ota.v2.action.register.fail", 0, 0,
						0, errorMsg, 2);
				listener.onRegisterId(new RegisterIdBean(-3001, null, -1, -1));
			}
		});
	}

	/**
	 * Handles replies the same way as queryAppRegistration, but the firmwareId string itself is
	 * the request body, with no wrapping object. Failures are reported with 2 in place of 0.
	 */
	public void queryFirmwareRegistration(String firmwareId, RegisterIdListener listener) {
		LogFacade.debug(TAG, "QUERY_FIRMWARE_REGISTRATION req, firmwareId = " + firmwareId);
		IoTIlinkApiManager.getInstance().sendCommonRequest("QUERY_FIRMWARE_REGISTRATION", firmwareId,
				new RequestCallback<String>() {
			@Override
			public void onReqSuccess(String result) {
				if (result == null) {
					result = "";
				}
				LogFacade.debug(TAG, "QUERY_FIRMWARE_REGISTRATION req success, info = " + result);
				RegisterIdBean registerIdBean = null;

				try {
					registerIdBean = new Gson().fromJson(result, RegisterIdBean.class);
				} catch (Exception e) {
					LogFacade.error(TAG, e.getMessage());
					listener.onRegisterId(null);
					return;
				}

				if (registerIdBean == null) {
					LogFacade.error(TAG, "QUERY_FIRMWARE_REGISTRATION req success, but result is empty");
					listener.onRegisterId(new RegisterIdBean(-3001, null, -1, -1));
					return;
				}

				if (registerIdBean.getRetCode() != 0) {
					String errorMsg = "QUERY_FIRMWARE_REGISTRATION req fail, ret_code = "
							+ registerIdBean.getRetCode()
							+ ", trace_id = " + (registerIdBean.getTraceId() != null ? registerIdBean.getTraceId() : "");
					LogFacade.error(TAG, errorMsg);
					ReportUtils.reportStepValue("iot.service.ota.v2.action.register.fail",
							2, 0, registerIdBean.getRetCode(), errorMsg,
							2);
				}
				listener.onRegisterId(registerIdBean);
			}

			@Override
			public void onReqFailed(String errorMsg) {
				if (errorMsg == null) {
					errorMsg = "";
				}
				LogFacade.error(TAG, "QUERY_FIRMWARE_REGISTRATION req fail, errorMsg = " + errorMsg);
				ReportUtils.reportStepValue("iot.service.ota.v2.action.register.fail",
						2, 0, 0, errorMsg, 2);
				listener.onRegisterId(new RegisterIdBean(-3001, null, -1, -1));
			}
		});
	}

	/**
	 * Requests permission for a stage, sent as the enum's ordinal. On a readable reply the
	 * callback gets ret_code == 0 and the trace id. If the reply cannot be read, including a
	 * missing ret_code or traceid, or if the request fails, it gets true with an empty trace id,
	 * so the caller goes ahead as if permitted.
	 */
	public void requestUpgradeTiming(OTAConstants.CONSTANTS.UpgradeStage stage, StatusCallback callback) {
		JsonObject req = new JsonObject();
		req.addProperty("upgrade_stage", stage.ordinal());
		LogFacade.debug(TAG, "call requestUpgradeTiming, stage = " + stage);
		IoTIlinkApiManager.getInstance().sendCommonRequest("APPLY_UPGRADE_PERMISSION", req.toString(),
				new RequestCallback<String>() {
			@Override
			public void onReqSuccess(String result) {
				if (result == null) {
					result = "";
				}
				LogFacade.debug(TAG, "call requestUpgradeTiming, success, info = " + result);
				try {
					JsonObject resultJson = new Gson().fromJson(result, JsonObject.class);
					int retCode = resultJson.get("ret_code").getAsInt();
					String traceId = resultJson.get("traceid").getAsString();
					callback.onStatus(retCode == 0, traceId);
				} catch (Exception e) {
					LogFacade.errorWithException(TAG, e);
					callback.onStatus(true, "");
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				if (errorMsg == null) {
					errorMsg = "";
				}
				LogFacade.error(TAG, "cal requestUpgradeTiming, fail, errorMsg = " + errorMsg);
				callback.onStatus(true, "");
			}
		});
	}
}
