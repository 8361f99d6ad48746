/*
 * Decides whether a connected client may call a named API. The constructor fills authInfos with
 * one AuthInfo per client id, giving that client's package name, accepted signatures and allowed
 * API names. checkPermission resolves the caller through ClientInfoManager, then tests its uid,
 * client id, package name, signature and requested API against that table in turn. Each failed
 * step goes to reportPermissionError, which always logs but submits a ChainReporter event at most
 * once per five minutes. One instance exists, built through the holder class on the first
 * getInstance call.
 */
package app.auth2;

import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.IoTClientAIDL;

import app.client.ClientInfo;
import app.client.ClientInfoManager;
import app.feature.ReportUtils;
import app.log2.LogFacade;
import app.report2.ChainReporter;
import d.d.v.w0.switches.IpListSwitch;
import app.util.ApkUtils;
import app.util.GlobalContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AuthManager {
    /**
     * Minimum gap between two submitted error reports: five minutes, that is 300000 ms.
     */
    public static final long reportIntervalMillis = TimeUnit.MINUTES.toMillis(5);
    /**
     * Keyed by the client id as cached by ClientInfoManager.cacheClient, after its renaming of one
     * id; entries are added only in the constructor.
     */
    public final Map<String, AuthInfo> authInfos = new HashMap<>();

    /**
     * elapsedRealtime of the last submitted report; it starts at zero, so an error within the
     * first five minutes after boot is logged but not submitted.
     */
    public long lastErrorReportTime;

    public static AuthManager getInstance() {
        return AuthManagerHolder.getInstance();
    }

    public AuthManager() {
        new HashSet<>();
        authInfos.put("YOUR_BELVELIO_APP_ID",
                new AuthInfo("YOUR_BELVELIO_APP_ID", "com.tencent.belvelio",
                        new String[]{"ba3b1414bda4a06cc4c9569f78b3e890", "ba3b1414bda4a06cc4c9569f78b3e890"},
                        new String[]{"com.tencent.belvelio.iot.api.link", "com.tencent.belvelio.iot.api.ota", "com.tencent.belvelio.iot.api.report",
                                "com.tencent.belvelio.iot.api.order", "com.tencent.belvelio.iot.api.device", "com.tencent.belvelio.iot.api.cmd"}));
        authInfos.put("YOUR_IOT_SERVICE_APP_ID",
                new AuthInfo("YOUR_IOT_SERVICE_APP_ID", "com.tencent.belvelio.iotservice",
                        new String[]{"e0b468d875355138e18d07289437fcb2", "4ae6f9be8e4809a601a385e917a55e52"},
                        new String[]{"com.tencent.belvelio.iot.api.link", "com.tencent.belvelio.iot.api.ota", "com.tencent.belvelio.iot.api.report",
                                "com.tencent.belvelio.iot.api.order", "com.tencent.belvelio.iot.api.device", "com.tencent.belvelio.iot.api.cmd"}));
        authInfos.put("YOUR_OTA_APP_ID",
                new AuthInfo("YOUR_OTA_APP_ID", "com.tencent.belvelio.ota",
                        new String[]{"bf3104d83d7146f03c62e9e869b9a89a", "09ffc976655adec8a38a12694703a412"},
                        new String[]{"com.tencent.belvelio.iot.api.link", "com.tencent.belvelio.iot.api.ota", "com.tencent.belvelio.iot.api.report"}));
        authInfos.put("YOUR_FACE_ID_APP_ID",
                new AuthInfo("YOUR_FACE_ID_APP_ID", "com.tencent.wxpfaceid",
                        new String[]{"36b3134a2cb639781a6fb03d63d9b980", "5d5477b693137a652f0f494fe8b7218b"},
                        new String[]{"com.tencent.belvelio.iot.api.link", "com.tencent.belvelio.iot.api.ota", "com.tencent.belvelio.iot.api.report",
                                "com.tencent.belvelio.iot.api.order", "com.tencent.belvelio.iot.api.device", "com.tencent.belvelio.iot.api.cmd"}));
        authInfos.put("YOUR_COMMERCE_APP_ID",
                new AuthInfo("YOUR_COMMERCE_APP_ID", "com.tencent.wxpay.commerce.frog",
                        new String[]{"02c94f7f1ca1ff533dd0ff4d237106d0", "02c94f7f1ca1ff533dd0ff4d237106d0"},
                        new String[]{"com.tencent.belvelio.iot.api.link", "com.tencent.belvelio.iot.api.ota"}));
        authInfos.put("YOUR_WMPF_APP_ID",
                new AuthInfo("YOUR_WMPF_APP_ID", "com.tencent.wmpf",
                        new String[]{"38a28beb03d32280e16e8cf39305996b", "bb7e7c0d32d67753690c7a6863a2ca8e"},
                        new String[]{"com.tencent.belvelio.iot.api.link", "com.tencent.belvelio.iot.api.ota"}));
		
        // system apps are signed with the same key as the "android" package
        String systemSignature = ApkUtils.getSignatureMd5(GlobalContext.getContext(), "android");
        // Client id and package name are the same string here, which fits ClientInfoManager using
        // the client id as package name for system-uid callers. Its only accepted signature is
        // read from the device when the instance is built, so GlobalContext is read at that
        // moment.
        authInfos.put("com.tencent.belvelio.iot.system",
                new AuthInfo("com.tencent.belvelio.iot.system", "com.tencent.belvelio.iot.system",
                        new String[]{systemSignature},
                        new String[]{"com.tencent.belvelio.iot.api.order", "com.tencent.belvelio.iot.api.cmd"}));

        // The extra entry is added only if IpListSwitch.isEnabled() is true during construction;
        // later changes do not affect this instance.
        if (IpListSwitch.isEnabled()) {
            authInfos.put("YOUR_DEMO_APP_ID",
                    new AuthInfo("YOUR_DEMO_APP_ID", "com.tencent.belvelio.iot.demo",
                            new String[]{"88183fce6cb667284fcf740551d1e94a", "a895c159409691ab55b8b51b03e7dcb6"},
                            new String[]{"com.tencent.belvelio.iot.api.link", "com.tencent.belvelio.iot.api.ota", "com.tencent.belvelio.iot.api.report",
                                    "com.tencent.belvelio.iot.api.order", "com.tencent.belvelio.iot.api.device", "com.tencent.belvelio.iot.api.cmd"}));
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure; error codes 1 to 9 follow
     * that order, so a code names the step that failed. Example: a registered client with matching
     * package and signature but without apiName in its list reaches code 9 and gets false.
     */
    public boolean checkPermission(IoTClientAIDL client, String apiName) {
        ClientInfo clientInfo = ClientInfoManager.getInstance().getClientByBinder(client);
        if (clientInfo == null) {
            reportPermissionError("", apiName, 1, "client info not found!");
            return false;
        }

        // A client recorded under this process's own uid passes without any table lookup.
        if (clientInfo.getPackageUid() == Process.myUid()) {
            return true;
        }

        String clientId = clientInfo.getClientId();
        if (clientId == null) {
            reportPermissionError(clientInfo.getPackageName(), apiName, 2, "client id is not set!");
            return false;
        }

        // containsKey and the null check after it keep an unknown id (code 3) apart from an id
        // stored with a null value (code 4).
        if (!authInfos.containsKey(clientId)) {
            reportPermissionError(clientInfo.getPackageName(), apiName, 3, "client not found!");
            return false;
        }

        AuthInfo authInfo = authInfos.get(clientId);
        if (authInfo == null) {
            reportPermissionError(clientInfo.getPackageName(), apiName, 4, "auth info is not found!");
            return false;
        }

        String packageName = clientInfo.getPackageName();
        if (packageName == null) {
            reportPermissionError(clientInfo.getPackageName(), apiName, 5, "package name is not found!");
            return false;
        }

        // The registered package name must equal the one ClientInfoManager resolved from the
        // caller's uid, tying each client id to one package.
        if (!TextUtils.equals(authInfo.getPackageName(), packageName)) {
            reportPermissionError(clientInfo.getPackageName(), apiName, 6, "package name is not match!");
            return false;
        }

        String packageSign = clientInfo.getPackageSign();
        if (packageSign == null) {
            reportPermissionError(clientInfo.getPackageName(), apiName, 7, "package sign is not found");
            return false;
        }

        // packageSign was computed by ClientInfoManager for the resolved package and is compared
        // against every accepted value for this client id.
        if (!authInfo.hasSignature(packageSign)) {
            reportPermissionError(clientInfo.getPackageName(), apiName, 8, "package sign is not match!");
            return false;
        }

        if (!authInfo.hasPermission(apiName)) {
            reportPermissionError(clientInfo.getPackageName(), apiName, 9, "package permission is denied!");
            return false;
        }

        return true;
    }

    /**
     * Always logs; submits only if at least five minutes passed since the last submission.
     * Example: last submit at elapsed 1,000,000 ms, new error at 1,200,000 ms gives 200,000 <
     * 300,000, so it is only logged.
     */
    public final void reportPermissionError(String packageName, String permission, int code, String message) {
        LogFacade.debug("AuthManager", "apiPermissionErrorReport: " + code + ", " + message);

        if (SystemClock.elapsedRealtime() - lastErrorReportTime < reportIntervalMillis) {
            return;
        }

        // The timestamp is set before building and submitting the report, so even if submission
        // throws, the five-minute quiet period has already started.
        lastErrorReportTime = SystemClock.elapsedRealtime();
        ChainReporter chainReporter = ChainReporter.create();
        chainReporter.withAction("iot.service.api.permission.error");
        chainReporter.withErrorCode(code);
        chainReporter.withErrorMsg(message);
        chainReporter.withExtKeyValue1("package", ReportUtils.sanitize(packageName));
        chainReporter.withExtKeyValue2("permission", ReportUtils.sanitize(permission));
        chainReporter.submit();
    }

    /**
     * Returns null for an empty or unregistered client id, otherwise the package name registered
     * for it.
     */
    public String getPackageName(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }
        synchronized (authInfos) {
            AuthInfo authInfo = authInfos.get(clientId);
            if (authInfo != null) {
                return authInfo.packageName;
            } else {
                return null;
            }
        }
    }

    /**
     * The instance is created when this holder class is first initialised, which happens on the
     * first AuthManager.getInstance call.
     */
    public static class AuthManagerHolder {
        public static AuthManager instance = new AuthManager();

        public static AuthManager getInstance() {
            return instance;
        }
    }
}
