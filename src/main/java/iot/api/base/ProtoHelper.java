/*
 * Wraps protobuf messages in CommonReq and CommonRsp envelopes, which carry a header plus the
 * message serialized as content bytes, and parses that content back into a typed message. Parsing
 * uses reflection on the generated static parseFrom(byte[]). Shared constants provide the request
 * header with version 2 and prebuilt responses for fixed status codes, where 0 means success and
 * errors are negative.
 */
package iot.api.base;

import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import d.d.v.w0.f.c.log.Logger2;

public class ProtoHelper {
    /**
     * Every request from buildReq and DEFAULT_REQ carries this same header.
     */
    public static final IoTProtocol.ReqHeader DEFAULT_REQ_HEADER = IoTProtocol.ReqHeader.newBuilder().setVersion(2).build();
    /**
     * Has no content, for remote calls that take no argument, such as setCmdHandler in CmdApiImpl.
     */
    public static final IoTProtocol.CommonReq DEFAULT_REQ = IoTProtocol.CommonReq.newBuilder().setHeader(DEFAULT_REQ_HEADER).build();
    /**
     * Status code 0 is the single success value tested by isSuccess and isSuccessCode.
     */
    public static final IoTProtocol.RspHeader SUCCESS_HEADER = IoTProtocol.RspHeader.newBuilder().setStatusCode(0).setStatusMessage("SUCCESS").build();
    public static final IoTProtocol.CommonRsp SUCCESS_RSP = IoTProtocol.CommonRsp.newBuilder().setHeader(SUCCESS_HEADER).build();
    public static final IoTProtocol.RspHeader PERMISSION_DENIED_HEADER = IoTProtocol.RspHeader.newBuilder().setStatusCode(-3004).setStatusMessage("Api permission is denied").build();
    public static final IoTProtocol.CommonRsp PERMISSION_DENIED_RSP = IoTProtocol.CommonRsp.newBuilder().setHeader(PERMISSION_DENIED_HEADER).build();
    public static final IoTProtocol.RspHeader NOT_IMPLEMENTED_HEADER = IoTProtocol.RspHeader.newBuilder().setStatusCode(-3005).setStatusMessage("Method is not implemented").build();
    public static final IoTProtocol.CommonRsp NOT_IMPLEMENTED_RSP = IoTProtocol.CommonRsp.newBuilder().setHeader(NOT_IMPLEMENTED_HEADER).build();
    public static final IoTProtocol.RspHeader ILLEGAL_HEADER_HEADER = IoTProtocol.RspHeader.newBuilder().setStatusCode(-3006).setStatusMessage("Illegal header").build();
    public static final IoTProtocol.CommonRsp ILLEGAL_HEADER_RSP = IoTProtocol.CommonRsp.newBuilder().setHeader(ILLEGAL_HEADER_HEADER).build();
    public static final IoTProtocol.RspHeader ILLEGAL_ARG_HEADER = IoTProtocol.RspHeader.newBuilder().setStatusCode(-3007).setStatusMessage("Illegal argument").build();
    public static final IoTProtocol.CommonRsp ILLEGAL_ARG_RSP = IoTProtocol.CommonRsp.newBuilder().setHeader(ILLEGAL_ARG_HEADER).build();
    public static final IoTProtocol.RspHeader NOT_CONNECTED_HEADER = IoTProtocol.RspHeader.newBuilder().setStatusCode(-3002).setStatusMessage("Service is not connected").build();
    public static final IoTProtocol.CommonRsp NOT_CONNECTED_RSP = IoTProtocol.CommonRsp.newBuilder().setHeader(NOT_CONNECTED_HEADER).build();
    public static final IoTProtocol.RspHeader NOT_SUPPORTED_HEADER = IoTProtocol.RspHeader.newBuilder().setStatusCode(-3003).setStatusMessage("Api is not supported").build();
    public static final IoTProtocol.CommonRsp NOT_SUPPORTED_RSP = IoTProtocol.CommonRsp.newBuilder().setHeader(NOT_SUPPORTED_HEADER).build();
    public static final IoTProtocol.RspHeader NETWORK_ERROR_HEADER = IoTProtocol.RspHeader.newBuilder().setStatusCode(-3008).setStatusMessage("Network error").build();
    public static final IoTProtocol.CommonRsp NETWORK_ERROR_RSP = IoTProtocol.CommonRsp.newBuilder().setHeader(NETWORK_ERROR_HEADER).build();
    public static final IoTProtocol.RspHeader SYSTEM_ERROR_HEADER = IoTProtocol.RspHeader.newBuilder().setStatusCode(-3009).setStatusMessage("System error").build();

    static {
        // Static initializers and field initializers run in textual order, so SYSTEM_ERROR_HEADER
        // is already set when this block runs.
        IoTProtocol.CommonRsp.newBuilder().setHeader(SYSTEM_ERROR_HEADER).build();
    }

    public static final IoTProtocol.RspHeader CLIENT_ERROR_HEADER = IoTProtocol.RspHeader.newBuilder().setStatusCode(-3010).setStatusMessage("Client error").build();
    public static final IoTProtocol.CommonRsp CLIENT_ERROR_RSP = IoTProtocol.CommonRsp.newBuilder().setHeader(CLIENT_ERROR_HEADER).build();
    public static final IoTProtocol.RspHeader UNKNOWN_ERROR_HEADER = IoTProtocol.RspHeader.newBuilder().setStatusCode(-3999).setStatusMessage("Unknown error").build();
    public static final IoTProtocol.CommonRsp UNKNOWN_ERROR_RSP = IoTProtocol.CommonRsp.newBuilder().setHeader(UNKNOWN_ERROR_HEADER).build();

    public static boolean isSuccess(IoTProtocol.CommonRsp rsp) {
        return (rsp != null) && (rsp.getHeader() != null) && (rsp.getHeader().getStatusCode() == 0);
    }

    public static IoTProtocol.CommonRsp toSuccessRsp(GeneratedMessage pb) {
        return buildRspFromHeader(SUCCESS_HEADER, pb);
    }

    /**
     * T is unchecked against clazz, so asking for a different T than clazz produces causes a
     * ClassCastException where the result is assigned. A null rsp returns null.
     */
    public static <T extends GeneratedMessage>T parseRspContent(IoTProtocol.CommonRsp rsp, Class<? extends GeneratedMessage> clazz) {
        if ((rsp == null) || (rsp.getContent() == null)) {
            Logger2.error("content is null");
            return null;
        }
        return parseBytes(rsp.getContent().toByteArray(), clazz);
    }

    public static <T extends GeneratedMessage>T parseReqContent(IoTProtocol.CommonReq req, Class<? extends GeneratedMessage> clazz) {

        if ((req == null) || (req.getContent() == null)) {
            Logger2.error("content is null");
            return null;
        }
        return parseBytes(req.getContent().toByteArray(), clazz);
    }

    /**
     * A null data array, a class without parseFrom(byte[]) and bytes that fail to parse all give
     * null, so callers must check for null. Example: parseBytes(bytes, IoTProtocol.Cmd.class)
     * returns the result of IoTProtocol.Cmd.parseFrom(bytes).
     */
    public static <T extends GeneratedMessage>T parseBytes(byte[] data, Class<? extends GeneratedMessage> clazz) {
        if (data == null) {
            Logger2.error("data is null");

            return null;
        }
        try {
            // parseFrom is static, so Method.invoke ignores the clazz receiver. A parse failure
            // reaches the catch below wrapped in an InvocationTargetException.
            return (T)clazz.getMethod("parseFrom", new Class[]{byte[].class}).invoke(clazz, new Object[]{data});
        } catch (Exception e) {
            Logger2.errorThrowable("parseFrom error", e);
        }
        return null;
    }

    /**
     * Builds a header-only response carrying the given code and message.
     */
    public static IoTProtocol.CommonRsp buildRsp(int errCode, String errMsg) {
        return buildRspFromHeader(IoTProtocol.RspHeader.newBuilder().setStatusCode(errCode).setStatusMessage(errMsg).build(), null);
    }

    public static IoTProtocol.CommonRsp buildRspWithContent(int errCode, String errMsg, GeneratedMessage pb) {
        return buildRspFromHeader(IoTProtocol.RspHeader.newBuilder().setStatusCode(errCode).setStatusMessage(errMsg).build(), pb);
    }

    /**
     * A null pb gives a response with only the header; otherwise pb is serialized into the content
     * field.
     */
    public static IoTProtocol.CommonRsp buildRspFromHeader(IoTProtocol.RspHeader header, GeneratedMessage pb) {
        if (pb == null) {
            return IoTProtocol.CommonRsp.newBuilder().setHeader(header).build();
        }
        return IoTProtocol.CommonRsp.newBuilder().setHeader(header).setContent(pb.toByteString()).build();
    }

    public static IoTProtocol.CommonReq buildReq(GeneratedMessage pb) {
        // A null pb gives a request equal in content to DEFAULT_REQ.
        if (pb == null) {
            return IoTProtocol.CommonReq.newBuilder().setHeader(DEFAULT_REQ_HEADER).build();
        }
        return IoTProtocol.CommonReq.newBuilder().setHeader(DEFAULT_REQ_HEADER).setContent(pb.toByteString()).build();
    }

    /**
     * Applies the same rule as isSuccess, but to a bare status code.
     */
    public static boolean isSuccessCode(int errCode) {
        return errCode == 0;
    }
}
