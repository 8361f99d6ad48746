package com.tencent.ilinkservice;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.tencent.ilink.tdi.TdiApiProto;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Stand-in for the link SDK's TDI session: face login, face recognition, extra verification,
 * OAuth codes and app requests of one app id. Each request goes to the server through the
 * service and its result comes back on the session callback; with no server reachable each
 * result is the link's error code and an empty response. A cancelled request reports nothing.
 */
public class IlinkTdiSessionInterface {

    private final IlinkServiceInterface service;
    private final String appId;
    private final Set<IlinkTdiCloneSessionInterface> clones = new CopyOnWriteArraySet<>();
    /** One generation per TdiCancelType number; cancel moves it on, so older results are dropped. */
    private final AtomicIntegerArray generations = new AtomicIntegerArray(8);
    private volatile TdiSessionCallback callback;
    private volatile boolean destroyed;
    private volatile TdiApiProto.TdiLoginStatus loginStatus = TdiApiProto.TdiLoginStatus.kTdiNotLogin;

    IlinkTdiSessionInterface(IlinkServiceInterface service, String appId) {
        this.service = service;
        this.appId = appId;
    }

    void destroy() {
        destroyed = true;
        callback = null;
        clones.clear();
    }

    public void setCallback(TdiSessionCallback callback) {
        this.callback = callback;
    }

    public TdiApiProto.TdiUserInfo getUserInfo() {
        return TdiApiProto.TdiUserInfo.newBuilder().setLoginStatus(loginStatus).build();
    }

    public IlinkTdiCloneSessionInterface createCloneSession() {
        IlinkTdiCloneSessionInterface clone = new IlinkTdiCloneSessionInterface(this);
        clones.add(clone);
        return clone;
    }

    public void destroyCloneSession(IlinkTdiCloneSessionInterface clone) {
        if (clone != null) {
            clones.remove(clone);
        }
    }

    public void faceLogin(TdiApiProto.TdiLoginRequest request) {
        login("tdi.faceLogin", request.toByteArray());
    }

    public void autoLogin() {
        login("tdi.autoLogin", new byte[0]);
    }

    private void login(String cmd, byte[] request) {
        final int gen = generations.get(TdiApiProto.TdiCancelType.kTdiCancelFaceLogin_VALUE);
        service.post(() -> {
            IlinkLoopbackLink.Reply reply = service.call(cmd + " " + appId, request);
            TdiApiProto.TdiLoginResponse response = parse(TdiApiProto.TdiLoginResponse.PARSER, reply);
            if (reply.errCode == 0 && response != null) {
                loginStatus = TdiApiProto.TdiLoginStatus.kTdiLoggedIn;
            }
            TdiSessionCallback cb = deliverTo(TdiApiProto.TdiCancelType.kTdiCancelFaceLogin_VALUE, gen);
            if (cb != null) {
                cb.onLoginComplete(errorOf(reply, response), orDefault(response, TdiApiProto.TdiLoginResponse.getDefaultInstance()));
            }
        });
    }

    public void logOut() {
        service.post(() -> {
            IlinkLoopbackLink.Reply reply = service.call("tdi.logout " + appId, new byte[0]);
            loginStatus = TdiApiProto.TdiLoginStatus.kTdiNotLogin;
            TdiSessionCallback cb = callback;
            if (!destroyed && cb != null) {
                cb.onLogoutComplete(reply.errCode);
            }
        });
    }

    public void faceRecognize(TdiApiProto.TdiFaceRecognizeRequest request) {
        final int gen = generations.get(TdiApiProto.TdiCancelType.kTdiCancelFaceRecognize_VALUE);
        final byte[] bytes = request.toByteArray();
        service.post(() -> {
            IlinkLoopbackLink.Reply reply = service.call("tdi.faceRecognize " + appId, bytes);
            TdiApiProto.TdiFaceRecognizeResponse response = parse(TdiApiProto.TdiFaceRecognizeResponse.PARSER, reply);
            TdiSessionCallback cb = deliverTo(TdiApiProto.TdiCancelType.kTdiCancelFaceRecognize_VALUE, gen);
            if (cb != null) {
                cb.onFaceRecognizeComplete(errorOf(reply, response),
                        orDefault(response, TdiApiProto.TdiFaceRecognizeResponse.getDefaultInstance()));
            }
        });
    }

    public void faceExtVerify(TdiApiProto.TdiFaceExtVerifyRequest request) {
        final int gen = generations.get(TdiApiProto.TdiCancelType.kTdiCancelFaceExtVerify_VALUE);
        final byte[] bytes = request.toByteArray();
        service.post(() -> {
            IlinkLoopbackLink.Reply reply = service.call("tdi.faceExtVerify " + appId, bytes);
            TdiApiProto.TdiFaceExtVerifyResponse response = parse(TdiApiProto.TdiFaceExtVerifyResponse.PARSER, reply);
            TdiSessionCallback cb = deliverTo(TdiApiProto.TdiCancelType.kTdiCancelFaceExtVerify_VALUE, gen);
            if (cb != null) {
                cb.onFaceExtVerifyComplete(errorOf(reply, response),
                        orDefault(response, TdiApiProto.TdiFaceExtVerifyResponse.getDefaultInstance()));
            }
        });
    }

    /** Returns the task id that onGetOAuthCodeComplete reports. */
    public int getOAuthCode(TdiApiProto.TdiGetOAuthCodeRequest request) {
        final int taskId = service.nextTaskId();
        final byte[] bytes = request.toByteArray();
        service.post(() -> {
            IlinkLoopbackLink.Reply reply = service.call("tdi.getOAuthCode " + appId, bytes);
            TdiApiProto.TdiGetOAuthCodeResponse response = parse(TdiApiProto.TdiGetOAuthCodeResponse.PARSER, reply);
            TdiSessionCallback cb = callback;
            if (!destroyed && cb != null) {
                cb.onGetOAuthCodeComplete(taskId, errorOf(reply, response),
                        orDefault(response, TdiApiProto.TdiGetOAuthCodeResponse.getDefaultInstance()));
            }
        });
        return taskId;
    }

    /** Returns the task id that onReceiveAppResponse reports. */
    public int sendAppRequest(TdiApiProto.TdiAppRequest request) {
        final int taskId = service.nextTaskId();
        final byte[] bytes = request.toByteArray();
        service.post(() -> {
            IlinkLoopbackLink.Reply reply = service.call("tdi.appRequest " + appId, bytes);
            TdiApiProto.TdiAppResponse response = parse(TdiApiProto.TdiAppResponse.PARSER, reply);
            TdiSessionCallback cb = callback;
            if (!destroyed && cb != null) {
                cb.onReceiveAppResponse(taskId, errorOf(reply, response),
                        orDefault(response, TdiApiProto.TdiAppResponse.getDefaultInstance()));
            }
        });
        return taskId;
    }

    public void cancel(TdiApiProto.TdiCancelType type) {
        generations.incrementAndGet(type.getNumber());
    }

    private TdiSessionCallback deliverTo(int cancelType, int generation) {
        if (destroyed || generations.get(cancelType) != generation) {
            return null;
        }
        return callback;
    }

    /** The reply parsed, or null when the call failed or its bytes don't parse. */
    private static <T> T parse(Parser<T> parser, IlinkLoopbackLink.Reply reply) {
        if (reply.errCode != 0) {
            return null;
        }
        try {
            return parser.parseFrom(ByteString.copyFrom(reply.body));
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /** A reply that doesn't parse counts as a network error. */
    private static int errorOf(IlinkLoopbackLink.Reply reply, Object response) {
        if (reply.errCode != 0) {
            return reply.errCode;
        }
        return response == null ? IlinkLoopbackLink.ERR_NETWORK : 0;
    }

    private static <T> T orDefault(T response, T defaultInstance) {
        return response == null ? defaultInstance : response;
    }
}
