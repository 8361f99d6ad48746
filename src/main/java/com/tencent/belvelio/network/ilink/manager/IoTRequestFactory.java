/*
 * Builds the signed HTTP POST requests used by the fallback paths. generateRequest wraps the
 * payload, device serial and message type in a JSON envelope. createBuilder then reads the body
 * bytes, appends newline, timestamp in seconds, newline, nonce and newline, signs the result
 * through KeyWrapper, and attaches key-id, timestamp, nonce and signature headers. In the beta
 * environment it also sets a Host header and one test routing header. When the body cannot be
 * read, a null Request is returned instead of an exception.
 */
package com.tencent.belvelio.network.ilink.manager;

import com.github.wxpay.sdk.WXPayUtil;
import com.google.gson.JsonObject;
import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.KeyWrapper;

import app.log2.LogFacade;
import iot.environment.DebugEnvUtil;
import iot.environment.EnvironmentSingleton;
import iot.environment.server.ServerDomainUtil;
import app.report2.ChainReporter;
import app.util.DeviceUtils;
import app.util.GlobalContext;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public class IoTRequestFactory {
    public static final String TAG = "IoTRequestFactory";
    /**
     * Media type of the bodies created here from strings; OkHttp encodes the string with the UTF-8
     * charset it names.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    public static final String HEADER_VAL_IOT_KEYID = "IOT-KeyID";
    public static final String HEADER_TEST_UIN = "wepaytest-uin";
    public static final String HEADER_TEST_PROXY_IP = "wepaytest-proxyip";
    public static final String HEADER_IOT_TS = "IOT-TimeStamp";
    public static final String HEADER_IOT_NONCESTR = "IOT-NonceStr";
    public static final String HEADER_IOT_SIGN = "IOT-Sign";
    /**
     * Placed before the timestamp, between the timestamp and the nonce, and after the nonce in the
     * signed bytes.
     */
    public static final String HEADER_VAL_COMMOM_GAP = "\n";


    /**
     * Returns null only when the envelope is null, which happens only if building it throws and
     * data itself was null.
     */
    public static Request generateRequest(String data, String url, String msgType) {

        String sendText = preAssemble(data, msgType);
        if (sendText == null) {
            return null;
        }
        RequestBody body = RequestBody.create(JSON, sendText);
        return generateRequest(body, url);
    }

    /**
     * Sends data without the envelope; a null payload gives a null request.
     */
    public static Request generateRequestOrigin(String data, String url) {
        if (data == null) {
            return null;
        }
        RequestBody body = RequestBody.create(JSON, data);
        return generateRequest(body, url);
    }


    //信息预组装
    public static String preAssemble(String data, String msgType) {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("data", data);
            jsonObject.addProperty("device_sn", DeviceUtils.getDeviceSerial());
            jsonObject.addProperty("type", msgType);
            return jsonObject.toString();
        } catch (Exception e) {
            LogFacade.errorWithException(TAG, e);
            return data;
        }
    }

    public static Request generateRequest(RequestBody body, String baseUrl) {

        if (body == null) {
            return null;
        }
        Request.Builder builder = createBuilder(body, baseUrl);
        if (builder == null) {
            return null;
        }
        return builder.build();
    }

    /**
     * A failed write returns the fixed text "did not work" instead of throwing.
     */
    public static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Reads the whole body into memory through an okio Buffer; null on IOException, which
     * createBuilder and generateRequest turn into a null result.
     */
    public static byte[] bodyToByteArr(final RequestBody request) {
        byte[] bytes;
        try {
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            bytes = buffer.readByteArray();
        } catch (final IOException e) {
            bytes = null;
        }
        return bytes;
    }

    /**
     * Concatenates two arrays: for lengths 3 and 2 it returns 5 bytes with the second array
     * starting at index 3. Neither argument may be null.
     */
    public static byte[] byteMerger(byte[] bytesPrev, byte[] bytesAfter) {
        byte[] bytesAll = new byte[bytesPrev.length + bytesAfter.length];

        System.arraycopy(bytesPrev, 0, bytesAll, 0, bytesPrev.length);
        System.arraycopy(bytesAfter, 0, bytesAll, bytesPrev.length, bytesAfter.length);

        return bytesAll;
    }

    /**
     * The signature input is the exact body bytes followed by the gap block; for example, body {}
     * with timestamp T and nonce N signs the bytes of {}\nT\nN\n.
     */
    public static Request.Builder createBuilder(RequestBody body, String baseUrl) {
        String nonceStr = WXPayUtil.generateNonceStr();
        long timestamp = System.currentTimeMillis() / 1000;
        byte[] bodyByteArr = bodyToByteArr(body);

        if (bodyByteArr == null) {
            return null;
        }

        byte[] gap = (HEADER_VAL_COMMOM_GAP + timestamp + HEADER_VAL_COMMOM_GAP + nonceStr + HEADER_VAL_COMMOM_GAP).getBytes();
        byte[] byteSha = new byte[0];
        if (bodyByteArr != null) {
            byteSha = byteMerger(bodyByteArr, gap);

        }
        String shaStr = "";
        // If signing throws, the failure is reported and the request still goes out with an empty
        // IOT-Sign header.
        try {
            shaStr = KeyWrapper.getInstance().dummy11(byteSha, GlobalContext.getContext());
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
            ChainReporter chainReporter = ChainReporter.create();
            chainReporter.withCoreFields("faceapp.network_sign_error", "", 0, 2, "shaStr" + e.getMessage(), 0L, "face_error");
            chainReporter.submit();
        }

        Request.Builder builder = new Request.Builder()
                .addHeader(HEADER_VAL_IOT_KEYID, "YOUR_IOT_KEY_ID")
                .addHeader(HEADER_IOT_TS, timestamp + "")
                .addHeader(HEADER_IOT_NONCESTR, nonceStr)
                .addHeader(HEADER_IOT_SIGN, shaStr)
                .url(baseUrl)
                .post(body);

        // In beta only, the Host header is set to the configured domain and either a test UIN or a
        // proxy IP header is added; an exception while reading those settings is logged and the
        // request goes out without that header.
        if (EnvironmentSingleton.getInstance().isBetaEnv()) {
            //beta 测试环境添加wepaytest-uin头部
            builder.addHeader("Host", ServerDomainUtil.getDomainUrls().getDomain());

            try {
                if (DebugEnvUtil.isBetaUseUin()) {
                    builder.addHeader(HEADER_TEST_UIN, DebugEnvUtil.getBetaUin());
                } else {
                    builder.addHeader(HEADER_TEST_PROXY_IP, DebugEnvUtil.getBetaProxyIp());
                }
            } catch (Exception e) {
                LogFacade.logWithThrowable(TAG, "DebugEnvUtil设置非法值！exception:", e);
            }
        }


        return builder;
    }
}
