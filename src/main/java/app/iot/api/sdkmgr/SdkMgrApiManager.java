/*
 * Exposes SDK management requests over the service manager's IPC layer. Synchronous calls return
 * the service's version code, version name and protocol version. The asynchronous "initSdk" runs
 * registered InitTasks one after another before answering. Tasks are queued with addInitTask.
 * initSdk snapshots that queue into tempTasks and starts the first task with this object as its
 * InitCallback. Each onInitSuccess starts the next task, and once the snapshot is empty the stored
 * callback receives the success response. A task that never calls onInitSuccess leaves the request
 * unanswered.
 */
package app.iot.api.sdkmgr;

import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol;

import app.iot.connect.CommonRspCallback;
import app.log2.LogFacade;
import iot.api.base.ProtoHelper;
import iot.servicemanager.ServiceManager;
import iot.servicemanager.ipc.IoTIpcStub;
import iotservice.app.IoTServiceApp;

import java.util.ArrayDeque;
import java.util.Deque;

public class SdkMgrApiManager implements InitCallback
{
    private static final String TAG = "SdkMgrApiManager";
    
    private static class InstanceHolder
    {
        private static SdkMgrApiManager instance = new SdkMgrApiManager();

        public static SdkMgrApiManager getInstance()
        {
            return instance;
        }
    }

    private SdkMgrApiManager()
    {
    }

    public static SdkMgrApiManager getInstance()
    {
        return InstanceHolder.getInstance();
    }

    /**
     * Registered tasks in insertion order. They are never removed here, so each initSdk call runs
     * the whole list again.
     */
    private final Deque<InitTask> initTasks = new ArrayDeque<InitTask>();
    /**
     * Per-run copy drained by initSdk and onInitSuccess, so tasks added during a run do not join
     * that run.
     */
    private final Deque<InitTask> tempTasks = new ArrayDeque<InitTask>();
    /**
     * Callback of the latest initSdk call. A newer call replaces it, so the final success goes
     * only to the most recent caller.
     */
    private CommonRspCallback callback;

    public void addInitTask(InitTask initTask)
    {
        // Ignores null and tasks already queued (compared with equals), so the same task is not
        // run twice in one initSdk pass.
        if (initTask != null && !initTasks.contains(initTask))
        {
            initTasks.addLast(initTask);
        }
    }

    public boolean start()
    {
        LogFacade.debug(TAG, "start");
        ServiceManager.getInstance().addInnerService("com.tencent.belvelio.iot.api.sdkmgr", sdkMgrApi.asBinder(), false);
        return true;
    }

    private IoTIpcStub sdkMgrApi = new IoTIpcStub()
    {
        @Override
        public IoTProtocol.CommonRsp handleRequest(IoTClientAIDL aidl, String requestName, IoTProtocol.CommonReq request)
        {
            switch (requestName)
            {
                case "getIoTVersionCode":
                    return ProtoHelper.toSuccessRsp(IoTProtocol.IntProto.newBuilder()
                            .setIntValue(IoTServiceApp.getVersionCode())
                            .build());
                case "getIoTVersionName":
                    return ProtoHelper.toSuccessRsp(IoTProtocol.StringProto.newBuilder()
                            .setStrValue(IoTServiceApp.getVersionName())
                            .build());
                // The value reported as API level is the service's protocol version.
                case "getIoTApiLevel":
                    return ProtoHelper.toSuccessRsp(IoTProtocol.IntProto.newBuilder()
                            .setIntValue(IoTServiceApp.getProtocolVersion())
                            .build());
                default:
                    return ProtoHelper.NOT_IMPLEMENTED_RSP;
            }
        }

        @Override
        public void handleRequestAsync(IoTClientAIDL aidl, String requestName, IoTProtocol.CommonReq request, CommonRspCallback callback)
        {
            switch (requestName)
            {
                case "initSdk":
                    initSdk(aidl, callback);
                    break;
                case "uninitSdk":
                    uninitSdk(aidl, callback);
                    break;
                default:
                    callback.onResponse(ProtoHelper.NOT_IMPLEMENTED_RSP);
                    break;
            }
        }

        @Override
        public int getPermissionLevel()
        {
            return 0;
        }

        @Override
        public String getApiName()
        {
            return "com.tencent.belvelio.iot.api.sdkmgr";
        }
    };

    private synchronized void initSdk(final IoTClientAIDL aidl, final CommonRspCallback callback)
    {
        LogFacade.debug(TAG, "initSdk");
        SdkMgrApiManager.this.callback = callback;
        // Clearing first discards whatever was left from an earlier run, so the new run starts
        // from the full registered list.
        tempTasks.clear();
        tempTasks.addAll(initTasks);
        if (tempTasks.size() > 0)
        {
            // Only the first task is started here. The rest are started one at a time from
            // onInitSuccess as each one reports back.
            InitTask initTask = tempTasks.removeFirst();
            initTask.run(SdkMgrApiManager.this);
        }
        else
        {
            // With no registered tasks, the caller is answered immediately with success.
            if (SdkMgrApiManager.this.callback != null)
            {
                SdkMgrApiManager.this.callback.onResponse(ProtoHelper.SUCCESS_RSP);
            }
        }
    }

    private synchronized void uninitSdk(final IoTClientAIDL aidl, final CommonRspCallback callback)
    {

    }

    @Override
    public void onInitSuccess()
    {
        LogFacade.debug(TAG, "onInitSuccess");
        // Example: with tasks A and B, initSdk runs A, A's callback runs B here, and B's callback
        // finds the snapshot empty and sends success.
        if (tempTasks.size() > 0)
        {
            InitTask initTask = tempTasks.removeFirst();
            initTask.run(SdkMgrApiManager.this);
        }
        else
        {
            if (SdkMgrApiManager.this.callback != null)
            {
                SdkMgrApiManager.this.callback.onResponse(ProtoHelper.SUCCESS_RSP);
            }
        }
    }
}
