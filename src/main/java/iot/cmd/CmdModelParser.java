/*
 * Builds a CmdModel from a command JSON string, using an empty string or zero for any missing
 * field. When a snapshot object is present, its seq becomes the info sequence and its state
 * becomes a CmdInfo. Without a snapshot the sequence is 0 and the info is null.
 */
package iot.cmd;

import com.tencent.belvelio.iotservice.cmd.model.CmdModel;

import app.device.service.iot.cmd.api.Deserializer;
import iot.cmdinfo.CmdInfo;
import app.feature.util.JsonParser2;

public class CmdModelParser implements Deserializer<CmdModel> {

    public CmdModelParser() {
    }

    @Override
    public CmdModel parse(String content) {
        // 解析指令结构
        JsonParser2 parser = new JsonParser2(content);
        String id = parser.getString("id", "");
        String name = parser.getString("name", "");
        int type = parser.getInt("type", 0);
        String target = parser.getString("target", "");
        // The three times are read as ints and widened to long.
        long createTime = parser.getInt("create_time", 0);
        long executeTime = parser.getInt("execute_time", 0);
        long expireTime = parser.getInt("expire_time", 0);
        String businessParams = parser.getString("business_params", "");
        String signature = parser.getString("signature", "");

        // 解析快照信息，与 CmdInfo 结构相同
        JsonParser2 snapshot = parser.getChild("snapshot");
        // 指令创建时序默认为0
        int infoSeq = snapshot != null ? snapshot.getInt("seq", 0) : 0;
        // 指令数据信息
        CmdInfo info = snapshot != null ? parseSnapshot(snapshot) : null;
        CmdModel cmdModel = new CmdModel(id, name, CmdModel.Type.valueOf(type), businessParams,
                target, createTime, executeTime, expireTime, signature, infoSeq, info);
        return cmdModel;
    }

    private CmdInfo parseSnapshot(JsonParser2 parser) {
        // Only the state code is read from the snapshot; the business and error fields are always
        // the fixed defaults below.
        int stateCode = parser.getInt("state", 0);
        int bsState = 0;
        String bsData = "";
        String bsResult = "";
        int errCode = 0;
        String errMsg = "";
        return new CmdInfo(CmdStates.getState(stateCode), bsData, bsState, bsResult, errCode, errMsg);
    }
}
