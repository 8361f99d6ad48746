/*
 * Sits between upper layers and the shared TCP transport, passing traffic through unchanged unless
 * the peer port is 443; in that case it frames each payload in a TlsPackage protobuf and runs it
 * through a DTlsServer. Incoming bytes arrive through tcpListener, which records the peer port,
 * drives handshakes, decrypts APP_DATA for the upper ByteSink, or answers with an ALERT when no
 * handshake is done. A HANDSHAKE packet that arrives after the current server has finished starts
 * a second server, which replaces the first once its own handshake completes. setKeyMaterial must
 * be called before onInit, because onInit builds the server only from a TlsKeyConfig. Internal
 * packets are sent with the private lock token, so downstreamListener keeps their results from the
 * upper SendCallback.
 */
package app.tls.impl;

import android.annotation.SuppressLint;

import com.google.protobuf.ByteString;
import com.tencent.wxpay.common.layer.LayerType;
import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.tls.internal.DTlsServer;
import com.tencent.wxpay.tls.internal.TlsHandShakeRet;
import com.tencent.wxpay.tls.protocol.Tlsprotocol.TlsPackage;
import com.tencent.wxpay.tls.protocol.Tlsprotocol.TlsPackageType;

import d.d.u.a.layer.BaseLayer;
import d.d.u.a.layer.LayerListener;
import android.util.Log;
import d.d.u.a.report.ReportProxy2;
import d.d.u.a.util.HexUtil;
import tcp.transport.ByteSink;
import tcp.transport.SendCallback;
import tcp.transport.StateListener;
import tcp.transport.Transport;
import tcp.transport.TransportManager;
import app.tls.TlsConfigurable;
import app.tls.TlsKeyConfig;
import app.tls.model.KeyMaterial;

/**
 * TLS 扩展层实现
 */
public class TlsLayer extends BaseLayer implements TlsConfigurable {

    /**
     * Active server used to encrypt outgoing data and decrypt incoming data; it is replaced by
     * newServer once a later handshake completes.
     */
    private DTlsServer server;
    /**
     * Server being built by a handshake that began after server had finished; it is null when no
     * such handshake is in progress.
     */
    private DTlsServer newServer;

    /**
     * Shared transport from TransportManager; every outgoing byte, framed or raw, goes through it,
     * and the lifecycle methods below forward to it.
     */
    private Transport innerLayer;
    private SendCallback listener;
    private ByteSink upperLayer;

    /**
     * Last peer port seen on incoming data; starting at 80 means sends go out raw until a packet
     * from port 443 arrives.
     */
    private int port = 80;
    private KeyMaterial keyMaterial;

    /**
     * Stores the reference and always returns true; the type is not checked here, and a value that
     * is not a TlsKeyConfig only means onInit creates no server.
     */
    @Override
    public boolean setKeyMaterial(KeyMaterial keyMaterial) {

        this.keyMaterial = keyMaterial;

        return true;
    }

    public TlsLayer() {
        super(LayerType.Security);

        // The transport is fetched once in the constructor, so this layer keeps whichever
        // transport the manager returned at that moment.
        innerLayer = TransportManager.getInstance().getTransport();

    }

    /**
     * Identity token that marks internally generated packets (REINIT, handshake replies, ALERT) so
     * downstreamListener can drop their send results.
     */
    private Object lock = new Object();

    /**
     * Sends a REINIT package that has no data field; onStart calls this right after the transport
     * starts.
     */
    private void notifyInitState() {

        Log.i("[tls]TlsLayerImpl", "notifyInitState");
        byte[] data = wrapPackage(null, TlsPackageType.REINIT);
        innerLayer.sendData(data, lock);

    }

    /**
     * The mode depends on the last port observed: for any port other than 443, data goes out raw;
     * on 443 the send returns false until server exists and has finished its handshake, and
     * otherwise data is encrypted by writeData and wrapped as APP_DATA.
     */
    @Override
    public boolean sendData(byte[] data, Object token) {

        ReportProxy2.getInstance().onSecurityCalled();
        if (port != 443) {
            Log.e("[tls]TlsLayerImpl", "remote port is not tls, send directly");
            return innerLayer.sendData(data, token);
        }

        if (server == null) {
            Log.e("[tls]TlsLayerImpl", "mDTlsServer is empty");
            return false;
        }

        if (!server.isHandshakeDone()) {
            Log.e("[tls]TlsLayerImpl", "tls is not handshake, return false");
            return false;
        }

        byte[] writeData = server.writeData(data);
        byte[] tlsData = wrapPackage(writeData, TlsPackageType.APP_DATA);
        Log.e("[tls]TlsLayerImpl", "tls writeData : " + (writeData != null ? writeData.length : 0) + "tls sendData: " + (tlsData != null ? tlsData.length : 0));

        ReportProxy2.getInstance().onSecuritySend();
        return innerLayer.sendData(tlsData, token);
    }

    @Override
    public boolean isConnected() {
        return innerLayer.isConnected();
    }

    @Override
    public void setSendCallback(SendCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean isRunning() {
        return innerLayer.isRunning();
    }

    @Override
    public void setByteSink(ByteSink listener) {
        this.upperLayer = listener;
    }

    /**
     * State events come straight from the transport; this layer adds no handshake state to them.
     */
    @Override
    public void setStateListener(StateListener listener) {
        innerLayer.setStateListener(listener);
    }

    // Internal packets are sent with the lock token and are not reported upwards
    private SendCallback downstreamListener = new SendCallback() {
        @Override
        public boolean onSuccess(Object token) {

            // The comparison is by identity, so only the exact lock object is filtered out; any
            // caller token, including null, is forwarded.
            if (token != lock) {
                listener.onSuccess(token);
            }
            return true;
        }

        @Override
        public boolean onError(int source, String msg, Object token) {

            if (token != lock) {
                listener.onError(source, msg, token);
            }
            return true;
        }
    };

    /**
     * Receives every packet from the transport; it returns false on all paths except the raw
     * pass-through, which returns the upper sink's result.
     */
    private ByteSink tcpListener = new ByteSink() {
        @Override
        public boolean send(int port, byte[] data) {

            Log.i("[tls]TlsLayerImpl", "onTcpPackageReceive: " + port + "" + (data != null ? data.length : 0));
            // Once port 443 has been seen, packets from other ports are dropped and the port stays
            // 443; for example, 443 followed by 8080 returns false.
            if (TlsLayer.this.port == 443 && port != 443) {
                Log.e("[tls]TlsLayerImpl", "port is already tls, no accept other");
                return false;
            }

            // Any port is accepted while the layer is not on 443, and storing it here also
            // switches sendData between raw and framed modes.
            TlsLayer.this.port = port;
            if (TlsLayer.this.port != 443) {
                Log.e("[tls]TlsLayerImpl", "port is not tls, deliver directly");
                return (upperLayer != null) ? upperLayer.send(port, data) : false;
            }

            ReportProxy2.getInstance().onSecurityRecv();

            if (server != null) {

                Log.d("[tls]TlsLayerImpl", "==========TLS READ DATA==========" + HexUtil.toHexString(data, data.length));

                try {

                    // Parse failures and errors from the server calls fall into the catch below
                    // and are only logged.
                    TlsPackage tlsPkg = TlsPackage.parseFrom(ByteString.copyFrom(data));

                    TlsPackageType t = tlsPkg.getType();
                    byte[] dataPkg = tlsPkg.getData().toByteArray();

                    Log.i("[tls]TlsLayerImpl", "onTcpPackageReceive TlsPackageType: " + t);

                    // The first handshake goes to server; after that, an unfinished newServer
                    // receives the packet, and otherwise a fresh newServer is started with it.
                    if (t == TlsPackageType.HANDSHAKE) {

                        if (!server.isHandshakeDone()) {

                            handshake(server, dataPkg);
                        } else {
                            if (newServer != null && !newServer.isHandshakeDone()) {
                                Log.i("[tls]TlsLayerImpl", "doHandShake in newserver");

                                handshake(newServer, dataPkg);
                                // Promotes newServer only if this packet completed its handshake.
                                checkNewServer();
                            } else {
                                initNewServer(dataPkg);
                            }
                        }
                    } else if (t == TlsPackageType.APP_DATA) {

                        // Before the handshake finishes, data is not decrypted and an ALERT
                        // package is sent back instead.
                        if (server.isHandshakeDone()) {

                            byte[] readData = server.readData(dataPkg);

                            Log.i("[tls]TlsLayerImpl", "receive readData" + HexUtil.toHexString(readData, readData.length));
                            if (upperLayer != null) {
                                upperLayer.send(port, readData);
                            }
                        } else {
                            Log.i("[tls]TlsLayerImpl", "send Alert to client");
                            byte[] sendData = wrapPackage(null, TlsPackageType.ALERT);
                            innerLayer.sendData(sendData, lock);
                        }

                    } else {
                        Log.e("[tls]TlsLayerImpl", "receive other TlsPackageType： " + t);
                    }

                } catch (Exception e) {

                    Log.e("[tls]TlsLayerImpl", "onTcpPackageReceive error", e);
                }


            } else {
                Log.e("[tls]TlsLayerImpl", "mDTlsServer is empty");
            }

            return false;
        }
    };


    /**
     * Swaps in the server from the later handshake, then destroys the previous one, so sends and
     * reads use the new session from then on.
     */
    private void checkNewServer() {
        if (newServer != null && newServer.isHandshakeDone()) {
            Log.i("[tls]TlsLayerImpl", "doNewServerCheck, new server done handshake, kick off old server");
            DTlsServer old = server;
            server = newServer;
            newServer = null;
            old.destroyServer();
        }
    }

    /**
     * Built only from TlsKeyConfig material; if initServer fails, newServer stays assigned without
     * a finished handshake, so the next HANDSHAKE packet is fed to it rather than starting another
     * server.
     */
    private void initNewServer(byte[] packet) {
        Log.i("[tls]TlsLayerImpl", "initNewServer");
        if (keyMaterial instanceof TlsKeyConfig) {
            newServer = new DTlsServer();
            boolean ret = newServer.initServer(keyMaterial.getFirst(), keyMaterial.getSecond(), keyMaterial.getThird(), keyMaterial.getFourth());
            Log.i("[tls]TlsLayerImpl", "dtls new server init ret : " + ret);

            if (ret) {
                handshake(newServer, packet);
            }
        }
    }


    /**
     * If keyMaterial is null or not a TlsKeyConfig, server stays null, and packets from port 443
     * are then only logged.
     */
    @Override
    public void onInit() {
        super.onInit();

        if (keyMaterial instanceof TlsKeyConfig) {
            server = new DTlsServer();
            boolean onServerInitRet = server.initServer(keyMaterial.getFirst(), keyMaterial.getSecond(), keyMaterial.getThird(), keyMaterial.getFourth());

            Log.i("[tls]TlsLayerImpl", "dtls server init ret : " + onServerInitRet);
        }


        // Both listeners are installed before the transport is initialised and started.
        innerLayer.setSendCallback(downstreamListener);
        innerLayer.setByteSink(tcpListener);
        innerLayer.init();

    }

    /**
     * REINIT is sent right after the transport starts; it uses the lock token, so its send result
     * is not reported upward.
     */
    @Override
    public void onStart() {
        super.onStart();
        innerLayer.start();

        notifyInitState();
    }

    @Override
    public void onStop() {
        super.onStop();
        innerLayer.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        innerLayer.destroy();
    }


    /**
     * The summary shows the port, the active server's hash code and its handshake flag, followed
     * by the transport's own description.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public String getName() {

        String header = String.format("%s: <port = %d, server=%s, isHandshakeDone = %b>", super.getName(), port, server != null ? server.hashCode() : "null", server != null && server.isHandshakeDone());
        return header + "\n" + innerLayer.describe();
    }

    @Override
    public Transport attachDevice(ISerialDevice device) {

        return innerLayer.attachDevice(device);
    }

    /**
     * The parameter shadows the field, so this works on whichever of server or newServer is
     * passed. Each record the server outputs is sent as its own HANDSHAKE package. Success is
     * reported once the handshake is done. An inner error that is non-zero and not -26880 resets
     * the handshake and reports failure, while 0 or -26880 leave the state as it is for the next
     * packet.
     */
    private void handshake(DTlsServer server, byte[] data) {

        TlsHandShakeRet ret = server.handshake(data);

        Log.i("[tls]TlsLayerImpl", "Handshake: " + ret);

        for (byte[] d : ret.getBytesList()) {
            byte[] dataPkg = wrapPackage(d, TlsPackageType.HANDSHAKE);
            Log.d("[tls]TlsLayerImpl", "==========TLS WRITE DATA==========" + HexUtil.toHexString(dataPkg, dataPkg.length));
            innerLayer.sendData(dataPkg, lock);
        }

        if (server.isHandshakeDone()) {
            ReportProxy2.getInstance().onHandshake(true);
        } else {
            if (ret.mInnerError != 0 && ret.mInnerError != -26880) {
                Log.e("[tls]TlsLayerImpl", "Handshake ERROR, reset handlshake");
                server.resetHandshake();
                ReportProxy2.getInstance().onHandshake(false);
            }
        }
    }

    /**
     * 包装数据包
     */
    private byte[] wrapPackage(byte[] data, TlsPackageType type) {
        TlsPackage tlsDataPackage = null;

        // A null data argument yields a package with only the type set, as used for REINIT and
        // ALERT; otherwise the bytes are copied into the data field.
        if (data != null) {
            TlsPackage.TlsPackageBuilder builder = TlsPackage.newBuilder();
            builder.setData(ByteString.copyFrom(data));
            builder.setType(type);
            tlsDataPackage = builder.build();
        } else {
            TlsPackage.TlsPackageBuilder builder = TlsPackage.newBuilder();
            builder.setType(type);
            tlsDataPackage = builder.build();
        }

        if (tlsDataPackage != null) {
            byte[] bytes = tlsDataPackage.toByteArray();
            Log.d("[tls]TlsLayerImpl", "getTlsPbData tlsDataPackage" + HexUtil.toHexString(bytes, bytes.length));
            return bytes;
        }

        return null;
    }


    /**
     * Pushes a status line to the listener, then hands the listener on to the transport. connected
     * is true only on port 443 with a finished handshake, so raw-port operation always reports not
     * connected.
     */
    @Override
    public void setLayerListener(LayerListener listener) {

        boolean connected = false;
        // A null listener returns early, so the transport's listener is left unchanged as well.
        if (listener == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("端口:");
        sb.append(port);
        sb.append(" ");

        if (port == 443) {
            boolean handShakeDone = server != null && server.isHandshakeDone();
            if (handShakeDone) {
                sb.append("是否已经握手完成:").append("是");
                connected = true;
            } else {
                sb.append("是否已经握手完成:").append("否");
            }

            // The hint is added only when TCP is up but the handshake is unfinished; it asks the
            // user to check that the keys were configured or to reopen the POS cashier software.
            if (innerLayer.isConnected() && !handShakeDone) {
                sb.append("\n").append("请检查秘钥是否配置成功、或者尝试重新打开POS端收银软件");
            }
        }

        listener.onLayerStatus(getLayerType(), connected, sb.toString());

        innerLayer.setLayerListener(listener);
    }

}
