/*
 * Keeps a list of registered apps, stored as JSON in shared preferences under
 * key_register_app_list, and uses it to queue app upgrade queries. init loads the list, falling
 * back to an empty model when the value is missing or unreadable, and schedules checkUpgrade to
 * run 30 seconds later on the main thread. addRegisterApp inserts or updates an entry by package
 * name and rewrites the whole stored list, and it refuses to run before init has set registerList.
 * Both init and addRegisterApp return early when the IoT service is not installed.
 */
package app.ota.manager2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.belvelio.iot.sdk.ota.OTAEntity;
import com.tencent.belvelio.iotservice.ota.model.RegisterOTAListModel;

import app.log2.LogFacade;
import app.thread.ThreadManager;
import app.util.GlobalContext;
import app.util.SharedPrefUtils;
import app.feature.util.JsonParser2;
import iot.ota.manager.OTAManager;
import ota.task.OTAUtils;
import ota.task.ReportUtils;

import java.util.List;

public class RegisterOTAListManager {
    private static final String TAG = "RegisterOTAListManager";

    /**
     * Null until init runs. checkUpgrade uses it without a null check, while getPackageNameById
     * and addRegisterApp test for null first.
     */
    public RegisterOTAListModel registerList;

    public static RegisterOTAListManager getInstance() {
        return InstanceHolder.getInstance();
    }

    // 启动APP主动注册查询升级
    public void init() {
        if (!OTAUtils.isIoTServiceInstalled(GlobalContext.getContext())) {
            LogFacade.debug(TAG, "call handleAppUpgradeCheck, but iotservice is not package, not need to do it!");
            return;
        }
        LogFacade.debug(TAG, "ota init, call handleAppUpgradeCheck");
        // When nothing is stored the default is an empty string, for which Gson returns null; the
        // null check below then starts an empty model.
        String listInfo = SharedPrefUtils
                .getString(GlobalContext.getContext(),
                        "key_register_app_list", "");
        try {
            registerList = new Gson()
                    .fromJson(listInfo, RegisterOTAListModel.class);
            if (registerList == null) {
                registerList = new RegisterOTAListModel();
            }
        } catch (Exception ex) {
            // Unparseable JSON is erased from preferences so the next init starts from an empty
            // list, and the failure is reported under the APK upgrade type.
            SharedPrefUtils.saveString(GlobalContext.getContext(),
                    "key_register_app_list", "");
            registerList = new RegisterOTAListModel();
            LogFacade.error(TAG, "call handleAppUpgradeCheck, ex = " + ex.getMessage());
            ReportUtils
                    .reportWithType("iot.service.ota.v2.init.checkappupgrade.error",
                            OTAEntity.UPGRADE_TYPE.APK.ordinal(),
                            ex.getMessage());
        }

        // The check runs 30000 ms later on the main thread, after the list has been loaded;
        // calling init twice schedules two checks.
        ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpgrade();
            }
        }, 30000L);
    }

    public String getPackageNameById(int appId) {
        LogFacade.debug(TAG, "call getPackageNameById, subAppId = " + appId);
        if (registerList == null) {
            LogFacade.error(TAG, "call getPackageNameById, but list is null");
            return null;
        }
        List<RegisterOTAListModel.RegisterAppOTAInfo> appInfoList = registerList
                .getRegisterAppOTAInfoList();
        // Scans the list in order and returns the package of the first entry whose sub-app id
        // matches, or null when none matches.
        for (RegisterOTAListModel.RegisterAppOTAInfo appInfo : appInfoList) {
            if (appId == appInfo.getSubAppId()) {
                return appInfo.getPackageName();
            }
        }
        return null;
    }

    /**
     * Must run after init. It queues one QUERY_UNIAPP_UPGRADE task for each entry that is
     * non-null, has a package name and is not already in OTAManager.getAllInfos().
     */
    public final void checkUpgrade() {
        LogFacade.error(TAG, "call checkUpgrade, size = " + registerList
                .getRegisterAppOTAInfoList().size());

        for (RegisterOTAListModel.RegisterAppOTAInfo appInfo : registerList
                .getRegisterAppOTAInfoList()) {
            if (appInfo == null) {
                LogFacade.error(TAG, "call checkUpgrade, but appInfo is null");
                continue;
            }
            if (TextUtils.isEmpty(appInfo.getPackageName())) {
                continue;
            }
            // 已有该包名的升级信息时不再主动查询
            if (OTAManager.getInstance().getAllInfos().containsKey(appInfo.getPackageName())) {
                continue;
            }
            LogFacade.debug(TAG, appInfo.getPackageName() + "_" + appInfo.getRequestParamInfo());
            ReportUtils
                    .reportWithType("iot.service.ota.v2.init.checkappupgrade.execute",
                            OTAEntity.UPGRADE_TYPE.APK.ordinal(),
                            appInfo.getPackageName() + "_" + appInfo.getRequestParamInfo());

            JsonParser2 parser = new JsonParser2(appInfo.getRequestParamInfo());

            // sub_app_id is read from the entry's own request JSON, with 0 as the default; the
            // entry's stored subAppId field is not used here, and the query is queued with no
            // callback.
            int subAppId = parser.getInt("sub_app_id", 0);
            OTAManager.getInstance().addQueryTask("QUERY_UNIAPP_UPGRADE",
                    appInfo.getPackageName(), subAppId, appInfo.getRequestParamInfo(), null);
        }
    }

    public void addRegisterApp(String packageName, int subAppId, String requestParamInfo) {
        if (!OTAUtils.isIoTServiceInstalled(GlobalContext.getContext())) {
            LogFacade.debug(TAG, "call addRegisterApp, but iotservice is not package, not need to do it!");
            return;
        }
        LogFacade.debug(TAG, "call addRegisterApp, package = " + packageName + ", subAppId = " + subAppId);
        if (registerList == null) {
            LogFacade.error(TAG, "call addRegisterApp, not allow add before init");
            ReportUtils
                    .reportWithType("iot.service.ota.v2.init.checkappupgrade.error",
                            OTAEntity.UPGRADE_TYPE.APK.ordinal(),
                            "add before init");
            return;
        }
        LogFacade.debug(TAG, "call addRegisterApp, packageName = " + packageName + ", info = "
                + requestParamInfo);
        boolean isExist = false;
        for (RegisterOTAListModel.RegisterAppOTAInfo appInfo : registerList
                .getRegisterAppOTAInfoList()) {
            if (appInfo == null) {
                LogFacade.error(TAG, "call addRegisterApp, but appInfo is null");
                continue;
            }
            // Entries are matched by package name only. The first match is updated in place and
            // the loop stops, so at most one entry changes per call.
            if (TextUtils.equals(appInfo.getPackageName(), packageName)) {
                isExist = true;
                // 直接进行更新
                appInfo.setRequestParamInfo(requestParamInfo);
                appInfo.setSubAppId(subAppId);
                break;
            }
        }
        // 更新新注册App
        if (!isExist) {
            LogFacade.info(TAG, "call addRegisterApp, app is new, handle insert");
            RegisterOTAListModel.RegisterAppOTAInfo appInfo = new RegisterOTAListModel.RegisterAppOTAInfo(
                    packageName,
                    subAppId, requestParamInfo);
            // A new package is appended at the end of the list, with no check for a duplicate
            // sub-app id.
            registerList.getRegisterAppOTAInfoList().add(appInfo);
        }
        // 存储更新信息
        try {
            // The whole list is serialized again on every call. If saving fails, the in-memory
            // change stays but is not saved.
            String listJson = new Gson().toJson(registerList);
            SharedPrefUtils.saveString(GlobalContext.getContext(),
                    "key_register_app_list",
                    listJson);
        } catch (Exception ex) {
            LogFacade.error(TAG, "call addRegisterApp, ex = " + ex.getMessage());
            ReportUtils
                    .reportWithType("iot.service.ota.v2.init.checkappupgrade.error",
                            OTAEntity.UPGRADE_TYPE.APK.ordinal(),
                            ex.getMessage());
        }
    }

    public static class InstanceHolder {

        /**
         * The JVM creates this instance once, when InstanceHolder is first used, which is normally
         * the first getInstance call.
         */
        public static RegisterOTAListManager instance = new RegisterOTAListManager();

        public static RegisterOTAListManager getInstance() {
            return instance;
        }
    }
}
