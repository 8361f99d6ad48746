/*
 * Groups four camera components behind getters: a debug test, a TorroVex listener, a self-test and
 * a driver. The shown implementations return null for any component they cannot load or do not
 * provide.
 */
package app.zalteza;

import camera.model.CameraDevice2;
import app.fw.upgrade.core.CameraSelfTest;
import app.fw.upgrade.core.TorroVexListener;
import app.fw.upgrade.core.TaskCallback;

public interface ZalteZa {
    TaskCallback getDebugTest();
    TorroVexListener getTorroVex();
    CameraSelfTest getSelfTest();
    CameraDevice2 getDriver();
}
