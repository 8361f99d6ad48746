/*
 * Binds to a remote IoT service, tracks whether the binding is live, and reports state changes
 * made through notifyStateChanged to registered listeners. init stores the context and builds the
 * explicit service intent. connect resolves that intent and binds it, and the result arrives later
 * through the ServiceConnection callbacks. Those callbacks set state, wake threads blocked in
 * connectAndWait on lock, and link a death recipient. After a disconnect or binder death,
 * connectTimeoutTask retries connect on the main-thread handler every second until connected, and
 * disconnect cancels that loop and unbinds.
 */
package app.iot.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import d.d.v.w0.f.c.log.Logger2;
import belvelio.pkg.PackageUtils;

import com.tencent.belvelio.iot.sdk.IoTServiceAIDL;

import java.util.ArrayList;
import java.util.List;

/**
 * IoT服务连接类
 */
public class IoTConnecter {
    /**
     * Used only to hand off the binding result: connectAndWait waits on it and both
     * ServiceConnection callbacks call notifyAll on it.
     */
    public final Object lock = new Object();

    /**
     * Only STATE_DISCONNECTED (0) or STATE_CONNECTED (2) is ever assigned, so a bind still in
     * progress reads as disconnected.
     */
    public int state = STATE_DISCONNECTED;

    public Context context;
    /**
     * Set in onServiceConnected and never reset on disconnect, so check isConnected before using
     * it.
     */
    public IoTServiceAIDL service;
    public Intent serviceIntent;

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger2.debugTagged(TAG, "onServiceConnected");
            // The bind succeeded, so any pending retry from connectTimeoutTask is cancelled before
            // the state flips to connected.
            handler.removeCallbacks(connectTimeoutTask);

            service = IoTServiceAIDL.Stub.asInterface(iBinder);
            notifyStateChanged(STATE_CONNECTED);

            try {
                // Lets binderDied report a crash of the service process; linkToDeath throws
                // RemoteException if the binder is already dead, and that is only printed here.
                iBinder.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Wakes a thread blocked in connectAndWait, which then rereads isConnected to build
            // its result.
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "onServiceDisconnected");
            // 服务断开的情况不一定代表进程死了，在此不彻底清空状态
            // 只是对链接状态做一些修改，让其能够继续执行重新绑定的流程
            state = STATE_DISCONNECTED;
            // Listeners are not notified on this path; state is reset directly so that the posted
            // connectTimeoutTask passes its isConnected check and calls connect, which binds again
            // because state is disconnected.
            handler.post(connectTimeoutTask);
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    };

    /*
     * 断开后的处理
     * 当IoT Service所在进程挂掉之后处理服务断开的情况
     * */
    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.d(TAG, "binderDied");

            /*
                在这里真正清空服务连接状态和各个API的本地实现者状态
             */
            notifyStateChanged(STATE_DISCONNECTED);
            // Same retry loop as after onServiceDisconnected, but here listeners were told of the
            // disconnect first.
            handler.post(connectTimeoutTask);
        }
    };

    /**
     * Bound to the main looper, so connectTimeoutTask and every retry run on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each run that finds no connection calls connect and posts itself again 1000 ms later,
     * stopping once connected or when disconnect removes it; if the service is not installed,
     * connect returns -3001 every second and the loop keeps going.
     */
    public final Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (isConnected()) {
                return;
            }

            connect();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Guarded by its own monitor in addStateListener and notifyStateChanged; a listener equal to
     * one already present is not added twice.
     */
    public final List<ConnectStateListener> listeners = new ArrayList<>();

    /**
     * 未连接
     */
    public static final int STATE_DISCONNECTED = 0;
    /**
     * 已经连接
     */
    public static final int STATE_CONNECTED = 2;

    final static String TAG = "IoTConnecter";

    public IoTConnecter() {
    }

    /**
     * Must run before connect or connectAndWait, otherwise connect returns -2001.
     */
    public void init(Context context) {
        this.context = context;

        ensureIntent(context);
    }

    public boolean addStateListener(ConnectStateListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        // Returns true even when the listener was already registered and nothing was added.
        return true;
    }

    /**
     * 断开连接处理
     */
    public synchronized void disconnect() {
        Logger2.debugTagged(TAG, "disconnect");

        if (handler != null) {
            handler.removeCallbacks(connectTimeoutTask);
        }

        // Only a binding that reached onServiceConnected has deathRecipient linked, so unlinking
        // is limited to the connected case.
        if (service != null && isConnected()) {
            service.asBinder().unlinkToDeath(deathRecipient, 0);
        }

        if (context != null) {
            // Unbinds whenever a binding may still be registered, including a pending bind.
            try {
                // Unbinding a connection that was never bound makes Android throw
                // IllegalArgumentException, which is caught and logged.
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                Logger2.debugTagged(TAG, "IoTService not bound");
            }
        }

        // Listeners hear the disconnect even when nothing was bound.
        notifyStateChanged(STATE_DISCONNECTED);
    }

    /**
     * 等待连接
     *
     * @param timeout 超时时间
     * @return 错误码
     */
    public int connectAndWait(long timeout) {
        // onServiceConnected, which wakes the waiter, is delivered on the main thread, so blocking
        // that thread would hold it off until the wait timed out.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("can't wait on main process");
        }

        if (isConnected()) {
            Logger2.debugTagged(TAG, "IoTService already connect, return true");
            return 0;
        }

        // connect runs while lock is held, so a callback's notifyAll cannot slip in between
        // starting the bind and the wait; wait releases lock while blocked.
        synchronized (lock) {
            Logger2.debugTagged(TAG, "IoTService not connect, start connect");
            if (connect() == 0) {

                try {
                    Logger2.debugTagged(TAG, "IoTService start connect success, blocking");
                    lock.notifyAll();
                    // timeout is in milliseconds; 0 waits with no limit, a negative value makes
                    // wait throw IllegalArgumentException out of this method, and an interrupt
                    // ends the wait early.
                    lock.wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger2.debugTagged(TAG, "IoTService connect end, result: " + isConnected());
        // The result depends only on the final state: 0 when the connection arrived in time,
        // otherwise -3001, including the case where connect returned -2001 for a missing context.
        return isConnected() ? 0 : -3001;
    }

    /**
     * 获取连接状态
     *
     * @return 连接状态
     */
    public int getState() {
        return state;
    }

    /**
     * 连接处理两步操作
     * 1，校验本地服务是否存在
     * 2，对于任何服务状态为已连接的情况，不二次连接
     *
     * @return 错误码，0 表示绑定已开始
     */
    public synchronized int connect() {
        Logger2.debugTagged(TAG, "connect");
        ensureIntent(context);
        if (context != null && serviceIntent != null) {
            // Any state other than disconnected skips binding and still returns 0, so a call while
            // connected never binds twice.
            if (state == STATE_DISCONNECTED) {
                //第一步: 校验服务状态
                ResolveInfo info = context.getPackageManager().resolveService(serviceIntent, 0);
                // resolveService returns null when no installed package exposes the component, so
                // nothing is bound.
                if (info == null) {
                    Logger2.debugTagged(TAG, "IoTService is not exist, return false");
                    return -3001;
                } else {
                    Logger2.debugTagged(TAG, "bindService");
                    try {
                        //第二步: 进行绑定操作，注意绑定之后，不会立刻得到绑定的结果，而是通过回调获取结果
                        context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
                    } catch (Exception e) {
                        Logger2.debugTagged(TAG, "IoTService bind exception, return false");
                        // A throwing bindService resets state and notifies listeners before
                        // returning -3001.
                        notifyStateChanged(STATE_DISCONNECTED);
                        return -3001;
                    }
                }
            }

            // 0 means only that a bind request was issued or a connection already exists; the
            // outcome arrives later through connection.
            Logger2.debugTagged(TAG, "IoTService bind start, return true");
            return 0;
        } else {
            Logger2.debugTagged(TAG, "IoTService is not init, return false");
            // Only reached when context is null, because ensureIntent always builds an intent when
            // it has a context.
            return -2001;
        }
    }

    /**
     * 是否已连接
     *
     * @return 是否连接
     */
    public synchronized boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    /**
     * 连接状态变更通知
     *
     * @param state 连接状态
     */
    public final void notifyStateChanged(int state) {
        // The field is written before the listener lock is taken, so a listener reading getState
        // in its callback sees the new value; listeners run on the calling thread and must not
        // call addStateListener from the callback, since adding during the ArrayList iteration
        // throws ConcurrentModificationException.
        this.state = state;
        synchronized (listeners) {
            for (ConnectStateListener listener : listeners) {
                listener.onConnectStateChanged(state);
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    public IoTServiceAIDL getService() {
        return service;
    }

    /**
     * 检测IoT服务是否存在
     *
     * @param context context
     * @return boolean 服务是否存在
     */
    public boolean isServiceAvailable(Context context) {
        // Also fills serviceIntent when it is still null.
        ensureIntent(context);
        return context != null && serviceIntent != null &&
                context.getPackageManager().resolveService(serviceIntent, 0) != null;
    }

    public static String getServicePackageName(Context context) {
        // Picks the dedicated service package when PackageUtils reports it installed, otherwise
        // the fallback host package.
        if (PackageUtils.isIoTServicePkgExist(context)) {
            return "com.tencent.belvelio.iotservice";
        } else {
            return "com.tencent.belvelio";
        }
    }

    public final void ensureIntent(Context context) {
        // Built once and cached: later calls, even with another context, reuse the first package
        // choice for the life of this object.
        if (serviceIntent == null && context != null) {
            String packageName = getServicePackageName(context);
            Logger2.debugTagged(TAG, "service package name: " + packageName);
            serviceIntent = new Intent();
            ComponentName cn = new ComponentName(
                    packageName,
                    "com.tencent.belvelio.iotservice.api.ApiService");
            serviceIntent.setComponent(cn);
        }
    }


    /**
     * 连接修改监听
     */
    public interface ConnectStateListener {
        /**
         * newState is STATE_CONNECTED or STATE_DISCONNECTED.
         */
        void onConnectStateChanged(int newState);
    }
}
