/*
 * A singleton that gates sending scanned codes over the p2p link. isActive combines
 * LposAuthInfoManager's activation state with local flags, PosMonitor's config and the
 * RequestManager connection. isEnableSendCode and handleCodeSendSuccess both call it and log the
 * result, and handleCodeSendSuccess also reports through ChainReporter.
 */
package app.network.p2p;

import app.device.control.PosMonitor;
import facepay.LposAuthInfoManager;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import belvevia.core.RequestManager;

public class P2PScannerController {
    public boolean codeSent = false;
    public boolean ready = false;

    public static class P2PScannerControllerHolder {
        public static P2PScannerController instance = new P2PScannerController();
    }

    public static P2PScannerController getInstance() {
        return P2PScannerControllerHolder.instance;
    }

    public boolean isActive() {
        boolean z = false;
        // Both conditions must hold for this early exit. Missing auth info with any other error
        // code falls through to the normal checks.
        if (LposAuthInfoManager.getInstance().getAuthInfo() == null && LposAuthInfoManager.getInstance().getErrorCode() == 271383633) {
            XlogHelper.logInfo("P2PScannerController", "isActive: false (设备未激活)");
            return false;
        }
        // All four must hold: ready, USB ACM enabled, HID (CH9329) code control enabled and the p2p
        // link connected.
        if (this.ready && PosMonitor.getInstance().getConfig().isUsbAcmEnabled() && PosMonitor.getInstance().getConfig().isHidCodeControlEnabled() && RequestManager.getInstance().isConnected()) {
            z = true;
        }
        XlogHelper.logInfo("P2PScannerController", "isActive: " + z);
        return z;
    }

    /**
     * Sending is allowed when the controller is inactive, or when it is active and codeSent is
     * true. Only the active, not-yet-sent case returns false.
     */
    public boolean isEnableSendCode() {
        boolean enabled = true;
        if (isActive() && !this.codeSent) {
            enabled = false;
        }
        XlogHelper.logInfo("P2PScannerController", "isEnableSendCode:" + enabled);
        return enabled;
    }

    /**
     * Does nothing while inactive. When active, it clears codeSent and reports the resulting flag,
     * which is always 1 because codeSent was just set to false.
     */
    public void handleCodeSendSuccess() {
        if (isActive()) {
            XlogHelper.logInfo("P2PScannerController", "processCodeSendSuccess, setSendCodeEnable4P2P to false");
            this.codeSent = false;
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("face.app.p2p.scanner.controller", "", 30000003, !this.codeSent ? 1 : 0, "processCodeSendSuccess", 0L, "face_run");
            reporter.reportAsync();
        }
    }
}
