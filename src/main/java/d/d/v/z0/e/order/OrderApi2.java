/*
 * Exposes the order API to IPC clients through a single stub. registerService registers
 * OrderCenter and then publishes this stub's binder under the API name. Each synchronous request
 * is tied to a known client by its caller binder, and that client's package name keys the handler
 * or result passed on to OrderCenter. Asynchronous requests are always answered as not
 * implemented.
 */
package d.d.v.z0.e.order;

import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CommonReq;
import com.tencent.belvelio.iot.sdk.IoTProtocol.CommonRsp;
import com.tencent.belvelio.iot.sdk.IoTProtocol.OrderResult;

import app.client.ClientInfo;
import app.client.ClientInfoManager;
import app.iot.connect.CommonRspCallback;
import iot.api.base.ProtoHelper;
import app.log2.LogFacade;
import iot.servicemanager.ServiceManager;
import iot.servicemanager.ipc.IoTIpcStub;
import order.center.AidlOrderHandler;
import order.center.OrderCenter;

import java.util.HashMap;

public class OrderApi2 extends IoTIpcStub {
    
    private static final String TAG = "OrderApiManager";
    
    private final HashMap<String, IoTClientAIDL> orderHandlerWrapperMap = new HashMap<>();
    
    private OrderApi2() {
    }
    
    public static OrderApi2 getInstance() {
        return OrderApi2.InstanceHolder.getInstance();
    }
    
    /**
     * OrderCenter.register runs before the binder is published, so no request can reach this stub
     * before OrderCenter has been registered.
     */
    public void registerService() {
        OrderCenter.getInstance().register();
        ServiceManager.getInstance().addInnerService(getApiName(), asBinder(), false);
    }
    
    @Override
    public int getPermissionLevel() {
        return 1;
    }
    
    @Override
    public String getApiName() {
        return "com.tencent.belvelio.iot.api.order";
    }
    
    @Override
    public CommonRsp handleRequest(IoTClientAIDL caller, String cmd, CommonReq req) {
        // Callers unknown to ClientInfoManager are refused with -3001 before the command is looked
        // at, so both commands below always have a package name to key by.
        ClientInfo clientInfo = ClientInfoManager.getInstance().getClientByBinder(caller);
        LogFacade.debug(TAG, "removebugtest, call onInvoke, cmd = " + cmd);
        if (clientInfo == null) {
            return ProtoHelper.buildRsp(-3001, "client is not valid");
        }
        // TextUtils.equals is false when cmd is null, so a null or unknown command falls through
        // to NOT_IMPLEMENTED_RSP.
        if (TextUtils.equals(cmd, "setOrderHandler")) {
            // The caller's binder is wrapped in an AidlOrderHandler so OrderCenter can reach that
            // client; a later call from the same package passes a new handler under the same name.
            OrderCenter.getInstance()
                    .setOrderHandler(clientInfo.getPackageName(), new AidlOrderHandler(caller));
            return ProtoHelper.SUCCESS_RSP;
        } else if (TextUtils.equals(cmd, "reportOrderResult")) {
            OrderResult result = (OrderResult) ProtoHelper
                    .parseBytes(req.getContent().toByteArray(), OrderResult.class);
            // A payload that parses to null is refused with -3001 and never reaches OrderCenter.
            if (result == null) {
                return ProtoHelper.buildRsp(-3001, "result is not valid");
            }
            OrderCenter.getInstance().reportOrderResult(clientInfo.getPackageName(), result);
            return ProtoHelper.SUCCESS_RSP;
        }
        return ProtoHelper.NOT_IMPLEMENTED_RSP;
    }
    
    @Override
    public void handleRequestAsync(IoTClientAIDL caller, String cmd, CommonReq req,
            CommonRspCallback callback) {
        callback.onResponse(ProtoHelper.NOT_IMPLEMENTED_RSP);
    }
    
    /**
     * Holder idiom: the JVM creates the single instance when getInstance first touches this class,
     * and class initialization runs only once even with concurrent callers.
     */
    private static class InstanceHolder {
        
        private static OrderApi2 instance = new OrderApi2();
        
        static OrderApi2 getInstance() {
            return OrderApi2.InstanceHolder.instance;
        }
    }
}
