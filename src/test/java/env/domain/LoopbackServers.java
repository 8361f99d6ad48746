package env.domain;

import com.sun.net.httpserver.HttpServer;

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
import java.util.function.BiFunction;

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
     * each call's command and request bytes get the answer's reply. The caller closes it and
     * clears the setting.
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
}
