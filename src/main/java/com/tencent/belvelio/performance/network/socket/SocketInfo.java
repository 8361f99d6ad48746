/*
 * Holds per-socket measurements: the endpoint (host, ip, port), byte totals, connect attempt
 * counters, timings, and the request path and URL parsed from outgoing data. Fields are volatile
 * so single reads and writes are seen across threads, and counters that get incremented use atomic
 * types. Each mutator returns this so calls can be chained. extractInfo builds url from host and
 * ssl, so both should be set before it runs for the url to include them.
 */
package com.tencent.belvelio.performance.network.socket;

import android.text.TextUtils;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class SocketInfo implements Cloneable {

    public static final String TAG = "Performance-Network-SocketInfo";

    public volatile String host;
    public volatile String ip;
    public volatile int port;
    /**
     * Both totals grow only through addSendBytes and addReceivedBytes, where addAndGet keeps
     * concurrent additions from being lost.
     */
    public final AtomicLong sendBytes = new AtomicLong(0);
    public final AtomicLong receivedBytes = new AtomicLong(0);
    public volatile boolean connected;
    public volatile long connectedTimestamp;
    public volatile long connectDuration;
    /**
     * Attempts, successes and failures are counted separately; nothing here makes successes plus
     * failures equal attempts.
     */
    public final AtomicInteger connectCount = new AtomicInteger(0);
    public final AtomicInteger connectSuccessCount = new AtomicInteger(0);
    public final AtomicInteger connectFailCount = new AtomicInteger(0);
    public volatile String path;
    public volatile String url;
    public volatile String version;
    public volatile String protocol;
    public volatile boolean ssl;
    public volatile long handShakeDuration;
    /**
     * Set only by setKeepAliveDuration, derived from connectedTimestamp rather than stored as
     * given.
     */
    public volatile long keepAliveDuration;

    public volatile String socketTag;

    public SocketInfo() {
        this(false);
    }

    public SocketInfo(boolean ssl) {
        this.ssl = ssl;
    }

    public SocketInfo addReceivedBytes(long receivedBytes) {
        this.receivedBytes.addAndGet(receivedBytes);
        return this;
    }

    public SocketInfo addSendBytes(long sendBytes) {
        this.sendBytes.addAndGet(sendBytes);
        return this;
    }

    public SocketInfo extractInfo(byte[] buffer, int off, int len) {
        try {
            String str = new String(buffer, off, len);
            for (String method : SocketOutputStream.METHODS) {
                if (str.startsWith(method)) {
                    // The first space in the text, not the end of the matched prefix, marks where
                    // the target starts.
                    int pathStart = str.indexOf(" ");
                    if (pathStart == -1) {
                        break;
                    }
                    int pathEnd = str.indexOf(" ", pathStart + 1);
                    if (pathEnd == -1) {
                        break;
                    }
                    int paramsStart = str.indexOf("?", pathStart + 1);
                    // The path stops at "?" when a query comes before the second space, so query
                    // parameters are dropped.
                    String path = str.substring(pathStart + 1, paramsStart == -1 ? pathEnd : Math.min(paramsStart, pathEnd));
                    if (!TextUtils.equals(this.path, path)) {
                        Logger.d(TAG, "change path from " + this.path + " to " + path);
                        this.path = path;
                        // Takes the 8 characters after the target, e.g. "HTTP/1.1". A shorter line
                        // leaves version null.
                        version = str.length() >= pathEnd + 9 ? str.substring(pathEnd + 1, pathEnd + 9) : null;
                        if (version != null) {
                            // A version means an HTTP request line, giving http or https; without
                            // one the traffic is labelled raw tcp or ssl.
                            protocol = ssl ? "https" : "http";
                        } else {
                            protocol = ssl ? "ssl" : "tcp";
                        }
                        url = protocol + "://" + host + this.path;
                    }
                    break;
                }
            }
        } catch (Throwable e) {
            Logger.w(TAG, e.toString());
        }
        return this;
    }

    public int getConnectCount() {
        return connectCount.get();
    }

    public long getConnectDuration() {
        return connectDuration;
    }

    public int getConnectFailCount() {
        return connectFailCount.get();
    }

    public int getConnectSuccessCount() {
        return connectSuccessCount.get();
    }

    public long getConnectedTimestamp() {
        return connectedTimestamp;
    }

    public long getHandShakeDuration() {
        return handShakeDuration;
    }

    public String getHost() {
        return host;
    }

    public String getIp() {
        return ip;
    }

    public long getKeepAliveDuration() {
        return keepAliveDuration;
    }

    public String getPath() {
        return path;
    }

    public int getPort() {
        return port;
    }

    public long getReceivedBytes() {
        return receivedBytes.get();
    }

    public long getSendBytes() {
        return sendBytes.get();
    }

    public String getSocketTag() {
        return socketTag;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Each increase method counts one event atomically and returns this for chaining.
     */
    public SocketInfo increaseConnectCount() {
        connectCount.incrementAndGet();
        return this;
    }

    public SocketInfo increaseConnectFailCount() {
        connectFailCount.incrementAndGet();
        return this;
    }

    public SocketInfo increaseConnectSuccessCount() {
        connectSuccessCount.incrementAndGet();
        return this;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * True when host names the loopback by name or address, or when the resolved ip is 127.0.0.1.
     */
    public boolean isLocalHost() {
        return TextUtils.equals(host, "localhost") || TextUtils.equals(host, "127.0.0.1") || TextUtils.equals(ip, "127.0.0.1");
    }

    public boolean isSsl() {
        return ssl;
    }

    public SocketInfo setConnectDuration(long connectDuration) {
        this.connectDuration = connectDuration;
        return this;
    }

    public SocketInfo setConnected(boolean connected) {
        this.connected = connected;
        return this;
    }

    public SocketInfo setConnectedTimestamp(long connectedTimestamp) {
        this.connectedTimestamp = connectedTimestamp;
        return this;
    }

    public SocketInfo setHandShakeDuration(long handShakeDuration) {
        this.handShakeDuration = handShakeDuration;
        return this;
    }

    public SocketInfo setHost(String host) {
        this.host = host;
        return this;
    }

    public SocketInfo setIp(String ip) {
        this.ip = ip;
        return this;
    }

    /**
     * Sets keepAliveDuration to timestamp minus connectedTimestamp; for example, connected at 1000
     * and called with 4000 gives 3000. While connectedTimestamp is 0 or negative, the previous
     * value is kept.
     */
    public SocketInfo setKeepAliveDuration(long timestamp) {
        if (connectedTimestamp > 0) {
            this.keepAliveDuration = timestamp - connectedTimestamp;
        }
        return this;
    }

    public SocketInfo setPort(int port) {
        this.port = port;
        return this;
    }

    public SocketInfo setSocketTag(String socketTag) {
        this.socketTag = socketTag;
        return this;
    }

    @Override
    public String toString() {
        // The atomic counters print their current values through their own toString.
        return "SocketInfo{" +
                "host='" + host + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", sendBytes=" + sendBytes +
                ", receivedBytes=" + receivedBytes +
                ", connected=" + connected +
                ", connectedTimestamp=" + connectedTimestamp +
                ", connectDuration=" + connectDuration +
                ", connectCount=" + connectCount +
                ", connectSuccessCount=" + connectSuccessCount +
                ", connectFailCount=" + connectFailCount +
                ", path='" + path + '\'' +
                ", url='" + url + '\'' +
                ", version='" + version + '\'' +
                ", protocol='" + protocol + '\'' +
                ", ssl=" + ssl +
                ", handShakeDuration=" + handShakeDuration +
                ", keepAliveDuration=" + keepAliveDuration +
                ", socketTag='" + socketTag + '\'' +
                '}';
    }

    public SocketInfo setSsl(boolean ssl) {
        this.ssl = ssl;
        return this;
    }

    /**
     * Shallow copy from Object.clone: scalar and string fields are copied, but the final
     * AtomicLong and AtomicInteger fields refer to the same objects, so later additions on either
     * instance show in both. Because the class implements Cloneable, Object.clone does not throw
     * here and the null return is not reached.
     */
    @Override
    public SocketInfo clone() {
        try {
            return (SocketInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.e(TAG, e);
        }
        return null;
    }
}
