/*
 * Holds three OkHttp clients that share timeouts and a proxy selector, and uses them to make
 * asynchronous HTTP calls to the IoT management server: product id lookup, shadow info, public key
 * upload and the latency-optimised IP list query. Each call is kept in a field so that cancelCall
 * can abort it. Its result reaches a ReqCallback as the raw response body string or as a failure
 * message. OkHttp clients are immutable, so every setting change (SSL factory, proxy credentials,
 * IP-list interception) rebuilds a client and replaces the field, and calls created earlier keep
 * the old settings. release cancels the stored calls, clears queued main-thread posts and cancels
 * two clients' dispatchers.
 */
package com.tencent.belvelio.network.ilink.manager;

import android.os.Handler;

import d.d.v.w0.iplist.IpListHostnameVerifier;
import d.d.v.w0.iplist.IpListInterceptor;
import d.d.v.w0.iplist.IpListManager;
import d.d.v.w0.iplist.QueryIpListHostnameVerifier;
import app.log2.LogFacade;
import app.location.WxProxySelector;
import app.location.ReqCallback;
import iot.environment.EnvironmentSingleton;
import iot.environment.server.ServerDomainUtil;
import app.util.GlobalContext;
import app.util.SslUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.tls.OkHostnameVerifier;

public class IoTApiManager {
    public static final String TAG = "IoTApiManager";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public volatile static IoTApiManager instance;
    /**
     * Bound to the main looper; successCallBack and failedCallBack post through it, and release
     * clears its queue.
     */
    public Handler okHttpHandler;
    public OkHttpClient mOkHttpClient;
    /**
     * Client behind the product id, shadow info and key upload calls; each call derives a new
     * client from it with newBuilder.
     */
    public OkHttpClient mOkHttpReportClient;
    /**
     * Client for the IP list query, with its own QueryIpListHostnameVerifier.
     * enableIpListTransform does not change it.
     */
    public OkHttpClient mOkHttpQueryIplistClient;

    /**
     * Each field keeps only the latest call of its kind; starting another call of the same kind
     * overwrites it, so cancelCall reaches only the most recent one.
     */
    public Call mWxuploadKeyCall;
    public Call mGetProductidCall;
    public Call mQueryIpListCall;
    public Call mGetShadowInfoCall;
    /**
     * Makes enableIpListTransform take effect only once per instance.
     */
    public boolean mHasEnableIpList = false;

    public IoTApiManager() {
        // All three clients get 10-second connect, read and write timeouts and a WxProxySelector.
        mOkHttpClient = new OkHttpClient().newBuilder().connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .proxySelector(new WxProxySelector())
                .build();
        mOkHttpReportClient = new OkHttpClient().newBuilder().connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .proxySelector(new WxProxySelector())
                .build();

        mOkHttpQueryIplistClient = new OkHttpClient().newBuilder().connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .proxySelector(new WxProxySelector())
                .hostnameVerifier(new QueryIpListHostnameVerifier())
                .build();

        // 设置SSLSocketFactory
        SSLSocketFactory factory = SslUtils.createSslSocketFactory(GlobalContext.getContext(), "my.pem");
        // If SslUtils returns no factory, all three clients keep OkHttp's default TLS setup.
        if (factory != null) {
            mOkHttpClient = mOkHttpClient.newBuilder().sslSocketFactory(factory).build();
            mOkHttpReportClient = mOkHttpReportClient.newBuilder().sslSocketFactory(factory).build();
            mOkHttpQueryIplistClient = mOkHttpQueryIplistClient.newBuilder().sslSocketFactory(factory).build();
        }

        // IP-list interception is added here only if IpListManager reports it enabled;
        // enableIpListTransform can also switch it on later.
        if (IpListManager.getInstance().isEnabled()) {
            enableIpListTransform();
        }
        okHttpHandler = new Handler(GlobalContext.getContext().getMainLooper());
    }

    /**
     * Double-checked lazy singleton; only the first caller that finds it null under the lock
     * builds it.
     */
    public static IoTApiManager getInstance() {
        if (instance == null) {
            synchronized (IoTApiManager.class) {
                if (instance == null) {
                    instance = new IoTApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Base callback whose two methods do nothing, so the super calls in the subclasses below have
     * no effect.
     */
    public static class WxFacePayCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
        }
    }

    /**
     * Posts the result to the main thread; a null callback is skipped there rather than failing.
     */
    private <T> void successCallBack(final T result, final ReqCallback<T> callBack) {
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callBack) {
                    callBack.onReqSuccess(result);
                }
            }
        });
    }

    /**
     * Same as successCallBack but for failures; the message is delivered unchanged.
     */
    private <T> void failedCallBack(final String errorMsg, final ReqCallback<T> callBack) {
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callBack) {
                    callBack.onReqFailed(errorMsg);
                }
            }
        });
    }

    /**
     * Cancels and clears each stored call separately, so an exception from one does not stop the
     * others from being cancelled.
     */
    public void cancelCall() {
        if (mWxuploadKeyCall != null) {
            try {
                mWxuploadKeyCall.cancel();
                mWxuploadKeyCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mGetProductidCall != null) {
            try {
                mGetProductidCall.cancel();
                mGetProductidCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mQueryIpListCall != null) {
            try {
                mQueryIpListCall.cancel();
                mQueryIpListCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mGetShadowInfoCall != null) {
            try {
                mGetShadowInfoCall.cancel();
                mGetShadowInfoCall = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询产品id
     *
     * @param token
     * @param request
     * @param callBack
     */
    public <T> void doGetIlinkProductId(final String token, Request request, final ReqCallback<T> callBack) {
        try {
            LogFacade.debug(TAG, "doGetIlinkProductId:" + token);
            // Derives a client from mOkHttpReportClient with the same 10-second connect timeout.
            // The caller builds the request; the token is only logged.
            mGetProductidCall = mOkHttpReportClient.newBuilder().connectTimeout(10L, TimeUnit.SECONDS)
                    .build().newCall(request);
            // OkHttp runs these callbacks on its own background thread, not through okHttpHandler,
            // so callBack is invoked off the main thread.
            mGetProductidCall.enqueue(new WxFacePayCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    LogFacade.error(TAG, "cq: doGetIlinkProductId onFailure: " + e.toString());
                    callBack.onReqFailed("调用失败");
                    return;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogFacade.info(TAG, "cq: doGetIlinkProductId onResponse result： " + response.isSuccessful());
                    // On success the body string goes through an unchecked cast to T, so callers
                    // receive a String whatever T is. On a non-2xx status the response is closed
                    // and a fixed failure text is reported.
                    if (response.isSuccessful()) {
                        String callbackStr = response.body().string();
                        callBack.onReqSuccess((T) callbackStr);
                    } else {
                        response.close();
                        callBack.onReqFailed("调用失败");
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building or enqueuing the call are only logged, and callBack is not
            // invoked in that case.
            LogFacade.error(TAG, e.toString());
        }
    }

    /**
     * 查询shadow信息
     *
     * @param token
     * @param request
     * @param callBack
     */
    public <T> void doGetShadowInfo(final String token, Request request, final ReqCallback<T> callBack) {
        try {
            LogFacade.debug(TAG, "doGetShadowInfo:" + token);
            // Same flow as doGetIlinkProductId, but it also logs the HTTP status message of every
            // response.
            mGetShadowInfoCall = mOkHttpReportClient.newBuilder().connectTimeout(10L, TimeUnit.SECONDS)
                    .build().newCall(request);
            mGetShadowInfoCall.enqueue(new WxFacePayCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    LogFacade.error(TAG, "cq: doGetShadowInfo onFailure: " + e.toString());
                    callBack.onReqFailed("调用失败");
                    return;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogFacade.info(TAG, "cq: doGetShadowInfo onResponse result： " + response.isSuccessful());
                    LogFacade.info(TAG, "cq: " + response.message());
                    if (response.isSuccessful()) {
                        String callbackStr = response.body().string();
                        callBack.onReqSuccess((T) callbackStr);
                    } else {
                        response.close();
                        callBack.onReqFailed("调用失败");
                    }
                }

            });
        } catch (Exception e) {
            LogFacade.error(TAG, e.toString());
        }
    }

    /**
     * 查询时延优化ip列表
     *
     * @param token
     * @param callBack
     */
    public <T> void doQueryIpList(final String token, final ReqCallback<T> callBack) {
        // Appends the path to a randomly chosen management base URL. The Host header is then set
        // explicitly to the domain from ServerDomainUtil, whatever host requestUrl contains.
        String requestUrl = EnvironmentSingleton.getInstance().getRandomIotManageUrl() + "ipconverge/queryiplist";
        Request request = IoTRequestFactory.generateRequestOrigin(token, requestUrl).newBuilder().addHeader("Host", ServerDomainUtil.iotDomainUrls.getDomain()).build();
        LogFacade.info(TAG, "doQueryIpList: requestUrl: " + requestUrl + ", " + request.header("Host"));

        try {
            // Uses the IP list query client, with its 10-second write timeout set again on the
            // derived client.
            mQueryIpListCall = mOkHttpQueryIplistClient.newBuilder().writeTimeout(10L, TimeUnit.SECONDS).build().newCall(request);
            mQueryIpListCall.enqueue(new WxFacePayCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    LogFacade.error(TAG, "doQueryIpList onFailure: " + e.toString());
                    // Unlike the other calls, failures here carry details: the exception text, or
                    // the HTTP status, e.g. a 404 gives a message ending in "Code: 404".
                    callBack.onReqFailed("调用失败：" + e.toString());
                    return;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogFacade.info(TAG, "doQueryIpList onResponse result： " + response.isSuccessful());
                    if (response.isSuccessful()) {
                        String callbackStr = response.body().string();
                        callBack.onReqSuccess((T) callbackStr);
                    } else {
                        response.close();
                        callBack.onReqFailed("调用HTTP返回失败Code: " + response.code());
                    }
                }
            });
        } catch (Exception e) {
            LogFacade.logWithThrowable(TAG, "doQueryIpList Exception:", e);
        }
    }

    /**
     * Rebuilds all three clients with a proxy authenticator that answers each proxy challenge by
     * repeating the request with a Basic Proxy-Authorization header made from username and passwd.
     * Calls already created keep the old clients.
     */
    public void doSetAuthticate(final String username, final String passwd) {
        mOkHttpClient = mOkHttpClient.newBuilder().proxyAuthenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) {
                String credential = Credentials.basic(username, passwd);
                return response.request().newBuilder().header("Proxy-Authorization", credential).build();
            }
        }).build();
        mOkHttpReportClient = mOkHttpReportClient.newBuilder().proxyAuthenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) {
                String credential = Credentials.basic(username, passwd);
                return response.request().newBuilder().header("Proxy-Authorization", credential).build();
            }
        }).build();
        mOkHttpQueryIplistClient = mOkHttpQueryIplistClient.newBuilder().proxyAuthenticator(new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) {
                String credential = Credentials.basic(username, passwd);
                return response.request().newBuilder().header("Proxy-Authorization", credential).build();
            }
        }).build();
    }

    /**
     * 设备签名上传
     *
     * @param token
     * @param callBack
     */
    public <T> void doUploadAttk(final String token, final ReqCallback<T> callBack) {
        //签名上传
        try {
            // Uses getIotManageUrl rather than the random base URL that doQueryIpList uses.
            String requestUrl = EnvironmentSingleton.getInstance().getIotManageUrl() + "keymgmt/uploadpublickey";
            LogFacade.info(TAG, "cq: upload attk: requestUrl: " + requestUrl);
            LogFacade.debug(TAG, "doUploadAttk:" + requestUrl);
            // IoTRequestFactory builds the request from the token and URL; the call then goes
            // through a client derived from mOkHttpReportClient.
            Request tempRequest = IoTRequestFactory.generateRequestOrigin(token, requestUrl);
            mWxuploadKeyCall = mOkHttpReportClient.newBuilder().connectTimeout(10L, TimeUnit.SECONDS)
                    .build().newCall(tempRequest);
            mWxuploadKeyCall.enqueue(new WxFacePayCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    LogFacade.error(TAG, "cq: doUploadAttk onFailure: " + e.toString());
                    callBack.onReqFailed("调用失败");
                    return;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogFacade.info(TAG, "cq: doUploadAttk onResponse result： " + response.isSuccessful());
                    if (response.isSuccessful()) {
                        String callbackStr = response.body().string();
                        callBack.onReqSuccess((T) callbackStr);
                    } else {
                        response.close();
                        callBack.onReqFailed("调用失败");
                    }
                }
            });
        } catch (Exception e) {
            LogFacade.error(TAG, e.toString());
        }
    }


    // 添加优化ip列表拦截
    public void enableIpListTransform() {
        LogFacade.info(TAG, "enableIpListTransform hasEnable:" + mHasEnableIpList);

        // The flag guard means repeated calls change nothing. Only mOkHttpClient and
        // mOkHttpReportClient get the interceptor and a hostname verifier that wraps OkHttp's
        // default verifier.
        if (mHasEnableIpList == false) { //尚未设置过
            mHasEnableIpList = true;

            //hostname 校验
            mOkHttpClient = mOkHttpClient.newBuilder().addInterceptor(new IpListInterceptor()).hostnameVerifier(new IpListHostnameVerifier(OkHostnameVerifier.INSTANCE)).build();
            mOkHttpReportClient = mOkHttpReportClient.newBuilder().addInterceptor(new IpListInterceptor()).hostnameVerifier(new IpListHostnameVerifier(OkHostnameVerifier.INSTANCE)).build();
        }
    }

    /**
     * Cancels the tracked calls, drops pending main-thread result posts, and cancels all queued
     * and running calls on the dispatchers of mOkHttpClient and mOkHttpQueryIplistClient. The
     * singleton and its clients stay in place, so the instance can still be used afterwards.
     */
    public void release() {
        LogFacade.debug(TAG, "release");
        cancelCall();
        if (okHttpHandler != null) {
            okHttpHandler.removeCallbacksAndMessages(null);
        }
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }
        if (mOkHttpQueryIplistClient != null) {
            mOkHttpQueryIplistClient.dispatcher().cancelAll();
        }
    }

}
