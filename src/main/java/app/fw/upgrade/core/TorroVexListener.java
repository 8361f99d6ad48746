package app.fw.upgrade.core;

import torrovex.db.TorroVexDbTask;

public interface TorroVexListener {

    /**
     * 处理升级任务
     * @param iTorroVexTaskBean 升级任务
     * @param processEventListener 通知监听
     */
    void onTaskEvent(TorroVexDbTask iTorroVexTaskBean, ProcessEventListener processEventListener);

    boolean isReady();

}
