/*
 * Routes requests to either of two allowed processes and keeps the connections between them alive.
 * invokeAsync wraps each request in a Runnable. It posts the Runnable to the IPC thread at once
 * when the target is this process or is already connected; otherwise it parks it in pendingJobs
 * under the target's name. The first parked job schedules a check after 1000 ms on the app-init
 * looper. checkRemoteProcesses then runs the jobs of every connected target, asks again for the
 * others, and repeats every 2000 ms until nothing is waiting. init must run in each process first:
 * it installs the log bridge, binds the peer's service and starts mutual binding. pendingJobs and
 * listening are shared between callers and the handler thread under the write lock.
 */
package d.d.v.ipc;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.belvelio.ipc.FrontScreenIpcService;
import com.tencent.belvelio.manager.DeviceManager;

import app.common.flow.task.AsyncTask2;
import app.common.flow.util.PackageSignatureUtil;
import app.common.flow.util.Pair2;
import app.common.ipc.ConnectionListener;
import app.common.ipc.EventCallback;
import app.common.ipc.EventHandler;
import app.common.ipc.IpcInvoker;
import app.common.ipc.ProcessConnectionState;
import app.common.ipc.log.LogRegistry;
import app.common.ipc.log.printer.LogAdapter;
import app.common.ipc.setup.ServiceBindCallback;
import app.common.ipc.setup.ServiceBinder;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.device2.ProcessUtils3;
import d.d.v.log.XlogHelper;
import app.proxy.BackScreenModuleProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 整个IPC通道的辅助类
 *
 * 保存了一系列辅助方法来拉动整个IPC通道
 * 包括IPC的绑定，connect，invoke等，默认使用单例模式
 *
 */
@SuppressLint("NewApi")
public class IpcHelper implements Handler.Callback {


    /**
     * The JVM initialises this holder once, on the first getInstance call, so exactly one
     * IpcHelper is ever built.
     */
    private static class InstanceHolder {

        private static final IpcHelper INSTANCE = new IpcHelper();

        static IpcHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 允许进行IPC的进程名
     * 目前前台服务进程和后屏进程两个进程名是合法的
     */
    private HashSet<String> validProcesses = new HashSet<>();

    /**
     * 待连接任务表
     * 保存了所有还没有连接完毕的[pendingTask]
     */
    private volatile HashMap<String/* waitingProcessName */, LinkedList<Runnable>> pendingJobs;

    /**
     * Keyed by remote process name; filled with a DisconnectListener once mutual binding with that
     * process completes.
     */
    private HashMap<String/* waitingProcessName */, ConnectionListener> connections;

    /**
     * Handler，用作延时检查任务
     */
    private Handler handler;

    /**
     * 是否处于监听状态的标志位
     */
    private volatile boolean listening = false;

    /**
     * 读写锁，以保证多线程访问时的完整性及安全性
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * 等待连接进程任务消息的what值
     */
    private static final int MSG_REMOTE_PROCESS_CHECK = 999;

    /**
     * IpcHelper与外界沟通的桥梁,提供了通信与线程调度功能
     *
     * @param processName 需要交互的对象进程的全名
     * @param param 本次交互传递的参数
     * @param handler 接受到此消息后的逻辑处理类，用来定义这次调用时具体发生了什么逻辑
     * @param callback 逻辑处理完毕后的回调消息，会把结果传递给调用的一方
     */
    public <T extends EventHandler<Param, Result>, Param extends Parcelable, Result extends Parcelable> void invokeAsync(final String processName, final Param param, final Class<T> handler, final EventCallback<Result> callback) {
        // Checks run in order: the process must be one of the two allowed names, a handler class
        // is required, and the back-screen target needs a dual-display device. Each failure throws
        // RuntimeException.
        if (!isValidProcess(processName)) {
            throw new RuntimeException("IPCHelper:invokeAsync the process:" + processName + " is not VALID");
        }

        if (handler == null) {
            throw new RuntimeException("IPCHelper:invokeAsync the task you provide should`nt be NULL");
        }

        if (processName.equals("com.tencent.belvelio:backScreen") && !DeviceManager.isDualDisplay()) {
            throw new RuntimeException("IPCHelper:you can`t invoke backScreen process in a not FrogProDevice");
        }

        // Holds the actual IpcInvoker.invoke call, so the same request can be posted now or parked
        // until its target connects.
        Runnable pendingTask = new Runnable() {
            @Override
            public void run() {
                IpcInvoker.invoke(processName, param, handler, callback);
            }
        };

        // curP==needP 不需要走IPC直接执行即可
        if (TextUtils.equals(ProcessUtils3.getProcessName(AppGlobal.getContext()), processName)) {
            XlogHelper.logInfo("IPCHelper", "[invokeAsync] not a remote call, just go with it");
            ThreadManager.getInstance().postToIpcThread(pendingTask);
            return;
        }

        //这个地方直接判断remote进程是否connected
        if (ProcessConnectionState.isConnected(processName)) {
            XlogHelper.logInfo("IPCHelper", "[invokeAsync] remote process valid, go invoke");
            ThreadManager.getInstance().postToIpcThread(pendingTask);
        } else {
            XlogHelper.logInfo("IPCHelper", "[invokeAsync] remote process not valid, wait for connection then invoke, waitingP:" + processName);
            //存在remote进程还未初始化完成的情况 这时候把任务先挂起在队列中，等待远程进程OK启动完毕后进行回调
            enqueuePendingJob(pendingTask, processName);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message == null) {
            return false;
        }

        // The handler is built on the app-init looper, so this runs there. Only the remote-process
        // check is consumed; other messages return false.
        switch (message.what) {
            case MSG_REMOTE_PROCESS_CHECK: {
                checkRemoteProcesses();
                return true;
            }
        }
        return false;
    }

    /**
     * 设置IPC日志输出，并绑定当前进程需要连接的远程服务
     */
    public void init() {
        XlogHelper.logInfo("IPCHelper", "[init] curP:" + ProcessUtils3.getProcessName(AppGlobal.getContext()));

        //设置全局日志的实现类
        LogRegistry.register(new LogAdapter() {
            // Maps XlogHelper's level to an Android priority: 0 gives VERBOSE, 1 DEBUG, 2 INFO, 3
            // WARN, 6 VERBOSE, and any other value gives ERROR.
            public int getMinLevel() {
                switch (XlogHelper.getLogLevel()) {
                    case 0: {
                        return Log.VERBOSE;
                    }
                    case 1: {
                        return Log.DEBUG;
                    }
                    case 2: {
                        return Log.INFO;
                    }
                    case 3: {
                        return Log.WARN;
                    }
                    case 6: {
                        return Log.VERBOSE;
                    }
                }

                return Log.ERROR;
            }

            @Override
            public void log(int severity, String tag, String message, Object... args) {
                // Android priorities rise from VERBOSE 2 to ASSERT 7. For example, XlogHelper
                // level 3 gives WARN 5, so DEBUG 3 and INFO 4 messages are dropped here.
                if (severity < getMinLevel()) {
                    return;
                }

                // INFO messages go to logNotice, while ERROR and ASSERT both go to
                // logErrorMessage.
                switch (severity) {
                    case Log.VERBOSE: {
                        XlogHelper.logInfo(tag, message, args);
                        break;
                    }
                    case Log.ASSERT: {
                        XlogHelper.logErrorMessage(tag, message, args);
                        break;
                    }
                    case Log.DEBUG: {
                        XlogHelper.logDebug(tag, message, args);
                        break;
                    }
                    case Log.ERROR: {
                        XlogHelper.logErrorMessage(tag, message, args);
                        break;
                    }
                    case Log.WARN: {
                        XlogHelper.logWarn(tag, message, args);
                        break;
                    }
                    case Log.INFO: {
                        XlogHelper.logNotice(tag, message, args);
                        break;
                    }
                }
            }
        });


        //build远程连接备选服务
        ArrayList<Pair2<String, Class>> services = buildRemoteServices();
        final ArrayList<Pair2<String, Class>> finalServices = services;
        // Null only for a process on a dual-display device that is neither the main nor the
        // back-screen process. On a single-display device the list is empty, so connect still runs
        // but onBound binds nothing.
        if (services == null) {
            XlogHelper.logInfo("IPCHelper", "[init] no available ipc service here, curP:" + ProcessUtils3.getProcessName(AppGlobal.getContext()));
        } else {
            ProcessConnectionState.connect(AppGlobal.getApplication(), new ServiceBindCallback() {
                @Override
                public void onBound(ServiceBinder binder) {
                    for (Pair2<String, Class> pair : finalServices) {

                        XlogHelper.logInfo("IPCHelper", "[init] curP:" + ProcessUtils3.getProcessName(AppGlobal.getContext()) + " is BINDING RemoteService:" + pair.getSecond());

                        // Each peer's service is bound first. Mutual binding then makes this
                        // process and the peer connect to each other.
                        binder.bindService(pair.getFirst(), pair.getSecond());

                        doMutualBinding(pair);
                    }
                }
            });
        }
    }

    /**
     * A call B同时B call A才能建立连接
     *
     * @return 当前进程需要和外界建立联系的service通道，当前进程不参与IPC时返回null
     */
    private ArrayList<Pair2<String, Class>> buildRemoteServices() {
        // Builds the peers this process must reach: the main process pairs with the back-screen
        // process name and the module class from BackScreenModuleProxy, and the back-screen
        // process pairs with the main process name and FrontScreenIpcService.
        ArrayList<Pair2<String, Class>> services = new ArrayList<>();

        if (!DeviceManager.isDualDisplay()) {
            return services;
        }
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            services.add(PackageSignatureUtil.pair("com.tencent.belvelio:backScreen", BackScreenModuleProxy.getApi().createModule()));
        } else if (ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
            services.add(PackageSignatureUtil.pair("com.tencent.belvelio", FrontScreenIpcService.class));
        } else {
            return null;
        }
        return services;
    }

    public void destroy() {
        XlogHelper.logInfo("IPCHelper", "[destroy] curP:" + ProcessUtils3.getProcessName(AppGlobal.getContext()));

        // Only the shared connection state is torn down here.
        ProcessConnectionState.disconnect();
    }

    /**
     * A null or empty name, or any name outside validProcesses, is rejected.
     */
    private final boolean isValidProcess(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        if (!validProcesses.contains(name)) {
            return false;
        }

        return true;
    }

    public static IpcHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Only the main and back-screen process names are accepted by invokeAsync. The handler uses
     * the app-init looper, so pending checks never run on the caller's thread.
     */
    private IpcHelper() {
        validProcesses.add("com.tencent.belvelio");
        validProcesses.add("com.tencent.belvelio:backScreen");
        pendingJobs = new HashMap<>();
        connections = new HashMap<>();
        handler = new Handler(ThreadManager.getInstance().getAppInitThreadLooper(), this);
    }

    /**
     * 检查等待中的远程进程：已连接的执行挂起任务，未连接的重新发起连接
     */
    private void checkRemoteProcesses() {
        XlogHelper.logInfo("IPCHelper", "[handleRemoteProcessCheck]");
        try {
            // The write lock is held for the whole pass, including the pending jobs run below, so
            // enqueuePendingJob waits until the pass ends.
            lock.writeLock().lock();
            /*
             * There would be no pendingJobs now
             * Just return and do nothing
             */
            if (pendingJobs == null || pendingJobs.isEmpty()) {
                XlogHelper.logInfo("IPCHelper", "[handleRemoteProcessCheck] no pending jobs");
                handler.removeMessages(MSG_REMOTE_PROCESS_CHECK);
                listening = false;
                return;
            }
            Iterator<Map.Entry<String, LinkedList<Runnable>>> iterator = pendingJobs.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, LinkedList<Runnable>> entry = iterator.next();
                if (ProcessConnectionState.isConnected(entry.getKey())) {
                    XlogHelper.logInfo("IPCHelper", ("[handleRemoteProcessCheck] process:" + entry.getKey() + " connected!"));
                    // Jobs run synchronously on the handler thread, not on the IPC thread, and in
                    // the order they were queued.
                    runPendingJobs(entry.getValue());
                    // Removing through the iterator is what lets entries be dropped during the
                    // loop without a ConcurrentModificationException.
                    iterator.remove();
                    continue;
                }

                // Targets that are still not connected get a fresh connection request on every
                // pass, that is, every 2000 ms.
                IpcConnectionHelper.getInstance().connectRemoteService(entry.getKey());
            }

            /* In case of there is no pending job now. */
            if (pendingJobs.isEmpty()) {
                XlogHelper.logInfo("IPCHelper", "[handleRemoteProcessCheck] all pending jobs are handled, stop check");
                handler.removeMessages(MSG_REMOTE_PROCESS_CHECK);
                listening = false;
            } else {
                XlogHelper.logInfo("IPCHelper", "[handleRemoteProcessCheck] not all remote process invalid, keep checking");
                handler.sendEmptyMessageDelayed(MSG_REMOTE_PROCESS_CHECK, 2000);
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace("IPCHelper", "[handleRemoteProcessCheck] err happens : ", e);
            // Pending checks are cleared before the retry is sent, so only one check message stays
            // queued after an error.
            handler.removeMessages(MSG_REMOTE_PROCESS_CHECK);
            handler.sendEmptyMessageDelayed(MSG_REMOTE_PROCESS_CHECK, 2000);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 这个是进行AB进程互相连接的方法
     *
     * @param service service
     */
    private void doMutualBinding(final Pair2<String, Class> service) {
        if (service == null) {
            return;
        }

        /* Start Mutual Binding. */
        MutualBindingHelper.bindMutually(service.getFirst(), ProcessUtils3.getProcessName(AppGlobal.getContext()), new AsyncTask2.CompletionCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                XlogHelper.logInfo("IPCHelper", "[doMutualBinding] all over");

                // Once both directions are connected, a drop of the peer triggers a new connection
                // through DisconnectListener.
                DisconnectListener listener = new DisconnectListener(service.getFirst());
                connections.put(service.getFirst(), listener);
                //绑定完成后监听对方进程的断开事件，断开时重新发起连接
                IpcInvoker.registerConnectionListener(service.getFirst(), listener);
            }
        }, new AsyncTask2.ErrorCallback() {
            @Override
            public void onError(Object error) {
                XlogHelper.logErrorMessage("IPCHelper", "[doMutualBinding] mutual binding failed");
            }
        });
    }

    /**
     * 执行所有待定任务
     *
     * @param jobs jobs
     */
    private static void runPendingJobs(final LinkedList<Runnable> jobs) {
        if (jobs == null || jobs.isEmpty()) {
            return;
        }

        // poll removes each job as it runs, so the list is empty afterwards and a job is never run
        // twice.
        while (!jobs.isEmpty()) {
            Runnable job = jobs.poll();
            if (job != null) {
                job.run();
                XlogHelper.logInfo("IPCHelper", "[doPendingJobs] pendingJob execute over");
            }
        }
    }

    /**
     * 这里仅仅只进行了一个队列的设置  从而支持在remote进程回调后(需要等待remote进程init完毕而)挂起需要进行的任务
     *
     * @param task                待执行的task
     * @param waitingForProcessName 需要等待的进程
     */
    private void enqueuePendingJob(Runnable task, String waitingForProcessName) {
        try {
            lock.writeLock().lock();

            XlogHelper.logInfo("IPCHelper", "[pendingJobEnqueue]");
            // Checking again under the lock covers a connection that happened after invokeAsync's
            // own check. In that case the task runs right here on the caller's thread instead of
            // the IPC thread.
            if (ProcessConnectionState.isConnected(waitingForProcessName)) {
                XlogHelper.logInfo("IPCHelper", "[pendingJobEnqueue] after recheck, is already valid, go invoke");
                task.run();
                return;
            }
            if (task == null || TextUtils.isEmpty(waitingForProcessName)) {
                return;
            }

            // Each waiting process gets its list on its first job; later jobs for the same process
            // append to it and keep their order.
            if (!pendingJobs.containsKey(waitingForProcessName) || pendingJobs.get(waitingForProcessName) == null) {
                LinkedList<Runnable> jobs = new LinkedList<>();
                pendingJobs.put(waitingForProcessName, jobs);
            }

            pendingJobs.get(waitingForProcessName).offer(task);

            XlogHelper.logInfo("IPCHelper", "[pendingJobEnqueue] enqueue over");

            // listening keeps to a single chain of check messages. checkRemoteProcesses clears it
            // when the map becomes empty, and the next enqueue then starts a new chain.
            if (!listening) {
                XlogHelper.logInfo("IPCHelper", "[pendingJobEnqueue] not listening, open it");
                handler.sendEmptyMessageDelayed(MSG_REMOTE_PROCESS_CHECK, 1000);
                listening = true;
            } else {
                XlogHelper.logInfo("IPCHelper", "[pendingJobEnqueue] already listening");
            }
        } catch (Exception e) {
            // Errors are only logged, so the caller of invokeAsync never sees them.
            XlogHelper.logErrorTrace("IPCHelper", "[pendingJobEnqueue] err happens : ", e);
        } finally {
            lock.writeLock().unlock();
        }
    }
}
