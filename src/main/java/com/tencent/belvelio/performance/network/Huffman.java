package com.tencent.belvelio.performance.network;

import java.lang.reflect.Method;

import okio.BufferedSink;
import okio.ByteString;

/**
 * HPACK Huffman coding of header strings, handed on to OkHttp's own coder (package-private in
 * okhttp3.internal.http2), so counted header sizes match what OkHttp sends.
 */
public class Huffman {

    public static final Huffman INSTANCE = new Huffman();

    public final Object delegate;
    public final Method encodedLength;
    public final Method encode;

    public static Huffman get() {
        return INSTANCE;
    }

    private Huffman() {
        try {
            Class<?> cls = Class.forName("okhttp3.internal.http2.Huffman");
            Method get = cls.getDeclaredMethod("get");
            get.setAccessible(true);
            delegate = get.invoke(null);
            encodedLength = cls.getDeclaredMethod("encodedLength", ByteString.class);
            encodedLength.setAccessible(true);
            encode = cls.getDeclaredMethod("encode", ByteString.class, BufferedSink.class);
            encode.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("okhttp Huffman not found", e);
        }
    }

    public int encodedLength(ByteString bytes) {
        try {
            return (Integer) encodedLength.invoke(delegate, bytes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void encode(ByteString data, BufferedSink sink) {
        try {
            encode.invoke(delegate, data, sink);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
