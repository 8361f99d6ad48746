package env.domain;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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
}
