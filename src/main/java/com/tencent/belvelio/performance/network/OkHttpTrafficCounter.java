/*
 * Estimates the traffic of OkHttp exchanges by counting header and body sizes from the objects,
 * without touching the network. countHttpHeader picks a counting method by protocol. Under HTTP/2,
 * each lowercased name and value is counted, using its Huffman-encoded length when that is
 * shorter. Under other protocols, the characters of each "name: value" line are counted. Bodies
 * are measured as the length of their gzip-compressed bytes. countRequestHeader and
 * countResponseHeader reuse the same path, passing null for the other side.
 */
package com.tencent.belvelio.performance.network;

import com.tencent.belvelio.performance.base.utils.GzipUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.Header;
import okhttp3.internal.http2.Http2Codec;

import okio.Buffer;
import okio.ByteString;

/**
 * 统计OkhttpClient对应的请求和应答中, Header, Body, 的字节数, 含gzip压缩方式
 */
public class OkHttpTrafficCounter {
    public static final String TAG = "Performance-Network-OkHttpTrafficCounter";

    /**
     * 统计header总字节数
     */
    public static long countHeaderSize(Headers headers) {
        long headerSize = 0;
        for (int i = 0; i < headers.size(); i++) {
            String key = headers.name(i);
            String value = headers.value(i);
            // Counts characters, not encoded bytes, and adds no line terminators; for example,
            // "Host" and "a.com" give 11.
            headerSize += (key + ": " + value).length();// 算字符数
        }
        return headerSize;
    }

    /**
     * 统计http1对应的header数量
     */
    public static long countHttp1Header(Request request, Response response) {
        long size = 0L;
        // A null side adds nothing, so a request alone yields only its own header size.
        if (request != null && request.headers() != null) {
            size += countHeaderSize(request.headers());
        }
        if (response != null && response.headers() != null) {
            size += countHeaderSize(response.headers());
        }
        return size;
    }

    /**
     * 统计http2协议下的header总字节数(key和值在Huffman编码更短时按编码后的长度计算)
     */
    public static long countHttp2Header(Request request, Response response) {
        ArrayList<Header> http2HeaderList = new ArrayList<>();
        if (null != request) {
            // Request headers come from OkHttp's Http2Codec list builder. Response headers use
            // http2HeadersList below, which lowercases names.
            http2HeaderList.addAll(Http2Codec.http2HeadersList(request));
        }
        if (null != response) {
            http2HeaderList.addAll(http2HeadersList(response));
        }
        long size = 0;
        for (Header http2Header : http2HeaderList) {
            // Each name and value is counted on its own, with no HPACK table indexing or per-entry
            // overhead, so a repeated header is counted in full each time.
            ByteString name = http2Header.name.toAsciiLowercase();
            ByteString value = http2Header.value;
            size += countHttp2HeaderItem(name);
            size += countHttp2HeaderItem(value);
        }
        return size;
    }

    /**
     * 计算统计http2对应的每个header字段, 包括值或者key
     * 若Huffman编码后更短, 则按编码后的长度计算
     */
    public static long countHttp2HeaderItem(ByteString byteString) {
        int size = 0;
        //http2 header 需要压缩再统计字节数
        if (Huffman.get().encodedLength(byteString) < byteString.size()) {
            Buffer out = new Buffer();
            Huffman.get().encode(byteString, out);
            byteString = out.readByteString();
            size = byteString.size();
        } else {
            size = byteString.size();
        }
        return size;
    }

    /**
     * 统计Header的长度
     */
    public static long countHttpHeader(Request request, Response response, Protocol protocol) {
        long size;
        // Only HTTP_2 and H2_PRIOR_KNOWLEDGE take the HTTP/2 path; any other protocol, or null, is
        // counted as HTTP/1 text.
        if (protocol == Protocol.HTTP_2 || protocol == Protocol.H2_PRIOR_KNOWLEDGE) {
            size = countHttp2Header(request, response);
        } else {
            size = countHttp1Header(request, response);
        }
        return size;
    }

    /**
     * 按gzip压缩后的字节数统计请求体大小, 失败时返回contentLength
     */
    public static long countRequestBody(
            RequestBody requestBody
    ) throws IOException {
        byte[] bytes = null;
        if (null != requestBody) {
            Buffer buffer = new Buffer();
            try {
                // Writing to the buffer reads the body. readByteArray then drains the buffer, so
                // the bytes are compressed once.
                requestBody.writeTo(buffer);
                // The gzip length is counted whatever encoding the body used when sent.
                bytes = GzipUtils.gzip(buffer.readByteArray());
            } catch (IOException e) {
                Logger.w(TAG, e.toString());
                // Falls back to the declared length, which OkHttp reports as -1 when it is
                // unknown.
                return requestBody.contentLength();
            }
        }
        // A null body, or a null result from GzipUtils.gzip, counts as 0.
        return null != bytes ? bytes.length : 0;
    }

    /**
     * 统计请求对应的请求头的长度
     */
    public static long countRequestHeader(Request request, Protocol protocol) {
        // Passing null for the response makes countHttpHeader count only the request side.
        return countHttpHeader(
                request,
                null,
                protocol
        );
    }

    /**
     * 按gzip压缩后的字节数统计响应体大小
     */
    public static long countResponseBody(
            ResponseBody responseBody
    ) throws IOException {
        byte[] bytes = null;
        if (null != responseBody) {
            // string() reads the whole body and closes it, so this ResponseBody cannot be read
            // again afterwards.
            bytes = GzipUtils.gzip(responseBody.string());
        }
        return null != bytes ? bytes.length : 0;
    }

    /**
     * 统计请求对应的响应头的长度
     */
    public static long countResponseHeader(Response response, Protocol protocol) {
        return countHttpHeader(
                null,
                response,
                protocol
        );
    }

    /**
     * 统计http2对应的header的列表
     * A {@link List} of {@link Header} objects which represent the headers
     * of the {@link Response}.
     */
    public static List<Header> http2HeadersList(Response response) {
        Headers headers = response.headers();
        List<Header> result = new ArrayList<>();
        for (int i = 0, size = headers.size(); i < size; i++) {
            // header names must be lowercase
            ByteString name = ByteString.encodeUtf8(headers.name(i).toLowerCase(Locale.US));
            result.add(new Header(name, headers.value(i)));
        }
        return result;
    }
}
