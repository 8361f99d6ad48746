/*
 * Loads only a camera driver by class name through reflection. debugTest, torroVex and selfTest
 * are never assigned, so their getters always return null. If the driver class cannot be found,
 * constructed or cast, the error is logged and getDriver also returns null.
 */
package app.zalteza;

import camera.model.CameraDevice2;
import app.fw.upgrade.core.CameraSelfTest;
import app.fw.upgrade.core.TorroVexListener;
import app.fw.upgrade.core.TaskCallback;
import d.d.v.log.XlogHelper;

public class VirtualZalteZa implements ZalteZa {

    public TorroVexListener torroVex;
    public TaskCallback debugTest;
    public CameraSelfTest selfTest;
    public CameraDevice2 driver;

    public VirtualZalteZa() {
        try {
            // Loads with initialization through this class's loader; newInstance needs an
            // accessible no-argument constructor.
            driver = (CameraDevice2) Class.forName("com.tencent.belvelio.virtualcamera.WxVirtualCameraDriver",
                    true, getClass().getClassLoader()).newInstance();
        } catch (Exception e) {
            XlogHelper.logErrorMessage("VirtualZalteZa", "find VirtualCameraDriver error");
        }
    }

    @Override
    public TaskCallback getDebugTest() {
        return debugTest;
    }
    @Override
    public TorroVexListener getTorroVex() {
        return torroVex;
    }
    @Override
    public CameraSelfTest getSelfTest() {
        return selfTest;
    }
    @Override
    public CameraDevice2 getDriver() {
        return driver;
    }
}
