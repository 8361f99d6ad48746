/*
 * Declares an upgrade environment: an enabled flag, a context check and task preparation.
 */
package app.fw.upgrade.core;

import android.content.Context;

import torrovex.db.TorroVexDbTask;

/**
 * 升级环境的接口
 */
public interface FwEnvironment {

    boolean isEnabled();

    boolean checkEnvironment(Context context);

    void prepare(TorroVexDbTask bean);
}
