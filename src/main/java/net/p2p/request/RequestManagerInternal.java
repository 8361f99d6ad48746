/*
 * Application layer that turns RequestInfo objects into P2PMessage requests, sends them over a
 * transport and settles their callbacks. Callers set the serial device and configure the
 * transport; onInit then builds the transport, and onStart wires the send and receive callbacks
 * and starts the expiry thread; sendRequest needs a running transport. Pending requests that have
 * a callback live in requestMap, keyed by message id, and in delayQueue, which the expiry thread
 * shares. Incoming frames are routed by type: peer requests to the observer, responses to their
 * pending request, and STAT system messages to P2PStatManager.
 */
package net.p2p.request;

import android.annotation.SuppressLint;

import com.tencent.wxpay.common.layer.LayerType;
import com.tencent.wxpay.p2p.protocol.P2Pprotocol.P2PMessage;
import com.tencent.wxpay.p2p.protocol.P2Pprotocol.P2PMessageType;
import com.tencent.wxpay.p2p.protocol.P2Pprotocol.SysMessage;
import com.tencent.wxpay.p2p.protocol.P2Pprotocol.SysMessageType;
import com.tencent.wxpay.serialport.base.ISerialDevice;

import d.d.u.a.layer.BaseLayer;
import d.d.u.a.layer.LayerListener;
import d.d.u.a.log.Log2;
import d.d.u.a.report.ReportProxy2;
import d.d.u.a.util.Preconditions;
import belvevia.core.api.RequestInfo;
import belvevia.core.api.RequestManagerApi;
import belvevia.core.api.RequestObserver;
import belvevia.core.api.ResponseCallback;
import belvevia.core.api.StateChangedListener;
import belvevia.core.message.P2PMessageUtils;
import net.p2p.stat.P2PStatManager;
import app.tls.TlsConfigurable;
import app.tls.TlsLayerProvider;
import app.tls.model.KeyMaterial;
import tcp.transport.ByteSink;
import tcp.transport.SendCallback;
import tcp.transport.Transport;
import tcp.transport.TransportManager;
import tcp.transport.StateListener;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;

public class RequestManagerInternal extends BaseLayer implements RequestManagerApi {

    private static final String TAG = "[belvevia]RequestManagerInternal";

    /**
     * Null until registerObserver is called; while null, peer requests are logged and dropped.
     */
    public RequestObserver observer;

    /**
     * Created in onInit; sendRequest, getName and setLayerListener dereference it, so they need
     * onInit to have run.
     */
    public Transport transport;

    public ISerialDevice serialDevice;

    public KeyMaterial config;
    /**
     * Guarded by synchronizing on the set itself, both when adding and while notifying.
     */
    public final Set<StateChangedListener> listeners = new HashSet<>();


    /**
     * True selects the TlsLayerProvider layer, loaded with config, in onInit; false selects the
     * TransportManager transport.
     */
    public boolean useNewTransport = false;

    /**
     * Receives each raw frame from the transport. It returns false only when the frame or a SYS
     * body fails to parse; unknown types, unmatched responses and a missing observer still return
     * true.
     */
    public ByteSink tcpReceiveCallback = new ByteSink() {
        @Override
        public boolean send(int channelId, byte[] data) {
            P2PMessage msg = P2PMessageUtils.parseMessage(data);
            if (msg == null) {
                Log2.e(TAG, "decodeP2PMessage error");
                return false;
            }
            Log2.i(TAG, "onTcpPackageReceive: " + P2PMessageUtils.describe(msg));
            if (msg.getType() == P2PMessageType.REQ) {
                if (observer != null) {
                    byte[] requestBody = msg.getMessageBody().toByteArray();
                    long reqId = msg.getMessageId();
                    int functionId = msg.getFuntionId();
                    Log2.i(TAG, "call onRequest to Observer: " + observer);
                    // The handle records the peer's message id and function id alongside the
                    // request body.
                    observer.onRequest(functionId, requestBody, new PlaceholderRequest(reqId, functionId));
                    ReportProxy2.getInstance().onRemoteRequest();
                } else {
                    Log2.e(TAG, "no observer found, skip");
                }
            } else if (msg.getType() == P2PMessageType.RES) {
                long reqId = msg.getMessageId();
                RequestWrap wrapRequest = requestMap != null ? requestMap.get(reqId) : null;
                // delayQueue.remove acts as a claim: it succeeds only while the wrap is still
                // queued. A request already settled by another path, such as send success for a
                // non-cacheable request, is therefore not called back twice.
                if (wrapRequest != null && delayQueue.remove(wrapRequest)) {
                    Log2.i(TAG, "call onResponse(rspData) to Request: " + wrapRequest);
                    wrapRequest.getCallback().onResponse(msg.getMessageBody().toByteArray());
                    removeRequest(reqId);
                    // Latency since the wrap was created; for example, created at 1000 ms and
                    // answered at 1350 ms reports 350 ms as a success.
                    long time =  System.currentTimeMillis() - wrapRequest.getCreateTime();
                    ReportProxy2.getInstance().onAppRequestResult(true, time);
                } else {
                    Log2.e(TAG, "no request found, skip");
                }
            }
            else if (msg.getType() == P2PMessageType.SYS) {
                // The body holds a nested SysMessage; only the STAT type with a stat payload is
                // forwarded, and other types are accepted without action.
                byte[] body = msg.getMessageBody().toByteArray();
                SysMessage sysMsg = null;
                try {
                    sysMsg = SysMessage.parseFrom(body);
                } catch (Throwable tr) {
                    Log2.logError(TAG, "parse SysMessage error", tr);
                }
                if (sysMsg == null) {
                    return false;
                }
                if (sysMsg.getType() == SysMessageType.STAT && sysMsg.hasStatMessage()) {
                    P2PStatManager.getInstance().reportSysStat(sysMsg.getStatMessage());
                }
            }

            return true;
        }
    };

    public SendCallback tcpSendCallback = new SendCallback() {
        @Override
        public boolean onSuccess(Object o) {
            // o is the P2PMessage that sendRequest passed to sendData, so the cast holds for sends
            // made by this class.
            P2PMessage msg = (P2PMessage) o;
            Log2.i(TAG, "onTcpPackageSendSuccess: " + P2PMessageUtils.describe(msg));
            long reqId = msg.getMessageId();
            // Only requests still tracked are handled; cacheable ones stay in both structures
            // until a matching RES frame claims them.
            if (P2PMessageUtils.isRequest(msg) && requestMap != null && requestMap.get(reqId) != null) {
                RequestWrap wrapRequest = requestMap.get(reqId);
                // do not cache, call onResponse(null), and remove request, unless expiry took it.
                if (!wrapRequest.isCacheable() && delayQueue.remove(wrapRequest)) {
                    Log2.i(TAG, "send success and call onResponse(null) for Request: " + wrapRequest);
                    wrapRequest.getCallback().onResponse(null);
                    removeRequest(reqId);
                    long time =  System.currentTimeMillis() - wrapRequest.getCreateTime();
                    ReportProxy2.getInstance().onAppRequestResult(true, time);
                } else {
                    Log2.i(TAG, "send success and wait for remote Response for Request: " + wrapRequest);
                }
            }
            return true;
        }

        @Override
        public boolean onError(int code, String message, Object o) {
            // Only code -1003 settles the request: onFail is called if the request is still
            // tracked, and removeRequest runs either way, doing nothing when the id is absent.
            // Other codes leave the request tracked, and the result is false in every case.
            if (code == -1003) {
                P2PMessage msg = (P2PMessage) o;
                Log2.i(TAG, "onTcpPackageSendError: " + P2PMessageUtils.describe(msg));
                long reqId = msg.getMessageId();
                if (requestMap == null || requestMap.get(reqId) == null) {
                    Log2.e(TAG, "no request found, skip");
                } else {
                    RequestWrap wrapRequest = requestMap.get(reqId);
                    Log2.i(TAG, "onTcpPackageSendError for Request: " + wrapRequest);
                    wrapRequest.getCallback().onFail(code, message);
                    long time =  System.currentTimeMillis() - wrapRequest.getCreateTime();
                    ReportProxy2.getInstance().onAppRequestResult(false, time);
                }
                removeRequest(reqId);
            }
            return false;
        }
    };

    /**
     * Only disconnection is reported. Listeners run while the set's lock is held, so an
     * addStateChangedListener call on another thread waits until notification ends.
     */
    public StateListener transportCallback = new StateListener() {
        @Override
        public void onDisconnected() {
            synchronized (RequestManagerInternal.this.listeners) {
                for (StateChangedListener listener : listeners) {
                    if (listener != null) {
                        listener.onStateChanged();
                    }
                }
            }
        }
    };


    /**
     * 用于存储 request 的  map
     * key 为 request 的 id
     * value 为 RequestWrap 的实例
     * */
    public ConcurrentHashMap<Long, RequestWrap> requestMap = new ConcurrentHashMap<Long, RequestWrap>();

    /**
     * 过期延后的 List，主要用于进行请求过期检测
     * */
    public DelayQueue<RequestWrap> delayQueue = new DelayQueue<>();

    /**
     * 超时检测的线程，主要用于进行请求过期检测
     * */
    public ExpiryCheckThread timeoutThread = new ExpiryCheckThread(requestMap, delayQueue);


    public RequestManagerInternal() {
        super(LayerType.Application);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String getName() {
        // Needs the transport set by onInit. Example: with two pending requests the first line
        // ends in <requestMap size = 2, requestDelayQueue size = 2>, and the transport's
        // description follows on the next line.
        String msg = String.format("%s: <requestMap size = %d, requestDelayQueue size = %d>", super.getName(), requestMap.size(), delayQueue.size());
        msg += "\n";
        msg += transport.describe();
        return msg;
    }


    @Override
    public void onInit() {
        super.onInit();
        // Fails fast if setSerialDevice was not called before init.
        Preconditions.checkNotNull(serialDevice);
        // configure decides this, and RequestManager passes true exactly when key material was
        // given; the key material is set on the layer before it becomes the transport.
        if (useNewTransport) {
            TlsConfigurable configurable = TlsLayerProvider.getInstance().getLayer();
            configurable.setKeyMaterial(config);
            transport = configurable;
        } else {
            transport = TransportManager.getInstance().getTransport();
        }
        // The device and state listener are attached before the transport's own init runs.
        transport.attachDevice(serialDevice);
        transport.setStateListener(transportCallback);
        transport.init();
    }

    @Override
    public void onStart() {
        super.onStart();
        Preconditions.checkNotNull(transport);
        // Send and receive callbacks are wired before start, so they are in place once the
        // transport runs.
        transport.setSendCallback(tcpSendCallback);
        transport.setByteSink(tcpReceiveCallback);
        transport.start();
        // A Thread can be started only once. A live thread is kept, a terminated one is replaced
        // by a new ExpiryCheckThread over the same map and queue, and a never-started one is
        // started directly.
        if (!timeoutThread.isAlive()) {
            if (timeoutThread.getState() == Thread.State.TERMINATED) {
                timeoutThread = new ExpiryCheckThread(requestMap, delayQueue);
            }
            timeoutThread.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the transport is stopped; pending requests and the expiry thread are left as they
        // are.
        if (transport != null) {
            transport.stop();
        }
    }

    public boolean isConnected() {
        if (transport == null) return false;
        return transport.isConnected();
    }

    /**
     * 发送 Request
     * @return  是否发送成功，true表示发送成功， false表示发送失败
    * */
    public boolean sendRequest(RequestInfo info) {
        // Checks run in order: running transport (-1001), capacity (-1005), then body (-1006).
        // Each failure calls onFail on the request's callback and returns false.
        Preconditions.checkNotNull(transport);
        if (!transport.isRunning()) {
            Log2.e(TAG, "TransforController is not init");
            notifyFail(info, -1001, "错误: 应用层没有初始化，请检查SDK是否正确初始化");
            return false;
        }

        // 检查 queue 的消息数量，如果超过 10, 则直接提示 API 调用 返回，不进入请求队列
        int size = requestMap.size();
        int delaySize = delayQueue.size();
        boolean exceed = false;
        // At most 10 requests are tracked: with 9 pending the next one is accepted, making 10, and
        // the one after gets -1005. Requests without a callback are never tracked, so they never
        // fill the queue.
        if (size >= 10 || delaySize >= 10) {
            exceed = true;
        }
        if (exceed) {
            Log2.e(TAG, "请求队列数量超过10");
            notifyFail(info, -1005, "错误: 请求数量超过队列数量，请稍后重试");
            return false;
        }

        if (info == null || info.getBody() == null || info.getBody().length == 0) {
            Log2.e(TAG, "request body error");
            notifyFail(info, -1006, "错误: 请求数据错误，请检查数据格式");
            return false;
        }
        Log2.i(TAG, "sendRequest: RequestId=" + info.getRequestId() + ", FunctionId=" + info.getFunctionId());
        P2PMessage msg = P2PMessageUtils.newRequest(info.getBody(), info.getFunctionId());

        // important!
        info.setRequestId(msg.getMessageId());
        // Tracking happens before sendData and under the message id just copied into info, so a
        // send result or response that arrives right away finds the entry by that id.
        if (info.getCallback() != null) {
            addRequestToQueue(info);
        }
        ReportProxy2.getInstance().onAppRequest();
        // msg is passed as the tag that tcpSendCallback receives back as o.
        boolean sent = transport.sendData(msg.toByteArray(), msg);
        // On an immediate failure the caller gets onFail with -1007 as well as a false result, and
        // the entry is dropped.
        if (!sent) {
            Log2.e(TAG, "send failed");
            notifyFail(info, -1007, "错误: 数据发送错误， 请检查连接是否正常");
            removeRequest(info.getRequestId());
            return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (transport != null) {
            transport.destroy();
        }
    }

    /**
     * Must be called before onInit, which rejects a null device.
     */
    public RequestManagerApi setSerialDevice(ISerialDevice serialDevice) {
        this.serialDevice = serialDevice;
        return this;
    }

    @Override
    public RequestManagerApi configure(boolean useNewTransport, KeyMaterial config) {
        this.useNewTransport = useNewTransport;
        this.config = config;
        return this;
    }


    /**
     * Passing null stops delivery of peer requests; RequestManager.destroy does that.
     */
    public void registerObserver(RequestObserver observer) {
        Log2.i(TAG, "registerObserver: " + observer);
        this.observer = observer;
    }

    /**
     * A listener already present is not added twice; null can be added and is skipped when
     * notifying.
     */
    public void addStateChangedListener(StateChangedListener listener) {
        Log2.i(TAG, "addStateChangedListener: " + listener);
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
    * 发送失败通知
    * */
    public final void notifyFail(RequestInfo info, int code, String msg) {
        Log2.d(TAG, "notifyFail: " + msg);
        // A null info or a null callback makes this a no-op apart from the log line.
        if (info == null) {
            return;
        }
        ResponseCallback callback = info.getCallback();
        if (callback != null) {
            callback.onFail(code, msg);
        }
    }

    /**
    * 删除 Request
    * */
    public final void removeRequest(long requestId) {
        Log2.d(TAG, "removeRequest, requestId: " + requestId + ", current state: " + describe());
        // Unknown ids are ignored; the wrap leaves the queue before the map.
        if (requestMap.containsKey(requestId)) {
            RequestInfo request = requestMap.get(requestId);
            delayQueue.remove(request);
            requestMap.remove(requestId);
        }
    }

    /**
    * 将 Request 实例放入列表中，用于检测请求的过期情况
    * */
    public final void addRequestToQueue(RequestInfo request) {
        Log2.d(TAG, "addRequestToQueue, current state: " + describe());
        // RequestWrap is a Delayed type, so the queue orders wraps by their delay. Callers must
        // set the request id first, because it becomes the map key.
        RequestWrap wrap = request instanceof RequestWrap ? (RequestWrap)request : new RequestWrap(request);
        requestMap.put(request.getRequestId(), wrap);
        delayQueue.add(wrap);
    }


    @Override
    public void setLayerListener(LayerListener listener) {
        // Forwarded to the transport, so this needs onInit to have run.
        transport.setLayerListener(listener);
    }
}
