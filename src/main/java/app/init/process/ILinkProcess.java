/*
 * Initialisation step that starts the link layer and waits for its init callback. Return code 0
 * reports success; any other code reports an error and sends a failure chain report. After a delay
 * of 2000, DomainManager is started on the single-thread executor, whatever the outcome.
 */
package app.init.process;

import app.device.control.LinkPrepareManager;
import app.device.util.ThreadManager;
import app.domain.DomainManager;
import app.report3.ChainReporter;
import d.d.v.log.XlogHelper;

public class ILinkProcess extends BaseInitProcess implements LinkPrepareManager.InitCallback {

    @Override
    public void doProcess() {
        XlogHelper.logInfo(tag, "[doProcess]");
        // The listener is added before initILink so that a callback raised during initialisation
        // reaches this step; onInitCallBack removes it again.
        LinkPrepareManager.getInstance().addNetworkListener(this);
        LinkPrepareManager.getInstance().initILink();

        ThreadManager.getInstance().postTaskOnSingleThreadDelay(() -> DomainManager.getInstance().start(), 2000);
    }

    @Override
    public void onInitCallBack(int enterRetCode, int enterErrCode, String enterErrMsg) {
        XlogHelper.logWarn(tag, "[onInitCallBack] retCode:%s, errCode:%s, errMsg:%s", enterRetCode, enterErrCode, enterErrMsg);
        LinkPrepareManager.getInstance().removeNetworkListener(this);
        if (enterRetCode == 0) {
            notifySuccess();
        } else {
            // The error is reported first; the chain report then carries the error code, the
            // return code and the message.
            notifyError(enterErrMsg, enterErrCode);

            ChainReporter chain = ChainReporter.newInstance();
            chain.setFullInfo("faceapp.lpos.init.ilink.fail", "",
                    enterErrCode,
                    enterRetCode,
                    enterErrMsg, 0L, "face_run");
            chain.reportAsync();
        }
    }

    @Override
    public String getProcessName() {
        return "NAppInit-ILinkProcess";
    }

    @Override
    public int getProcessFlags() {
        return 3;
    }
}
