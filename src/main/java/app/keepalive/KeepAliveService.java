/*
 * Base class for a service that registers itself with an external monitor service and keeps that
 * registration alive. onCreate binds to the monitor. When the connection comes up, the service
 * sends its package name, the subclass's action name and the app version through MonitorAidl. Each
 * disconnect adds to failCount and schedules a rebind 3 s later on the main-thread handler, until
 * five failures in a row. After that the count is reset and no further retry is scheduled.
 * onDestroy cancels pending retries and unbinds.
 */
package app.keepalive;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.keepalive.util.IoTAliveUtils;

/**
 * 保活的service
 */
public abstract class KeepAliveService extends Service {

    /**
     * service 关联的monitor action name
     * @return monitor action name
     */
    public abstract String getActionName() ;

    /**
     * Consecutive disconnects since the last successful connection. It is changed only from the
     * connection callbacks, which run on the main thread.
     */
    public int failCount = 0;
    private static final int MAX_RETRIES = 5; // 最大重试次数
    private static final int RETRY_DELAY = 3000; // 重试延迟时间（毫秒）

    public  Handler mHandler = new Handler(Looper.getMainLooper());


    public ServiceConnection registerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d("KeepAliveService","trigger onServiceConnected");
            //成功了，置零
            resetFailCount();
            String packageName = getPackageName();
            String serviceName = KeepAliveService.this.getActionName();
            String version = IoTAliveUtils.getVersionName(KeepAliveService.this);
            // Without an action name, registration is skipped. The binding stays open, and the
            // failure count has already been reset.
            if (TextUtils.isEmpty(serviceName)){
                Log.e("KeepAliveService","service connect to monitor fail, developer had not set actionName, className = "+KeepAliveService.this.getClass().getSimpleName());
            }else{
                // A RemoteException from register is only logged. No retry follows, because
                // retries are driven by disconnects alone.
                MonitorAidl monitorAidl = MonitorAidl.Stub.asInterface(iBinder);
                try {
                    monitorAidl.register(new MonitorInfo(packageName,serviceName, version));
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e("KeepAliveService","service connect to monitor fail, call aidl register error, actionName = "+KeepAliveService.this.getActionName());
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d("KeepAliveService","trigger onServiceDisconnected");

            // Trace from failCount 0: disconnects one to five each increment the count and
            // schedule a rebind. The sixth finds the count at 5, resets it and stops. A successful
            // connection in between restarts the trace from 0.
            if (isMaxRetriesReached()) {
                Log.e("KeepAliveService","service connect to monitor fail, out of times, actionName = "+KeepAliveService.this.getActionName());
                // 达到最大重试次数
                resetFailCount();
                return;
            }

            // 记录失败次数
            incrementFailCount();

            // 延迟重试注册绑定
            getHandler(KeepAliveService.this)
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 重新绑定注册
                            retryRegister(KeepAliveService.this);
                        }
                    }, RETRY_DELAY);
        }
    };

    public static void retryRegister(KeepAliveService keepAliveService) {
        keepAliveService.registerToMonitor();
    }

    public static Handler getHandler(KeepAliveService keepAliveService) {
        return keepAliveService.mHandler;
    }

    public boolean isMaxRetriesReached() {
        return failCount >= MAX_RETRIES;
    }

    /**
     * Final, so subclasses cannot change the target. Each call starts a new bind with the same
     * connection object, and the boolean result of bindMonitor is not used.
     */
    public final void registerToMonitor() {
        Log.d("KeepAliveService","call registerServiceToMonitor, serviceName = "+this.getActionName());
        IoTAliveUtils.bindMonitor(
                this,
                "com.tencent.wxpayface.iotbase",
                "com.tencent.wxpayface.iotbase.monitor",
                this.registerConnection
        );
    }

    /**
     * 失败次数置零
     */
    public void resetFailCount() {
        failCount = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients that bind to this service get a bare Binder that implements no interface.
        return new Binder();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        registerToMonitor();
    }

    @Override
    public void onDestroy() {
        // Pending retry runnables are removed first, so none can rebind after the service is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // onUnbind may already have unbound registerConnection, in which case unbindService throws
        // IllegalArgumentException. Any exception here is logged and teardown continues.
        try {
            this.unbindService(registerConnection);
        } catch (Exception e) {
            Log.d("KeepAliveService","service onDestroy unbind error, serviceName = "+this.getClass().getSimpleName());
        }
        super.onDestroy();
        Log.d("KeepAliveService","service had onDestroy, serviceName = "+this.getClass().getSimpleName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // When clients unbind from this service, it also drops its own monitor connection. An
        // explicit unbind does not trigger onServiceDisconnected, so no retry is scheduled.
        try {
            this.unbindService(registerConnection);
            Log.d("KeepAliveService","service had onUnbind, serviceName = "+this.getClass().getSimpleName());
        }catch (Exception e) {
            Log.d("KeepAliveService","service onUnbind error, serviceName = "+this.getClass().getSimpleName());
        }
        return super.onUnbind(intent);

    }

    public void incrementFailCount() {
        failCount++;
    }
}
