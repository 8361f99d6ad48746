/*
 * Links the network-state test to the URL test. Each info or error message is added to the
 * command's shared log buffer with a timestamp, and each error also sets the manager's error flag.
 * On finish, it posts a FinishRunnable that carries the stored order id, URL, method and buffer on
 * to the next stage.
 */
package app.netcheck;

import app.log2.LogFacade;
import app.thread.ThreadManager;

/**
 * 网络状态侦测完成之后，开始侦测下一步。
 *
 * @see NetStateTestManager.NetCheckListener
 */
class NetworkTestCallback implements NetStateTestManager.NetCheckListener {
    final NetworkTestManager manager;
    final StringBuffer buffer;
    final NetStateTestManager netTest;
    final String orderId;
    final String url;
    final int method;

    NetworkTestCallback(final NetworkTestManager manager, StringBuffer buffer,
                        NetStateTestManager netTest, String orderId, String url, int method) {
        this.manager = manager;
        this.buffer = buffer;
        this.netTest = netTest;
        this.orderId = orderId;
        this.url = url;
        this.method = method;
    }

    @Override
    public void onInfo(String msg) {
        LogFacade.debug(NetworkTestManager.TAG, "ontDelay: " + msg);
        manager.appendLog(buffer, msg);
    }

    @Override
    public void onError(String msg) {
        // The flag is set before logging, so the closing line from buildCmdResult reports the run
        // as abnormal.
        manager.hasError = true;
        LogFacade.debug(NetworkTestManager.TAG, "ontDelayError: " + msg);
        manager.appendLog(buffer, "[错误] " + msg);
    }

    @Override
    public void onFinish() {
        LogFacade.debug(NetworkTestManager.TAG, "onFinish");
        // Posting hands the release and the URL test to ThreadManager as a separate task, so they
        // do not run inside the listener's own callback.
        ThreadManager.getInstance().postTask(new FinishRunnable(this));
    }

}
