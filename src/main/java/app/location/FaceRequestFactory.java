package app.location;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The face API's requests (multipart business data): signed and checked as RequestFactory does.
 */
public class FaceRequestFactory {

    public static Request buildRequest(RequestBody body, String url) {
        return RequestFactory.buildRequest(body, url);
    }

    public static String getFaceSign(Response response) {
        return RequestFactory.getFaceSign(response);
    }

    public static String decodeRawSign(Response response, byte[] body) {
        return RequestFactory.decodeRawSign(response, body);
    }
}
