/*
 * Small holder for a command id read from the cmd_id field of a JSON string; parse yields an empty
 * id when the field is absent.
 */
package app.device.service.iot.cmd.model;

import app.feature.util.JsonParser2;

public class CmdIdentity {
    public String cmdId;

    public CmdIdentity(String cmdId) {
        this.cmdId = cmdId;
    }

    public String getCmdId() {
        return cmdId;
    }

    public static CmdIdentity parse(String json) {
        JsonParser2 jsonParser = new JsonParser2(json);
        String mCmdId = jsonParser.getString("cmd_id", "");
        return new CmdIdentity(mCmdId);
    }
}
