package app.location;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.KeyWrapper;
import com.tencent.belvelio.network.ilink.manager.IoTRequestFactory;

import app.device.util.AppGlobal;
import app.tts.LogUploadParams;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds the signed requests of the HTTP API and checks the sign of their replies. A request is
 * signed as IoTRequestFactory signs it: the body followed by "\n" + timestamp + "\n" + nonce +
 * "\n", with the timestamp and nonce in the IOT-TimeStamp and IOT-NonceStr headers; a reply is
 * checked the same way against its IOT-Sign header.
 */
public class RequestFactory {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType OCTET = MediaType.parse("application/octet-stream");

    public static Request buildRequest(RequestBody body, String url) {
        return IoTRequestFactory.generateRequest(body, url);
    }

    /**
     * jHeaders is a JSON object whose members are sent as headers; an empty or unparsable one adds
     * none.
     */
    public static Request buildJsonRequest(String json, String url, String jHeaders) {
        Request.Builder builder = IoTRequestFactory.createBuilder(RequestBody.create(JSON, json), url);
        if (builder == null) {
            return null;
        }
        if (!TextUtils.isEmpty(jHeaders)) {
            try {
                JsonElement headers = new JsonParser().parse(jHeaders);
                if (headers.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> entry : ((JsonObject) headers).entrySet()) {
                        if (entry.getValue().isJsonPrimitive()) {
                            builder.header(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            } catch (Exception ignored) {
                // Not a JSON object: the request goes without extra headers.
            }
        }
        return builder.build();
    }

    public static Request buildUploadRequest(File file, String url) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(OCTET, file));
        return buildRequest(body.build(), url);
    }

    /**
     * The log file goes with the upload's fields; the image is added when it is ready.
     */
    public static Request buildUploadRequest(LogUploadParams task, File file, String url) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(OCTET, file));
        addField(body, "device", task.device);
        addField(body, "remark", task.remark);
        addField(body, "store_id", task.storeId);
        addField(body, "sub_mch_id", task.subMchId);
        addField(body, "mch_id", task.mchId);
        addField(body, "time", task.time);
        addField(body, "order_id", task.orderId);
        addField(body, "request_id", task.requestId);
        addField(body, "extra", task.extra);
        if (task.imageReady && task.imageFile != null && task.imageFile.exists()) {
            body.addFormDataPart("image", task.imageFile.getName(), RequestBody.create(OCTET, task.imageFile));
        }
        return buildRequest(body.build(), url);
    }

    private static void addField(MultipartBody.Builder body, String name, String value) {
        if (value != null) {
            body.addFormDataPart(name, value);
        }
    }

    public static String getFaceSign(Response response) {
        return response.header(IoTRequestFactory.HEADER_IOT_SIGN);
    }

    public static String decodeResponseSign(Response response, String body) {
        return decodeRawSign(response, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The sign the reply should carry, computed over its body, timestamp and nonce.
     */
    public static String decodeRawSign(Response response, byte[] body) {
        String gap = IoTRequestFactory.HEADER_VAL_COMMOM_GAP;
        byte[] tail = (gap + response.header(IoTRequestFactory.HEADER_IOT_TS, "") + gap
                + response.header(IoTRequestFactory.HEADER_IOT_NONCESTR, "") + gap).getBytes(StandardCharsets.UTF_8);
        return KeyWrapper.getInstance().dummy11(IoTRequestFactory.byteMerger(body, tail), AppGlobal.getContext());
    }
}
