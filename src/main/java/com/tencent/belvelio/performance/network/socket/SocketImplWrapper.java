/*
 * Wraps a SocketImpl and forwards each SocketImpl operation to the wrapped object, mostly through
 * reflection, while keeping one shared SocketInfo that records host, port, IP, counts and timings
 * and is reported to SocketRecorder. Each connect overload fills the SocketInfo, calls
 * onStartConnect, invokes the inner connect, then calls onConnected or onConnectFailed, and
 * finally runs sync. sync copies the state fields of SocketImpl between the two objects so that
 * the wrapper and the inner implementation see the same descriptor, addresses, ports and owning
 * socket. The streams returned to callers wrap the inner streams and receive this wrapper.
 * Non-localhost sockets are given a TrafficStats tag derived from the process name, host and port
 * when a connect starts and succeeds, and are untagged on failure or close.
 */
package com.tencent.belvelio.performance.network.socket;

import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.network.utils.CheckerUtils;
import com.tencent.belvelio.performance.proxy.common.PerformanceThreadUtils;
import com.tencent.belvelio.performance.proxy.common.ReflectionHelper;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;
import java.util.Arrays;

/**
 * Delegates every {@link SocketImpl} operation to the wrapped implementation via reflection,
 * while recording connection and traffic statistics and tagging the socket for traffic stats.
 */
public class SocketImplWrapper extends SocketImpl implements SocketListener {
    public static final String TAG = "Performance-Network-SocketImplWrapper";
    /**
     * The wrapped implementation. Every reflective lookup in this class is made against its
     * runtime class rather than SocketImpl, so the methods and fields found are those of the
     * concrete implementation.
     */
    public final SocketImpl innerSocketImpl;
    /**
     * Created on the first successful getInputStream call and reused afterwards; it stays null
     * until then, and again if the reflective lookup fails.
     */
    public SocketInputStream socketInputStream;
    /**
     * Created on the first successful getOutputStream call and reused afterwards; it stays null
     * until then, and again if the reflective lookup fails.
     */
    public SocketOutputStream socketOutputStream;
    /**
     * Shared, mutable record for this connection. Connect, read, write, flush and close events all
     * update and report this instance, and setSocketInfo can replace it.
     */
    public SocketInfo socketInfo = new SocketInfo(false);
    /**
     * Set at the start of close, before the inner close runs, and never reset. The tagging paths
     * for API levels up to M skip the descriptor once it is true.
     */
    public boolean isClosed = false;

    public SocketImplWrapper(SocketImpl socketImpl) {
        this.innerSocketImpl = socketImpl;
        // Running sync here fills the wrapper's own fd, address, port and localport fields from
        // the inner implementation before any call is made.
        sync();
    }

    // Copies the SocketImpl state fields between this wrapper and the wrapped implementation.
    private void sync() {
        // The flow is reversed for socket and serverSocket: they are read from this wrapper and
        // written into the inner implementation. The inner object then holds the Socket that owns
        // the wrapper, which tagSocketAboveAndroidM later reads back.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            syncField("socket", this, this.innerSocketImpl);
            syncField("serverSocket", this, this.innerSocketImpl);
        }
        // From here on values go from the inner implementation into this wrapper. The fd copied
        // here is the descriptor that the tagging code for API levels up to M passes to
        // SocketTagger.
        syncField("fd", this.innerSocketImpl, this);
        syncField("address", this.innerSocketImpl, this);
        syncField("port", this.innerSocketImpl, this);
        syncField("localport", this.innerSocketImpl, this);
    }

    private void syncField(String fieldName, Object source, Object target) {
        try {
            // One Field object, looked up on the inner class, is read from the source and written
            // to the target. This only works when the field is declared in a class both objects
            // extend, such as SocketImpl.
            Field field = ReflectionHelper.of(this.innerSocketImpl.getClass()).field(fieldName);
            field.set(target, field.get(source));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger.e(TAG, "syncField", e);
        }
    }

    @Override // com.tencent.belvelio.performance.network.socket.SocketListener
    public void onStartConnect() {
        // startTime is used only for the debug-mode long-execution check.
        long startTime = SystemClock.elapsedRealtime();
        // Tagging happens before the inner connect is invoked, so traffic sent during the connect
        // can already carry the tag.
        tagSocket();
        // The count rises once per connect attempt, including repeated attempts on the same
        // wrapper.
        this.socketInfo.increaseConnectCount();
        SocketRecorder.getInstance().recordOnStartConnect(this.socketInfo);
        Logger.d(TAG, "onStartConnect, socketInfo:" + this.socketInfo);
        if (PerformanceManager.getPerformanceConfig().isDebugModel()) {
            CheckerUtils.checkLongExecution("Socket_onStartConnect", startTime);
        }
    }

    /**
     * Handshake events are accepted but change nothing in SocketInfo and are not reported.
     */
    @Override // com.tencent.belvelio.performance.network.socket.SocketListener
    public void onStartHandshake() {
    }

    @Override // com.tencent.belvelio.performance.network.socket.SocketListener
    public void onHandshakeSuccessful(long handshakeStartTime) {
    }

    @Override // com.tencent.belvelio.performance.network.socket.SocketListener
    public void onHandshakeFailed(long handshakeStartTime) {
    }

    @Override // com.tencent.belvelio.performance.network.socket.SocketListener
    public void onConnected(long connectStartTime) {
        long startTime = SystemClock.elapsedRealtime();
        // Tagging is attempted again after success. On API levels above M, it is reapplied when
        // the thread has no stats tag or no tag was stored yet.
        tagSocket();
        // The duration is measured from the connect method's start. For example, a start at 1000
        // ms of elapsed realtime and a finish at 1250 ms gives 250. Each elapsedRealtime call is
        // separate, so the timestamp and the duration can differ by a few milliseconds.
        this.socketInfo.setConnected(true).setConnectedTimestamp(SystemClock.elapsedRealtime()).increaseConnectSuccessCount().setConnectDuration(SystemClock.elapsedRealtime() - connectStartTime);
        SocketRecorder.getInstance().recordOnConnected(this.socketInfo);
        Logger.d(TAG, "onConnected, socketInfo:" + this.socketInfo + ", spent:" + (SystemClock.elapsedRealtime() - startTime));
        if (PerformanceManager.getPerformanceConfig().isDebugModel()) {
            CheckerUtils.checkLongExecution("Socket_onConnected", startTime);
        }
    }

    @Override // com.tencent.belvelio.performance.network.socket.SocketListener
    public void onConnectFailed(long connectStartTime, Exception exception) {
        long startTime = SystemClock.elapsedRealtime();
        // The socket is untagged before the failure is recorded.
        untagSocket();
        // A failure here covers any exception caught by the connect methods, including reflective
        // lookup errors and exceptions from onStartConnect or onConnected, not only network
        // errors.
        this.socketInfo.setConnected(false).increaseConnectFailCount().setConnectDuration(SystemClock.elapsedRealtime() - connectStartTime);
        SocketRecorder.getInstance().recordOnConnectFailed(this.socketInfo);
        Logger.w(TAG, "onConnectFailed, socketInfo:" + this.socketInfo + ", error:" + exception + ", spent:" + (SystemClock.elapsedRealtime() - startTime));
        if (PerformanceManager.getPerformanceConfig().isDebugModel()) {
            CheckerUtils.checkLongExecution("Socket_onConnectFailed", startTime);
        }
    }

    @Override // com.tencent.belvelio.performance.network.socket.SocketListener
    public void onClosed() {
        // Called from the finally block of close, so it runs even when the inner close threw.
        untagSocket();
        // setKeepAliveDuration receives the raw elapsed-realtime value at close, not a difference.
        this.socketInfo.setConnected(false).setKeepAliveDuration(SystemClock.elapsedRealtime());
        SocketRecorder.getInstance().recordOnClosed(this.socketInfo);
    }

    @Override // com.tencent.belvelio.performance.network.socket.SocketListener
    public void onFlush() {
        // The live SocketInfo is passed, with no snapshot as in onWrite and onRead.
        SocketRecorder.getInstance().recordOnFlush(this.socketInfo);
    }

    @Override // com.tencent.belvelio.performance.network.socket.SocketListener
    public void onWrite(byte[] buffer, int offset, int count) {
        // The sent-byte count is increased before extractInfo inspects the same range of the
        // buffer.
        this.socketInfo.addSendBytes(count).extractInfo(buffer, offset, count);
        // The recorder gets a snapshot so that later writes on the live SocketInfo do not change
        // what was recorded. If clone returns null, the live instance is used instead. The
        // written range is copied, as the recorder reads it later and from index 0.
        SocketInfo snapshot = this.socketInfo.clone();
        // For example, offset 4 and count 10 copy indices 4 through 13 into a new 10-byte array.
        SocketRecorder.getInstance().recordOnWrite(snapshot == null ? this.socketInfo : snapshot, Arrays.copyOfRange(buffer, offset, offset + count), count);
    }

    @Override // com.tencent.belvelio.performance.network.socket.SocketListener
    public void onRead(byte[] buffer, int offset, int count) {
        // Counts of zero or less, such as -1 at end of stream, do not change the received total.
        if (count > 0) {
            this.socketInfo.addReceivedBytes(count);
        }
        SocketInfo snapshot = this.socketInfo.clone();
        // Unlike onWrite, the buffer is passed uncopied and without its offset, and count is
        // passed even when it is zero or negative.
        SocketRecorder.getInstance().recordOnRead(snapshot == null ? this.socketInfo : snapshot, buffer, count);
    }

    public SocketInfo getSocketInfo() {
        return this.socketInfo;
    }

    public void setSocketInfo(SocketInfo socketInfo) {
        // Later events, tags and snapshots use the new instance. Counts kept in the old one are
        // not carried over.
        this.socketInfo = socketInfo;
    }

    @Override // java.net.SocketImpl
    public void accept(SocketImpl socketImpl) throws IOException {
        try {
            // The method is found by name and exact parameter types on the inner class. The same
            // lookup-and-invoke pattern is used by most overrides below.
            ReflectionHelper.of(this.innerSocketImpl.getClass()).method("accept", SocketImpl.class).invoke(this.innerSocketImpl, socketImpl);
        } catch (IllegalAccessException | NoSuchMethodException e) {
            Logger.e(TAG, "accept", e);
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "accept", e);
            throw new IOException(e);
        } finally {
            // sync runs whether or not the call succeeded, so the wrapper's fields reflect
            // whatever state the inner implementation reached.
            sync();
        }
    }

    @Override // java.net.SocketImpl
    public int available() throws IOException {
        try {
            Object result = ReflectionHelper.of(this.innerSocketImpl.getClass()).method("available").invoke(this.innerSocketImpl);
            // A null result and reflective lookup failures both give 0.
            if (result != null) {
                return ((Integer) result).intValue();
            }
            return 0;
        } catch (IllegalAccessException | NoSuchMethodException e) {
            Logger.e(TAG, "available", e);
            return 0;
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "available", e);
            throw new IOException(e);
        }
    }

    @Override // java.net.SocketImpl
    public void bind(InetAddress inetAddress, int port) throws IOException {
        try {
            // Integer.TYPE selects the int overload, and the port is boxed for invoke.
            ReflectionHelper.of(this.innerSocketImpl.getClass()).method("bind", InetAddress.class, Integer.TYPE).invoke(this.innerSocketImpl, inetAddress, Integer.valueOf(port));
        } catch (IllegalAccessException | NoSuchMethodException e) {
            Logger.e(TAG, "bind", e);
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "bind", e);
            throw new IOException(e);
        } finally {
            sync();
        }
    }

    @Override // java.net.SocketImpl
    public void close() throws IOException {
        try {
            // The flag is set before the inner close so that the untag in onClosed sees the socket
            // as closed.
            this.isClosed = true;
            ReflectionHelper.of(this.innerSocketImpl.getClass()).method("close").invoke(this.innerSocketImpl);
        } catch (IllegalAccessException | NoSuchMethodException e) {
            Logger.e(TAG, "close", e);
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "close", e);
            throw new IOException(e);
        } finally {
            sync();
            // onClosed runs after sync, whatever the outcome. An IOException from the inner close
            // still propagates after it.
            onClosed();
        }
    }

    @Override // java.net.SocketImpl
    public void connect(String host, int port) throws IOException {
        long startTime = SystemClock.elapsedRealtime();
        this.socketInfo.setHost(host).setPort(port);
        // The lookup happens before the try. An unknown host therefore propagates without
        // onStartConnect, onConnectFailed or sync being run.
        InetAddress byName = InetAddress.getByName(host);
        if (byName != null) {
            this.socketInfo.setIp(byName.getHostAddress());
        }
        try {
            try {
                onStartConnect();
                ReflectionHelper.of(this.innerSocketImpl.getClass()).method("connect", String.class, Integer.TYPE).invoke(this.innerSocketImpl, host, Integer.valueOf(port));
                onConnected(startTime);
            } catch (Exception e) {
                onConnectFailed(startTime, e);
                Logger.e(TAG, "connect", e);
                // Only failures thrown by the inner connect are rethrown. Lookup or access
                // failures are recorded as failed connects, yet connect returns normally.
                if (e instanceof InvocationTargetException) {
                    throw new IOException(e);
                }
            }
        } finally {
            // sync runs after success, rethrow or swallowed failure alike.
            sync();
        }
    }

    @Override // java.net.SocketImpl
    public void connect(InetAddress inetAddress, int port) throws IOException {
        long startTime = SystemClock.elapsedRealtime();
        // getHostName can trigger a reverse name lookup when the address was built from an IP
        // only. A null address throws before onStartConnect runs.
        this.socketInfo.setHost(inetAddress.getHostName()).setIp(inetAddress.getHostAddress()).setPort(port);
        try {
            try {
                onStartConnect();
                ReflectionHelper.of(this.innerSocketImpl.getClass()).method("connect", InetAddress.class, Integer.TYPE).invoke(this.innerSocketImpl, inetAddress, Integer.valueOf(port));
                onConnected(startTime);
            } catch (Exception e) {
                onConnectFailed(startTime, e);
                Logger.e(TAG, "connect", e);
                if (e instanceof InvocationTargetException) {
                    throw new IOException(e);
                }
            }
        } finally {
            sync();
        }
    }

    @Override // java.net.SocketImpl
    public void connect(SocketAddress socketAddress, int timeout) throws IOException {
        long startTime = SystemClock.elapsedRealtime();
        // Other SocketAddress types leave host, port and IP as they were from any earlier connect.
        if (socketAddress instanceof InetSocketAddress) {
            InetSocketAddress inetSocketAddress = (InetSocketAddress) socketAddress;
            // getHostString returns the literal host or IP without a reverse lookup.
            this.socketInfo.setHost(inetSocketAddress.getHostString()).setPort(inetSocketAddress.getPort());
            InetAddress address = inetSocketAddress.getAddress();
            // An unresolved InetSocketAddress has no InetAddress, so the IP field keeps its
            // previous value.
            if (address != null) {
                this.socketInfo.setIp(address.getHostAddress());
            }
        }
        try {
            try {
                onStartConnect();
                // The timeout is passed to the inner connect unchanged.
                ReflectionHelper.of(this.innerSocketImpl.getClass()).method("connect", SocketAddress.class, Integer.TYPE).invoke(this.innerSocketImpl, socketAddress, Integer.valueOf(timeout));
                onConnected(startTime);
            } catch (Exception e) {
                onConnectFailed(startTime, e);
                Logger.e(TAG, "connect", e);
                if (e instanceof InvocationTargetException) {
                    throw new IOException(e);
                }
            }
        } finally {
            sync();
        }
    }

    @Override // java.net.SocketImpl
    public void create(boolean stream) throws IOException {
        try {
            // sync afterwards picks up the descriptor the inner create allocated.
            ReflectionHelper.of(this.innerSocketImpl.getClass()).method("create", Boolean.TYPE).invoke(this.innerSocketImpl, Boolean.valueOf(stream));
        } catch (IllegalAccessException | NoSuchMethodException e) {
            Logger.e(TAG, "create", e);
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "create", e);
            throw new IOException(e);
        } finally {
            sync();
        }
    }

    @Override // java.net.SocketImpl
    public FileDescriptor getFileDescriptor() {
        try {
            // Returns the inner implementation's descriptor, or null on any failure. The wrapper's
            // own fd field is updated separately by sync.
            Object result = ReflectionHelper.of(this.innerSocketImpl.getClass()).method("getFileDescriptor").invoke(this.innerSocketImpl);
            if (result != null) {
                return (FileDescriptor) result;
            }
            return null;
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            Logger.e(TAG, "getFileDescriptor", e);
            return null;
        }
    }

    @Override // java.net.SocketImpl
    public InetAddress getInetAddress() {
        try {
            Object result = ReflectionHelper.of(this.innerSocketImpl.getClass()).method("getInetAddress").invoke(this.innerSocketImpl);
            if (result != null) {
                return (InetAddress) result;
            }
            return null;
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            Logger.e(TAG, "getInetAddress", e);
            return null;
        }
    }

    @Override // java.net.SocketImpl
    public InputStream getInputStream() throws IOException {
        if (this.socketInputStream == null) {
            try {
                // The inner stream is wrapped together with this wrapper, so the returned stream
                // is tied to this SocketInfo. A lookup failure leaves the field null and returns
                // null, and the next call tries again.
                this.socketInputStream = new SocketInputStream((InputStream) ReflectionHelper.of(this.innerSocketImpl.getClass()).method("getInputStream").invoke(this.innerSocketImpl), this);
            } catch (IllegalAccessException | NoSuchMethodException e) {
                Logger.e(TAG, "getInputStream", e);
            } catch (InvocationTargetException e) {
                Logger.e(TAG, "getInputStream", e);
                throw new IOException(e);
            }
        }
        return this.socketInputStream;
    }

    @Override // java.net.SocketImpl
    public int getLocalPort() {
        try {
            // Like getPort, this gives 0 when the result is null or any reflective step fails.
            Object result = ReflectionHelper.of(this.innerSocketImpl.getClass()).method("getLocalPort").invoke(this.innerSocketImpl);
            if (result != null) {
                return ((Integer) result).intValue();
            }
            return 0;
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            Logger.e(TAG, "getLocalPort", e);
            return 0;
        }
    }

    @Override // java.net.SocketImpl, java.net.SocketOptions
    public Object getOption(int optionId) throws SocketException {
        // Option calls go straight to the inner object without reflection, and its exceptions
        // propagate unchanged.
        return this.innerSocketImpl.getOption(optionId);
    }

    @Override // java.net.SocketImpl
    public OutputStream getOutputStream() throws IOException {
        if (this.socketOutputStream == null) {
            try {
                // The inner output stream is wrapped together with this wrapper. A lookup failure
                // leaves the field null and returns null, and the next call tries again.
                this.socketOutputStream = new SocketOutputStream((OutputStream) ReflectionHelper.of(this.innerSocketImpl.getClass()).method("getOutputStream").invoke(this.innerSocketImpl), this);
            } catch (IllegalAccessException | NoSuchMethodException e) {
                Logger.e(TAG, "getOutputStream", e);
            } catch (InvocationTargetException e) {
                Logger.e(TAG, "getOutputStream", e);
                throw new IOException(e);
            }
        }
        return this.socketOutputStream;
    }

    @Override // java.net.SocketImpl
    public int getPort() {
        try {
            Object result = ReflectionHelper.of(this.innerSocketImpl.getClass()).method("getPort").invoke(this.innerSocketImpl);
            if (result != null) {
                return ((Integer) result).intValue();
            }
            return 0;
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            Logger.e(TAG, "getPort", e);
            return 0;
        }
    }

    @Override // java.net.SocketImpl
    public void listen(int backlog) throws IOException {
        try {
            // sync afterwards copies the state the inner listen leaves behind.
            ReflectionHelper.of(this.innerSocketImpl.getClass()).method("listen", Integer.TYPE).invoke(this.innerSocketImpl, Integer.valueOf(backlog));
        } catch (IllegalAccessException | NoSuchMethodException e) {
            Logger.e(TAG, "listen", e);
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "listen", e);
            throw new IOException(e);
        } finally {
            sync();
        }
    }

    @Override // java.net.SocketImpl
    public void sendUrgentData(int data) throws IOException {
        try {
            // No sync follows, as with the shutdown calls below.
            ReflectionHelper.of(this.innerSocketImpl.getClass()).method("sendUrgentData", Integer.TYPE).invoke(this.innerSocketImpl, Integer.valueOf(data));
        } catch (IllegalAccessException | NoSuchMethodException e) {
            Logger.e(TAG, "sendUrgentData", e);
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "sendUrgentData", e);
            throw new IOException(e);
        }
    }

    @Override // java.net.SocketImpl, java.net.SocketOptions
    public void setOption(int optionId, Object value) throws SocketException {
        this.innerSocketImpl.setOption(optionId, value);
    }

    @Override // java.net.SocketImpl
    public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
        try {
            // Any failure is only logged.
            ReflectionHelper.of(this.innerSocketImpl.getClass()).method("setPerformancePreferences", Integer.TYPE, Integer.TYPE, Integer.TYPE).invoke(this.innerSocketImpl, Integer.valueOf(connectionTime), Integer.valueOf(latency), Integer.valueOf(bandwidth));
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            Logger.e(TAG, "setPerformancePreferences", e);
        }
        // The superclass method is called after the inner call, whether or not that call
        // succeeded.
        super.setPerformancePreferences(connectionTime, latency, bandwidth);
    }

    @Override // java.net.SocketImpl
    public void shutdownInput() throws IOException {
        try {
            // An exception thrown by the inner shutdown becomes an IOException. Lookup failures
            // are only logged.
            ReflectionHelper.of(this.innerSocketImpl.getClass()).method("shutdownInput").invoke(this.innerSocketImpl);
        } catch (IllegalAccessException | NoSuchMethodException e) {
            Logger.e(TAG, "shutdownInput", e);
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "shutdownInput", e);
            throw new IOException(e);
        }
    }

    @Override // java.net.SocketImpl
    public void shutdownOutput() throws IOException {
        try {
            ReflectionHelper.of(this.innerSocketImpl.getClass()).method("shutdownOutput").invoke(this.innerSocketImpl);
        } catch (IllegalAccessException | NoSuchMethodException e) {
            Logger.e(TAG, "shutdownOutput", e);
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "shutdownOutput", e);
            throw new IOException(e);
        }
    }

    @Override // java.net.SocketImpl
    public boolean supportsUrgentData() {
        try {
            Object result = ReflectionHelper.of(this.innerSocketImpl.getClass()).method("supportsUrgentData").invoke(this.innerSocketImpl);
            if (result != null) {
                return ((Boolean) result).booleanValue();
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            Logger.e(TAG, "supportsUrgentData", e);
        }
        // Reached when the inner result is null or the reflective call fails, so the superclass
        // answer is used.
        return super.supportsUrgentData();
    }

    private void tagSocket() {
        // Localhost sockets are neither tagged nor untagged.
        if (this.socketInfo.isLocalHost()) {
            return;
        }
        try {
            // API levels above M tag the Socket object read from the inner "socket" field. Lower
            // levels tag the file descriptor through SocketTagger.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                tagSocketAboveAndroidM();
            } else {
                tagSocketBelowAndroidM();
            }
        } catch (Exception e) {
            // Tagging errors are logged and never reach the connect path.
            Logger.e(TAG, "tagSocket", e);
        }
    }

    private void untagSocket() {
        if (this.socketInfo.isLocalHost()) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                untagSocketAboveAndroidM();
            } else {
                untagSocketBelowAndroidM();
            }
        } catch (Exception e) {
            Logger.e(TAG, "untagSocket", e);
        }
    }

    private void tagSocketAboveAndroidM() throws IllegalAccessException, NoSuchFieldException, SocketException {
        int threadStatsTag = TrafficStats.getThreadStatsTag();
        // This field holds the Socket that sync copied from the wrapper into the inner
        // implementation.
        Socket socket = (Socket) ReflectionHelper.of(this.innerSocketImpl.getClass()).field("socket").get(this.innerSocketImpl);
        // A new tag is applied when the thread has no stats tag (-1) or this socket has not
        // recorded one yet. The calling thread's previous stats tag is restored right after the
        // socket is tagged.
        if (socket != null && (threadStatsTag == -1 || TextUtils.isEmpty(this.socketInfo.getSocketTag()))) {
            int generateSocketTag = generateSocketTag();
            TrafficStats.setThreadStatsTag(generateSocketTag);
            try {
                TrafficStats.tagSocket(socket);
            } finally {
                TrafficStats.setThreadStatsTag(threadStatsTag);
            }
            // The tag is stored in hexadecimal; for example, 255 is stored as "ff".
            this.socketInfo.setSocketTag(Integer.toHexString(generateSocketTag));
            Logger.d(TAG, "tagSocketAboveAndroidM tagSocket, socketInfo:" + this.socketInfo + ", socketTag:" + this.socketInfo.getSocketTag() + ", tag:" + generateSocketTag);
            return;
        }
        // When the socket exists but the thread already has a tag and this socket stored one,
        // nothing is done and nothing is logged.
        if (socket == null) {
            Logger.w(TAG, "tagSocketAboveAndroidM tagSocket failed, socket is null");
        }
    }

    private void untagSocketAboveAndroidM() throws IllegalAccessException, NoSuchFieldException, SocketException {
        Socket socket = (Socket) ReflectionHelper.of(this.innerSocketImpl.getClass()).field("socket").get(this.innerSocketImpl);
        if (socket != null) {
            TrafficStats.untagSocket(socket);
            // The calling thread's own stats tag is left untouched.
            Logger.d(TAG, "untagSocketAboveAndroidM untagSocket, socketInfo:" + this.socketInfo + ", socketTag:" + this.socketInfo.getSocketTag());
            return;
        }
        Logger.w(TAG, "untagSocketAboveAndroidM untagSocket failed, socket is null");
    }

    private void tagSocketBelowAndroidM() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int threadStatsTag = TrafficStats.getThreadStatsTag();
        // The tagger is obtained before the check below, so a reflection failure here aborts
        // tagging even when the check would have skipped it.
        Object socketTagger = ReflectionHelper.of("dalvik.system.SocketTagger").method("get", new Class[0]).invoke(null, new Object[0]);
        // Tagging is skipped only when the thread already has a stats tag and this socket has
        // stored one; if either is missing, a tag is applied.
        if (threadStatsTag != -1 && !TextUtils.isEmpty(this.socketInfo.getSocketTag())) {
            Logger.w(TAG, "tagSocketBelowAndroidM socket tag was set as:" + threadStatsTag + ", socketInfo:" + this.socketInfo);
            return;
        }
        int tag = generateSocketTag();
        if (!this.isClosed) {
            // this.fd is the descriptor copied from the inner implementation by sync. The calling
            // thread's previous stats tag is restored right after the descriptor is tagged.
            TrafficStats.setThreadStatsTag(tag);
            try {
                ReflectionHelper.of(socketTagger.getClass()).method("tag", FileDescriptor.class).invoke(socketTagger, this.fd);
            } finally {
                TrafficStats.setThreadStatsTag(threadStatsTag);
            }
            this.socketInfo.setSocketTag(Integer.toHexString(tag));
            Logger.d(TAG, "tagSocketBelowAndroidM tagSocket, socketInfo:" + this.socketInfo + ", socketTag:" + this.socketInfo.getSocketTag());
            return;
        }
        Logger.w(TAG, "tagSocketBelowAndroidM socket was closed");
    }

    private void untagSocketBelowAndroidM() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (!this.isClosed) {
            Object socketTagger = ReflectionHelper.of("dalvik.system.SocketTagger").method("get", new Class[0]).invoke(null, new Object[0]);
            // The descriptor passed is the wrapper's fd field that sync copied from the inner
            // implementation.
            ReflectionHelper.of(socketTagger.getClass()).method("untag", FileDescriptor.class).invoke(socketTagger, this.fd);
            Logger.d(TAG, "untagSocketBelowAndroidM untagSocket, socketInfo:" + this.socketInfo + ", socketTag:" + this.socketInfo.getSocketTag());
        } else {
            Logger.w(TAG, "untagSocketBelowAndroidM untagSocketBelowAndroidM:socket was closed");
        }
        // The calling thread's own stats tag is left untouched.
    }

    // Derives a non-negative traffic stats tag from process name, host and port.
    private int generateSocketTag() {
        StringBuilder sb = new StringBuilder(PerformanceManager.getProcessName());
        sb.append("/");
        sb.append(this.socketInfo.getHost());
        sb.append(":");
        sb.append(this.socketInfo.getPort());
        // The mask clears the sign bit of the hash. For example, a hash of -5 (0xFFFFFFFB) becomes
        // 0x7FFFFFFB, which is 2147483643. The same process, host and port always give the same
        // tag, and different triples can collide; a null host appends "null".
        int i = Integer.MAX_VALUE & sb.toString().hashCode();
        Logger.d(TAG, "generateSocketTag socketTag:" + sb + ", tag:" + i);
        return i;
    }

    private void postWithOptimization(final Runnable runnable) {
        // A null runnable is ignored. Any other runnable is wrapped and passed to
        // PerformanceThreadUtils with the values 100 and 10000L, whose meaning that utility
        // defines.
        if (runnable == null) {
            return;
        }
        PerformanceThreadUtils.postWithOptimization(100, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                runnable.run();
            }
        }, 10000L);
    }

    @Override
    public String toString() {
        // Only the inner implementation is printed, not SocketInfo.
        return "SocketImplWrapper{innerSocketImpl=" + this.innerSocketImpl + '}';
    }
}
