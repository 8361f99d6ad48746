/*
 * Contract for uploading a command's current state, with a callback that later reports success or
 * a failure code and message.
 */
package app.device.service.iot.cmd.api;

import com.tencent.belvelio.iotservice.cmd.model.CmdModel;

public interface CmdReporter {
    boolean reportCmd(CmdModel cmdModel, ReportResultCallback callback);

    interface ReportResultCallback {
        void onSuccess();

        void onFailed(int errCode, String errMsg);
    }
}
