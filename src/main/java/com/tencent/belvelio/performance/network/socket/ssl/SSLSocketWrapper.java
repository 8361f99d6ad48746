/*
 * Wraps an existing SSLSocket and forwards nearly every SSLSocket and Socket call to it, while
 * collecting connection, handshake and traffic metrics in a SocketInfo record. The constructor
 * adopts the record of the plain socket underneath when that socket's impl is a SocketImplWrapper,
 * so plain and TLS events land in one shared record. connect() and startHandshake() time their
 * delegated calls, and a completion listener closes the handshake timing. Reads and writes reach
 * onRead and onWrite through lazily built stream wrappers that get this object as their listener.
 * Each event is then passed to the SocketRecorder singleton.
 */
package com.tencent.belvelio.performance.network.socket.ssl;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.tencent.belvelio.performance.network.socket.SocketImplWrapper;
import com.tencent.belvelio.performance.network.socket.SocketInfo;
import com.tencent.belvelio.performance.network.socket.SocketInputStream;
import com.tencent.belvelio.performance.network.socket.SocketListener;
import com.tencent.belvelio.performance.network.socket.SocketOutputStream;
import com.tencent.belvelio.performance.network.socket.SocketRecorder;
import com.tencent.belvelio.performance.network.utils.CheckerUtils;
import com.tencent.belvelio.performance.proxy.common.PerformanceThreadUtils;
import com.tencent.belvelio.performance.proxy.common.ReflectionHelper;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public class SSLSocketWrapper extends SSLSocket implements SocketListener {

    public static final String TAG = "Performance-Network-SSLSocketWrapper";

    /**
     * Plain socket beneath the TLS layer, or null when the one-argument constructor is used; it
     * only chooses which socket flushSocketInfo inspects.
     */
    public final Socket rawSocket;

    /**
     * Target of all delegation; the constructor casts its argument, so a non-SSLSocket argument
     * fails there with ClassCastException.
     */
    public final SSLSocket sslSocket;

    /**
     * elapsedRealtime in milliseconds, set by onStartHandshake; the completion listener treats 0
     * as no recorded start and skips the duration.
     */
    public volatile long startHandShake;

    /**
     * Starts as a fresh SSL record but is replaced in flushSocketInfo, after which this wrapper
     * and the SocketImplWrapper update the same object.
     */
    public SocketInfo socketInfo = new SocketInfo(true);

    /**
     * Created on first getInputStream call and then reused, so all reads share one wrapper.
     */
    public SocketInputStream socketInputStream;

    public SocketOutputStream socketOutputStream;

    /**
     * With no raw socket or address hints, the SocketInfo is looked up on the SSL socket itself
     * and no host, port or ip is set here.
     */
    public SSLSocketWrapper(Socket socket) {
        this(null, socket, null, null, 0);
    }

    /**
     * Host details are applied in order, so later ones win: a non-null address overwrites the host
     * argument with address.getHostName(), e.g. host "a" plus an address with name "b" leaves host
     * "b". A port of 0 is read as unknown and left unset.
     */
    public SSLSocketWrapper(Socket rawSocket, Socket socket, String host, InetAddress address, int port) {
        this.rawSocket = rawSocket;
        this.sslSocket = (SSLSocket) socket;
        // Must run after sslSocket is assigned, because the overridden
        // addHandshakeCompletedListener forwards to it. If the handshake starts without
        // startHandshake() on this wrapper, startHandShake is still 0 and no duration is recorded.
        addHandshakeCompletedListener(new HandshakeCompletedListener() {
            @Override
            public void handshakeCompleted(HandshakeCompletedEvent event) {
                if (startHandShake != 0) {
                    onHandshakeSuccessful(startHandShake);
                }
            }
        });

        // Runs first, so the host, port and ip set below go into the record that is kept.
        flushSocketInfo(rawSocket == null ? socket : rawSocket);

        if (!TextUtils.isEmpty(host)) {
            socketInfo.setHost(host);
        }

        if (port != 0) {
            socketInfo.setPort(port);
        }

        if (address != null) {
            socketInfo.setHost(address.getHostName());
            socketInfo.setIp(address.getHostAddress());
        }

    }

    /**
     * Reads the socket's private "impl" field by reflection; if the field is missing or
     * inaccessible, the error is logged and the fresh record from the field initializer stays in
     * use.
     */
    private void flushSocketInfo(Socket rawSocket) {
        try {
            Object impl = ReflectionHelper.of(rawSocket.getClass()).field("impl").get(rawSocket);
            if (impl instanceof SocketImplWrapper) {
                socketInfo = ((SocketImplWrapper)impl).getSocketInfo();
                // The adopted record came from a plain socket, so it is marked as SSL here.
                socketInfo.setSsl(true);
                Logger.i(TAG, "flushSocketInfo:" + socketInfo);
            }
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Logger.e(TAG, "flushSocketInfo", e);
        }
    }

    /**
     * Fills host and port from the endpoint before counting the attempt; getHostString gives the
     * name or literal without a reverse lookup, and for an unresolved address getAddress is null,
     * so no ip is set.
     */
    private void onSSLStartConnect(SocketAddress remoteAddr) {
        if (remoteAddr instanceof InetSocketAddress) {
            InetSocketAddress inetSocketAddress = (InetSocketAddress) remoteAddr;
            socketInfo.setHost(inetSocketAddress.getHostString()).setPort(inetSocketAddress.getPort());
            InetAddress inetAddress = inetSocketAddress.getAddress();
            if (inetAddress != null) {
                socketInfo.setIp(inetAddress.getHostAddress());
            }
        }

        onStartConnect();
    }

    @Override
    public void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
        sslSocket.addHandshakeCompletedListener(listener);
    }

    @Override
    public void bind(SocketAddress bindpoint) throws IOException {
        sslSocket.bind(bindpoint);
    }

    @Override
    public synchronized void close() throws IOException {
        sslSocket.close();
    }

    @Override
    public void connect(SocketAddress endpoint) throws IOException {
        // A timeout of 0 means no timeout for Socket.connect, so this waits without limit.
        connect(endpoint, 0);
    }

    /**
     * Not part of SSLSocket, so it is found by reflection on the concrete socket class; returns
     * null when the method is absent or the call fails, after logging.
     */
    @Keep
    public byte[] getAlpnSelectedProtocol() {
        try {
            Method alpnSelectedProtocol = ReflectionHelper.of(sslSocket.getClass()).method("getAlpnSelectedProtocol");
            return (byte[]) alpnSelectedProtocol.invoke(sslSocket);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            Logger.e(TAG, "getAlpnSelectedProtocol", e);
        }
        return null;
    }

    @Override
    public String getApplicationProtocol() {
        return sslSocket.getApplicationProtocol();
    }

    @Override
    public SocketChannel getChannel() {
        return sslSocket.getChannel();
    }

    @Override
    public boolean getEnableSessionCreation() {
        return sslSocket.getEnableSessionCreation();
    }

    @Override
    public String[] getEnabledCipherSuites() {
        return sslSocket.getEnabledCipherSuites();
    }

    @Override
    public String[] getEnabledProtocols() {
        return sslSocket.getEnabledProtocols();
    }

    @Override
    public String getHandshakeApplicationProtocol() {
        return sslSocket.getHandshakeApplicationProtocol();
    }

    @Override
    public BiFunction<SSLSocket, List<String>, String> getHandshakeApplicationProtocolSelector() {
        return sslSocket.getHandshakeApplicationProtocolSelector();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public SSLSession getHandshakeSession() {
        return sslSocket.getHandshakeSession();
    }

    @Override
    public InetAddress getInetAddress() {
        return sslSocket.getInetAddress();
    }

    /**
     * Wraps the delegate's stream once and passes this wrapper as listener, so each later read
     * reports to onRead.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        if (socketInputStream == null) {
            socketInputStream = new SocketInputStream(sslSocket.getInputStream(), this);
        }
        return socketInputStream;
    }

    @Override
    public boolean getKeepAlive() throws SocketException {
        return sslSocket.getKeepAlive();
    }

    @Override
    public InetAddress getLocalAddress() {
        return sslSocket.getLocalAddress();
    }

    @Override
    public int getLocalPort() {
        return sslSocket.getLocalPort();
    }

    @Override
    public SocketAddress getLocalSocketAddress() {
        return sslSocket.getLocalSocketAddress();
    }

    @Override
    public boolean getNeedClientAuth() {
        return sslSocket.getNeedClientAuth();
    }

    @Override
    public boolean getOOBInline() throws SocketException {
        return sslSocket.getOOBInline();
    }

    /**
     * Same lazy, one-time wrapping as getInputStream; writes through it report to onWrite.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        if (socketOutputStream == null) {
            socketOutputStream = new SocketOutputStream(sslSocket.getOutputStream(), this);
        }
        return socketOutputStream;
    }

    @Override
    public int getPort() {
        return sslSocket.getPort();
    }

    @Override
    public synchronized int getReceiveBufferSize() throws SocketException {
        return sslSocket.getReceiveBufferSize();
    }

    @Override
    public SocketAddress getRemoteSocketAddress() {
        return sslSocket.getRemoteSocketAddress();
    }

    @Override
    public boolean getReuseAddress() throws SocketException {
        return sslSocket.getReuseAddress();
    }

    @Override
    public SSLParameters getSSLParameters() {
        return sslSocket.getSSLParameters();
    }

    @Override
    public synchronized int getSendBufferSize() throws SocketException {
        return sslSocket.getSendBufferSize();
    }

    @Override
    public SSLSession getSession() {
        return sslSocket.getSession();
    }

    @Override
    public int getSoLinger() throws SocketException {
        return sslSocket.getSoLinger();
    }

    @Override
    public synchronized int getSoTimeout() throws SocketException {
        return sslSocket.getSoTimeout();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslSocket.getSupportedCipherSuites();
    }

    @Override
    public String[] getSupportedProtocols() {
        return sslSocket.getSupportedProtocols();
    }

    @Override
    public boolean getTcpNoDelay() throws SocketException {
        return sslSocket.getTcpNoDelay();
    }

    @Override
    public int getTrafficClass() throws SocketException {
        return sslSocket.getTrafficClass();
    }

    @Override
    public boolean getUseClientMode() {
        return sslSocket.getUseClientMode();
    }

    @Override
    public boolean getWantClientAuth() {
        return sslSocket.getWantClientAuth();
    }

    @Override
    public boolean isBound() {
        return sslSocket.isBound();
    }

    @Override
    public boolean isClosed() {
        return sslSocket.isClosed();
    }

    @Override
    public boolean isConnected() {
        return sslSocket.isConnected();
    }

    @Override
    public boolean isInputShutdown() {
        return sslSocket.isInputShutdown();
    }

    @Override
    public boolean isOutputShutdown() {
        return sslSocket.isOutputShutdown();
    }

    /**
     * ts is taken only so CheckerUtils can check how long this callback itself ran.
     */
    @Override
    public void onClosed() {
        long ts = SystemClock.elapsedRealtime();

        socketInfo.setConnected(false).setKeepAliveDuration(SystemClock.elapsedRealtime());

        SocketRecorder.getInstance().recordOnClosed(socketInfo);

        Logger.d(TAG, "close sslSocket, socketInfo:" + socketInfo);

        CheckerUtils.checkLongExecution("SSLSocket_onClosed", ts);
    }

    @Override
    public void onConnectFailed(long startConnect, Exception e) {
        // Duration is measured from the caller's start time, e.g. start 1000 ms and failure at
        // 1300 ms give 300 ms; the failure is also counted.
        socketInfo.setConnected(false)
                .increaseConnectFailCount()
                .setConnectDuration(SystemClock.elapsedRealtime() - startConnect);

        Logger.w(TAG, "onConnectFailed, socketInfo:" + socketInfo + ", error:" + e);

        SocketRecorder.getInstance().recordOnConnectFailed(socketInfo);
    }

    @Override
    public void onConnected(long startConnect) {
        // elapsedRealtime is read twice, so the connected timestamp and the end of the duration
        // can differ by a few milliseconds; e.g. start 1000 and now 1250 give a duration of 250.
        socketInfo.setConnected(true).setConnectedTimestamp(SystemClock.elapsedRealtime())
                .increaseConnectSuccessCount().setConnectDuration(SystemClock.elapsedRealtime() - startConnect);

        Logger.d(TAG, "onConnected, socketInfo:" + socketInfo);

        SocketRecorder.getInstance().recordOnConnected(socketInfo);
    }

    @Override
    public void onFlush() {
        SocketRecorder.getInstance().recordOnFlush(socketInfo);
    }

    @Override
    public void onHandshakeFailed(long startHandshake) {
        // startHandshake passes its own start time, so the failure duration does not depend on the
        // startHandShake field.
        long duration = SystemClock.elapsedRealtime() - startHandshake;
        socketInfo.setHandShakeDuration(duration);
        Logger.d(TAG, "onHandshakeFailed, duration:" + duration);
    }

    @Override
    public void onHandshakeSuccessful(long startHandshake) {
        // Called from the completion listener with the field value, e.g. start 5000 and completion
        // at 5120 record 120 ms.
        long duration = SystemClock.elapsedRealtime() - startHandshake;
        socketInfo.setHandShakeDuration(duration);
        Logger.d(TAG, "onHandshakeSuccessful, duration:" + duration);
    }

    @Override
    public void onRead(final byte[] readBuffer, final int offset, final int count) {
        // Counts of 0 or less (such as end of stream) leave the byte total unchanged but are still
        // reported below.
        if (count > 0) {
            socketInfo.addReceivedBytes(count);
        }

        // The recorder gets a snapshot, so later updates to socketInfo don't change what was
        // recorded; if clone returns null, the live record is passed instead.
        SocketInfo info = socketInfo.clone();

        SocketRecorder.getInstance().recordOnRead(info == null ? socketInfo : info, readBuffer, count);
    }

    @Override
    public void onStartConnect() {
        socketInfo.increaseConnectCount();

        Logger.d(TAG, "onStartConnect, socketInfo:" + socketInfo);

        SocketRecorder.getInstance().recordOnStartConnect(socketInfo);
    }

    @Override
    public void onStartHandshake() {
        // Stored in the volatile field that the constructor's completion listener reads.
        startHandShake = SystemClock.elapsedRealtime();
    }

    @Override
    public void onWrite(final byte[] writeBuffer, final int offset, final int count) {
        // Unlike onRead, count is added without a positive check, and extractInfo reads the same
        // offset and count range as the copy below.
        socketInfo.addSendBytes(count).extractInfo(writeBuffer, offset, count);

        SocketInfo info = socketInfo.clone();

        // The written range is copied, as the recorder reads it later and from index 0.
        SocketRecorder.getInstance().recordOnWrite(info == null ? socketInfo : info, Arrays.copyOfRange(writeBuffer, offset, offset + count), count);
    }

    @Override
    public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
        sslSocket.removeHandshakeCompletedListener(listener);
    }

    @Override
    public void sendUrgentData(int value) throws IOException {
        sslSocket.sendUrgentData(value);
    }

    /**
     * Reflective like getAlpnSelectedProtocol; if the concrete socket lacks the method or the call
     * throws, the error is only logged and the protocols are not set.
     */
    @Keep
    public void setAlpnProtocols(byte[] alpnProtocols) {
        try {
            Method setAlpnProtocols = ReflectionHelper.of(sslSocket.getClass()).method("setAlpnProtocols", byte[].class);
            setAlpnProtocols.invoke(sslSocket, alpnProtocols);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            Logger.e(TAG, "setAlpnProtocols", e);
        }
    }

    @Override
    public void setEnableSessionCreation(boolean flag) {
        sslSocket.setEnableSessionCreation(flag);
    }

    @Override
    public void setEnabledCipherSuites(String[] suites) {
        sslSocket.setEnabledCipherSuites(suites);
    }

    @Override
    public void setEnabledProtocols(String[] protocols) {
        sslSocket.setEnabledProtocols(protocols);
    }

    @Override
    public void setHandshakeApplicationProtocolSelector(BiFunction<SSLSocket, List<String>, String> sslSocketListStringBiFunction) {
        sslSocket.setHandshakeApplicationProtocolSelector(sslSocketListStringBiFunction);
    }

    /**
     * Reflective; a missing method or failing call is logged and the host name is not passed to
     * the delegate.
     */
    @Keep
    public void setHostname(String hostname) {
        try {
            Method setHostname = ReflectionHelper.of(sslSocket.getClass()).method("setHostname", String.class);
            setHostname.invoke(sslSocket, hostname);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            Logger.e(TAG, "setHostname", e);
        }
    }

    @Override
    public void setKeepAlive(boolean keepAlive) throws SocketException {
        sslSocket.setKeepAlive(keepAlive);
    }

    @Override
    public void setNeedClientAuth(boolean need) {
        sslSocket.setNeedClientAuth(need);
    }

    @Override
    public void setOOBInline(boolean oobinline) throws SocketException {
        sslSocket.setOOBInline(oobinline);
    }

    @Override
    public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
        sslSocket.setPerformancePreferences(connectionTime, latency, bandwidth);
    }

    @Override
    public synchronized void setReceiveBufferSize(int size) throws SocketException {
        sslSocket.setReceiveBufferSize(size);
    }

    @Override
    public void setReuseAddress(boolean reuse) throws SocketException {
        sslSocket.setReuseAddress(reuse);
    }

    @Override
    public void setSSLParameters(SSLParameters params) {
        sslSocket.setSSLParameters(params);
    }

    @Override
    public synchronized void setSendBufferSize(int size) throws SocketException {
        sslSocket.setSendBufferSize(size);
    }

    @Override
    public void setSoLinger(boolean on, int timeout) throws SocketException {
        sslSocket.setSoLinger(on, timeout);
    }

    @Override
    public synchronized void setSoTimeout(int timeout) throws SocketException {
        sslSocket.setSoTimeout(timeout);
    }

    @Override
    public void setTcpNoDelay(boolean on) throws SocketException {
        sslSocket.setTcpNoDelay(on);
    }

    @Override
    public void setTrafficClass(int value) throws SocketException {
        sslSocket.setTrafficClass(value);
    }

    @Override
    public void setUseClientMode(boolean mode) {
        sslSocket.setUseClientMode(mode);
    }

    /**
     * Reflective; on a missing method or failed call the flag is not applied and only a log entry
     * is written.
     */
    @Keep
    public void setUseSessionTickets(boolean upse) {
        try {
            Method setUseSessionTickets = ReflectionHelper.of(sslSocket.getClass()).method("setUseSessionTickets", boolean.class);
            setUseSessionTickets.invoke(sslSocket, upse);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            Logger.e(TAG, "setUseSessionTickets", e);
        }
    }

    @Override
    public void setWantClientAuth(boolean want) {
        sslSocket.setWantClientAuth(want);
    }

    @Override
    public void shutdownInput() throws IOException {
        sslSocket.shutdownInput();
    }

    @Override
    public void shutdownOutput() throws IOException {
        sslSocket.shutdownOutput();
    }

    @Override
    public void startHandshake() throws IOException {
        // This local shadows the field; it times the failure path, while onStartHandshake sets the
        // field read on success.
        long startHandShake = SystemClock.elapsedRealtime();
        try {
            onStartHandshake();
            sslSocket.startHandshake();
        } catch (IOException ex) {
            // Only IOException is recorded as a handshake failure; it is then rethrown unchanged
            // to the caller.
            onHandshakeFailed(startHandShake);
            throw ex;
        }
    }

    private void postWithOptimization(final Runnable runnable) {
        if (runnable == null) {
            return;
        }

        PerformanceThreadUtils.postWithOptimization(101, new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        }, 10000L);

    }

    @Override
    public String toString() {
        return "SSLSocketWrapper{" +
                "sslSocket=" + sslSocket +
                '}';
    }

    /**
     * The attempt is counted before the delegated connect, so failed attempts are counted too.
     */
    @Override
    public void connect(SocketAddress remoteAddr, int timeoutMs) throws IOException {
        // One start time is shared by the success and failure paths, so either duration covers the
        // whole delegated connect.
        long ts = SystemClock.elapsedRealtime();
        try {
            onSSLStartConnect(remoteAddr);
            sslSocket.connect(remoteAddr, timeoutMs);
            onConnected(ts);
        } catch (IOException ex) {
            // The exception is recorded, then rethrown so the caller still sees the original
            // failure.
            onConnectFailed(ts, ex);
            throw ex;
        }
    }
}
