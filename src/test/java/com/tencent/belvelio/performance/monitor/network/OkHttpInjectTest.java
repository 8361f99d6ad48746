package com.tencent.belvelio.performance.monitor.network;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.tencent.belvelio.performance.network.socket.ssl.SSLSocketFactoryWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import d.d.v.invoke.InjectPoint;
import d.d.v.invoke.ReflectInvoker;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpInjectTest {

    /**
     * A client builder set up with its own TLS factory keeps it through the traffic hook (run as
     * the app's client manager runs it): the hook wraps that factory, not the platform default.
     */
    @Test
    public void builderKeepsItsOwnSslSocketFactory() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        SSLSocketFactory own = context.getSocketFactory();
        OkHttpClient.Builder builder = new OkHttpClient.Builder().sslSocketFactory(own);

        ReflectInvoker.invoke("okhttp3.OkHttpClient", builder.build(), new Object[]{builder}, OkHttpInject.class,
                OkHttpInject.class.getDeclaredMethod("onNewOkHttpClient", InjectPoint.class));

        assertSame(own, ((SSLSocketFactoryWrapper) builder.build().sslSocketFactory()).sslSocketFactory);
    }
}
