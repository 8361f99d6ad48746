/*
 * Shows one persistent notification describing the POS link, picking an icon from the duplex
 * setting, the serial or belvevia device type, and the readiness flags of PosMonitor,
 * RequestManager and DoublePl2303CableMonitor. notifyPosConnection runs after cable state changes
 * and after each serial open attempt. Every call uses the same notification id, so each new icon
 * replaces the previous one. Short toasts for port switches and write failures are posted onto the
 * main thread.
 */
package app.device3;

import android.app.Activity;
import android.widget.Toast;

import app.config.PosConfig;
import app.device.control.PosMonitor;
import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;
import app.device2.NotifyUtils;
import app.device2.ProcessUtils3;
import app.lifecycle.ActivityTracker;
import app.resources.DrawableRes;
import com.tencent.belvelio.hardware.SerialDeviceType;
import d.d.v.log.XlogHelper;
import pay.toast.ToastWrapper;
import belvevia.core.RequestManager;

/**
 * 用户关心 Pos 连接状况，通知
 */

public class PosConnectionNotifier {
    /**
     * Taken once at class initialization, so every notifyState call updates the same notification
     * instead of stacking new ones.
     */
    public static final int notifyChannel = NotifyUtils.nextNotificationId();


    public static void notifyState(int drawableResId) {
        NotifyUtils.showDefaultNotification(notifyChannel, "", "", drawableResId);
    }

    public static void notifyPosConnection() {
        // Only the overseas flavor running in the main process shows this notification; all other
        // cases return before touching PosMonitor.
        if (!SdkFlavor.isOverseasMode() || !ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return;
        }
        PosConfig config = PosMonitor.getInstance().getConfig();
        XlogHelper.logDebug("PosConnectionNotifier", String.format("config: %s, pos port connect? %b, pl2303 connected ? %b",
                config,
                PosMonitor.getInstance().isPosReady(),
                DoublePl2303CableMonitor.getInstance().isCableConnected()));

        if (config.isDuplexMode()) {
            // In duplex mode the cable branch is chosen by the belvevia device type; below it is
            // chosen by the type of the opened serial device.
            if (BelveviaDeviceUtils.getDeviceType() == SerialDeviceType.USB_PL2303) {
                // Both the cable and the RequestManager link must be up; either one missing shows
                // the disconnected p2p icon.
                if (DoublePl2303CableMonitor.getInstance().isCableConnected() && RequestManager.getInstance().isConnected()) {
                    notifyState(DrawableRes.pos_connect_p2p);
                } else {
                    notifyState(DrawableRes.pos_disconnect_p2p);
                }
            } else {
                if (PosMonitor.getInstance().isPosReady()
                        && RequestManager.getInstance().isConnected()) {
                    notifyState(DrawableRes.pos_connect_p2p);
                } else {
                    notifyState(DrawableRes.pos_disconnect_p2p);
                }
            }
            return;
        }

        // Outside duplex mode a PL2303 serial device means the direct cable, so only the cable
        // flag decides the icon.
        if (SerialDeviceUtils.getSerialDeviceType() == SerialDeviceType.USB_PL2303) { // 通过双绞线直连 Pos
            if (DoublePl2303CableMonitor.getInstance().isCableConnected()) {
                notifyState(DrawableRes.pos_connect_serial);
            } else {
                notifyState(DrawableRes.pos_disconnect_serial);
            }
        } else { // hid
            if (PosMonitor.getInstance().isPosReady()) {
                notifyState(DrawableRes.pos_connect_hid);
            } else if (PosMonitor.getInstance().getPosState() == 10002) {
                notifyState(DrawableRes.pos_disconnect_hid);
            } else {
                XlogHelper.logDebug("PosConnectionNotifier", "pos state unknown, skip notification");
            }
        }
    }

    public static void notifyPortSwitchSuccess() {
        showToast("端口切换成功");
    }

    public static void notifyMessage(final String str) {
        showToast(str);
    }

    /**
     * The toast is built on the main thread; if no activity is tracked when the runnable runs, the
     * message is dropped silently.
     */
    public static void showToast(final String message) {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                if (currentActivity == null) {
                    return;
                }
                ToastWrapper.makeToast(currentActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
