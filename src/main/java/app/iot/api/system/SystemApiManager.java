/*
 * Exposes system requests over the service manager's IPC layer and answers them synchronously.
 * Each request is matched to a known client by its binder. It is then throttled through
 * NetworkChecker against the time of the last accepted request. Finally it is allowed only for
 * packages that AuthUtils treats as trusted system apps. The one supported command,
 * "SE_TAMPER_STATUS_IS_GOOD", returns an int derived from LogUploader's tamper status; any other
 * command is answered as not implemented.
 */
package app.iot.api.system;

import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol;

import app.auth.AuthUtils;
import app.auth.NetworkChecker;
import app.client.ClientInfo;
import app.client.ClientInfoManager;
import app.iot.connect.CommonRspCallback;
import app.log2.LogFacade;
import app.rom.monitor.LogUploader;
import iot.api.base.ProtoHelper;
import iot.servicemanager.ServiceManager;
import iot.servicemanager.api.ModuleApi;
import iot.servicemanager.ipc.IoTIpcStub;
import app.util.GlobalContext;

public class SystemApiManager implements ModuleApi
{
    private static class InstanceHolder
    {
        private static final SystemApiManager instance = new SystemApiManager();

        public static SystemApiManager getInstance()
        {
            return instance;
        }
    }

    private SystemApiManager()
    {
    }

    public static SystemApiManager getInstance()
    {
        return InstanceHolder.getInstance();
    }

    @Override
    public boolean start()
    {
        // Passes the stub itself as the binder, under the name that getApiName returns.
        ServiceManager.getInstance().addInnerService("com.tencent.belvelio.iot.api.system", handler, false);
        return true;
    }

    /**
     * Time in milliseconds of the last request that passed the throttle, or 0 until one does. It
     * is shared by all clients and read and written under this manager's lock.
     */
    private long lastAccessTime = 0;
    
    private final IoTIpcStub handler = new IoTIpcStub()
    {
        @Override
        public IoTProtocol.CommonRsp handleRequest(IoTClientAIDL aidl, String requestName, IoTProtocol.CommonReq request)
        {
            ClientInfo clientInfo = ClientInfoManager.getInstance().getClientByBinder(aidl);
            // Requests from a binder with no known client, or from a client without a package
            // name, are rejected before throttling, so they never update lastAccessTime.
            if (clientInfo == null || clientInfo.getPackageName() == null)
            {
                LogFacade.error("SystemApiManager", "clientInfo is null, return");
                return ProtoHelper.CLIENT_ERROR_RSP;
            }
            return handleCommand(clientInfo.getPackageName(), requestName);
        }

        @Override
        public void handleRequestAsync(IoTClientAIDL aidl, String requestName, IoTProtocol.CommonReq request, CommonRspCallback callback)
        {
        }
        
        private IoTProtocol.CommonRsp handleCommand(String packageName, String request)
        {
            // The check and the update happen under one lock, so two concurrent requests cannot
            // both pass against the same old timestamp.
            synchronized (SystemApiManager.this)
            {
                if (!NetworkChecker.isAcceptable(System.currentTimeMillis(), lastAccessTime))
                {
                    LogFacade.error("SystemApiManager", "acceptRequest denied");
                    return ProtoHelper.buildRspWithContent(-41002, "acceptRequest denied", null);
                }
                else
                {
                    // Only accepted requests move the timestamp; a denied request leaves it
                    // unchanged. It is set before the permission check, so a request later refused
                    // for permission still counts toward the throttle.
                    lastAccessTime = System.currentTimeMillis();
                }
            }
            LogFacade.info("SystemApiManager", "start handle cmd packageName="+packageName + " cmd=" + request);
            // Checked after throttling, so an untrusted package still consumes the throttle slot.
            if (!AuthUtils.isTrustedSystemApp(GlobalContext.getContext(), packageName))
            {
                LogFacade.error("SystemApiManager", "handleCmd: packageName=" + packageName + " cmd=" + request);
                return ProtoHelper.PERMISSION_DENIED_RSP;
            }
            LogFacade.info("SystemApiManager", "permission granted  packageName="+packageName + " cmd=" + request);
            IoTProtocol.CommonRsp rsp;
            if ("SE_TAMPER_STATUS_IS_GOOD".equals(request))
            {
                boolean tamperStatusIsGood = LogUploader.getInstance().isTamperStatusGood();
                LogFacade.debug("SystemApiManager", "tamperStatusIsGood: " + tamperStatusIsGood);
                // A good status yields 0 and a bad one -41001, both wrapped in a success response,
                // so callers must read the int value rather than the response status.
                rsp = ProtoHelper.toSuccessRsp(IoTProtocol.IntProto.newBuilder()
                        .setIntValue(tamperStatusIsGood ? 0 : -41001)
                        .build());
            }
            else
            {
                rsp = ProtoHelper.NOT_IMPLEMENTED_RSP;
            }
            return rsp;
        }

        @Override
        public String getApiName()
        {
            return "com.tencent.belvelio.iot.api.system";
        }

        @Override
        public int getPermissionLevel()
        {
            return 0;
        }
    };
}
