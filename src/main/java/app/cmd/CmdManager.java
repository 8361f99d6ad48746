/*
 * Listens for remote commands from the IoT SDK command API and turns two command names into
 * RebootManager actions. start must be called to install the listener. Each incoming command is
 * first checked against the last id seen, ignoring case, and dropped if it matches; otherwise its
 * id is stored and its name is dispatched. The singleton is built with double-checked locking on
 * the volatile instance field.
 */
package app.cmd;

import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.iot.sdk.cmd.CmdApi;

import d.d.v.log.XlogHelper;
import app.reboot.RebootManager;

public class CmdManager {
    public volatile static CmdManager instance;
    /**
     * Starts empty, so the first non-empty id always passes. Only one id is kept, so the sequence
     * A, B, A runs A twice.
     */
    public String lastCmdId = "";

    public CmdManager() {
        XlogHelper.logDebug("CMDManager", "CMDManager");
    }

    public static CmdManager getInstance() {
        if (instance == null) {
            synchronized (CmdManager.class) {
                if (instance == null) {
                    instance = new CmdManager();
                }
            }
        }
        return instance;
    }

    public void start() {
        XlogHelper.logDebug("CMDManager", "start");
        CmdApi cmdApi = IoTManager.getInstance().getCmdApi();
        cmdApi.setCmdListener(new CmdApi.CmdListener() {
            @Override
            public void onNewCmd(String cmdId, String cmdName, String cmdParam) {
                // Commands with an empty or null id or name are dropped silently and do not update
                // lastCmdId.
                if (!TextUtils.isEmpty(cmdId) && !TextUtils.isEmpty(cmdName)) {
                    XlogHelper.logDebug("CMDManager", "onNewCmd id: " + cmdId + " name: " + cmdName);

                    if (cmdId.equalsIgnoreCase(lastCmdId)) {
                        XlogHelper.logDebug("CMDManager", "same  id: " + cmdId + " return");
                        return;
                    }

                    // The id is stored before the name is checked, so an unknown command name
                    // still blocks a repeat of its id.
                    lastCmdId = cmdId;

                    switch (cmdName) {
                        case "restartDevice":
                            RebootManager.getInstance().rebootWithTips(cmdId, cmdName, cmdParam);
                            break;

                        case "restartApp":
                            RebootManager.getInstance().restartWithTips(cmdId, cmdName, cmdParam);
                            break;
                        default:
                            // Names other than the two cases are logged and otherwise ignored.
                            XlogHelper.logDebug("CMDManager", "do nothing");
                            break;
                    }
                }
            }

            @Override
            public void onCancelCmd(String cmdId, String cmdName) {

            }
        });
    }
}
