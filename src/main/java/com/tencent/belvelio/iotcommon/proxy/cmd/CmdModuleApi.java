/*
 * Contract for the command module reached through CmdModuleProxy: start it, register remote or
 * local command listeners by name, and report command state. reportCmdInfo comes with and without
 * a ReportCallback, and the shorthand methods report executing, success, failure or cancellation
 * by command id.
 */
package com.tencent.belvelio.iotcommon.proxy.cmd;

import com.tencent.belvelio.iot.sdk.cmd.CmdApi;

public interface CmdModuleApi {

    //初始化方法
    boolean start();

    //注册命令
    boolean setRemoteCmdHandler(String remoteCMDName,
                                CmdApi.CmdListener cmdListener);

    boolean setLocalCmdHandler(String localCMDName,
                               CmdApi.CmdListener cmdListener);

    //上报命令结果

    boolean reportCmdInfo(String cmd_id, CmdApi.CmdState cmd_state, String source,
                          int cmd_type, String cmd_param, int cmd_timeout,
                          String extra_info);

    /**
     * Receives the outcome of the reportCmdInfo overload that takes it: onSuccess, or onFailed
     * with an error code and message.
     */
    interface ReportCallback {

        void onSuccess();

        void onFailed(int err_code, String err_msg);
    }

    boolean reportCmdInfo(String cmd_id, CmdApi.CmdState cmd_state, String source,
                          int cmd_type, String cmd_param, int cmd_timeout,
                          String extra_info, ReportCallback callback);

    boolean reportCmdExecuting(String cmd_id, int err_code, String err_msg);

    boolean reportCmdSuccess(String cmd_id, String result);

    boolean reportCmdFailed(String cmd_id, int err_code, String err_msg);

    boolean reportCmdCanceled(String cmd_id);
}
