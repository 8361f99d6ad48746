/*
 * Supplies the command module through the shared Proxy mechanism. getImpl asks the singleton
 * instance for its API. On first use, Proxy loads the class named by getModuleClassName by
 * reflection, and if that fails it falls back to getDefaultModule. The fallback is a stub whose
 * every method returns false, so callers see start, registration and reporting as failed rather
 * than getting an exception.
 */
package com.tencent.belvelio.iotcommon.proxy.cmd;

import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.iotcommon.proxy.module.Module;
import com.tencent.belvelio.iotcommon.proxy.module.Proxy;

public class CmdModuleProxy extends Proxy<CmdModuleApi> {

    /**
     * Single shared proxy; the module it loads is cached inside it, so all getImpl calls go
     * through one load attempt.
     */
    public static final CmdModuleProxy instance = new CmdModuleProxy();

    public static CmdModuleApi getImpl() {
        return instance.getAPIInterface();
    }

    @Override
    public String getModuleClassName() {
        // Loaded with this class's class loader, it must name a Module subclass with an accessible
        // no-argument constructor; otherwise the load fails and the stub below is used.
        return "com.tencent.belvelio.iotservice.cmd.CmdModule";
    }

    @Override
    public Module<CmdModuleApi> getDefaultModule() {
        // Each call to getApiInterface on this fallback builds a new stub that keeps no state, so
        // listeners passed to it are dropped and nothing is reported.
        return new Module<CmdModuleApi>() {
            @Override
            public CmdModuleApi getApiInterface() {
                return new CmdModuleApi() {
                    @Override
                    public boolean start() {
                        return false;
                    }

                    @Override
                    public boolean setRemoteCmdHandler(
                            String remoteCMDName,
                            CmdApi.CmdListener cmdListener
                    ) {
                        return false;
                    }

                    @Override
                    public boolean setLocalCmdHandler(String localCMDName, CmdApi.CmdListener cmdListener) {
                        return false;
                    }

                    @Override
                    public boolean reportCmdInfo(String cmd_id, CmdApi.CmdState cmd_state, String source,
                                                 int cmd_type, String cmd_param, int cmd_timeout,
                                                 String extra_info) {
                        return false;
                    }

                    @Override
                    public boolean reportCmdInfo(String cmd_id, CmdApi.CmdState cmd_state, String source,
                                                 int cmd_type, String cmd_param, int cmd_timeout,
                                                 String extra_info, ReportCallback callback) {
                        return false;
                    }

                    @Override
                    public boolean reportCmdExecuting(String cmd_id, int err_code, String err_msg) {
                        return false;
                    }

                    @Override
                    public boolean reportCmdSuccess(String cmd_id, String result) {
                        return false;
                    }

                    @Override
                    public boolean reportCmdFailed(String cmd_id, int err_code, String err_msg) {
                        return false;
                    }

                    @Override
                    public boolean reportCmdCanceled(String cmd_id) {
                        return false;
                    }
                };
            }
        };
    }
}
