package belvelio.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.location.ReqCallback;
import d.d.v.w0.iplist.IpListHostnameVerifier;
import d.d.v.w0.iplist.IpListInterceptor;
import iot.environment.EnvironmentSingleton;
import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * HTTP requests of the IoT service to its servers: posts to a given url, and the reports other apps
 * hand it, each kind to its endpoint under the report server's url (statistics, chain, error, or a
 * path the report names). A request succeeds when the server
 * answers with a 2xx status: the callback then gets the response body as text; any other status,
 * or a network failure, goes to onReqFailed. Callbacks run on the HTTP client's thread.
 */
public class ApiManager {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final ApiManager INSTANCE = new ApiManager();

    private volatile OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    /** From now on hosts are resolved through the IP list and certificates checked against it. */
    public synchronized void enableIpListTransform() {
        httpClient = httpClient.newBuilder()
                .addInterceptor(new IpListInterceptor())
                .hostnameVerifier(new IpListHostnameVerifier(OkHostnameVerifier.INSTANCE))
                .build();
    }

    /** Credentials for a proxy that asks for them. */
    public synchronized void setProxyAuth(final String user, final String password) {
        httpClient = httpClient.newBuilder()
                .proxyAuthenticator(new Authenticator() {
                    @Override
                    public Request authenticate(Route route, Response response) {
                        return response.request().newBuilder()
                                .header("Proxy-Authorization", Credentials.basic(user, password))
                                .build();
                    }
                }).build();
    }

    /** Posts a JSON body to the url. */
    public void post(String url, String body, final ReqCallback<String> callback) {
        Request request;
        try {
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON_MEDIA_TYPE, body == null ? "" : body))
                    .build();
        } catch (IllegalArgumentException e) {
            callback.onReqFailed("bad url: " + url);
            return;
        }
        execute(request, callback);
    }

    /** Sends a request already built and signed for the url (IoTRequestFactory). */
    public void post(String url, Request request, final ReqCallback<String> callback) {
        if (request == null) {
            callback.onReqFailed("no request for " + url);
            return;
        }
        execute(request, callback);
    }

    /** Sends a request already built for the url. */
    public void sendRequest(String url, Request request, final ReqCallback<Object> callback) {
        if (request == null) {
            callback.onReqFailed("no request for " + url);
            return;
        }
        execute(request, new ReqCallback<String>() {
            @Override
            public void onReqSuccess(String result) {
                callback.onReqSuccess(result);
            }

            @Override
            public void onReqFailed(String errMsg) {
                callback.onReqFailed(errMsg);
            }
        });
    }

    private static String reportUrl(String path) {
        return EnvironmentSingleton.getInstance().getFaceReportUrl() + path;
    }

    private void postReport(String path, String content, final ReqCallback<Object> callback) {
        post(reportUrl(path), content, new ReqCallback<String>() {
            @Override
            public void onReqSuccess(String result) {
                callback.onReqSuccess(result);
            }

            @Override
            public void onReqFailed(String errMsg) {
                callback.onReqFailed(errMsg);
            }
        });
    }

    /** A statistics report. */
    public void sendDefault(String content, ReqCallback<Object> callback) {
        postReport("statistics_report", content, callback);
    }

    /** A chain report. */
    public void sendPlain(String content, ReqCallback<Object> callback) {
        postReport("chain_report", content, callback);
    }

    /** An error report. */
    public void sendPost(String content, ReqCallback<Object> callback) {
        postReport("error_report", content, callback);
    }

    /** A report to the given path under the report server. */
    public void sendWithPath(String path, String content, ReqCallback<Object> callback) {
        postReport(path == null ? "" : path, content, callback);
    }

    /** Chain report nodes ({"nodes": [...]}). */
    public void sendRequest(String content, ReqCallback<Object> callback) {
        postReport("chain_report", content, callback);
    }

    private void execute(Request request, final ReqCallback<String> callback) {
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onReqFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        callback.onReqSuccess(body);
                    } else {
                        callback.onReqFailed("http " + response.code());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }
}
