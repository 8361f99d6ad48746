/*
 * Routes IoT messages either over the iLink channel or to a signed HTTP fallback POST at the
 * degrade endpoint, used when iLink fails or a queue overflows. Calls made before iLink is
 * prepared wait in a bounded prepare queue until doRealSend replays them. Calls made without a
 * session token wait in a bounded session queue while one GET_SESSION_KEY request runs,
 * coordinated through mLock and mIsGettingSessionKey. When a key arrives, the session queue is
 * replayed through sendCommonRequest; when the key request fails, the queued entries go to the
 * fallback. Results reach the caller through successCallBack or failedCallBack, which also count
 * outcomes, and incoming iLink notifications are dispatched by content to observers registered
 * under fixed package keys.
 */
package com.tencent.belvelio.network.ilink.manager;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.network.ilink.model.request.WXJsonRequestOberver;

import ilink.request.NotifyListener;
import ilink.request.ResponseCallback;
import ilink.message.Message2;
import ilink.message.SignedEntry;
import ilink.request.impl.DeviceVerifyRequest;
import ilink.request.impl.SessionRequest;
import app.ilink.auth.ILinkMessageParser;
import iot.api.RequestCallback;
import app.log2.LogFacade;
import belvelio.net.ApiManager;
import app.location.ReqCallback;
import iot.environment.EnvironmentSingleton;
import app.report2.ChainReporter;
import app.device4.NetworkMonitor;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;

public class IoTIlinkApiManager {

    public static final String TAG = "IoTIlinkApiManager";
    /**
     * Created lazily by getInstance; volatile so that a thread seeing a non-null value in the
     * unlocked check also sees a fully constructed object.
     */
    public static volatile IoTIlinkApiManager instance = null;

    /**
     * Guards IlinkSessionTasks and mIsGettingSessionKey together, so adding an entry and deciding
     * whether to start a key request happen as one step that a key response cannot interleave
     * with.
     */
    public final Object mLock = new Object();
    /**
     * Capacity of each of the two queues; once 50 entries are waiting, offer fails and the new
     * request goes straight to the HTTP fallback instead of waiting.
     */
    public static final int MAX_QUEUE_CAPACITY = 50;
    /**
     * Requests made while iLink is not yet prepared; filled by sendCommonRequest and drained by
     * doRealSend, so doRealSend has to be called once iLink is ready or these entries keep
     * waiting.
     */
    public Queue<SignedEntry> IlinkPrepareTasks = new ArrayBlockingQueue<>(MAX_QUEUE_CAPACITY);//IlinkTask队列

    /**
     * True while a GET_SESSION_KEY request is in flight, so later callers without a key only
     * enqueue and at most one key request runs at a time; both response paths clear it under
     * mLock.
     */
    public boolean mIsGettingSessionKey = false;
    /**
     * Requests waiting for a session token; on the key response they are replayed or sent to the
     * fallback as a batch.
     */
    public Queue<SignedEntry> IlinkSessionTasks = new ArrayBlockingQueue<>(MAX_QUEUE_CAPACITY);//IlinkTask队列


    //IoT消息多监听回调
    public Map<String, IlinkObserverCallback> observerMap = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the unlocked test skips the monitor once the instance exists, and
     * the second test inside the lock keeps two racing threads from each constructing one.
     */
    public static IoTIlinkApiManager getInstance() {
        if (instance == null) {
            //双重检查锁
            synchronized (IoTIlinkApiManager.class) {
                if (instance == null) {
                    instance = new IoTIlinkApiManager();
                }
            }
        }
        return instance;
    }


    /**
     * Implemented by consumers to receive the whole Message2 for the notification types that
     * initObserver routes to their package key.
     */
    public interface IlinkObserverCallback {
        void onNotify(Message2 message);
    }

    // 1.注册iLink消息回调通知
    public void registObserver(String pkgName, IlinkObserverCallback callback) {
        // A second registration under the same key replaces the earlier callback;
        // ConcurrentHashMap throws NullPointerException for a null key or callback.
        observerMap.put(pkgName, callback);
    }

    // 2.移除iLink消息回调通知
    public void unregistObserver(String pkgName) {
        observerMap.remove(pkgName);
    }


    /**
     * Replays the prepare queue through sendCommonRequest with each entry's original type, payload
     * and callback. The loop is bounded by the size read at the start, so entries offered back to
     * this queue during the pass are not polled again in it.
     */
    public void doRealSend() {

        int len = IlinkPrepareTasks.size();
        for (int i = 0; i < len; i++) {
            SignedEntry task = IlinkPrepareTasks.poll();
            // Another thread may have emptied the queue since its size was read, so an empty poll
            // ends the pass.
            if (task == null) {
                break;
            }
            String msgType = task.getKey();
            String sendText = task.getValue();
            RequestCallback mCommoncallBack = task.getRequest();

            LogFacade.info(TAG, "cq: send prepare event :" + msgType);
            sendCommonRequest(msgType, sendText, mCommoncallBack);
        }
    }

    /**
     * Fallback endpoint: the environment's IoT manage URL with iotpconn/degrade appended by plain
     * string concatenation.
     */
    public String getBaseUrl() {

        return EnvironmentSingleton.getInstance().getIotManageUrl()
                + "iotpconn/degrade";
    }

    /**
     * Public entry point. If iLink is prepared the request goes to doSendCommonRequest; otherwise
     * it is parked in the prepare queue, or, when that queue already holds 50 entries, wrapped by
     * IoTRequestFactory and posted to the fallback at once.
     */
    public <T> void sendCommonRequest(String msgtype, String request, RequestCallback<T> callBack) {
        if (ILinkInterfaceManagerImpl.getInstance().isHasIlinkPrepared()) {
            doSendCommonRequest(msgtype, request, callBack);
        } else {

            LogFacade.info(TAG, "cq: add to perpare queue msgType: " + msgtype);
            //iLink未prepare，先放入IlinkPrepareTasks队列
            SignedEntry<T> signedEntry = new SignedEntry<>(msgtype, request, callBack);
            // offer returns false on a full bounded queue instead of throwing as add would.
            boolean ret = IlinkPrepareTasks.offer(signedEntry);
            if (!ret) {
                //未成功入队，队列满了
                doDegradeIlink(getBaseUrl()
                        , IoTRequestFactory.generateRequest(request, getBaseUrl(), msgtype)
                        , callBack, "IlinkPrepareTasks queue full", msgtype);
            }
        }
    }

    //无sessionKey时先放入会话队列并获取sessionKey，否则直接通过iLink发送
    private <T> void doSendCommonRequest(String msgtype, String request, RequestCallback<T> callBack) {
        // A non-empty token means a session exists and the message can be sent directly with it.
        String sessionKey = ILinkMessageParser.getInstance().getValidToken();
        LogFacade.info(TAG, "cq: start sendCommonRequest: msgtype: " + msgtype);
        if (TextUtils.isEmpty(sessionKey)) {
            LogFacade.info(TAG, "sessionkey null");
            // Body of the key request, serialised as {"agreement_type":1}.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("agreement_type", 1);
            LogFacade.info(TAG, "cq: add to session queue msgType: " + msgtype);
            // Because enqueue and the in-flight check share the lock with the response handlers,
            // an entry added here is either drained by the running key response or starts a new
            // key request, never left behind.
            synchronized (mLock) {
                SignedEntry<T> signedEntry = new SignedEntry<>(msgtype, request, callBack);
                boolean ret = IlinkSessionTasks.offer(signedEntry);
                if (!ret) {
                    //未成功入队，队列满了
                    doDegradeIlink(getBaseUrl()
                            , IoTRequestFactory.generateRequest(request, getBaseUrl(), msgtype)
                            , callBack, "IlinkSessionTasks queue full", msgtype);
                    return;
                }
                // A key request is already running; its response will send or degrade this entry
                // along with the others.
                if (mIsGettingSessionKey) {
                    return;
                }
                // Set before releasing the lock so callers arriving during the request only queue;
                // the request itself is sent outside the lock.
                mIsGettingSessionKey = true;
            }
            ILinkRequestManager.getInstance().sendRequest
                    (new DeviceVerifyRequest("GET_SESSION_KEY"
                            , jsonObject.toString(), new ResponseCallback<String>() {
                        private static final String KEY_SESSION_KEY = "session_key";

                        @Override
                        public void onResponse(String response) {
                            // Both outcomes clear the flag first under the same lock, so the next
                            // caller without a key starts a fresh request.
                            synchronized (mLock) {
                                mIsGettingSessionKey = false;
                                try {
                                    JsonParser parser = new JsonParser();
                                    JsonObject jo = parser.parse(response).getAsJsonObject();
                                    // A missing session_key field makes get return null and
                                    // getAsString throw; a non-object response throws too. Either
                                    // lands in the catch and degrades the queue just like an empty
                                    // key.
                                    String sessionKey = jo.get(KEY_SESSION_KEY).getAsString();
                                    if (!TextUtils.isEmpty(sessionKey)) {

                                        ILinkMessageParser.getInstance().setToken(sessionKey);
                                        // Replays the queue through sendCommonRequest, which reads
                                        // the token again for each entry.
                                        doSessionRealSend();
                                    } else {
                                        doSessionRealSendDegrade();
                                    }
                                } catch (Exception e) {
                                    LogFacade.error(TAG, "jsonStr onFail onResponse:" + e.toString());
                                    doSessionRealSendDegrade();
                                }
                            }
                        }

                        @Override
                        public void onFail(int status, String msg) {
                            synchronized (mLock) {
                                mIsGettingSessionKey = false;
                                LogFacade.error(TAG, "onFail code + " + status + "content:" + msg);
                                doSessionRealSendDegrade();
                            }
                        }
                    }));
        } else {
            doSessionKeyWithiLink(msgtype, request, sessionKey, callBack);
        }
    }

    /**
     * Sends one message over iLink with the given token; on failure the same payload and callback
     * go to the HTTP fallback, with the iLink error text as the downgrade reason.
     */
    private <T> void doSessionKeyWithiLink(String msgtype, String request, String sessionkey, RequestCallback<T> callBack) {

        LogFacade.info(TAG, "cq: send ilink: msgtype: " + msgtype);
        ILinkRequestManager.getInstance().sendRequest(new SessionRequest(msgtype, request, sessionkey, new ResponseCallback<String>() {

            @Override
            public void onResponse(String response) {
                LogFacade.info(TAG, "cq: send ilink success msgtype: " + msgtype);
                // The cast is unchecked; the value handed to the callback is the raw response
                // String whatever T is.
                successCallBack((T) response, callBack);
            }

            @Override
            public void onFail(int i, String s) {
                LogFacade.error(TAG, "cq: send ilink failed to downgrade msgtype: " + msgtype + "onFail code + " + i + "content:" + s);
                doDegradeIlink(getBaseUrl(), IoTRequestFactory.generateRequest(request, getBaseUrl(), msgtype), callBack, s, msgtype);
            }
        }));
    }

    //会话核心队列数据消耗，已准备好iLinkSDK，发送消息
    private void doSessionRealSend() {
        // Holds mLock for the whole replay; the lock is reentrant, so the nested lock in
        // doSendCommonRequest does not block. Only entries present when the size is read are
        // replayed.
        synchronized (mLock) {
            int len = IlinkSessionTasks.size();
            for (int i = 0; i < len; i++) {
                SignedEntry task = IlinkSessionTasks.poll();
                if (task == null) {
                    break;
                }
                String msgType = task.getKey();
                String sendText = task.getValue();
                RequestCallback mCommoncallBack = task.getRequest();

                LogFacade.info(TAG, "cq: send session event :" + msgType);
                sendCommonRequest(msgType, sendText, mCommoncallBack);
            }
        }
    }

    private void doSessionRealSendDegrade() {
        // Used when the key request fails or yields no key: each entry present at the start is
        // rebuilt as a fallback HTTP request with the reason session exception, so none waits for
        // a later key.
        synchronized (mLock) {
            int len = IlinkSessionTasks.size();
            for (int i = 0; i < len; i++) {
                SignedEntry task = IlinkSessionTasks.poll();
                if (task == null) {
                    break;
                }
                String msgType = task.getKey();
                String sendText = task.getValue();
                RequestCallback mCommoncallBack = task.getRequest();

                LogFacade.info(TAG, "cq: send session event Degrade :" + msgType);
                doDegradeIlink(getBaseUrl(), IoTRequestFactory.generateRequest(sendText, getBaseUrl(), msgType)
                        , mCommoncallBack, "session exception", msgType);
            }
        }
    }


    /**
     * Fallback shared by all failure paths: counts a downgrade with the given reason, posts the
     * prebuilt request through ApiManager, and maps its two outcomes onto failedCallBack or
     * successCallBack.
     */
    private <T> void doDegradeIlink(String url, Request request, RequestCallback<T> callBack, String message, String msgType) {
        LogFacade.info(TAG, "cq: doDegradeIlink msgType: " + msgType);
        ChainReporter.reportMessageCounts("face.app.ilink.iot.system.downgrade", message);
        ApiManager.getInstance().sendRequest(url, request, new ReqCallback<Object>() {
            @Override
            public void onReqFailed(String error) {
                LogFacade.info(TAG, "cq: start doDegradeIlink failed: " + msgType);
                failedCallBack(error, callBack);
            }

            @Override
            public void onReqSuccess(Object data) {
                LogFacade.info(TAG, "cq: doDegradeIlink success: " + msgType);
                successCallBack((T) data, callBack);
            }
        });
    }

    /**
     * The error is reported before the callback is called, and it is reported even when the
     * callback is null.
     */
    private <T> void failedCallBack(String error, RequestCallback<T> callBack) {
        reportiLinkError(error);
        if (callBack != null) {
            callBack.onReqFailed(error);
        }
    }

    /**
     * Counts a success on both the iLink and fallback paths, then delivers on the calling thread;
     * a null callback is tolerated.
     */
    private <T> void successCallBack(T data, RequestCallback<T> callBack) {
        ChainReporter.reportCount("face.app.ilink.iot.system.success");
        if (callBack != null) {
            callBack.onReqSuccess(data);
        }
    }

    public void reportiLinkError(String reportContent) {
        // The request's error text is reported only when iLink is initialised and the network is
        // connected; otherwise a separate key with a fixed disconnected message is used, and that
        // also covers the not-initialised case.
        if (ILinkInterfaceManagerImpl.getInstance().isInit() && NetworkMonitor.getInstance().isConnected()) {
            ChainReporter.reportMessageCounts("face.app.ilink.iot.system.error", reportContent);
        } else {
            ChainReporter.reportMessageCounts("face.app.ilink.iot.system.error.other", "network is disconnected");
        }
    }


    // 注册Ilink消息通知
    public void initObserver() {
        // Registers one iLink observer. Upgrade, command and order pushes go to the callback under
        // the iotservice key, the demo upgrade push to the demo key, and PUSH_BLOCK to the base
        // package key; other types, and types with no registered callback, are dropped.
        ILinkRequestManager.getInstance().registerObserver(new WXJsonRequestOberver(new NotifyListener<String>() {
            @Override
            public void onNotify(Message2 message2) {
                String msgType = message2.msgContent;

                if (TextUtils.equals(msgType, "PUSH_UNIAPP_UPGRADE")
                        || TextUtils.equals(msgType, "PUSH_UNIFIRMWARE_UPGRADE")
                        || TextUtils.equals(msgType, "SEND_COMMAND")
                        || TextUtils.equals(msgType, "PUSH_APP_ORDER")
                ) {
                    IlinkObserverCallback callback = observerMap.get("com.tencent.belvelio.iotservice");
                    if (callback != null) {
                        callback.onNotify(message2);
                    }

                } else if (TextUtils.equals(msgType, "PUSH_APP_UPGRADE_DEMO")) {
                    //demo App 的升级
                    IlinkObserverCallback callback = observerMap.get("com.tencent.belvelio.iot.demo");
                    if (callback != null) {
                        callback.onNotify(message2);
                    }


                } else if (TextUtils.equals(msgType, "PUSH_BLOCK")) {
                    IlinkObserverCallback callback = observerMap.get("com.tencent.belvelio");
                    if (callback != null) {
                        callback.onNotify(message2);
                    }

                }

            }
        }));

    }

}
