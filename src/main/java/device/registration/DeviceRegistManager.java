/*
 * Asks the backend whether this device's serial number is registered and records the answer in
 * static flags. It also keeps the server's auth type in shared preferences under a
 * per-environment, per-device key. startDeviceCheckRegist posts the query. A registered response
 * goes through applyDeviceType, which stores the type and hands it to fixDeviceType. Empty,
 * unparsable or failed responses go through repairLocalDeviceType, which replays the stored type
 * instead. fixDeviceType acts only when SE support is flagged and the type is 0, and the
 * callback's onComplete runs on every path.
 */
package device.registration;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.ilink.manager.SEInterface;
import com.tencent.belvelio.network.ilink.manager.IoTRequestFactory;

import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.SharePrefUtils;
import app.location.ReqCallback;
import belvelio.net.ApiManager;
import d.d.v.log.XlogHelper;
import env.domain.EnvironmentManager;
import wxpay.ilink.prepare.ILinkPrepareManager;

public class DeviceRegistManager {
    public static volatile DeviceRegistManager instance = null;
    public String lastResponse = "";
    /**
     * registered starts true and checked starts false, so a reader before any parsed response sees
     * the device treated as registered but not yet checked; only a successfully read registration
     * field changes them.
     */
    public static boolean registered = true;
    public static boolean checked = false;

    /**
     * With env code E and serial S the key is "E_S_deviceType", so saved types from different
     * environments or devices never overwrite each other.
     */
    public static String getDeviceTypeKey() {
        return EnvironmentManager.getInstance().getEnvCode() + "_" + DeviceUtils.getSerialNumber() + "_" + "deviceType";
    }

    public final int getDeviceType() {
        String key = getDeviceTypeKey();
        XlogHelper.logInfo("DeviceRegistManager", "getDeviceType key " + key);
        // -1 is returned when nothing was ever saved; fixDeviceType ignores it because it only
        // acts on 0.
        return SharePrefUtils.getInt(AppGlobal.getContext(), key, -1);
    }

    public final void saveDeviceType(int type) {
        String key = getDeviceTypeKey();
        XlogHelper.logInfo("DeviceRegistManager", "saveDeviceType key " + key);
        SharePrefUtils.putInt(AppGlobal.getContext(), key, type);
    }

    /**
     * Double-checked locking: the volatile field makes the second null check see a fully built
     * instance, so only one object is created across threads.
     */
    public static DeviceRegistManager getInstance() {
        if (instance == null) {
            synchronized (DeviceRegistManager.class) {
                if (instance == null) {
                    instance = new DeviceRegistManager();
                }
            }
        }
        return instance;
    }

    public final void fixDeviceType(int deviceType) {
        if (!SEInterface.isSupportSE) {
            return;
        }
        XlogHelper.logInfo("DeviceRegistManager", "fixDeviceType isSupportSE ");
        // Nonzero types reach this point but trigger nothing; they only matter through what
        // saveDeviceType stored.
        if (deviceType == 0) {
            XlogHelper.logInfo("DeviceRegistManager", "do repairedSELogic ");
            SEInterface.repairedSELogic();
            ILinkPrepareManager.getInstance().fallbackToDefault();
        }
    }

    public String getLastResponse() {
        return lastResponse;
    }

    public void startDeviceCheckRegist(final RegistCallback callback) {
        XlogHelper.logInfo("DeviceRegistManager", "startDeviceCheckRegistRequest: " + DeviceUtils.getSerialNumber());
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("device_sn", DeviceUtils.getSerialNumber());
        String url = EnvironmentManager.getInstance().getBaseUrl() + "device/queryregistration";
        XlogHelper.logInfo("DeviceRegistManager", "startDeviceCheckRegistRequest:  paramsJson: " + paramsJson);

        ApiManager.getInstance().post(url, IoTRequestFactory.generateRequestOrigin(paramsJson.toString(), url), new ReqCallback<String>() {
            @Override
            public void onReqSuccess(String result) {
                XlogHelper.logInfo("DeviceRegistManager", "startDeviceCheckRegistRequest onReqSuccess");
                // On an empty body onComplete fires before the local repair and lastResponse keeps
                // its old value.
                if (TextUtils.isEmpty(result)) {
                    callback.onComplete();
                    repairLocalDeviceType();
                    XlogHelper.logInfo("DeviceRegistManager", "doCheckRegistLogic failed result is null");
                    return;
                }
                try {
                    XlogHelper.logDebug("DeviceRegistManager", "doCheckRegistLogic: " + result);
                    JsonParser jsonParser = new JsonParser();
                    JsonObject root = jsonParser.parse(result).getAsJsonObject();
                    JsonObject dataElement = root.getAsJsonObject("data");
                    int registration = dataElement.get("registration").getAsInt();
                    // The value is discarded, but a missing qrcode makes get return null and the
                    // call throw, which sends the response to the catch below.
                    dataElement.get("qrcode").getAsString();
                    // Flags are set before auth_type is read, so a registered body without
                    // auth_type leaves registered and checked true yet still falls into the catch
                    // and repairs from the stored type.
                    registered = registration == 1;
                    checked = true;
                    if (registered) {
                        int authType = dataElement.get("auth_type").getAsInt();
                        applyDeviceType(authType);
                    }
                } catch (Exception e) {
                    XlogHelper.logError("DeviceRegistManager", "doCheckRegistLogic exception ", e);
                    repairLocalDeviceType();
                }
                // Reached after a caught exception too, so lastResponse can hold a body that
                // failed to parse.
                lastResponse = result;
                callback.onComplete();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                XlogHelper.logInfo("DeviceRegistManager", "startDeviceCheckRegistRequest onReqFailed " + errorMsg);
                // As with an empty body, the caller is notified before the stored type is
                // replayed.
                callback.onComplete();
                repairLocalDeviceType();
            }

        });
    }

    /**
     * Saving first means the stored value matches what was applied, so later failed checks replay
     * the same type through repairLocalDeviceType.
     */
    public final void applyDeviceType(int authType) {
        saveDeviceType(authType);
        fixDeviceType(authType);
    }

    public final void repairLocalDeviceType() {
        // Falls back to the locally stored auth type when the server gave none
        int deviceType = getDeviceType();
        XlogHelper.logInfo("DeviceRegistManager", "get local device_auth_type " + deviceType);
        fixDeviceType(deviceType);
    }

    public interface RegistCallback {
        public void onComplete();
    }

}
