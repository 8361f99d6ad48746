/*
 * Connects the current process and a remote process to each other in two steps on one task. The
 * task starts from a pair of remote name and own name. The first step connects to the remote and
 * passes the pair on unchanged. The second step runs ReverseBindingHandler inside the remote
 * process through IpcHelper.invokeAsync, so the remote connects back to the name in the pair's
 * second slot. Each step settles through a Completer: an invalid pair or a failed connection fails
 * the whole task with a message, and success ends in the completion callback.
 */
package d.d.v.ipc;

import android.text.TextUtils;

import app.common.flow.function.ActionFunction;
import app.common.flow.task.AsyncTask2;
import app.common.flow.task.Completer;
import app.common.flow.task.TaskBuilder;
import app.common.flow.task.TaskFactory;
import app.common.flow.util.PackageSignatureUtil;
import app.common.flow.util.Pair2;
import app.common.ipc.EventCallback;
import app.common.ipc.EventHandler;
import app.common.ipc.ProcessConnectionState;
import app.common.ipc.binding.BindRequest;
import app.common.ipc.binding.BindResult;
import d.d.v.log.XlogHelper;

public class MutualBindingHelper {

    /**
     * The pair made from from and to is the first action's input. IpcHelper passes the remote
     * process as from and its own process as to.
     */
    public static AsyncTask2<Void> bindMutually(final String from, final String to, final AsyncTask2.CompletionCallback<Void> completionCallback, final AsyncTask2.ErrorCallback errorCallback) {
        TaskBuilder builder = TaskFactory.newTask(PackageSignatureUtil.pair(from, to));

        builder.setThreadName("IpcThread");
        builder.addAction(connectingTask());
        builder.setThreadName("IpcThread");
        builder.addAction(reverseBindingTask());
        builder.setCompletionCallback(completionCallback);
        builder.setErrorCallback(errorCallback);

        // The builder is returned as the task; IpcHelper does not keep it.
        return builder;
    }

    private static boolean isPairValid(Pair2<String, String> pair) {
        return pair != null && !TextUtils.isEmpty(pair.getFirst()) && !TextUtils.isEmpty(pair.getSecond());
    }

    /**
     * 从当前进程连接目标进程
     */
    private static ActionFunction<Pair2<String, String>, Pair2<String, String>> connectingTask() {
        return new ActionFunction<Pair2<String, String>, Pair2<String, String>>() {
            @Override
            public Pair2<String, String> call(final Pair2<String, String> arg) {
                final Completer completer = TaskFactory.newCompleter();
                // A null pair or an empty name fails the step before any connection attempt.
                if (!isPairValid(arg)) {

                    completer.fail("process info not valid");
                    return arg;
                }

                final String target = arg.getFirst();

                XlogHelper.logInfo("IPCMutualBindingProcess", ("[doConnecting] start connecting, from " + arg.getSecond() + " ---> " + target));

                // defer is called before the asynchronous connect; the step's outcome is then
                // reported by onConnected or onFailed.
                completer.defer();

                //连接Service
                IpcConnectionHelper.getInstance().connectRemoteServiceWithCallback(target, new IpcConnectionHelper.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        XlogHelper.logInfo("IPCMutualBindingProcess", "[doConnecting] connecting:" + target + " SUC!");
                        completer.complete(arg);
                    }

                    @Override
                    public void onFailed() {
                        XlogHelper.logErrorMessage("IPCMutualBindingProcess", "[doConnecting] connecting:" + target + " OVERTIME!");
                        completer.fail("Connecting Process:" + target + " over time");
                    }
                });

                // The pair is returned unchanged so the reverse-binding step receives the same
                // remote and own names.
                return arg;
            }
        };
    }

    /**
     * 让目标进程反向绑定当前进程(反向绑定)
     */
    private static ActionFunction<Void, Pair2<String, String>> reverseBindingTask() {
        return new ActionFunction<Void, Pair2<String, String>>() {
            @Override
            public Void call(Pair2<String, String> arg) {
                final Completer completer = TaskFactory.newCompleter();

                if (!isPairValid(arg)) {
                    completer.fail("process info not valid");
                    return null;
                }

                final String from = arg.getFirst();
                final String to = arg.getSecond();

                XlogHelper.logInfo("IPCMutualBindingProcess", ("[doReverseBinding] start reverse connecting, from " + from + " ---> " + to));

                // The first step should already have connected to from; if it has not, the step
                // fails instead of sending a request that would only be parked.
                if (!ProcessConnectionState.isConnected(from)) {
                    XlogHelper.logErrorMessage("IPCMutualBindingProcess", "[doReverseBinding] weird error:" + from + " not connected!");
                    completer.fail("Process:" + from + " should be connected in previous phase");
                    return null;
                }

                completer.defer();

                // from is the remote process, so ReverseBindingHandler runs there with a
                // BindRequest naming this process. invokeAsync throws if from is not one of
                // IpcHelper's two allowed names.
                IpcHelper.getInstance().invokeAsync(from, new BindRequest(to), MutualBindingHelper.ReverseBindingHandler.class, new EventCallback<BindResult>() {
                    @Override
                    public void onCallback(BindResult event) {
                        // A null result counts as a failed reverse binding, just like an explicit
                        // false.
                        if (event == null || !event.success) {
                            XlogHelper.logErrorMessage("IPCMutualBindingProcess", "[doReverseBinding] reverse binding failed");
                            completer.fail("reverse binding failed");
                        } else {
                            XlogHelper.logInfo("IPCMutualBindingProcess", "[doReverseBinding] reverse binding suc");
                            completer.complete();
                        }
                    }
                });

                return null;
            }
        };
    }

    /**
     * Runs in the process that received the reverse-binding request and connects it back to the
     * requester. If it is already connected, it answers true at once; otherwise it reports the
     * connect outcome as true or false.
     */
    public static class ReverseBindingHandler implements EventHandler<BindRequest, BindResult> {

        @Override
        public void handle(final BindRequest event, final EventCallback<BindResult> callback) {

            // With no callback or no process name the handler returns without replying at all.
            if (callback == null) {
                return;
            }

            if (event == null || TextUtils.isEmpty(event.processName)) {
                return;
            }

            if (ProcessConnectionState.isConnected(event.processName)) {
                callback.onCallback(new BindResult(true));
                return;
            }

            IpcConnectionHelper.getInstance().connectRemoteServiceWithCallback(event.processName, new IpcConnectionHelper.ConnectionCallback() {
                @Override
                public void onConnected() {
                    callback.onCallback(new BindResult(true));
                }

                @Override
                public void onFailed() {
                    callback.onCallback(new BindResult(false));
                }
            });
        }
    }
}
