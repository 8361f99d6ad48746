/*
 * Bridges the performance library's network proxy onto the app's own request managers. Generic
 * calls and push-style listeners go through WxpayIlinkApiManager, performance reports go through
 * BelveLioApiManager, and the HTTP client is the app's shared OkHttp instance. Each method wraps
 * the library's callback or listener in the manager's own type and forwards results through it. A
 * null callback or listener is accepted and is simply never invoked.
 */
package com.tencent.belvelio.performance.monitor.proxyimpl;

import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;
import com.tencent.belvelio.performance.proxy.common.JsonObjectWrapper;
import com.tencent.belvelio.performance.proxy.log.Logger;
import com.tencent.belvelio.performance.proxy.network.ILinkListener;
import com.tencent.belvelio.performance.proxy.network.NetworkCallBack;
import com.tencent.belvelio.performance.proxy.network.NetworkRequestProxy;

import app.location.ReqCallback;
import d.d.v.netreq.BelveLioApiManager;
import app.network.okhttp.OkHttpClientManager;

import okhttp3.OkHttpClient;

public class BelvelioNetworkRequestImpl implements NetworkRequestProxy {
    public static final String TAG = "Performance-Monitor-PerformanceNetworkRequest";

    @Override
    public <T> void sendCommonRequest(String funcName, String data, NetworkCallBack<T> callBack) {
        WxpayIlinkApiManager.getInstance().sendCommonRequest(funcName, data, new ReqCallback<T>() {
            @Override
            public void onReqFailed(String errMsg) {
                if (null != callBack) {
                    callBack.onReqFailed(errMsg);
                }
            }

            @Override
            public void onReqSuccess(T result) {
                if (null != callBack) {
                    callBack.onReqSuccess(result);
                }
            }
        });
    }

    /**
     * Each call registers a new wrapper for funcName, even when iLinkListener is null; such a
     * wrapper ignores every notification it receives.
     */
    @Override
    public void addILinkListener(String funcName, final ILinkListener iLinkListener) {
        WxpayIlinkApiManager.getInstance().addListener(funcName, new WxpayIlinkApiManager.IlinkObserverCallback() {
            @Override
            public void onNotify(String message) {
                if(iLinkListener != null){
                    iLinkListener.onNotify(message);
                }
            }
        });
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return OkHttpClientManager.getInstance().getClient();
    }

    /**
     * Success here means the transport call succeeded. The reply is parsed only to log ret_code
     * and return_msg, and a non-zero ret_code is still passed on to onReqSuccess.
     */
    @Override
    public <T> void doCommReport(String data, final NetworkCallBack<T> callBack) {
     BelveLioApiManager.getInstance().sendCommReport(data, new ReqCallback<Object>() {
          @Override
          public void onReqFailed(String errMsg) {
              Logger.w(TAG, "reportPerformance onReqFailed:" + errMsg);
              if (null != callBack) {
                  callBack.onReqFailed(errMsg);
              }
          }

          @Override
          public void onReqSuccess(Object object) {
              try {
                  String res = object.toString();
                  JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(res);
                  // -1 is the fallback passed to getInt, and it lands in the warning branch below
                  // just like any other non-zero code.
                  int retCode = jsonObjectWrapper.getInt("ret_code", -1);
                  String retMsg = jsonObjectWrapper.getString("return_msg");


                  if(retCode == 0) {
                      Logger.i(TAG, "doCommReport success | retCode:" + retCode + " msg:"+ retMsg);
                  } else {
                      Logger.w(TAG, "doCommReport error | retCode:" + retCode + " msg:"+ retMsg);
                  }

                  if (null != callBack) {
                      // This is an unchecked cast: the raw response object is handed over as is,
                      // so T must match the type the manager actually delivers.
                      callBack.onReqSuccess((T) object);
                  }
              } catch (Exception e) {
                  Logger.e(TAG, "reportPerformance", e);
                  if (null != callBack) {
                      callBack.onReqFailed(e.toString());
                  }
              }
          }
      });
    }
}
