/*
 * Contract for handing commands to the handler registered for a target app and for cancelling
 * them. Outcomes come back through DispatchListener as dispatched, failed with a code and message,
 * or cancelled. Handlers are registered per target string with addCmdHandler.
 */
package app.device.service.iot.cmd.api;

import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.iotservice.cmd.model.CmdModel;

/**
 * 指令分发，负责将指令分发给目标应用，并通知分发、取消结果
 */
public interface CmdSource {

    boolean start();

    void setListener(DispatchListener listener);

    boolean addCmdHandler(String target, CmdApi.CmdListener cmdHandler);

    boolean dispatchCmd(CmdModel cmdModel);

    boolean cancelCmd(CmdModel cmdModel);

    interface DispatchListener {
        void onDispatched(CmdModel cmdModel);

        void onDispatchFailed(CmdModel cmdModel, int error, String errorMsg);

        void onCancelled(CmdModel cmdModel);
    }
}
