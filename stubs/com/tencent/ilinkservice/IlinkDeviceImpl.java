package com.tencent.ilinkservice;

import com.ilink.interfaces.Profile;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the link SDK's device implementation. autoLogin signs the device in with the
 * service's parameters (updated by updateDeviceInfo); with no server reachable the login fails
 * with the link's error code and the link stays disconnected. A server on this machine answers
 * the login with the device profile (JSON: ilinkid, token). An IoT message goes to the server as
 * JSON (to_uin, appid, msg_id, content); the reply bytes the server sends back for it, if any,
 * reach the callback as a message received from the peer it was sent to (onReceiveMessage, its
 * content the reply as text).
 */
public class IlinkDeviceImpl implements IlinkDeviceInterface {

    public static final int NET_DISCONNECTED = 0;
    public static final int NET_CONNECTED = 1;
    /** The type of a received IoT message. */
    static final int MSG_TYPE_IOT = 0;

    private final IlinkServiceInterface service;
    private volatile IlinkDeviceCallback callback;
    private volatile boolean destroyed;
    private volatile byte[] profile = new byte[0];
    private volatile String token = "";
    private Integer productId;
    private String deviceSignature;
    private Integer signatureTimestamp;
    private IlinkServiceProto.ServerIplist longIplist = IlinkServiceProto.ServerIplist.getDefaultInstance();
    private IlinkServiceProto.ServerIplist shortIplist = IlinkServiceProto.ServerIplist.getDefaultInstance();
    private int proxyType;
    private String proxyIp = "";
    private int proxyPort;

    IlinkDeviceImpl(IlinkServiceInterface service) {
        this.service = service;
    }

    void destroy() {
        destroyed = true;
        callback = null;
    }

    @Override
    public void setCallback(IlinkDeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void autoLogin() {
        service.post(() -> {
            IlinkServiceProto.InitParameter base = service.getInitParameter();
            byte[] request = base == null ? new byte[0] : loginParameter(base).toByteArray();
            IlinkLoopbackLink.Reply reply = service.call("device.autoLogin", request);
            if (reply.errCode == 0) {
                profile = reply.body;
                token = readToken(reply.body);
            }
            IlinkDeviceCallback cb = callback;
            if (destroyed || cb == null) {
                return;
            }
            cb.onLoginComplete(reply.errCode, 0, reply.body,
                    reply.errCode == 0 ? "" : "login failed: " + reply.errCode);
            cb.onNetStatusChanged(reply.errCode == 0 ? NET_CONNECTED : NET_DISCONNECTED);
        });
    }

    private synchronized IlinkServiceProto.InitParameter loginParameter(IlinkServiceProto.InitParameter base) {
        IlinkServiceProto.InitParameter.Builder builder = base.toBuilder();
        if (productId != null) {
            builder.setProductId(productId);
        }
        if (deviceSignature != null) {
            builder.setDeviceSignature(deviceSignature);
        }
        if (signatureTimestamp != null) {
            builder.setSignatureTimestamp(signatureTimestamp);
        }
        return builder.build();
    }

    private static String readToken(byte[] profile) {
        try {
            return new JSONObject(new String(profile, StandardCharsets.UTF_8)).optString("token", "");
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public void setConsoleLogOpen(boolean open) {
        service.setConsoleLog(open);
    }

    @Override
    public void setLogLevel(int level) {
        service.setLogLevel(level);
    }

    @Override
    public synchronized void setProxyInfo(int type, String ip, int port, String username, String password) {
        proxyType = type;
        proxyIp = ip;
        proxyPort = port;
        service.log(IlinkServiceInterface.LOG_INFO, "proxy type %d %s:%d", type, ip, port);
    }

    @Override
    public synchronized void updateDeviceInfo(int productId, String deviceSignature, int signatureTimestamp) {
        this.productId = productId;
        this.deviceSignature = deviceSignature;
        this.signatureTimestamp = signatureTimestamp;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public byte[] getProfile() {
        return profile;
    }

    @Override
    public synchronized void setLonglinkIplist(IlinkServiceProto.ServerIplist iplist) {
        longIplist = iplist;
        service.log(IlinkServiceInterface.LOG_DEBUG, "long link ip list: %d", iplist.getSvriplistCount());
    }

    @Override
    public synchronized void setShortlinkIplist(IlinkServiceProto.ServerIplist iplist) {
        shortIplist = iplist;
        service.log(IlinkServiceInterface.LOG_DEBUG, "short link ip list: %d", iplist.getSvriplistCount());
    }

    /** Returns the task id that onSendMsgResult reports with the send's error code. */
    @Override
    public int sendIotMessage(String toUin, String content, String appId, String msgId) {
        final int taskId = service.nextTaskId();
        final byte[] request;
        try {
            request = new JSONObject().put("to_uin", toUin).put("appid", appId).put("msg_id", msgId)
                    .put("content", content).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        service.post(() -> {
            IlinkLoopbackLink.Reply reply = service.call("device.sendIotMessage", request);
            IlinkDeviceCallback cb = callback;
            if (destroyed || cb == null) {
                return;
            }
            cb.onSendMsgResult(reply.errCode, taskId);
            // the server's answer to the message comes back as a message received from its peer
            if (reply.errCode == 0 && reply.body.length > 0) {
                cb.onReceiveMessage(toUin, new Profile(profile).ilinkid, msgId,
                        new String(reply.body, StandardCharsets.UTF_8), MSG_TYPE_IOT);
            }
        });
        return taskId;
    }
}
