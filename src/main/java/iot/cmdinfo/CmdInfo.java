/*
 * Holds one immutable snapshot of a command's outcome: its CmdState, business result, state and
 * data, and an error code and message. The static constants supply shared, ready-made instances
 * for common rejections and the early non-final states, so callers do not rebuild them.
 */
package iot.cmdinfo;

import com.tencent.belvelio.iot.sdk.cmd.CmdApi.CmdState;

public class CmdInfo {

    /**
     * All fields are final and set only in the constructor; the getters return them unchanged.
     */
    public final CmdState state;
    public final String bsResult;
    public final int bsState;
    public final String bsData;
    public final int errCode;
    public final String errMsg;

    public CmdInfo(CmdState state, String bsResult, int bsState, String bsData, int errCode, String errMsg) {
        this.state = state;
        this.bsResult = bsResult;
        this.bsState = bsState;
        this.bsData = bsData;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getBsData() {
        return bsData;
    }

    public String getBsResult() {
        return bsResult;
    }

    public int getBsState() {
        return bsState;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public CmdState getState() {
        return state;
    }

    @Override
    public String toString() {
        // Null fields are printed as "null".
        return "CmdInfo{" +
                "State=" + state +
                ", BsResult=" + bsResult +
                ", BsState=" + bsState +
                ", BsData=" + bsData +
                ", ErrCode=" + errCode +
                ", ErrMsg=" + errMsg +
                '}';
    }

    /**
     * Each failure constant uses the final FAILED state with empty business fields and its own
     * error code. The messages read "invalid command parameters", "command expired", "target app
     * not found", "command revoked" and "revoked by user".
     */
    public static final CmdInfo INVALID_PARAM = new CmdInfo(CmdState.FAILED, "", 0, "", 271378759, "指令参数不合法");
    public static final CmdInfo EXPIRED = new CmdInfo(CmdState.FAILED, "", 0, "", 271378760, "指令已过期");
    public static final CmdInfo APP_NOT_FOUND = new CmdInfo(CmdState.FAILED, "", 0, "", 271378761, "找不到目标App");
    public static final CmdInfo CANCELLED = new CmdInfo(CmdState.FAILED, "", 0, "", 271378762, "指令已撤销");
    public static final CmdInfo USER_CANCELED = new CmdInfo(CmdState.FAILED, "", 0, "", 271378763, "用户撤销");

    /**
     * These progress constants carry error code 0 and empty strings, and their states are ones
     * that CmdStates.isFinal reports as not final.
     */
    public static final CmdInfo INIT = new CmdInfo(CmdState.INIT, "", 0, "", 0, "");
    public static final CmdInfo RECEIVED = new CmdInfo(CmdState.RECEIVED, "", 0, "", 0, "");
    public static final CmdInfo DISPATCHED = new CmdInfo(CmdState.DISPATCHED, "", 0, "", 0, "");
}
