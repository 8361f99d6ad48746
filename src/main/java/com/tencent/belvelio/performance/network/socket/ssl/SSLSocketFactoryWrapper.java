/*
 * Wraps an SSLSocketFactory so each socket it creates is an SSLSocketWrapper around the socket the
 * wrapped factory returns. Cipher suite queries pass straight through. The constructor reads the
 * wrapped factory's private "sslParameters" field by reflection and keeps it in a public field; if
 * the field is missing or inaccessible, the error is logged and the field stays null.
 */
package com.tencent.belvelio.performance.network.socket.ssl;

import androidx.annotation.Keep;

import com.tencent.belvelio.performance.proxy.common.ReflectionHelper;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * Creates sockets on demand, wrapping sockets that would otherwise be
 * returned by {@link SSLSocketFactory}.
 */
public class SSLSocketFactoryWrapper extends SSLSocketFactory {

    public static final String TAG = "Performance-Network-SSLSocketFactoryWrapper";

    /**
     * Delegate that every call is passed to.
     */
    public final SSLSocketFactory sslSocketFactory;

    @Keep
    public Object sslParameters;

    public SSLSocketFactoryWrapper(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;

        try {
            // The field is looked up on the factory's runtime class, not on SSLSocketFactory.
            ReflectionHelper.ReflectCache reflectionHelper = ReflectionHelper.of(sslSocketFactory.getClass());
            sslParameters = reflectionHelper.field("sslParameters").get(sslSocketFactory);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return sslSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // An unconnected socket is wrapped through the single-argument constructor, so no host or
        // port is passed along.
        return new SSLSocketWrapper(sslSocketFactory.createSocket());
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // Layering over an existing socket passes that plain socket to the wrapper as well as the
        // new SSL socket.
        return new SSLSocketWrapper(
                socket, sslSocketFactory.createSocket(socket, host, port, autoClose), host, null, port);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // Host-name overloads pass the host string and a null address; the local address and port
        // are not passed to the wrapper.
        return new SSLSocketWrapper(null, sslSocketFactory.createSocket(host, port), host, null, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        return new SSLSocketWrapper(
                null, sslSocketFactory.createSocket(host, port, localHost, localPort), host, null, port);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        // Address overloads pass a null host name and the InetAddress instead.
        return new SSLSocketWrapper(null, sslSocketFactory.createSocket(host, port), null, host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return new SSLSocketWrapper(
                null, sslSocketFactory.createSocket(address, port, localAddress, localPort), null, address,
                port);
    }

    @Override
    public String toString() {
        return "SSLSocketFactoryWrapper{" +
                "sslSocketFactory=" + sslSocketFactory +
                '}';
    }
}
