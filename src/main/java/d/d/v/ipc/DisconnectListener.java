/*
 * Reconnects to the named remote process whenever its connection drops; IpcHelper registers one
 * per peer after mutual binding succeeds, and it asks IpcConnectionHelper to connect again.
 */
package d.d.v.ipc;

import app.common.ipc.ConnectionListener;
import d.d.v.log.XlogHelper;

public class DisconnectListener implements ConnectionListener {

    private String processName;

    public DisconnectListener(String process) {
        processName = process;
    }

    @Override
    public void onDisconnect() {
        XlogHelper.logInfo("IPCHelper", "[onDisconnect] remote process:" + processName + " disconnected");
        //连接断开后 显式主动发起连接
        IpcConnectionHelper.getInstance().connectRemoteService(processName);
    }
}
