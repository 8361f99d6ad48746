/*
 * Static helpers around the ilink/IoT layer. They build requests through IoTRequestFactory, clear
 * the cached ilink key and product id, and remove the keystore key when the IoT service APK is
 * present. initIlink reports a start event and then initialises ILinkRequestManager, passing the
 * outcome on to a ProgressListener.
 */
package app.device.control;

import com.tencent.belvelio.network.ilink.manager.GetProductIdManager;
import com.tencent.belvelio.network.ilink.manager.ILinkRequestManager;
import com.tencent.belvelio.network.ilink.manager.IoTRequestFactory;

import app.device.util.AppGlobal;
import wxpay.ilink.prepare.ILinkPrepareManager;
import app.inspect.listener.ProgressListener;
import d.d.v.log.XlogHelper;
import app.ilink.auth.ILinkBuilder;
import app.ilink.auth.KeyStoreUtil;
import ilink.request.Canceller;
import app.report3.ChainReporter;
import okhttp3.Request;

public class IoTNativeInterface {

    public static Request buildRequest(String json, String url) {
        return IoTRequestFactory.generateRequestOrigin(json, url);
    }

    public static void releaseCache() {
        ILinkPrepareManager.getInstance().clearIlinkKey();
    }

    /**
     * The key is removed only when the IoT service APK is installed and a global key exists.
     */
    public static void removeKeyIfNeeded() {
        if ( ILinkBuilder.hasIotServiceApk(AppGlobal.getContext()) ) {
            if (KeyStoreUtil.hasAppGlobalKey()) {
                KeyStoreUtil.removeKey();
            } else {
                XlogHelper.logInfo("IoTNativeInterface", "cq: no need to  remove key");
            }
        }
    }

    public static void clearProductId() {
        GetProductIdManager.clearDeviceProductId();
    }

    /**
     * Reports the start before init. Canceller.cancel means success and calls onFinish;
     * cancelAfter(code) means failure and passes the code to onProgress. The listener must not be
     * null.
     */
    public static void initIlink(final ProgressListener listener) {

        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo("face.app.ilink.self.ini.start", "",
                0, 0,
                "", 0, "face_run");
        reporter.reportAsync();

        ILinkRequestManager.getInstance().init(new Canceller() {
            @Override
            public void cancel() { // success
                XlogHelper.logInfo("IoTNativeInterface", "cq: onInitSuccess");
                listener.onFinish();
            }

            @Override
            public void cancelAfter(int code) {  // error
                XlogHelper.logInfo("IoTNativeInterface", "cq: onInitFailed");
                listener.onProgress(code);
            }
        });
    }
}
