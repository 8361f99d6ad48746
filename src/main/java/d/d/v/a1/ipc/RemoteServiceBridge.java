/*
 * Client-side handle for one remote service, holding its binder, connection and state, and
 * buffering asynchronous calls made while it is disconnected. ServiceManager drives it through
 * onStateChanged. Reaching ONLINE with a connection set starts a background thread that drains the
 * queue and sends each call through callAsync. invokeAsync sends directly when connected and
 * queues otherwise. Every delivered result reaches the ResponseCallback with code 200.
 */
package d.d.v.a1.ipc;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import d.d.v.ipc.IpcBridge;
import d.d.v.ipc.IpcCallback;
import d.d.v.ipc.IpcCenterManager;
import d.d.v.a1.api.ResponseCallback;
import d.d.v.a1.log.LogManager;
import d.d.v.a1.task.PendingCall;

import java.util.Iterator;
import java.util.LinkedList;

public class RemoteServiceBridge {
    public String serviceName = "";
    /**
     * Set by onStateChanged; it is null while connecting or offline.
     */
    public IpcBridge remote = null;
    public ServiceConnection connection = null;
    /**
     * One of ServiceManager.SERVICE_STATE_*. It starts at SERVICE_STATE_NONE.
     */
    public int state = ServiceManager.SERVICE_STATE_NONE;
    public IpcCenterManager.DisconnectListener listener;
    /**
     * Calls waiting for a connection, oldest first; every add and clear happens under this list's
     * own lock.
     */
    public LinkedList<PendingCall> pendingTasks = new LinkedList<PendingCall>();

    public class ConsumeTasksRunnable implements Runnable {
        @Override
        public void run() {
            // The queue is emptied up front, so calls enqueued while this thread runs go to a
            // later drain rather than into this loop.
            LinkedList<PendingCall> tasks = drainPendingTasks();
            if(tasks == null || tasks.size() == 0) {
                return;
            }
            // Calls still in the snapshot when the connection drops, or when a call fails, are put
            // back at the front of the queue in their original order.
            for(Iterator<PendingCall> iter = tasks.iterator(); iter.hasNext();) {
                // The connection is checked before each send because it can drop mid-loop. For
                // example, with [A,B,C] drained, A sent, then a disconnect while D is enqueued,
                // the queue becomes [B,C,D].
                if (!isConnected()) {
                    requeue(null, iter);
                    break;
                }
                final PendingCall task = iter.next();
                try {
                    remote.callAsync(task.getCmdId(), task.getData(), new IpcCallback.CallbackStub() {
                        @Override
                        public void onResult(Bundle data) {
                            if (task.getCallback() != null) {
                                task.getCallback().onResult(200, data);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // The failed call goes back first, followed by the calls not yet attempted, so
                    // none is dropped and their order holds.
                    requeue(task, iter);
                    break;
                }
            }
        }
    }

    /**
     * Inserts at increasing indices from 0, which places first and then the rest ahead of anything
     * queued since the drain, in their original order.
     */
    private void requeue(PendingCall first, Iterator<PendingCall> rest) {
        synchronized (pendingTasks) {
            int i = 0;
            if (first != null) {
                pendingTasks.add(i++, first);
            }
            while (rest.hasNext()) {
                pendingTasks.add(i++, rest.next());
            }
        }
    }

    public RemoteServiceBridge(String serviceName) {
        this.serviceName = serviceName;
    }

    // Takes a snapshot of the queued calls and empties the queue.
    public final LinkedList<PendingCall> drainPendingTasks() {
        // Returns null only if pendingTasks was replaced with null; otherwise it returns a list,
        // possibly empty.
        if (pendingTasks == null) {
            return null;
        }
        synchronized (pendingTasks) {
            LinkedList<PendingCall> copies = new LinkedList<PendingCall>();
            for (PendingCall task : pendingTasks) {
                copies.add(task);
            }
            pendingTasks.clear();
            return copies;
        }
    }

    public void setListener(IpcCenterManager.DisconnectListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        // All three must hold: an ONLINE state without a binder or a connection counts as
        // disconnected, so calls get queued.
        return remote != null && state == ServiceManager.SERVICE_STATE_ONLINE && connection != null;
    }

    public ServiceConnection getConnection() {
        return connection;
    }

    public int getState() {
        return state;
    }

    /**
     * Sends at once when connected; otherwise queues the call until the next transition to ONLINE.
     * A RemoteException from a direct send propagates to the caller, and that call is not queued.
     */
    public void invokeAsync(int cmdId, Bundle data, final ResponseCallback callback) throws RemoteException {
        if (isConnected()) {
            LogManager.info("RemoteServiceBridge", "invokeAsync, service: " + serviceName + " connected");
            remote.callAsync(cmdId, data, new IpcCallback.CallbackStub() {
                @Override
                public void onResult(Bundle data) {
                    if (callback != null) {
                        callback.onResult(200, data);
                    }
                }
            });
        } else {
            LogManager.info("RemoteServiceBridge", "invokeAsync, service: " + serviceName + " disconnected");
            enqueue(new PendingCall(cmdId, data, callback));
        }
    }

    /**
     * State and binder are replaced together. The ONLINE path drains queued calls on a new thread
     * and wakes threads waiting on this bridge's monitor. OFFLINE notifies the disconnect listener
     * if one is set. CONNECTING only records the state.
     */
    public void onStateChanged(int state, IpcBridge remote) {
        this.state = state;
        this.remote = remote;

        if (this.state == ServiceManager.SERVICE_STATE_ONLINE) {
            if (isConnected()) {
                consumeAsyncTasks();
                synchronized (this) {
                    notifyAll();
                }
            }
        } else if (this.state == ServiceManager.SERVICE_STATE_OFFLINE) {
            if (listener != null){
                listener.onDisconnected();
            }
        }
    }

    public void setConnection(ServiceConnection connection) {
        this.connection = connection;
    }

    public final void enqueue(PendingCall task) {
        synchronized (pendingTasks) {
            pendingTasks.add(task);
        }
        // Rechecking after queueing means a call queued just as the connection came up is still
        // sent, rather than waiting for another ONLINE transition.
        if (isConnected()) {
            consumeAsyncTasks();
        }
    }

    /**
     * Each call starts a separate thread. Concurrent threads each drain a disjoint snapshot, so
     * each queued call is taken by a single thread, though sends from different threads may
     * interleave.
     */
    public final void consumeAsyncTasks() {
        new Thread(new ConsumeTasksRunnable(), "consumeAsyncTasks").start();
    }

}
