/*
 * Measures OkHttp traffic by patching each OkHttpClient as it is constructed. The inject point
 * adds one shared network interceptor to the builder and sets a wrapping SSL socket factory on it.
 * After the interceptor lets a request proceed, it posts a task to AppTrafficRecorder. That task
 * adds header sizes from OkHttpTrafficCounter to the declared body lengths and records the request
 * and the response by URL and by a business name read from JSON request bodies.
 */
package com.tencent.belvelio.performance.monitor.network;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.network.OkHttpTrafficCounter;
import com.tencent.belvelio.performance.network.socket.ssl.SSLSocketFactoryWrapper;
import com.tencent.belvelio.performance.network.traffic.AppRequestRecorder;
import com.tencent.belvelio.performance.network.traffic.AppTrafficRecorder;
import com.tencent.belvelio.performance.proxy.common.JsonObjectWrapper;
import com.tencent.belvelio.performance.proxy.log.Logger;

import d.d.v.invoke.InjectPoint;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class OkHttpInject {
    public static final String TAG = "Performance-Monitor-OkHttpInject";

    /**
     * A single shared instance lets the contains() check below detect an earlier injection on the
     * same builder, so the interceptor is not added twice.
     */
    public static final HttpInterceptor httpInterceptor = new HttpInterceptor();

    @SuppressWarnings("unused")
    public void onNewOkHttpClient(InjectPoint injectPoint) {
        injectPoint.setProceed(true);

        Object invokeObject = injectPoint.getTarget();
        Object[] invokeParams = injectPoint.getArgs();
        if(invokeObject instanceof OkHttpClient && invokeParams != null && invokeParams.length == 1 &&
                invokeParams[0] instanceof OkHttpClient.Builder) {
            OkHttpClient.Builder builder = (OkHttpClient.Builder) invokeParams[0];
            if (!builder.networkInterceptors().contains(httpInterceptor)) {
                builder.addNetworkInterceptor(httpInterceptor);

                // The client's own factory (the one set on this builder, else OkHttp's default) is
                // wrapped unless it is already a wrapper, so the builder keeps its trust settings.
                SSLSocketFactory sslSocketFactory = ((OkHttpClient) invokeObject).sslSocketFactory();
                if (!(sslSocketFactory instanceof SSLSocketFactoryWrapper)) {
                    sslSocketFactory = new SSLSocketFactoryWrapper(sslSocketFactory);
                }

                builder.sslSocketFactory(sslSocketFactory);
                Logger.i(TAG, "OkHttp sslSocketFactory successful, targetSSLSocketFactory:" + sslSocketFactory);
            }
        }
    }

    public static class HttpInterceptor implements Interceptor {

        /**
         * As a network interceptor it runs once per network exchange, so redirects and retries are
         * each recorded separately. Recording starts only after proceed returns a response.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            Response response = chain.proceed(request);  // 会运行耗时

            recordHttpTraffic(request, response);

            return response;
        }

        private void recordHttpTraffic(final Request request, final Response response) {
            if (request == null || response == null) return;

            if (!PerformanceManager.getPerformanceConfig().isRecordTrafficSwitch()) return;

            // The AtomicLong serves as a final holder, so the value set in the try block can be
            // read inside the posted task.
            final AtomicLong requestContentSize = new AtomicLong(0);
            RequestBody requestBody = request.body();
            ResponseBody peekDataResponseBody = null; // 窥探数据，不会导致流断裂
            try {
                // contentLength() returns -1 when the length is unknown, and Math.max turns that
                // into 0, so a chunked body counts as 0 bytes.
                requestContentSize.set(requestBody != null ? Math.max(0, requestBody.contentLength()) : 0);
                // Only the declared body length is read; the original response stream stays
                // untouched for the caller.
                peekDataResponseBody = response.body();
            } catch (IOException e) {
                Logger.e(TAG, e);
            }

            final ResponseBody finalPeekDataResponseBody = peekDataResponseBody;
            AppTrafficRecorder.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    long startTime = SystemClock.elapsedRealtime();

                    try {
                        Logger.d(TAG, "start recordHttpTraffic");
                        long requestHeaderSize = OkHttpTrafficCounter.countRequestHeader(request, response.protocol());
                        long responseHeaderSize = OkHttpTrafficCounter.countResponseHeader(response, response.protocol());
                        // The response body is counted the same way, by its declared length
                        // clamped to 0; its content is never read here.
                        long responseContentSize = (finalPeekDataResponseBody != null ? Math.max(0, finalPeekDataResponseBody.contentLength()) : 0);

                        // A return inside the try block still runs the finally block's timing log.
                        if (request.url() == null) return;

                        String url = request.url().toString();
                        String businessName = null;
                        if (request.body() != null) {
                            MediaType contentType = request.body().contentType();
                            // Only bodies whose media subtype is json are re-serialized into a
                            // buffer and parsed.
                            if (contentType != null && TextUtils.equals(contentType.subtype(), "json")) {
                                Buffer buffer = new okio.Buffer();
                                request.body().writeTo(buffer);
                                String requestBody = buffer.readUtf8();

                                JsonObjectWrapper curJsonWrapper = new JsonObjectWrapper(requestBody);
                                // Payloads sent to "/degrade" are wrapped: the business name comes
                                // from "type", and both the business_name fallback and the
                                // recorded report info use the inner JSON held in "data".
                                if (url.endsWith("/degrade")) {
                                    if (curJsonWrapper.has("type")) {
                                        businessName = curJsonWrapper.getString("type");
                                    }
                                    curJsonWrapper = new JsonObjectWrapper(curJsonWrapper.getString("data"));
                                }

                                if (TextUtils.isEmpty(businessName)) {
                                    businessName = curJsonWrapper.getString("business_name");
                                }
                                AppRequestRecorder.getInstance().recordReportRequestInfo(curJsonWrapper);
                            }
                        }

                        // Request size is header bytes plus declared body bytes; for example, 300
                        // + 1200 gives 1500. The response's success flag comes from
                        // isSuccessful(), meaning a 2xx code.
                        AppTrafficRecorder.getInstance().recordOkHttpRequest(url, businessName, requestHeaderSize + requestContentSize.get());
                        AppTrafficRecorder.getInstance().recordOkHttpResponse(url, businessName, responseHeaderSize + responseContentSize, response.isSuccessful());
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    } finally {
                        Logger.d(TAG, "finish recordHttpTraffic, spent time:" + (SystemClock.elapsedRealtime() - startTime));
                    }
                }
            });
        }
    }
}
