package env.domain;

import android.util.Base64;

import com.google.protobuf.ByteString;
import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManagerImpl;
import com.tencent.belvelio.protocol.WxPayTdiInterface;
import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.ilinkservice.IlinkServiceInterface;
import com.tencent.ilinkservice.IlinkServiceProto;

import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.function.BiFunction;

import app.ilink.auth.KeyStoreUtil;
import app.protocol.sign.TdiSessionManager;

/** Test helper: an HTTP server on loopback standing for the app's servers; the caller stops it. */
public final class LoopbackServers {

    private LoopbackServers() {
    }

    /** Started; each request's path and body get the answer's JSON with 200. */
    public static HttpServer serve(BiFunction<String, String, String> answer) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            byte[] reply = answer.apply(exchange.getRequestURI().getPath(), body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    /** Every server URL of the environment points at the server (as the app makes them, on the main thread). */
    public static void pointUrlsAt(HttpServer server) {
        final String base = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/";
        EnvironmentManager.getInstance().urls = new EnvUrls() {
            @Override
            public String iotManageUrl() {
                return base;
            }

            @Override
            public String facereportUrl() {
                return base;
            }

            @Override
            public String faceUrl() {
                return base;
            }

            @Override
            public String faceAppUrl() {
                return base;
            }

            @Override
            public String faceUrlAlt() {
                return base;
            }

            @Override
            public String faceAppUrlAlt() {
                return base;
            }
        };
    }

    /** A link server's reply to one call: error code and bytes. */
    public static final class LinkReply {
        public final int errCode;
        public final byte[] body;

        public LinkReply(int errCode, byte[] body) {
            this.errCode = errCode;
            this.body = body;
        }
    }

    /**
     * Started: a server for the link stand-in (README "ilink.server"), which the setting points at;
     * each call's command and request bytes get the answer's reply. The caller stops it
     * (stopLink).
     */
    public static ServerSocket serveLink(BiFunction<String, byte[], LinkReply> answer) throws IOException {
        final ServerSocket server = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        System.setProperty("ilink.server", "127.0.0.1:" + server.getLocalPort());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    s.setSoTimeout(5000);
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    byte[] name = new byte[in.readInt()];
                    in.readFully(name);
                    byte[] request = new byte[in.readInt()];
                    in.readFully(request);
                    LinkReply reply = answer.apply(new String(name, StandardCharsets.UTF_8), request);
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    out.writeInt(reply.errCode);
                    out.writeInt(reply.body.length);
                    out.write(reply.body);
                    out.flush();
                } catch (IOException e) {
                    // closed, or a call cut short: the next call is served
                }
            }
        }, "link-test-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    /** Stops a link server (none: nothing), clears the setting and stops the link stand-in. */
    public static void stopLink(ServerSocket server) throws IOException {
        if (server != null) {
            server.close();
            System.clearProperty("ilink.server");
            IlinkServiceInterface.getInstance().stop();
        }
    }

    /**
     * The platform's signature of a reply or push: the signed text as TdiDataAssembler checks it,
     * signed with the placeholder platform key's private half (stubs/, beside the link stand-in).
     */
    public static ByteString platformSign(byte[] businessData, WxPayTdiInterface.SignData signData) throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get("stubs/com/tencent/ilinkservice/esdsa_private_key_for_platform.pem")),
                StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----", "");
        PrivateKey key = KeyFactory.getInstance("EC").generatePrivate(
                new PKCS8EncodedKeySpec(java.util.Base64.getMimeDecoder().decode(pem)));
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(key);
        signer.update(KeyStoreUtil.sha256Hex(ByteString.copyFrom(businessData)
                .concat(signData.toByteString()).toByteArray()).getBytes());
        return ByteString.copyFromUtf8(Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    }

    /**
     * Started: a link server (serveLink) for the app's TDI requests: each request's command id and
     * business bytes get the answer's business bytes, signed by the platform (null: the call
     * fails). Then the link is brought up and signs in, as the app's link init (LinkPrepareManager,
     * which registers the TDI session's listener) and the device login do where the IoT service runs
     * (not here), and the app makes its TDI session. The caller closes it, clears the setting and stops
     * the link.
     */
    public static ServerSocket serveTdi(BiFunction<Integer, byte[], byte[]> answer) throws IOException {
        return serveTdi(null, answer);
    }

    /**
     * As {@link #serveTdi(BiFunction)}; a 1:N face recognition gets the recognized business bytes,
     * signed by the platform (null: the call fails), and the face login an empty login.
     */
    public static ServerSocket serveTdi(byte[] recognized, BiFunction<Integer, byte[], byte[]> answer) throws IOException {
        ServerSocket server = serveLink((command, request) -> {
            try {
                if (recognized != null && command.startsWith("tdi.faceLogin ")) {
                    return new LinkReply(0, TdiApiProto.TdiLoginResponse.getDefaultInstance().toByteArray());
                }
                if (recognized != null && command.startsWith("tdi.faceRecognize ")) {
                    WxPayTdiInterface.SignData signData = WxPayTdiInterface.SignData.getDefaultInstance();
                    return new LinkReply(0, TdiApiProto.TdiFaceRecognizeResponse.newBuilder().setWxpayResp(
                            WxPayTdiInterface.RecognizeUser1vsNResp.newBuilder().setBusinessData(ByteString.copyFrom(recognized))
                                    .setSignData(signData).setSign(platformSign(recognized, signData)).build().toByteString())
                            .build().toByteArray());
                }
                TdiApiProto.TdiAppRequest appRequest = TdiApiProto.TdiAppRequest.parseFrom(request);
                byte[] reply = !command.startsWith("tdi.appRequest ") ? null : answer.apply(appRequest.getCmdid(),
                        WxPayTdiInterface.AppSvrReq.parseFrom(appRequest.getBody()).getBusinessData().toByteArray());
                if (reply == null) {
                    return new LinkReply(1, new byte[0]);
                }
                WxPayTdiInterface.SignData signData = WxPayTdiInterface.SignData.getDefaultInstance();
                WxPayTdiInterface.AppSvrResp resp = WxPayTdiInterface.AppSvrResp.newBuilder()
                        .setBusinessData(ByteString.copyFrom(reply)).setSignData(signData)
                        .setSign(platformSign(reply, signData)).build();
                return new LinkReply(0, TdiApiProto.TdiAppResponse.newBuilder().setBody(resp.toByteString()).build().toByteArray());
            } catch (Exception e) {
                return new LinkReply(1, new byte[0]);
            }
        });
        // the device key, which the link's device authentication makes before the sign-in
        // (DefaultDeviceAuthentication.initLink)
        if (!KeyStoreUtil.hasAppGlobalKey()) {
            KeyStoreUtil.generateKey();
        }
        IlinkServiceInterface.getInstance().start(RuntimeEnvironment.getApplication(),
                IlinkServiceProto.InitParameter.getDefaultInstance());
        TdiSessionManager.getInstance().registerSessionListener();
        ILinkInterfaceManagerImpl.getInstance().mTdiSessionCallBack.onLoginComplete();
        return server;
    }
}
