/*
 * Holds one lazily created OkHttp client with fixed timeouts, an unbounded dispatcher pool, a
 * custom proxy selector and a large connection pool. When a bundled certificate loads, it also
 * uses a custom TLS socket factory. The constructor passes the builder to the performance
 * monitor's hook and builds from it again afterwards.
 */
package app.network.okhttp;

import app.device.util.AppGlobal;
import app.util.SslUtils;
import app.location.WxProxySelector;
import com.tencent.belvelio.performance.monitor.network.OkHttpInject;
import d.d.v.invoke.InjectPoint;
import d.d.v.invoke.ReflectInvoker;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

public class OkHttpClientManager {
    public static volatile OkHttpClientManager instance;
    public OkHttpClient client;

    public OkHttpClientManager() {
        // Core size 0 with a SynchronousQueue hands each call straight to an idle or new thread,
        // and threads end after 60 idle seconds; up to 30 idle connections are kept for 10
        // minutes.
        OkHttpClient.Builder newBuilder = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(50, TimeUnit.SECONDS).dispatcher(new Dispatcher(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), Util.threadFactory("Belvelio_OkHttp_Dispatcher", false)))).proxySelector(new WxProxySelector()).connectionPool(new ConnectionPool(30, 10, TimeUnit.MINUTES));
        SSLSocketFactory createSslSocketFactory = SslUtils.createSslSocketFactory(AppGlobal.getContext(), "my.pem");
        // If the certificate can't be loaded, the default TLS setup stays.
        if (createSslSocketFactory != null) {
            newBuilder.sslSocketFactory(createSslSocketFactory);
        }
        this.client = newBuilder.build();
        // The performance monitor's hook on a new client (its traffic interceptor on the builder),
        // run through the invoker as the app's other inject points are.
        try {
            ReflectInvoker.invoke("okhttp3.OkHttpClient", client, new Object[]{newBuilder}, OkHttpInject.class,
                    OkHttpInject.class.getDeclaredMethod("onNewOkHttpClient", InjectPoint.class));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Rebuilt so that changes the hook made to the builder reach the client that getClient
        // returns.
        this.client = newBuilder.build();
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static OkHttpClientManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpClientManager.class) {
                if (instance == null) {
                    instance = new OkHttpClientManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return this.client;
    }
}
