package app.protocol.sign;

import com.tencent.belvelio.network.ilink.manager.IoTRequestFactory;

import okhttp3.Request;

/**
 * Signs a built request as IoTRequestFactory signs new ones (IOT-TimeStamp, IOT-NonceStr and
 * IOT-Sign over its body), keeping its own headers.
 */
public class SignGenerator {

    private static final SignGenerator INSTANCE = new SignGenerator();

    public static SignGenerator getInstance() {
        return INSTANCE;
    }

    public Request signRequest(Request request) {
        if (request.body() == null) {
            return request;
        }
        Request.Builder builder = IoTRequestFactory.createBuilder(request.body(), request.url().toString());
        if (builder == null) {
            return request;
        }
        for (String name : request.headers().names()) {
            if (request.header(name) != null && builder.build().header(name) == null) {
                builder.header(name, request.header(name));
            }
        }
        return builder.build();
    }
}
