/*
 * Sends IoT messages from the main process only. It prefers the IoT SDK link when IoTManager
 * reports activation; when the link is inactive or fails, it posts a signed envelope from
 * IoTRequestFactory to the degrade endpoint through BelveLioApiManager. Outcomes are counted and
 * delivered to the caller's ReqCallback on the main thread, while calls from any other process
 * return without a callback. Incoming iLink notifications go to the one listener whose key equals
 * the message content, and that listener receives the message's nonce field.
 */
package com.tencent.belvelio.network.ilink.manager;

import android.text.TextUtils;

import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.network.ilink.model.request.WXJsonRequestOberver;

import app.location.ReqCallback;
import app.device4.NetworkMonitor;
import env.domain.EnvironmentManager;
import iot.result.ResultCallback;
import d.d.v.netreq.BelveLioApiManager;
import ilink.request.NotifyListener;
import ilink.message.Message2;
import app.log2.LogFacade;
import app.device2.ProcessNameUtil;
import app.report3.ChainReporter;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;

/**
 * Desc : 物联网透传消息接口
 */

public class WxpayIlinkApiManager {

    public static final String TAG = "WxpayIlinkApiManager";
    public static volatile WxpayIlinkApiManager instance = null;

    //IoT消息多监听回调
    public Map<String, IlinkObserverCallback> observerMap = new ConcurrentHashMap<>();

    /**
     * Double-checked locking; the volatile field lets the unlocked read see a completely
     * constructed object.
     */
    public static WxpayIlinkApiManager getInstance() {
        if (instance == null) {
            //双重检查锁
            synchronized (WxpayIlinkApiManager.class) {
                if (instance == null) {
                    instance = new WxpayIlinkApiManager();
                }
            }
        }
        return instance;
    }


    /**
     * Receives only the nonce string of a matched notification, not the whole message.
     */
    public interface IlinkObserverCallback {
        void onNotify(String str);
    }

    // 1.注册iLink消息回调通知(同一key已存在时不重复注册)
    public void addListener(String pkgName, IlinkObserverCallback callback) {
        // Registration is ignored outside the main process and for an empty key. The first
        // registration under a key wins and later ones with the same key are dropped, so the old
        // listener has to be removed before it can be replaced.
        if (!ProcessNameUtil.isMainProcess(AppGlobal.getContext())) {
            return;
        }
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // If the map is null it is recreated holding this entry, and the containsKey test below
        // then returns early.
        if (observerMap == null) {
            observerMap = new ConcurrentHashMap<>();
            observerMap.put(pkgName, callback);
        }

        if (observerMap.containsKey(pkgName)) {
            return;
        }


        observerMap.put(pkgName, callback);
    }

    // 2.移除iLink消息回调通知
    public void removeListener(String pkgName) {
        if (observerMap != null) {
            observerMap.remove(pkgName);
        }
    }


    public String getBaseUrl() {

        // Same degrade endpoint suffix as the iLink manager, but the base URL comes from
        // EnvironmentManager.
        return EnvironmentManager.getInstance().iotManageUrl()
                + "iotpconn/degrade";
    }

    /**
     * 发送iLink请求(对外的核心接口)
     */
    public <T> void sendCommonRequest(String msgtype, String request, ReqCallback<T> callBack) {
        // Nothing is queued here: the channel is chosen and the request sent right away.
        doSendCommonRequest(msgtype, request, callBack);
    }

    //仅主进程发送；IoT已激活时走IoT通道，否则降级发送
    private <T> void doSendCommonRequest(String msgtype, String request, ReqCallback<T> callBack) {

        // Calls from other processes neither send nor call the callback, so such callers never get
        // a result.
        if (!ProcessNameUtil.isMainProcess(AppGlobal.getContext())) {
            return;
        }
        if (IoTManager.getInstance().isActivated()) {
            sendCommonRequestByIoT(msgtype, request, callBack);
        } else {
            doDegradeIlink(getBaseUrl()
                    , IoTRequestFactory.generateRequest(request, getBaseUrl(), msgtype)
                    , callBack, "iot not activated", msgtype);
        }
    }


    private <T> void sendCommonRequestByIoT(String msgType, String request, ReqCallback<T> callback) {
        // On link failure the downgrade reason is the code and message joined with no separator,
        // so code 500 with msg timeout gives 500timeout.
        LogFacade.info(TAG, "cq: start sendCommonRequestByIoT msgtype: " + msgType);
        IoTManager.getInstance().getLinkApi().sendCommonRequest(
                msgType,
                request,
                new ResultCallback<String>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        LogFacade.info(TAG, "cq: start doDegradeIlink msgtype: " + msgType);
                        doDegradeIlink(getBaseUrl()
                                , IoTRequestFactory.generateRequest(
                                        request, getBaseUrl(), msgType)
                                , callback, code + msg, msgType
                        );
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogFacade.info(TAG, "cq: onSuccess msgtype: " + msgType);
                        // Unchecked cast: the callback receives the raw response String whatever T
                        // is.
                        successCallBack((T) response, callback);
                    }
                }
        );
    }

    /**
     * 直接以降级方式发送iLink请求
     */
    public <T> void sendCommonRequestWithDegrade(String msgtype, String request, ReqCallback<T> callBack) {
        // Skips the process and activation checks and goes straight to the fallback, reporting the
        // same reason text as an inactive link.
        doDegradeIlink(getBaseUrl()
                , IoTRequestFactory.generateRequest(request, getBaseUrl(), msgtype)
                , callBack, "iot not activated", msgtype);
    }


    private <T> void doDegradeIlink(String url, Request request, ReqCallback<T> callBack, String message, String msgType) {
        // Counts a downgrade with its reason, posts through BelveLioApiManager's device request,
        // and maps the outcome onto the callback helpers that deliver on the main thread.
        LogFacade.info(TAG, "cq: doDegradeIlink msgType: " + msgType);
        ChainReporter.reportActionMsgCount("face.app.ilink.system.downgrade", message);

        BelveLioApiManager.getInstance().sendDeviceRequest(url, request, new ReqCallback<Object>() {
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


    private <T> void failedCallBack(String error, ReqCallback<T> callBack) {
        reportiLinkError(error);
        // The error is reported on the calling thread; the callback runs later on the main thread,
        // after this method has returned.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReqFailed(error);
                }
            }
        });
    }

    private <T> void successCallBack(T data, ReqCallback<T> callBack) {
        // Counted before the post; a null callback is checked on the main thread, not here.
        ChainReporter.reportActionCount("face.app.ilink.system.success");
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReqSuccess(data);
                }
            }
        });
    }

    private void reportiLinkError(String reportContent) {
        // Only network connectivity decides which error key is used here; iLink initialisation is
        // not checked.
        if (!NetworkMonitor.getInstance().isConnected()) {
            ChainReporter.reportActionMsgCount("face.app.ilink.system.error.other", "network is disconnected");
        } else {
            ChainReporter.reportActionMsgCount("face.app.ilink.system.error", reportContent);
        }
    }

    // 注册Ilink消息通知
    public void initObserver() {
        // The app is registered with the IoT link API first, and then one iLink observer is added.
        IoTManager.getInstance().getLinkApi().registerApp();
        ILinkRequestManager.getInstance().registerObserver(new WXJsonRequestOberver(new NotifyListener<String>() {
            @Override
            public void onNotify(Message2 message2) {
                String msgType = message2.msgContent;

                // The message content is the listener key: content X reaches only the listener
                // added under X, and types with no listener are dropped.
                IlinkObserverCallback callback = observerMap.get(msgType);
                if (callback != null) {
                    callback.onNotify(message2.nonce);
                }

            }
        }));
    }


    public void enableIpListTransform() {
        // Delegates directly to IoTApiManager.
        IoTApiManager.getInstance().enableIpListTransform();
    }

}
