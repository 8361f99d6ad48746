/*
 * Polls the connection state of named remote processes and notifies callbacks when each one
 * connects or is given up. Requests arrive through connectRemoteService or
 * connectRemoteServiceWithCallback, which move to the app-init looper if needed and call
 * doConnect. doConnect records the process in pendingProcesses with a retry count and its callback
 * in callbacksByProcess, then starts poll message 88. handleSignal runs on each message 88, checks
 * ProcessConnectionState for every pending name, reschedules itself every 400 ms while any remain,
 * and then runs the connected or failed callbacks. Both maps are unsynchronized HashMaps, and
 * doConnect and handleSignal throw unless called on that looper.
 */
package d.d.v.ipc;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import d.d.v.log.XlogHelper;
import app.device.util.ThreadManager;
import app.common.ipc.ProcessConnectionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
远程进程连接状态检测帮助类
 */
@SuppressLint("NewApi")
public class IpcConnectionHelper implements Handler.Callback {

    //在IPC线程轮询连接情况
    public Handler handler;

    // Singleton hold
    public static class InstanceHolder {
        public static final IpcConnectionHelper INSTANCE = new IpcConnectionHelper();

        public static IpcConnectionHelper getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static IpcConnectionHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    // interface for client to register callback
    public interface ConnectionCallback {
        void onConnected();
        void onFailed();
    }

    @SuppressLint("NewApi")
    public IpcConnectionHelper() {
        // Bound to the app-init thread's looper, the same one isIpcLooper compares against, so
        // handleMessage and posted runnables run on that thread.
        handler = new Handler(ThreadManager.getInstance().getAppInitThreadLooper(), this);
        pendingProcesses = new HashMap<>();
        callbacksByProcess = new HashMap<>();
    }

    // pName --> retry cnt
    // 每次开启轮询操作后，每个remoteService的连接状态会缓存到此
    public HashMap<String, Integer> pendingProcesses;

    // pName --> list<callback>
    //一个pName可能注册多个callback
    public HashMap<String, ArrayList<ConnectionCallback>> callbacksByProcess;


    public final void addCallback(String processName, ConnectionCallback callback){
        // Null callbacks and empty names are ignored, which lets doConnect receive the null
        // callback from connectRemoteService. The same callback added twice is kept twice and
        // called twice.
        if(callback == null || TextUtils.isEmpty(processName)) return;

        if(!callbacksByProcess.containsKey(processName)){
            callbacksByProcess.put(processName, new ArrayList<ConnectionCallback>());
        }
        callbacksByProcess.get(processName).add(callback);
    }

    // 开始检测进程连接状态，已连接时直接回调
    // @Param callback is invoked when the process is connected
    public final void doConnect(String processName, ConnectionCallback callback) {
        if(!isIpcLooper()) {
            throw new RuntimeException("[doConnect] have to be called in Ipc Looper");
        }

        // An already connected process is answered at once on this thread and never enters the
        // poll.
        if(ProcessConnectionState.isConnected(processName)){
            XlogHelper.logInfo("IPCConnectionHelper", "[doConnect] already connect process:" + processName);
            if(callback != null)
                callback.onConnected(); // synchronized call
            return;
        }

        if(pendingProcesses.containsKey(processName)){ // 跳过重复检测相同RemoteService连接状态
            XlogHelper.logInfo("IPCConnectionHelper", "[doConnect] already connecting process:" + processName);
            // Only the callback is added. The running poll answers it together with the earlier
            // ones.
            addCallback(processName, callback);
            return;
        }

        // handleSignal marks the process as connecting again at retry counts 0, 3, 6 and so on, so
        // the first poll pass marks it a second time.
        ProcessConnectionState.markConnecting(processName);
        pendingProcesses.put(processName, 0);
        addCallback(processName, callback);

        // Removing any queued 88 before sending keeps this path from stacking poll messages. It
        // also starts a pass right away even if a delayed one was pending.
        handler.removeMessages(88);
        handler.sendEmptyMessage(88);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only message 88 is handled here. Returning false for other messages leaves them to the
        // Handler's own handleMessage.
        if(message != null && message.what == 88){
            handleSignal();
            return true;
        }

        return false;
    }

    public void connectRemoteService(final String processName){
        XlogHelper.logInfo("IPCConnectionHelper", "[connectRemoteService] processName:" + processName);
        if(TextUtils.isEmpty(processName)) return;

        // doConnect is called directly when already on the app-init looper and is otherwise posted
        // to it, so its looper check does not throw on this path.
        if(isIpcLooper()) {
            doConnect(processName, null);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doConnect(processName, null);
                }
            });
        }

    }

    /**
     * Runs each callback in registration order, then drops the whole list. A second report for the
     * same process finds no list and calls nothing.
     */
    public final void notifyConnected(String processName){
        if(TextUtils.isEmpty(processName)) return;
        if(!callbacksByProcess.containsKey(processName)) return;

        for(ConnectionCallback callback : callbacksByProcess.get(processName)){
            callback.onConnected();
        }
        callbacksByProcess.remove(processName);
    }

    public void connectRemoteServiceWithCallback(final String processName, final ConnectionCallback callback){
        XlogHelper.logInfo("IPCConnectionHelper", "[connectRemoteService] processName:" + processName);
        if(TextUtils.isEmpty(processName)) return;

        // A null callback ends the request here. connectRemoteService, by contrast, starts the
        // connect without one.
        if(callback == null) return;

        if(isIpcLooper()) {
            doConnect(processName, callback);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doConnect(processName, callback);
                }
            });
        }
    }

    public final boolean isIpcLooper(){
        return Looper.myLooper() == ThreadManager.getInstance().getAppInitThreadLooper();
    }

    public final void handleSignal(){
        if(!isIpcLooper()){
            throw new RuntimeException("[handleSignal] have to be called in Ipc Looper");
        }

        XlogHelper.logInfo("IPCConnectionHelper", "[handleSignal] size of status map:" + pendingProcesses.size());

        // The map can be empty when a queued 88 runs after every entry has finished. endSignal
        // then clears any other queued 88.
        if(pendingProcesses.isEmpty()){
            endSignal();
            return;
        }

        ArrayList<String> connectedNames = new ArrayList<>();
        ArrayList<String> failedNames = new ArrayList<>();
        Iterator<Map.Entry<String, Integer>> iterator = pendingProcesses.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, Integer> entry = iterator.next();
            String pName = entry.getKey();
            int retryCnt = entry.getValue();
            XlogHelper.logInfo("IPCConnectionHelper", "[handleSignal] pName:" + pName + " retryCnt:" + retryCnt);
            if(ProcessConnectionState.isConnected(pName)){
                XlogHelper.logInfo("IPCConnectionHelper", "[handleSignal] found processName:" + pName + " is connected!");
                // remove from status checker
                iterator.remove();
                // Removed through the iterator, since removing through the map would break the
                // loop. Callbacks run after this loop, so one that starts a connect for a new
                // process does not disturb the iteration.
                connectedNames.add(pName);
                continue;
            }

            // not connected yet
            int loginNotifyCnt = 3;
            // mark connecting again every 3 times
            boolean doLoginMsg = retryCnt % loginNotifyCnt == 0;
            // A process is given up once its count reaches 30. Counts 0 to 29 each add 1, so with
            // the 400 ms delay the 31st pass, about 12 s after the first, marks it failed.
            if(retryCnt >= 30){ // exceed limit
                XlogHelper.logErrorMessage("IPCConnectionHelper", "[handleSignal] exceed limit, guess something is go wrong");
                // remove from status checker
                iterator.remove();

                failedNames.add(pName);
            }else {
                // Both branches increase the count; only the markConnecting call differs. put on
                // an existing key only replaces the value, which HashMap does not count as a
                // structural change, so the iterator stays valid.
                if (doLoginMsg) {
                    ProcessConnectionState.markConnecting(pName);
                    pendingProcesses.put(pName, retryCnt + 1);
                } else {
                    pendingProcesses.put(pName, retryCnt + 1);
                }
            }
        }

        XlogHelper.logInfo("IPCConnectionHelper", "[handleSignal] after processing signal, size of status:" + pendingProcesses.size());

        if(pendingProcesses.isEmpty()){
            endSignal();
        }else{
            // The poll is rescheduled before the callbacks run. A callback that calls doConnect
            // for a new process therefore sees this state, and its doConnect replaces the delayed
            // 88 with an immediate one.
            handler.sendEmptyMessageDelayed(88, 400);
        }

        for(String name : connectedNames){
            notifyConnected(name);
        }
        // A failed process is already gone from pendingProcesses, so a later doConnect for it
        // starts a fresh count from 0.
        for(String name : failedNames){
            notifyFailed(name);
        }

    }

    // 停止轮询
    public final void endSignal(){
        XlogHelper.logInfo("IPCConnectionHelper", "[endSignal]");
        // Only clears queued poll messages. Entries still in pendingProcesses and their callbacks
        // are left as they are.
        handler.removeMessages(88);
    }

    // notify callbacks that the process failed to connect
    public final void notifyFailed(String processName){
        // Works like notifyConnected: each callback gets onFailed once and the list is removed.
        // Those callbacks are not called again if the process connects later.
        if(TextUtils.isEmpty(processName)) return;
        if(!callbacksByProcess.containsKey(processName)) return;

        for(ConnectionCallback callback : callbacksByProcess.get(processName)){
            callback.onFailed();
        }

        callbacksByProcess.remove(processName);
    }
}
