/*
 * Wraps the RequestManager link in one lazily created service. It sets up the link once, wraps
 * JSON bodies in a WxPayP2PInterface.interfaceMsg protobuf, sends them as JsonRequest messages and
 * routes the asynchronous result to an optional P2PResultCallback. sendP2PRequest sends only while
 * BelveviaDeviceUtils reports the serial port open. It calls initServer itself before each send,
 * so callers need no separate setup step. The service also serves as the SDK's logger and
 * connection-state listener: it reports each state change through ChainReporter and passes it on
 * to PosConnectionNotifier and the front screen.
 */
package app.network.p2p;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.tencent.belvelio.magic.Magic;
import com.tencent.belvelio.protocol.WxPayP2PInterface;

import app.device.control.PosMonitor;
import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.device3.DeviceMarker;
import app.device3.PosConnectionNotifier;
import app.device3.BelveviaDeviceUtils;
import d.d.v.frontscreen.ipc.FrontScreenIpcCenter;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import belvevia.core.RequestManager;
import belvevia.core.api.Logger2;
import belvevia.core.api.RequestCallback;
import belvevia.core.api.StateChangedListener;
import belvevia.core.json.JsonRequest;
import app.tls.TlsKeyConfig;

import java.util.HashSet;
import java.util.Set;

public class P2PMessageService implements DeviceMarker, Logger2, StateChangedListener {
    public static volatile P2PMessageService instance;
    public boolean initialized;
    public Set<P2PMessageListener> listeners = new HashSet();
    public final Object lock = new Object();

    public interface P2PResultCallback {
        void onFailure(String message);

        void onSuccess(String message);
    }

    /**
     * Double-checked locking. The volatile field lets other threads see the fully built instance
     * once they skip the synchronized block.
     */
    public static P2PMessageService getInstance() {
        if (instance == null) {
            synchronized (P2PMessageService.class) {
                if (instance == null) {
                    instance = new P2PMessageService();
                }
            }
        }
        return instance;
    }

    /**
     * SDK debug lines are dropped. Only error and info lines reach XlogHelper, with their tag
     * prefixed by P2PService.
     */
    @Override
    public void d(String tag, String msg) {
    }

    @Override
    public void e(String tag, String msg) {
        XlogHelper.logErrorMessage("P2PService," + tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        XlogHelper.logInfo("P2PService," + tag, msg);
    }

    /**
     * Setup runs only while initialized is false. The flag is set after init returns, so if init
     * throws the flag stays false and the next send repeats the whole setup.
     */
    public final void initServer() {
        if (!this.initialized) {
            XlogHelper.logInfo("P2PMessageService", "双向通信:initServer: " + RequestManager.getInstance().getVersionName());
            TlsKeyConfig tlsKeyConfig = new TlsKeyConfig(Magic.getMagicBytes1(), Magic.getMagicBytes2(), Magic.getMagicBytes3(), Magic.getMagicBytes4());
            RequestManager.getInstance().addStateChangedListener(this);
            RequestManager.getInstance().addStateListener(new P2PReportListener());
            RequestManager.getInstance().init(BelveviaDeviceUtils.getSerialDevice(), tlsKeyConfig, this, false);
            this.initialized = true;
        }
    }

    /**
     * The flag lives in shared preferences under a fixed key and reads false if it was never
     * written. sendP2PRequest does not consult it; that method checks the serial port instead.
     */
    public boolean isP2pOpen() {
        return SharePrefUtils.getBoolean(AppGlobal.getContext(), "com.tencent.belvelio.config.local.p2p_open", false);
    }

    public void setP2pOpen(boolean open) {
        SharePrefUtils.putBoolean(AppGlobal.getContext(), "com.tencent.belvelio.config.local.p2p_open", open);
    }

    /**
     * Both registration and removal synchronize on lock, so the HashSet is never changed by two
     * threads at once. Adding a listener twice or removing an absent one leaves the set unchanged.
     */
    public void addListener(P2PMessageListener p2PMessageListener) {
        XlogHelper.logDebug("P2PMessageService", "双向通信:addP2PMessageProcess");
        synchronized (this.lock) {
            if (!this.listeners.contains(p2PMessageListener)) {
                this.listeners.add(p2PMessageListener);
            }
        }
    }

    public void removeListener(P2PMessageListener p2PMessageListener) {
        XlogHelper.logDebug("P2PMessageService", "双向通信:removeP2PMessageProcess");
        synchronized (this.lock) {
            if (this.listeners.contains(p2PMessageListener)) {
                this.listeners.remove(p2PMessageListener);
            }
        }
    }

    /**
     * A null body returns false without sending. Otherwise the JSON text is sent with no callback,
     * so the boolean only says whether RequestManager accepted the request, not whether the peer
     * handled it.
     */
    public boolean sendRequest(int i, P2PMessageProcess.P2PRequestParams p2PRequestParams, JsonObject jsonObject) {
        XlogHelper.logInfo("P2PMessageService", "双向通信:sendP2PRequest");
        if (jsonObject == null) {
            return false;
        }
        return sendP2PRequest(i, p2PRequestParams, jsonObject.toString(), null);
    }

    /**
     * Returns true once RequestManager.sendRequest accepts the request; the outcome arrives later
     * through onFail or onResponse. A false return means the callback, if any, has already
     * received onFailure synchronously, for example with the closed-serial-port message.
     */
    public boolean sendP2PRequest(final int i, P2PMessageProcess.P2PRequestParams p2PRequestParams, String body, final P2PResultCallback p2PResultCallback) {
        if (BelveviaDeviceUtils.isSerialOpen()) {
            initServer();
            try {
                ChainReporter newInstance = ChainReporter.newInstance();
                // Each attempt is reported before the message is built, with the function id as
                // the key and the raw body as the message.
                newInstance.setFullInfo("face.app.p2p.mch.reponse", "" + i, 0, 0, body, 0L, "face_run");
                newInstance.reportAsync();
                XlogHelper.logInfo("P2PMessageService", "双向通信:sendRequest: " + i + "," + body);
                String versionCode = "";
                // Null params and null fields become empty strings, because protobuf builder
                // setters throw on null.
                String sessionId = (p2PRequestParams == null || p2PRequestParams.sessionId == null) ? "" : p2PRequestParams.sessionId;
                String tradeId = (p2PRequestParams == null || p2PRequestParams.tradeId == null) ? "" : p2PRequestParams.tradeId;
                if (!(p2PRequestParams == null || p2PRequestParams.versionCode == null)) {
                    versionCode = p2PRequestParams.versionCode;
                }
                // The JSON text travels as UTF-8 bytes in messageBody, next to the session, trade
                // and version identifiers.
                AbstractMessageLite build = WxPayP2PInterface.interfaceMsg.newBuilder().setSessionId(sessionId).setTradeId(tradeId).setVersionCode(versionCode).setMessageBody(ByteString.copyFromUtf8(body)).build();
                JsonRequest.Builder newBuilder = JsonRequest.newBuilder();
                newBuilder.setBody(build.toByteArray());
                newBuilder.setFunctionId(i);
                newBuilder.setCacheable(false);
                newBuilder.setCallback(new RequestCallback<byte[]>() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        XlogHelper.logErrorMessage("P2PMessageService", "onFail: " + errorMsg + " code: " + errorCode);
                        ChainReporter newInstance = ChainReporter.newInstance();
                        newInstance.setFullInfo("face.app.p2p.mch.sendfail", "" + i, errorCode, 0, errorMsg, 0L, "face_error");
                        newInstance.reportAsync();
                        // Both outcomes go through the static dispatchResult, which just calls
                        // notifyResult on this service; with a null callback the result is
                        // dropped.
                        P2PMessageService.dispatchResult(P2PMessageService.this, false, p2PResultCallback, errorMsg);
                    }

                    @Override
                    public void onResponse(byte[] response) {
                        // The success text is the msg field of the JSON reply. A null response
                        // leaves it empty. Unparsable JSON or a missing msg field substitutes the
                        // exception's message, and the result is still dispatched as success.
                        String message = "";
                        if (response != null) {
                            try {
                                XlogHelper.logInfo("P2PMessageService", "onResponse: " + response.toString());
                                message = new JsonParser().parse(new String(response)).getAsJsonObject().get("msg").getAsString();
                            } catch (Exception e) {
                                XlogHelper.logError("P2PMessageService", e);
                                message = e.getMessage();
                            }
                        }
                        ChainReporter newInstance = ChainReporter.newInstance();
                        newInstance.setFullInfo("face.app.p2p.mch.sendsuc", "" + i, 0, 0, "", 0L, "face_run");
                        newInstance.reportAsync();
                        P2PMessageService.dispatchResult(P2PMessageService.this, true, p2PResultCallback, message);
                    }
                });
                RequestManager.getInstance().sendRequest(newBuilder.build());
                return true;
            } catch (Exception e) {
                XlogHelper.logError("P2PMessageService", e);
                // Any exception while building or sending goes to the callback as a failure with
                // the exception message, and the method returns false.
                notifyResult(false, p2PResultCallback, e.getMessage());
                return false;
            }
        } else {
            XlogHelper.logErrorMessage("P2PMessageService", "双向通信:请先打开串口");
            notifyResult(false, p2PResultCallback, "串口未打开");
            return false;
        }
    }

    @Override
    public void onStateChanged() {
        boolean isConnected = RequestManager.getInstance().isConnected();
        int i = 271378664;
        XlogHelper.logDebug("P2PMessageService", "onP2PStateChanged: " + isConnected);
        if (isConnected) {
            i = 271378663;
        }
        long connectionId = PosMonitor.getInstance().getConfig().getMediumId();
        ChainReporter newInstance = ChainReporter.newInstance();
        newInstance.setFullInfo("face.app.p2p.mch.connection", "" + connectionId, i, i, "", 0L, "face_run");
        newInstance.reportAsync();
        if (!isConnected) {
            XlogHelper.logDebug("P2PMessageService", RequestManager.getInstance().describe());
        }
        PosConnectionNotifier.notifyPosConnection();
        FrontScreenIpcCenter.getInstance().noteSettingBool(5, isConnected);
    }

    /**
     * With a null callback nothing is invoked, which makes sendRequest's callback-less sends
     * fire-and-forget.
     */
    public final void notifyResult(boolean success, P2PResultCallback p2PResultCallback, String message) {
        if (p2PResultCallback != null) {
            if (success) {
                p2PResultCallback.onSuccess(message);
            } else {
                p2PResultCallback.onFailure(message);
            }
        }
    }

    public static void dispatchResult(P2PMessageService p2PMessageService, boolean success, P2PResultCallback p2PResultCallback, String message) {
        p2PMessageService.notifyResult(success, p2PResultCallback, message);
    }
}
