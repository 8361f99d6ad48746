/*
 * Storage of command models that can be looked up by command id.
 */
package app.device.service.iot.cmd.api;

import com.tencent.belvelio.iotservice.cmd.model.CmdModel;

public interface CmdStore {
    void addCmd(CmdModel cmdModel);

    void removeCmd(CmdModel cmdModel);

    CmdModel getCmd(String cmdId);
}
