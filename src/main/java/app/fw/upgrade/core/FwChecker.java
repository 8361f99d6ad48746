package app.fw.upgrade.core;

import torrovex.db.TorroVexDbTask;

/**
 * 升级检测的规则定义的接口
 */
public interface FwChecker {
    /**
     * 判断某一个iTorroVexTaskBean 是否应用某一种规则作用
     * @param iTorroVexTaskBean 升级任务
     * @return 核实是否通过
     */
    boolean check(TorroVexDbTask iTorroVexTaskBean);

    boolean checkWithListener(TorroVexDbTask iTorroVexTaskBean, ProcessEventListener processEventListener);



}
