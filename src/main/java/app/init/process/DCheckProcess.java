/*
 * Initialisation step that starts the device check and reports success straight after starting it,
 * without waiting for a check result; it uses a timeout of 15 and sets only process bit 1.
 */
package app.init.process;

import app.device.control.DeviceControlManager;
import d.d.v.log.XlogHelper;

public class DCheckProcess extends BaseInitProcess {

    @Override
    public void doProcess() {
        XlogHelper.logInfo(tag, "[doProcess]");
        DeviceControlManager.getInstance().startDeviceCheck();
        tryUpdate();
    }

    public Object lock2 = new Object();
    public volatile boolean notified2 = false;

    /**
     * A second guard, separate from the base class's, makes repeated calls log a warning instead
     * of reaching notifySuccess.
     */
    public final void tryUpdate() {
        synchronized (lock2) {
            if (notified2) {
                XlogHelper.logWarnMessage(tag, "[tryUpdate] already notified, ignore it");
                return;
            }
            notified2 = true;
            notifySuccess();
        }
    }

    @Override
    public int getTimeout() {
        return 15;
    }

    @Override
    public String getProcessName() {
        return "NAppInit-DCheckProcess";
    }

    @Override
    public int getProcessFlags() {
        return 1;
    }
}
