/*
 * Contract for a command source: it is started with start() and hands each received command to the
 * listener set through setListener.
 */
package app.device.service.iot.cmd.api;

import com.tencent.belvelio.iotservice.cmd.model.CmdModel;

/**
 * 负责收指令的源
 */
public interface CmdDispatcherContract {

    boolean start();

    void setListener(CmdSourceListener listener);

    interface CmdSourceListener {
        void onCmdReceived(CmdModel cmdModel);
    }

}
