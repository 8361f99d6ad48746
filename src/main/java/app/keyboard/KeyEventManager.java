/*
 * A process-wide singleton that takes keyboard callbacks, turns each raw event into a KeyEventInfo
 * and offers it to every consumer in this process whose accepts returns true. On dual-display
 * devices the same event is also sent asynchronously over IPC to the paired process, where
 * KeyEventRemoteTask dispatches it through that process's own singleton and answers with a success
 * flag. The consumer list is loaded once, when the singleton is built. registerReceiver starts the
 * keyboard proxy and registers this object only in the main process, and unregister removes it
 * under the same tag.
 */
package app.keyboard;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.proxy.IKeyboardGmkMgr;

import app.device.util.AppGlobal;
import app.device2.ProcessUtils3;
import d.d.v.ipc.IpcHelper;
import d.d.v.log.XlogHelper;
import app.proxy.KeyboardGmkModuleProxy;
import app.common.ipc.EventCallback;
import app.common.ipc.EventHandler;
import app.common.ipc.task.data.BackScreenEvent;

import java.util.ArrayList;

public class KeyEventManager implements IKeyboardGmkMgr.KeyboardCallback {

    /**
     * Filled by the constructor from ConsumerLoader; when it is null or empty, every dispatch logs
     * an error and returns.
     */
    public ArrayList<KeyEventConsumer> consumers;

    public static KeyEventManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /***************************************************************************************
     * 1. receive keyevent from multiple sources 2. convert raw keyevent to
     * belvelio keyevent 3. dispatch keyevent, waitting for consume... 4. both
     * main process and back screen process can be source or consumer...
     *
     ***************************************************************************************/

    public KeyEventManager() {
        // Loads the consumer list a single time, when InstanceHolder creates the singleton.
        consumers = KeyEventConsumer.ConsumerLoader.loadConsumers();
    }

    /**
     * unregister gmk keyboard callback
     */
    public void unregister() {
        // Uses the same tag as registerReceiver, so the callback registered there is the one
        // removed.
        KeyboardGmkModuleProxy.getInstance().unregisterCallback("BelveLioKbEventMgr");
    }

    /**
     * get remote process name to handle key event
     */
    public final String getRemoteProcessName() {
        // Maps each side to its peer: the main process targets the back-screen process and the
        // reverse; any other process gets an empty string, which the callers treat as having no
        // peer.
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return "com.tencent.belvelio:backScreen";
        } else if (ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
            return "com.tencent.belvelio";
        }
        return "";
    }

    public void registerReceiver() {
        // In any process other than the main one this method does nothing.
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            // start gmk keyboard proxy, and register gmk keyboard callback
            KeyboardGmkModuleProxy.getInstance().start();
            KeyboardGmkModuleProxy.getInstance().registerCallback("BelveLioKbEventMgr", this);
        }
    }

    @Override
    public void onGMKKbEvent(IKeyboardGmkMgr.KeyboardStatus kbStatus) {

        XlogHelper.logInfo("BelveLioKbEventMgr", "[onGMKKbEvent]");
        // A null status is logged and dropped before any conversion or dispatch.
        if (kbStatus == null) {
            XlogHelper.logErrorMessage("BelveLioKbEventMgr", "[onGMKKbEvent] empty keyevent");
            return;
        }

        KeyEventInfo event = KeyEventInfo.fromGmkEvent(kbStatus);
        dispatchInCurrentProcess(event);
        if (DeviceManager.isDualDisplay()) {
            String remoteProcess = getRemoteProcessName();
            if (TextUtils.isEmpty(remoteProcess)) {
                XlogHelper.logErrorMessage("BelveLioKbEventMgr",
                        "[onGMKKbEvent] can not get remote process");
                return;
            }
            // dispatch keyevent cross process
            IpcHelper.getInstance()
                    .invokeAsync(remoteProcess, event, KeyEventRemoteTask.class, new
                            EventCallback<BackScreenEvent>() {
                                @Override
                                public void onCallback(BackScreenEvent result) {
                                    if (result == null) {
                                        return;
                                    }
                                    XlogHelper.logInfo("BelveLioKbEventMgr",
                                            "[onGMKKbEvent] remote result:"

                                                    + result.success);
                                }
                            });

        }

    }

    @Override
    public void onHidKbEvent(KeyEvent keyEvent) {

        XlogHelper.logInfo("BelveLioKbEventMgr", "[onHidKbEvent]");
        // A null event is logged and dropped, and nothing is dispatched locally or remotely.
        if (keyEvent == null) {
            XlogHelper.logErrorMessage("BelveLioKbEventMgr", "[onHidKbEvent] empty keyevent");
            return;
        }

        KeyEventInfo event = KeyEventInfo.fromKeyEvent(keyEvent);
        // Local consumers are served first and synchronously; the remote send below is
        // asynchronous and its result is only logged.
        dispatchInCurrentProcess(event);
        // Forwarding happens only on dual-display devices; if this process is neither main nor
        // back-screen, the event stays local and an error is logged.
        if (DeviceManager.isDualDisplay()) {
            String remoteProcess = getRemoteProcessName();
            if (TextUtils.isEmpty(remoteProcess)) {
                XlogHelper.logErrorMessage("BelveLioKbEventMgr",
                        "[onHidKbEvent] can not get remote process");
                return;
            }
            // dispatch keyevent cross process
            IpcHelper.getInstance()
                    .invokeAsync(remoteProcess, event, KeyEventRemoteTask.class, new
                            EventCallback<BackScreenEvent>() {
                                @Override
                                public void onCallback(BackScreenEvent result) {
                                    if (result == null) {
                                        return;
                                    }
                                    XlogHelper.logInfo("BelveLioKbEventMgr",
                                            "[onHidKbEvent] remote result:" + result.success);
                                }
                            });
        }

    }

    /**
     * Runs in the receiving process for an IPC call: it dispatches the event to that process's own
     * consumers and reports success through the callback.
     */
    public static class KeyEventRemoteTask implements
            EventHandler<KeyEventInfo, BackScreenEvent> {

        @Override
        public void handle(KeyEventInfo in, EventCallback<BackScreenEvent> callback) {
            XlogHelper.logInfo("BelveLioKbEventMgr", "[KbEventRemoteDispatchTask] invoke");
            // With no callback the event is not dispatched at all; a null event is answered with
            // success false.
            if (callback == null) {
                return;
            }
            if (in == null) {
                callback.onCallback(new BackScreenEvent(false));
                return;
            }
            KeyEventManager.getInstance().dispatchInCurrentProcess(in);
            // Success only means the local dispatch returned, not that any consumer accepted the
            // event.
            callback.onCallback(new BackScreenEvent(true));
        }

    }

    /**
     * Offers the event to each consumer in list order; acceptance by one does not stop the loop,
     * so several consumers may handle the same event.
     */
    public void dispatchInCurrentProcess(KeyEventInfo event) {
        if (event == null) {
            XlogHelper.logErrorMessage("BelveLioKbEventMgr",
                    "[doDispatchInCurrentProcess] event is empty");
            return;
        }
        XlogHelper.logInfo("BelveLioKbEventMgr",
                "[doDispatchInCurrentProcess]:" + event.text + "--"
                        + event.keyCode + "-- action:"
                        + event.action);

        if (consumers == null || consumers.isEmpty()) {
            XlogHelper.logErrorMessage("BelveLioKbEventMgr",
                    "[doDispatchInCurrentProcess] no comsumers");
            return;
        }

        for (KeyEventConsumer consumer : consumers) {
            if (consumer.accepts(event)) {
                XlogHelper.logInfo("BelveLioKbEventMgr",
                        "[doDispatchInCurrentProcess] dispatch event:" + event.text + "--"
                                + event.keyCode + " to consumer:"
                                + consumer.getName());
                consumer.handleEvent(event);
            }
        }
    }

    public static class InstanceHolder {

        /**
         * Built on first use of InstanceHolder, which JVM class initialization performs once per
         * process.
         */
        public static final KeyEventManager INSTANCE = new KeyEventManager();

        public static KeyEventManager getInstance() {
            return INSTANCE;
        }
    }
}
