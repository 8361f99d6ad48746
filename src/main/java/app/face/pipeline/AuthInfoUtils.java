/*
 * Decodes an encrypted authorization string, checks it against this device, then initializes
 * YTCommonInterface with it, at most once until reset. initAuth drives the flow: parseAuthInfo
 * decrypts the string and reads its JSON into an AuthInfo, isAuthInfoValid checks the required
 * fields, the device serial number is compared, and only then is the SDK initialized. Each outcome
 * is logged and sent through a ChainReporter under the same action name, and each failure returns
 * its own numeric code. The static authInited flag is the shared state: success sets it,
 * resetAuthInit clears it, and while it is set initAuth returns 0 without looking at its argument.
 */
package app.face.pipeline;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.ytcommon.util.YTCommonInterface;

import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device2.Base64Crypto;
import app.report3.ChainReporter;
import app.report3.ErrorMapper;
import app.resources.drawable2.JsonObjectWrapper2;

import d.d.v.log.XlogHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AuthInfoUtils {

    /**
     * Set only after YTCommonInterface.initAuth returns 0, so SDK initialization is not repeated.
     */
    public static boolean authInited;

    static {
        // The native library is loaded once, when the class is first used, before any
        // YTCommonInterface call made from here.
        System.loadLibrary("YTCommon");
        authInited = false;
    }

    /**
     * Clearing the flag makes the next initAuth call run the full parse, checks and SDK
     * initialization again.
     */
    public static void resetAuthInit() {
        authInited = false;
    }

    /**
     * Synchronized on the class so that two callers can't both see authInited as false and
     * initialize the SDK twice. Returns 0 on success or when already initialized, and an error
     * code otherwise.
     */
    public synchronized static int initAuth(String paramString) {
        // This check comes before authInited is read, so null or empty input fails with its own
        // code even after a successful init, with no log or report.
        if (TextUtils.isEmpty(paramString)) {
            return 271378433;
        }

        if (!authInited) {
            // step1 解析并校验authinfo
            AuthInfo authInfo = parseAuthInfo(paramString);
            // A null result from parseAuthInfo, which means decryption or JSON parsing failed,
            // also ends up here.
            if (!isAuthInfoValid(authInfo)) {
                XlogHelper.logErrorMessage("AuthInfoUtils", "ERROR_CODE_INIT_PARAMCHECK_DECODE_ERROR");

                ChainReporter chainReporter = ChainReporter.newInstance();
                chainReporter.setAction("faceapp.init.authinfocheck");
                chainReporter.setBsErrorCode(271378435);
                chainReporter.setAppSession("mParam decode error");
                chainReporter.reportAsync();
                return 271378435;
            }

            // step2 判断authinfo的序列号和设备序列号是否一致
            String serialNumber = DeviceUtils.getSerialNumber();
            // The payload is bound to one device: its device_sn must equal
            // DeviceUtils.getSerialNumber() exactly. A null serial number fails, because device_sn
            // is already known to be non-empty.
            if (!TextUtils.equals(AuthInfo.getDeviceSn(authInfo), serialNumber)) {
                XlogHelper.logErrorMessage("AuthInfoUtils", "ERROR_CODE_INIT_PARAMCHECK_SN_NOT_MATCH");

                ChainReporter chainReporter = ChainReporter.newInstance();
                chainReporter.setAction("faceapp.init.authinfocheck");
                chainReporter.setBsErrorCode(271378434);
                chainReporter.setAppSession("sn is not match");
                chainReporter.reportAsync();
                return 271378434;
            }

            XlogHelper.logInfo("AuthInfoUtils", "authinfo expires_in : " +
                    AuthInfo.getExpiresIn(authInfo));
            // step3 初始化优图sdk
            int initResult = YTCommonInterface.initAuth(AppGlobal.getContext(), AuthInfo.getStaticLicense(authInfo),
                    AuthInfo.getSecretKey(authInfo), 1);
            // getEndTime is in seconds, so it is multiplied by 1000 for Date. For example, 90
            // becomes 90000 ms. SimpleDateFormat uses the device's default locale and time zone.
            String sdf = "yyyy-MM-dd HH:mm:ss";
            long endtimeTs = YTCommonInterface.getEndTime();
            String endtime = new SimpleDateFormat(sdf).format(new Date(endtimeTs * 1000L));
            XlogHelper.logErrorMessage("AuthInfoUtils", "auth init result: " + initResult + " version:" + YTCommonInterface.getVersion() + " endTime: "
                    + YTCommonInterface.getEndTime() + " format: " + endtime);
            // Only this branch sets authInited. Its report carries the SDK version and formatted
            // end time, with the raw end time as the timestamp.
            if (initResult == 0) {
                authInited = true;
                ChainReporter chainReporter = ChainReporter.newInstance();
                chainReporter.setAction("faceapp.init.authinfocheck");
                chainReporter.setBsErrorCode(initResult);
                chainReporter.setAppSession("Version: " + YTCommonInterface.getVersion() + " EndTime: " + endtime);
                chainReporter.setTimestamp(YTCommonInterface.getEndTime());
                chainReporter.reportAsync();
                return 0;
            } else {
                // The SDK code is translated by ErrorMapper before it is returned and reported,
                // while the failure text is looked up with the raw code. authInited stays false on
                // this path, so a later call starts over from the beginning.
                int ret = ErrorMapper.mapErrorCode(initResult);
                String errMsg = "youtu auth error:" + YTCommonInterface.getFailedReason(initResult);
                XlogHelper.logInfo("AuthInfoUtils", "initAuth error, errMsg: " + errMsg);

                // 上报
                ChainReporter chainReporter = ChainReporter.newInstance();
                // The last argument depends on the mapped code: face_run when it is 0, face_error
                // otherwise.
                chainReporter.setFullInfo("faceapp.init.authinfocheck", "",
                        ret, 2, errMsg, 0L,
                        ret == 0 ? "face_run" : "face_error");
                chainReporter.reportAsync();
                return ret;
            }
        } else {
            // When already initialized, the given string is neither parsed nor compared, and 0 is
            // returned.
            XlogHelper.logInfo("AuthInfoUtils", "doAuthInit but mAuthIninted");
        }

        return 0;
    }

    /**
     * Decrypts the input with Base64Crypto, parses it as a JSON object and copies eight keys into
     * a new AuthInfo. A missing key takes the fallback passed here, either an empty string or 0L.
     * Any exception, including a payload that isn't a JSON object, is printed and turned into a
     * null return.
     */
    public static AuthInfo parseAuthInfo(String info) {
        String decrypt = null;
        try {
            String decodeBase64String = info;
            decrypt = Base64Crypto.decrypt(decodeBase64String);
            JsonElement jsonElement = new JsonParser().parse(decrypt);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonObjectWrapper2 sonJsonObject = new JsonObjectWrapper2(jsonObject);

            AuthInfo authInfo = new AuthInfo();
            AuthInfo.setMac(authInfo, sonJsonObject.getString("mac", ""));
            AuthInfo.setDeviceSn(authInfo, sonJsonObject.getString("device_sn", ""));
            AuthInfo.setVersion(authInfo, sonJsonObject.getString("version", ""));
            AuthInfo.setTimestamp(authInfo, sonJsonObject.getLong("timestamp", 0L));
            AuthInfo.setLicense(authInfo, sonJsonObject.getString("license", ""));
            AuthInfo.setExpiresIn(authInfo, sonJsonObject.getString("expires_in", ""));
            AuthInfo.setStaticLicense(authInfo, sonJsonObject.getString("static_license", ""));
            AuthInfo.setSecretKey(authInfo, sonJsonObject.getString("secret_key", ""));
            return authInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks, in this order, that the object exists and that static_license, secret_key and
     * device_sn are non-empty, and logs the first one that fails. mac, version, timestamp, license
     * and expires_in are not checked.
     */
    public static boolean isAuthInfoValid(AuthInfo authInfo) {
        if (authInfo == null) {
            XlogHelper.logErrorMessage("AuthInfoUtils", "iAuthInfo == null");
            return false;
        } else if (TextUtils.isEmpty(AuthInfo.getStaticLicense(authInfo))) {
            XlogHelper.logErrorMessage("AuthInfoUtils", "static_license is empty");
            return false;
        } else if (TextUtils.isEmpty(AuthInfo.getSecretKey(authInfo))) {
            XlogHelper.logErrorMessage("AuthInfoUtils", "secret_key is empty");
            return false;
        } else if (TextUtils.isEmpty(AuthInfo.getDeviceSn(authInfo))) {
            XlogHelper.logErrorMessage("AuthInfoUtils", "device_sn is empty");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Plain holder for the decoded payload. Each static setter takes the target instance, writes
     * one field and returns the value written. Getters exist only for deviceSn, staticLicense,
     * secretKey and expiresIn; the other fields are read directly.
     */
    public static class AuthInfo {
        public String mac;
        public String deviceSn;
        public String version;
        public long timestamp;
        public String license;
        public String expiresIn;
        public String staticLicense;
        /**
         * Only secretKey starts as an empty string; the other String fields stay null until set.
         */
        public String secretKey = "";

        public static String setMac(AuthInfo authInfo, String mac) {
            authInfo.mac = mac;
            return mac;
        }

        public static String setDeviceSn(AuthInfo authInfo, String deviceSn) {
            authInfo.deviceSn = deviceSn;
            return deviceSn;
        }

        public static String setVersion(AuthInfo authInfo, String version) {
            authInfo.version = version;
            return version;
        }

        public static long setTimestamp(AuthInfo authInfo, long timestamp) {
            authInfo.timestamp = timestamp;
            return timestamp;
        }

        public static String setLicense(AuthInfo authInfo, String license) {
            authInfo.license = license;
            return license;
        }

        public static String setExpiresIn(AuthInfo authInfo, String expiresIn) {
            authInfo.expiresIn = expiresIn;
            return expiresIn;
        }

        public static String setStaticLicense(AuthInfo authInfo, String staticLicense) {
            authInfo.staticLicense = staticLicense;
            return staticLicense;
        }

        public static String setSecretKey(AuthInfo authInfo, String secretKey) {
            authInfo.secretKey = secretKey;
            return secretKey;
        }

        public static String getDeviceSn(AuthInfo authInfo) {
            return authInfo.deviceSn;
        }

        public static String getStaticLicense(AuthInfo authInfo) {
            return authInfo.staticLicense;
        }

        public static String getSecretKey(AuthInfo authInfo) {
            return authInfo.secretKey;
        }

        public static String getExpiresIn(AuthInfo authInfo) {
            return authInfo.expiresIn;
        }
    }

}
