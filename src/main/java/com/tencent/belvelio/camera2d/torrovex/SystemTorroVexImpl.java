/*
 * A listener that ignores every task event and always reports that it is not ready.
 */
package com.tencent.belvelio.camera2d.torrovex;

import app.fw.upgrade.core.TorroVexListener;
import app.fw.upgrade.core.ProcessEventListener;
import torrovex.db.TorroVexDbTask;

public class SystemTorroVexImpl implements TorroVexListener {

    @Override
    public void onTaskEvent(TorroVexDbTask task, ProcessEventListener processEventListener) {
        // Do nothing

    }

    @Override
    public boolean isReady() {
        return false;
    }
}
