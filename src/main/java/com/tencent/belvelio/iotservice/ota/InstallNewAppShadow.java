/*
 * Keeps each sub-app's installed version and its device shadow in step. After
 * registerShadowHandler, handleShadowTask parses shadow JSON, classifies it with resolveOtaType
 * and, only for a package not yet installed, caches package name to subAppId in upgradeCache and
 * asks OTAProxy to install it. Every case except UPGRADE_NO then runs checkIsUpgrade with way 2,
 * and the install-success local broadcast runs it again with way 1 using the cached subAppId.
 * checkIsUpgrade compares the installed version with the reported shadow version and writes back
 * the desired data carrying the local version, or "-1" when nothing is installed.
 */
package com.tencent.belvelio.iotservice.ota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.belvelio.iotcommon.proxy.ota.OTAProxy;
import com.tencent.belvelio.iotcommon.proxy.shadow.IShadow;
import com.tencent.belvelio.iotcommon.proxy.shadow.ShadowModuleProxy;

import app.log2.LogFacade;
import app.report2.ChainReporter;
import d.d.v.w0.switches.IpListSwitch;
import app.util.ApkUtils;
import app.util.GlobalContext;
import app.feature.util.JsonParser2;

import java.util.HashMap;

/**
 * Handles the app version shadow. Shadow data fields:
 * sub_app_id, version, upgrade_ticket_id, upgrade_package_name.
 */
public class InstallNewAppShadow implements IShadow {

	private static final String TAG = "InstallNewAppShadow";

	/**
	 * Prefix of this handler's shadow keys; getShadowKey appends the numeric subAppId to address
	 * one sub-app's entry.
	 */
	private static final String SHADOW_KEYWORD = "wxfacfd12d33970b74::APP_VERSION.";

	@Override
	public String returnShadowKeyword() {
		return SHADOW_KEYWORD;
	}

	// 缓存packageName：subAppId
	public HashMap<String, Integer> upgradeCache = new HashMap<>();

	/**
	 * Result of resolveOtaType: UPGRADE_NO means an empty package name or target version, the
	 * others follow from the target version and what is installed.
	 */
	public enum OTA_TYPE {
		UPGRADE_NO,
		UPGRADE_NEW,
		UPGRADE_REPLACE,
		UPGRADE_REMOVE, // 删除子应用
		UPGRADE_ALREADY
	};

	/**
	 * Eagerly built singleton: the instance is created when InstanceHolder is first loaded, which
	 * getInstance triggers.
	 */
	public static class InstanceHolder {
		public static InstallNewAppShadow instance = new InstallNewAppShadow();

		public static InstallNewAppShadow getInstance() {
			return instance;
		}
	}

	public static InstallNewAppShadow getInstance() {
		return InstanceHolder.getInstance();
	}

	/**
	 * Must run before shadow tasks or install broadcasts can be handled: it adds this object as
	 * the handler for SHADOW_KEYWORD and registers installReceiver.
	 */
	public void registerShadowHandler(){
		ShadowModuleProxy.getImpl().addShadowHandler(SHADOW_KEYWORD, this);
		registerInstallReceiver();
	}

	@Override
	public void handleShadowTask(String shadowData) {
		LogFacade.debug(TAG, "call handleShadowTask");
		// The full shadow data is logged only while this switch is on.
		if (IpListSwitch.isEnabled()) {
			LogFacade.debug(TAG, "call handleShadowTask, data = " + shadowData);
		}
		try {
			Gson gson = new Gson();
			JsonObject jsonObject = gson.fromJson(shadowData, JsonObject.class);
			// A missing field makes get return null and the next call throw, which lands in the
			// catch below and is reported as a parse failure.
			int subAppId = jsonObject.get("sub_app_id").getAsInt();
			String version = jsonObject.get("version").getAsString();
			String upgradeTicketId = jsonObject.get("upgrade_ticket_id").getAsString();
			String packageName = jsonObject.get("upgrade_package_name").getAsString();
			// Only UPGRADE_NEW starts an install; the other valid cases just re-sync the reported
			// version through checkIsUpgrade.
			switch (resolveOtaType(packageName, version)) {
				case UPGRADE_NO:
					LogFacade.error(TAG, "call handleShadowTask, param error");
					ChainReporter r = ChainReporter.create();
					r.withAction("iot.service.shadow.dispatch");
					r.withBsErrorCode(271378813);
					r.withErrorMsg("call handleShadowTask, but param error");
					r.submit();
					break;
				case UPGRADE_NEW:
					// The install-success broadcast carries only the package name, so this entry
					// is how it finds the subAppId again.
					upgradeCache.put(packageName, subAppId);
					// Runs before the install, while the package is still absent, so this pass can
					// at most report "-1"; the way 1 run after installation writes the real
					// version.
					checkIsUpgrade(2, packageName, subAppId);
					OTAProxy.getImpl().installNewApp(subAppId, packageName, version, upgradeTicketId);
					break;
				case UPGRADE_ALREADY:
					LogFacade.debug(TAG, "call handleShadowTask, is already newest");
					checkIsUpgrade(2, packageName, subAppId);
					break;
				case UPGRADE_REPLACE:
					LogFacade.debug(TAG, "call handleShadowTask, need upgrade");
					checkIsUpgrade(2, packageName, subAppId);
					break;
				case UPGRADE_REMOVE:
					LogFacade.debug(TAG, "call handleShadowTask, need stop upgrade");
					checkIsUpgrade(2, packageName, subAppId);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			LogFacade.errorWithException(TAG, e);
			ChainReporter r = ChainReporter.create();
			r.withAction("iot.service.shadow.dispatch");
			r.withBsErrorCode(271378813);
			r.withErrorMsg("shadow data declare fail!");
			r.submit();
		}
	}

	/**
	 * 说明：
	 * APP安装成功广播接收器
	 */
	public BroadcastReceiver installReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || !TextUtils.equals(intent.getAction(),
					"iot.service.shadow.install.success.broadcast")) {
				return;
			}

			LogFacade.info(TAG, "trigger receiver, app install success");

			// 获取应用安装成功广播
			String packageName = intent.getStringExtra("packageName");

			if (TextUtils.isEmpty(packageName)) {
				LogFacade.error(TAG, "trigger receiver, but pkgName is invalid");
				return;
			}

			// 读取缓存appId
			Integer appId = upgradeCache.get(packageName);

			// A package that handleShadowTask did not cache yields a null appId, and
			// checkIsUpgrade returns at once.
			checkIsUpgrade(1, packageName, appId);
		}
	};

	public final void registerInstallReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("iot.service.shadow.install.success.broadcast");
		// Registered with LocalBroadcastManager, so only broadcasts sent through that manager in
		// this process reach installReceiver.
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(GlobalContext.getContext()).registerReceiver(installReceiver, filter);
	}

	// way 1: triggered by the install broadcast, way 2: triggered by a shadow task
	public final void checkIsUpgrade(int way, String packageName, Integer appId) {
		try {
			LogFacade.debug(TAG, "call checkIsUpgrade, appId = " + appId);
			if (appId == null) {
				LogFacade.info(TAG, "call checkIsUpgrade, return appId is null");
				return;
			}
			// 卸载缓存
			if (way != 2) {
				LogFacade.info(TAG, "call checkIsUpgrade, remove upgrade cache");
				// Only the broadcast path drops the entry, since the install it waited for has
				// finished; way 2 keeps it for that later broadcast.
				upgradeCache.remove(packageName);
			}
			// Desired state is read from the shadow under this sub-app's key; an empty value ends
			// the check.
			String desiredData = ShadowModuleProxy.getImpl().getDesiredInfoByKey(getShadowKey(appId));
			// 提取目标版本号
			if (TextUtils.isEmpty(desiredData)) {
				LogFacade.info(TAG, "call checkIsUpgrade, but desiredData is null");
				return;
			}
			JsonParser2 desiredDataParser = new JsonParser2(desiredData);
			String targetVersion = desiredDataParser.getString("version", "");
			// Only UPGRADE_NO stops here; every other type continues, so the comparison below does
			// not depend on which one was found.
			switch (resolveOtaType(packageName, targetVersion)) {
				case UPGRADE_NO:
					LogFacade.info(TAG, "call checkIsUpgrade, but desiredVersion is null");
					return;
				case UPGRADE_REMOVE:
				case UPGRADE_NEW:
				case UPGRADE_REPLACE:
				case UPGRADE_ALREADY:
					break;
			}
			// 读取影子本地版本号
			String localVersion = ApkUtils.getVersionNameOf(packageName);
			// The reported version read here is what the installed version is compared against.
			String reportedData = ShadowModuleProxy.getImpl().getReportedInfoByKey(getShadowKey(appId));
			JsonParser2 reportedDataParser = new JsonParser2(reportedData);
			String reportedVersion = reportedDataParser.getString("version", "");
			// Not installed: the shadow should report "-1". Example: reported "1.0" with nothing
			// installed copies the desired JSON, sets version to "-1" and writes it under the key;
			// a reported "-1" is left alone.
			if (TextUtils.isEmpty(localVersion)) {
				if (!TextUtils.equals(reportedVersion, "-1")) {
					LogFacade.info(TAG, "call checkIsUpgrade, report exist version, should delete");
					JsonObject jsonObject = new Gson().fromJson(desiredData, JsonObject.class);
					jsonObject.addProperty("version", "-1");
					JsonObject shadowUpdate = new JsonObject();
					shadowUpdate.addProperty(getShadowKey(appId), jsonObject.toString());
					ShadowModuleProxy.getImpl().updateShadowData(shadowUpdate);

					// Each written update is also reported with the path, 1 or 2, that triggered
					// it.
					ChainReporter r = ChainReporter.create();
					r.withAction("iot.service.shadow.app.upgrade.check.way");
					r.withExtKeyValue1("checkWay", String.valueOf(way));
					r.submit();
				} else {
					LogFacade.debug(TAG, "call checkIsUpgrade, report no exist version, ignore");
				}
			} else {
				// Installed: example, local "2.1" against reported "2.0" writes the desired JSON
				// with version "2.1"; equal strings skip the update.
				if (!TextUtils.equals(localVersion, reportedVersion)) {
					LogFacade.info(TAG, "call checkIsUpgrade, report no exist version, should update");
					JsonObject jsonObject = new Gson().fromJson(desiredData, JsonObject.class);
					jsonObject.addProperty("version", localVersion);
					JsonObject shadowUpdate = new JsonObject();
					shadowUpdate.addProperty(getShadowKey(appId), jsonObject.toString());
					ShadowModuleProxy.getImpl().updateShadowData(shadowUpdate);

					ChainReporter r = ChainReporter.create();
					r.withAction("iot.service.shadow.app.upgrade.check.way");
					r.withExtKeyValue1("checkWay", String.valueOf(way));
					r.submit();
				} else {
					LogFacade.info(TAG, "call checkIsUpgrade, report exist same version, ignore");
				}
			}
		} catch (Exception loadVersionException) {
			// Any failure, including malformed desired JSON, is logged and reported with the check
			// path instead of propagating to the receiver or shadow task.
			LogFacade.errorWithException(TAG, loadVersionException);
			ChainReporter r = ChainReporter.create();
			r.withAction("iot.service.shadow.app.upgrade.check.error");
			r.withErrorMsg(loadVersionException.getMessage());
			r.withExtKeyValue1("checkWay", String.valueOf(way));
			r.submit();
		}
	}

	/**
	 * Example: appId 12 gives SHADOW_KEYWORD followed by "12".
	 */
	public final String getShadowKey(int appId) {
		return SHADOW_KEYWORD + appId;
	}

	/**
	 * Order of checks matters: empty inputs give UPGRADE_NO, "-1" gives UPGRADE_REMOVE without
	 * looking at the device, and only then is the installed version name compared by exact string.
	 * Example: target "1.2" gives UPGRADE_NEW with nothing installed, UPGRADE_REPLACE with "1.1"
	 * and UPGRADE_ALREADY with "1.2".
	 */
	public final OTA_TYPE resolveOtaType(String packageName, String targetVersion) {
		LogFacade.debug(TAG, "call isNeedHandleInstallNewApp");
		if (TextUtils.isEmpty(packageName)) {
			LogFacade.error(TAG, "call isNeedHandleInstallNewApp, pkgName is null/empty");
			return OTA_TYPE.UPGRADE_NO;
		}
		if (TextUtils.isEmpty(targetVersion)) {
			LogFacade.error(TAG, "call isNeedHandleInstallNewApp, targetVersion is null/empty/-1");
			return OTA_TYPE.UPGRADE_NO;
		}
		if (TextUtils.equals(targetVersion, "-1")) {
			LogFacade.info(TAG, "call isNeedHandleInstallNewApp, targetVersion = -1");
			return OTA_TYPE.UPGRADE_REMOVE;
		}
		String currentV = ApkUtils.getVersionNameOf(packageName);
		if (TextUtils.isEmpty(currentV)) {
			LogFacade.info(TAG, "call isNeedHandleInstallNewApp, currentVersion is null/empty");
			return OTA_TYPE.UPGRADE_NEW;
		}
		if (TextUtils.equals(currentV, targetVersion)) {
			LogFacade.info(TAG, "call isNeedHandleInstallNewApp, currentV = targetV");
			return OTA_TYPE.UPGRADE_ALREADY;
		} else {
			LogFacade.info(TAG, "call isNeedHandleInstallNewApp, currentV != targetV");
			return OTA_TYPE.UPGRADE_REPLACE;
		}
	}
}
