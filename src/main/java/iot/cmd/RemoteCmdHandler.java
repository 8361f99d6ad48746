/*
 * Relays command callbacks to a client in another process. Each callback packs the command id and
 * name (plus the business parameter for new commands) into an IoTProtocol.Cmd, serializes it to
 * bytes and sends it with client.notify on a ThreadManager task, using the method name as the
 * event name. Delivery failures are printed and dropped.
 */
package iot.cmd;

import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iot.sdk.cmd.CmdApi;

import app.log2.LogFacade;
import app.thread.ThreadManager;

public class RemoteCmdHandler implements CmdApi.CmdListener {

    public IoTClientAIDL client;

    public RemoteCmdHandler(IoTClientAIDL client) {
        this.client = client;
    }

    @Override
    public void onCancelCmd(String cmdId, String cmdName) {
        LogFacade.debug("RemoteClientCmdHandler", "onCancelCmd: " + cmdId + ", " + cmdName);
        // The message is built on the calling thread, so the posted task sends a fixed snapshot of
        // the arguments.
        final IoTProtocol.Cmd cmd = IoTProtocol.Cmd.newBuilder()
                .setId(cmdId).setName(cmdName).build();
        ThreadManager.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failing remote call, for example one whose client process has died, is
                    // only printed; the cancel is neither retried nor reported back.
                    client.notify("com.tencent.belvelio.iot.api.cmd", "onCancelCmd", cmd.toByteArray());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onNewCmd(String cmdId, String cmdName, String bsParam) {
        LogFacade.debug("RemoteClientCmdHandler", "onNewCmd: " + cmdId + ", " + cmdName);
        final IoTProtocol.Cmd cmd = IoTProtocol.Cmd.newBuilder()
                .setId(cmdId).setName(cmdName).setBsParam(bsParam).build();
        ThreadManager.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    client.notify("com.tencent.belvelio.iot.api.cmd", "onNewCmd", cmd.toByteArray());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
