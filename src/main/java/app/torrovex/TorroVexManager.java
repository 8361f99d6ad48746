/*
 * Singleton that forwards an upgrade task to the TorroVexListener obtained from CameraProber. The
 * listener is fetched once, when the instance is created.
 */
package app.torrovex;

import app.camera2.CameraController;
import app.camera.prober.CameraProber;
import app.fw.upgrade.core.TorroVexListener;
import app.fw.upgrade.core.ProcessEventListener;
import torrovex.db.TorroVexDbTask;

/**
 *
 * 收到升级固件的任务后，可以立马启动升级
 * 单例模式
 *
 */
public class TorroVexManager {
    public static TorroVexManager instance = new TorroVexManager();

    public static TorroVexManager getInstance() {
        return TorroVexManager.instance;
    }

    /**
     * Read once at construction, so a listener that CameraProber provides later is not seen.
     */
    public TorroVexListener deviceUpgrade = CameraProber.getInstance().getTorroVex();

    /**
     *
     * 升级固件，设备就绪时才进行升级
     *
     */
    public void upgradeFw(TorroVexDbTask iDBTask, ProcessEventListener listener){
        // 如果这个设备不存在
        if( deviceUpgrade == null ){
            return;
        }

        // A device that is not ready drops the task silently. Otherwise the camera is released
        // before the task is forwarded.
        if( deviceUpgrade.isReady() ){
            // 释放相机，然后调用升级
            CameraController.getInstance().releaseCamera(true);

            // 升级固件
            deviceUpgrade.onTaskEvent(iDBTask, listener);
        }
    }

}
