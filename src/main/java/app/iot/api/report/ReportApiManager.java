/*
 * Exposes a "doReport" request over the service manager's IPC layer. Synchronous requests are
 * always answered as not implemented. For each asynchronous request, the ReportReq payload is
 * parsed and its content bytes are forwarded as a string through one of four ApiManager send
 * methods, chosen by the report type number. A shared ReqCallback turns the network result into a
 * CommonRsp for the caller. STATS, CHAIN and ERROR types get the parsed return code and message.
 * OTHER gets the raw response bytes when IpListSwitch is on. Everything else gets an unknown-error
 * response, and a failed request gets a network-error response.
 */
package app.iot.api.report;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTProtocol;

import app.iot.connect.CommonRspCallback;
import app.log2.LogFacade;
import d.d.v.w0.switches.IpListSwitch;
import app.feature.util.JsonParser2;
import iot.api.base.ProtoHelper;
import iot.servicemanager.ServiceManager;
import iot.servicemanager.ipc.IoTIpcStub;
import belvelio.net.ApiManager;
import app.location.ReqCallback;

public class ReportApiManager
{
    private static final String TAG = "ReportApiManager";

    /**
     * The holder's static field is created when the holder class is first loaded, which happens on
     * the first getInstance call, so the singleton is built lazily and only once.
     */
    private static class InstanceHolder
    {
        private static ReportApiManager instance = new ReportApiManager();

        public static ReportApiManager getInstance()
        {
            return instance;
        }
    }

    private ReportApiManager()
    {
    }

    public static ReportApiManager getInstance()
    {
        return InstanceHolder.getInstance();
    }

    public boolean start()
    {
        LogFacade.debug(TAG, "start");
        // Registers the stub's binder under the same name that getApiName returns.
        ServiceManager.getInstance().addInnerService("com.tencent.belvelio.iot.api.report", api.asBinder(), false);
        return true;
    }

    /**
     * This field initializer runs while the singleton is constructed, so the stub already exists
     * when start passes its binder.
     */
    private IoTIpcStub api = new IoTIpcStub()
    {
        @Override
        public IoTProtocol.CommonRsp handleRequest(IoTClientAIDL aidl, String requestName, IoTProtocol.CommonReq request)
        {
            return ProtoHelper.NOT_IMPLEMENTED_RSP;
        }

        @Override
        public void handleRequestAsync(final IoTClientAIDL aidl, String requestName, IoTProtocol.CommonReq request, final CommonRspCallback callback)
        {
            if (TextUtils.equals(requestName, "doReport"))
            {
                LogFacade.debug(TAG, "doReport");
                // A null result ends the request with the unknown-error response in the else
                // branch below.
                final IoTProtocol.ReportReq reportReq = ProtoHelper.parseReqContent(request, IoTProtocol.ReportReq.class);
                if (reportReq != null)
                {
                    LogFacade.debug(TAG, reportReq.toString());
                    // Built before dispatch so that every send method reports back into the same
                    // callback. It captures reportReq to decide how the response is shaped.
                    ReqCallback<Object> reqCallback = new ReqCallback<Object>()
                    {
                        @Override
                        public void onReqSuccess(Object result)
                        {
                            LogFacade.debug(TAG, "onReqSuccess");
                            // Stays false unless a branch sends a success response. Every other
                            // path, including a null result, falls through to the single
                            // unknown-error response at the end, so the caller gets exactly one
                            // reply.
                            boolean success = false;
                            if (result != null)
                            {
                                String rspStr = result.toString();
                                if (reportReq.getType() == IoTProtocol.ReportType.STATS
                                        || reportReq.getType() == IoTProtocol.ReportType.CHAIN
                                        || reportReq.getType() == IoTProtocol.ReportType.ERROR)
                                {
                                    JsonParser2 responseParser = new JsonParser2(rspStr);
                                    String retCode = responseParser.getString("return_code");
                                    String retMsg = responseParser.getString("return_msg");
                                    // Either key alone counts as success, and a missing one is
                                    // replaced by "" before it reaches the builder. Example:
                                    // {"return_code":"0"} yields retCode "0" and retMsg "".
                                    if (retCode != null || retMsg != null)
                                    {
                                        success = true;
                                        IoTProtocol.ReportRsp rspProto = IoTProtocol.ReportRsp.newBuilder()
                                                .setRetCode(retCode != null ? retCode : "")
                                                .setRetMsg(retMsg != null ? retMsg : "")
                                                .build();
                                        callback.onResponse(ProtoHelper.toSuccessRsp(rspProto));
                                    }
                                }
                                else
                                {
                                    if (reportReq.getType() == IoTProtocol.ReportType.OTHER)
                                    {
                                        // For OTHER, the response body is passed on only when this
                                        // switch is on. With it off, the request ends in the
                                        // unknown-error response.
                                        boolean enableIpList = IpListSwitch.isEnabled();
                                        if (enableIpList)
                                        {
                                            success = true;
                                            IoTProtocol.ReportRsp rspProto = IoTProtocol.ReportRsp.newBuilder()
                                                    .setContent(ByteString.copyFrom(rspStr.getBytes()))
                                                    .build();
                                            callback.onResponse(ProtoHelper.toSuccessRsp(rspProto));
                                        }
                                    }
                                }
                            }
                            if (!success)
                            {
                                callback.onResponse(ProtoHelper.UNKNOWN_ERROR_RSP);
                            }
                        }

                        @Override
                        public void onReqFailed(String msg)
                        {
                            LogFacade.debug(TAG, "onReqFailed");
                            // The failure message is only dropped here; the caller sees just the
                            // generic network-error response.
                            callback.onResponse(ProtoHelper.NETWORK_ERROR_RSP);
                        }
                    };
                    // dispatch by the numeric value of the report type
                    switch (reportReq.getType().getNumber())
                    {
                        // Each case decodes the content bytes with the platform default charset. A
                        // type number outside 0 to 3 matches no case, so nothing is sent and the
                        // callback is not invoked.
                        case 0:
                            ApiManager.getInstance().sendDefault(new String(reportReq.getContent().toByteArray()), reqCallback);
                            break;
                        case 1:
                            ApiManager.getInstance().sendPlain(new String(reportReq.getContent().toByteArray()), reqCallback);
                            break;
                        case 2:
                            ApiManager.getInstance().sendPost(new String(reportReq.getContent().toByteArray()), reqCallback);
                            break;
                        case 3:
                            // Only this case also forwards the request's path.
                            ApiManager.getInstance().sendWithPath(reportReq.getPath(), new String(reportReq.getContent().toByteArray()), reqCallback);
                            break;
                    }
                }
                else
                {
                    callback.onResponse(ProtoHelper.UNKNOWN_ERROR_RSP);
                }
            }
            else
            {
                // Any request name other than "doReport" gets the not-implemented response.
                LogFacade.debug(TAG, "commond not found");
                callback.onResponse(ProtoHelper.NOT_IMPLEMENTED_RSP);
            }
        }

        @Override
        public int getPermissionLevel()
        {
            return 1;
        }

        @Override
        public String getApiName()
        {
            return "com.tencent.belvelio.iot.api.report";
        }
    };
}
