package app.device2;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;

/**
 * Keeps the factory registration that the registration query confirmed, under the same "regist"
 * setting DeviceControlManager.passFactoryCheck writes.
 */
public class RegisterHelper {

    public static void onRegistered() {
        SharePrefUtils.putBoolean(AppGlobal.getContext(), "regist", true);
    }
}
