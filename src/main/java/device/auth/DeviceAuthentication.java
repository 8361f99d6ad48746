/*
 * Defines the lifecycle that the default, SE and TEE strategies implement: type check, link init,
 * finishing auth, request bodies, recovery, and the upload-ready flag.
 */
package device.auth;

import com.google.gson.JsonObject;

import app.util.DeviceUtils;
import app.feature.util.JsonParser2;
import app.cynefen.CyneFenInterceptor;
import ilink.request.Canceller;

public abstract class DeviceAuthentication {
    public boolean ready = false;
    /**
     * The SE strategy sets recovering while an unlock request is in flight and failed when
     * recovery did not unlock the device.
     */
    public boolean recovering = false;
    public boolean failed = false;

    public abstract int checkAuthType(JsonParser2 authConfigRet, CyneFenInterceptor.InterceptorCallback interceptorCallback);
    public abstract void initLink(Canceller canceller);
    public abstract void clearKeys();
    public abstract void finishAuth(JsonParser2 authConfigRet, CyneFenInterceptor.InterceptorCallback interceptorCallback);

    public abstract JsonObject getUploadReqParam();
    public abstract JsonObject getConfigReqParam();

    public abstract void doRecovery();

    public abstract boolean isAttkReady();
    public abstract void setUploadReady(boolean ready);

    /**
     * Polling interval in milliseconds, one hour by default; the SE recovery reply can replace it.
     */
    public int pullingPeriod = 3600 * 1000;
    /**
     * Preference keys end with the device serial and are computed once, when the class is
     * initialised.
     */
    public static final String hasUploadAttk = "has_upload_allready" + DeviceUtils.getDeviceSerial();
    public static final String hasUploadAttkBeta = "has_upload_allready_beta" + DeviceUtils.getDeviceSerial();
    public static final String hasTidUploadAttk = "has_tid_upload_allready" + DeviceUtils.getDeviceSerial();
    public static final String hasTidUploadAttkBeta = "has_tid_upload_allready_beta" + DeviceUtils.getDeviceSerial();
}
