/*
 * Manual connectivity probes that fetch a fixed public URL and only log the outcome. They use
 * HttpURLConnection over http, HttpsURLConnection over https, or OkHttp over either. Each probe
 * runs off the calling thread, through a new Thread or OkHttp's enqueue, so the caller returns at
 * once and results appear only in the log.
 */
package com.tencent.belvelio.performance.monitor.test;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpTest {
    public static final String TAG = "HttpTest";
    public final static String httpsTestUrl = "https://www.baidu.com";
    public static final String httpTestUrl = "http://www.baidu.com";
    public static final String reqBody = "Hello Baidu, do you like Google?";

    /**
     * Reads in 1024-byte chunks until read returns -1, so a 2500-byte body takes reads of 1024,
     * 1024 and 452 bytes. The input stream is left open for the caller to close.
     */
    public static byte[] getBytesFromInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int readCount;
        while((readCount = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, readCount);
        }

        byte[] bytes = outputStream.toByteArray();
        outputStream.close();
        return bytes;
    }

    /**
     * Only configures the connection; nothing is sent until a caller asks for a stream or a
     * response. The cast relies on an https URL opening an HttpsURLConnection.
     */
    public static HttpsURLConnection getHttpsURLConnection(String url, String reqType) throws IOException {
        URL urlObj = new URL(url);
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection)urlObj.openConnection();
        httpsURLConnection.setRequestMethod(reqType);
        httpsURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        httpsURLConnection.setDoInput(true);
        httpsURLConnection.setDoOutput(true);
        return httpsURLConnection;
    }

    public static void testHttpURLConnection() {
        new Thread() {
            @Override
            public void run() {
                Logger.d(TAG, "start testHttpURLConnection");
                HttpURLConnection httpURLConnection = null;

                try {
                    URL url = new URL(httpTestUrl);
                    httpURLConnection = (HttpURLConnection)url.openConnection();
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setInstanceFollowRedirects(true);
                    // Only the connect phase is bounded, at 10 s; no read timeout is set, so a
                    // stalled response blocks this thread.
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.connect();
                    // The status code is read but not checked. For a 4xx or 5xx reply,
                    // getInputStream throws an IOException, which lands in the catch below.
                    httpURLConnection.getResponseCode();
                    Logger.i(TAG, "testHttpURLConnection response:" + new String(getBytesFromInputStream(httpURLConnection.getInputStream())));
                } catch (IOException e) {
                    Logger.e(TAG, "转发出错，错误信息："+ e.getLocalizedMessage() +";"+ e.getClass());
                } finally {
                    // disconnect is guarded separately so that a failure during cleanup is logged
                    // as a warning instead of escaping the thread.
                    try {
                        if (null != httpURLConnection){
                            httpURLConnection.disconnect();
                        }
                    } catch (Exception se) {
                        Logger.w(TAG, "httpURLConnection 流关闭异常：" + se.getLocalizedMessage());
                    }

                }

            }
        }.start();
    }

    public static void testHttpsURLConnection() {
        new Thread() {
            @Override
            public void run() {
                Logger.d(TAG, "start testHttpsURLConnection");
                HttpsURLConnection httpsURLConnection = null;

                // The inner finally closes the stream before the outer finally disconnects.
                // Catching Exception also covers runtime failures, such as a failed cast inside
                // getHttpsURLConnection.
                try {
                    httpsURLConnection = getHttpsURLConnection(httpsTestUrl, "GET");
                    InputStream inputStream = httpsURLConnection.getInputStream();
                    try {
                        Logger.i(TAG, "testHttpsURLConnection："+new String(getBytesFromInputStream(inputStream)));
                    } finally {
                        inputStream.close();
                    }
                } catch (Exception e) {
                    Logger.e(TAG,e);
                } finally {
                    if (null != httpsURLConnection) {
                        httpsURLConnection.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * isHttp true picks the plain http URL and false picks the https one. A new client with a 10 s
     * connect timeout is built on every call, rather than using the app's shared client.
     */
    public static void testOkHttp(boolean isHttp) {
        Logger.d(TAG, "start testOkHttp:"+isHttp);
        String url;
        if (isHttp) {
            url = httpTestUrl;
        } else {
            url = httpsTestUrl;
        }

        OkHttpClient okHttpClient = (new OkHttpClient.Builder()).connectTimeout(10000L, TimeUnit.MILLISECONDS).build();
        Request request = (new Request.Builder()).url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.i(TAG, "onFailure:"+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.i(TAG, "onResponse:"+response);
                response.body().close();
            }
        });
    }
}
