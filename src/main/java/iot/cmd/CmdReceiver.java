/*
 * Receives remote commands in two ways: pushes arriving on the message bus as "SEND_COMMAND", and
 * periodic "PULL_COMMAND" requests whose "commands" array is parsed item by item. Both paths go
 * through parseCommand, which deserializes the raw JSON and hands each command to the listener,
 * and then report the outcome through CmdUtils.reportChain. start() subscribes to the bus and
 * schedules the first pull 30 seconds later. After that, pullRunnable reschedules itself on one
 * shared Handler, and network status changes pull the next run forward to 5 minutes.
 */
package iot.cmd;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.belvelio.iotservice.cmd.model.CmdModel;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManagerImpl;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import app.log2.LogFacade;
import app.thread.ThreadManager;
import app.device4.NetworkMonitor;
import iot.api.RequestCallback;
import app.feature.util.JsonParser2;
import iot.kit.service.feature.message.MessageBus;
import iot.kit.service.feature.message.MessageListener;
import app.device.service.iot.cmd.api.CmdDispatcherContract;
import app.device.service.iot.cmd.api.Deserializer;

public class CmdReceiver implements CmdDispatcherContract, MessageListener, ILinkInterfaceManagerImpl.NetStatusChangedListener {

    public CmdDispatcherContract.CmdSourceListener listener;
    /**
     * parse returns null for input it cannot turn into a CmdModel, and parseCommand counts that
     * null as a failure.
     */
    public Deserializer<CmdModel> cmdQueue = new CmdModelParser();

    // 定时拉取指令倒计时
    public Handler handler;
    /**
     * Wall-clock milliseconds of the last pull run; it stays 0 until the first run, and
     * onNetStatusChanged reads a value above 0 as "pulling has started".
     */
    public long lastPullTime;
    /**
     * The request is sent asynchronously and the next run is scheduled straight away, so
     * rescheduling never waits for the response or depends on whether it succeeds.
     */
    public Runnable pullRunnable = new Runnable() {
        @Override
        public void run() {
            LogFacade.debug("CmdReceiver", "pull commands");
            JsonElement reqJson = new JsonObject();
            // elapsedRealtime is monotonic, so the reported cost is not skewed by wall-clock
            // changes during the request.
            final long startTime = SystemClock.elapsedRealtime();
            IoTIlinkApiManager.getInstance().sendCommonRequest("PULL_COMMAND", reqJson.toString(),
                    new RequestCallback<String>() {
                        @Override
                        public void onReqSuccess(String data) {
                            LogFacade.debug("CmdReceiver", "pull req success");

                            JsonParser2 json = new JsonParser2(data);
                            // When the response has no "commands" array, this is null and the
                            // method returns before any result is reported.
                            final JsonParser2[] cmds = json.getArray("commands");
                            if (cmds == null) {
                                LogFacade.debug("CmdReceiver", "commands is empty, return");
                                return;
                            }

                            // One bad item does not stop the loop: every item that parses is still
                            // delivered, and the report only says whether any item failed.
                            boolean isAllParseOK = true;
                            for (JsonParser2 item : cmds) {
                                boolean ret = parseCommand(item.toString());
                                if (!ret) {
                                    isAllParseOK = false;
                                }
                            }

                            LogFacade.debug("CmdReceiver", "parse ret: " + isAllParseOK);

                            // Cost covers the round trip plus parsing of all items, measured from
                            // just before the request was sent.
                            long cost = SystemClock.elapsedRealtime() - startTime;
                            if (isAllParseOK) {
                                CmdUtils.reportChain("faceapp.iot.cmd.pull.result", 0, 0, "", cost);
                            } else {
                                CmdUtils.reportChain("faceapp.iot.cmd.pull.result", 271378752, 0, "parse error", cost);
                            }
                        }

                        @Override
                        public void onReqFailed(String errMsg) {
                            LogFacade.error("CmdReceiver", "pull req failed: " + errMsg);

                            long cost = SystemClock.elapsedRealtime() - startTime;
                            CmdUtils.reportChain("faceapp.iot.cmd.pull.result", 271378753, 0, errMsg, cost);
                        }
                    });

            // Clears any run already queued, for example one posted by onNetStatusChanged, so
            // exactly one pull stays pending.
            handler.removeCallbacks(pullRunnable);
            // All four link checks must pass for the long interval (30*60*1000 = 1,800,000 ms); if
            // any fails, the next pull comes sooner (5*60*1000 = 300,000 ms).
            if (NetworkMonitor.getInstance().isConnected() && ILinkInterfaceManagerImpl.getInstance().isHasIlinkPrepared()
                    && ILinkInterfaceManagerImpl.getInstance().isInit() && ILinkInterfaceManagerImpl.getInstance().getNetstate() == ILinkInterfaceManagerImpl.CONNECTED) {
                // 30分钟后触发
                handler.postDelayed(pullRunnable, 30 * 60 * 1000);
            } else {
                // 5分钟后触发
                handler.postDelayed(pullRunnable, 5 * 60 * 1000);
            }
            // Set after scheduling and on every run, even when the request later fails.
            lastPullTime = System.currentTimeMillis();
        }
    };

    @Override
    public void onNetStatusChanged(int netStatus) {
        LogFacade.debug("CmdReceiver", "onNetStatusChanged: " + netStatus);
        // Before the first pull, the 30-second schedule from start is left alone. After it, any
        // status change in either direction replaces the pending run with one 5 minutes out, so
        // repeated changes keep pushing the pull back.
        if (lastPullTime > 0) {
            handler.removeCallbacks(pullRunnable);
            handler.postDelayed(pullRunnable, 5 * 60 * 1000);
        }
    }

    public CmdReceiver() {
        Looper looper = ThreadManager.getInstance().getSingleThreadLooper();
        // All pull runs and their rescheduling go through this handler's thread, which falls back
        // to the main thread when no single-thread looper is available.
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        // Registered in the constructor, so status changes can arrive before start; the
        // lastPullTime check keeps them from scheduling pulls until pulling has begun.
        ILinkInterfaceManagerImpl.getInstance().addNetStatusChangedListener(this);
    }

    @Override
    public boolean start() {
        LogFacade.debug("CmdReceiver", "start");

        // 1. 订阅通知
        MessageBus.getInstance().subscribe(this, "SEND_COMMAND");
        // 2. 定时拉取任务
        handler.removeCallbacks(pullRunnable);
        // 30 * 1000 = 30 s. The removeCallbacks just before this keeps repeated start calls from
        // stacking pending pulls.
        handler.postDelayed(pullRunnable, 30 * 1000);

        return true;
    }

    @Override
    public void setListener(CmdDispatcherContract.CmdSourceListener listener) {
        LogFacade.debug("CmdReceiver", "setListener: " + listener);
        // May be set to null; parseCommand then drops parsed commands but still returns success.
        this.listener = listener;
    }

    @Override
    public void onMessage(String msgType, String content) {
        LogFacade.debug("CmdReceiver", "onNotify: type=" + msgType);
        // TextUtils.equals tolerates a null msgType and returns false for it.
        if (!TextUtils.equals("SEND_COMMAND", msgType)) {
            LogFacade.debug("CmdReceiver", "type is not match");
            return;
        }

        boolean isParseOK = parseCommand(content);
        if (isParseOK) {
            // Push results carry a cost of 0 because no timing is taken; on failure, the raw
            // content goes out as the error message.
            CmdUtils.reportChain("faceapp.iot.cmd.push.result", 0, 0, "", 0);
        } else {
            CmdUtils.reportChain("faceapp.iot.cmd.push.result", 271378754, 0, content, 0);
        }
    }

    /**
     * Returns true whenever deserialization gives a non-null command, whether or not a listener is
     * set. The listener is called on the caller's thread before this returns.
     */
    public final boolean parseCommand(String rawCmdStr) {
        CmdModel cmd = cmdQueue.parse(rawCmdStr);
        if (cmd != null) {
            LogFacade.debug("CmdReceiver", "parse cmd success: " + cmd);
            if (listener != null) {
                listener.onCmdReceived(cmd);
            }
            return true;
        }
        LogFacade.error("CmdReceiver", "parse cmd error, cmd is null");
        return false;
    }

}
