/*
 * Wraps a native TLS server from the wxpaytls library behind a long handle, using the same pattern
 * as the client. initServer must succeed first. Until then, each wrapper returns null or false
 * without reaching native code. resetHandshake restarts the handshake but keeps the handle, while
 * destroyServer frees it and sets it to zero.
 */
package com.tencent.wxpay.tls.internal;

public class DTlsServer {
    static {
        System.loadLibrary("wxpaytls");
    }
    public long handle;

    public boolean destroyServer() {
        if (handle == 0) {
            return false;
        }
        nativeDestroyServer(handle);
        // Clearing the handle makes any later call return its null or false default instead of
        // using freed native state.
        handle = 0;
        return true;
    }

    public TlsHandShakeRet handshake(byte[] data) {
        if (handle == 0) {
            return null;
        }
        return nativeHandshake(handle, data);
    }

    public boolean initServer(byte[] certificate, byte[] privateKey, byte[] caCertificate, byte[] debugKey) {
        // Zero from native init means setup failed, and all other methods stay inert.
        this.handle = nativeInitServer(certificate, privateKey, caCertificate, debugKey);
        return this.handle != 0;
    }

    public boolean isHandshakeDone() {
        if (handle == 0) {
            return false;
        }
        return nativeIsHandshakeDone(handle);
    }

    public byte[] readData(byte[] data) {
        if (handle == 0) {
            return null;
        }
        return nativeReadData(handle, data);
    }

    public boolean resetHandshake() {
        if (handle == 0) {
            return false;
        }
        // The handle stays valid after a reset, so handshake can be driven again on the same
        // server.
        nativeResetHandshake(handle);
        return true;
    }

    public byte[] writeData(byte[] data) {
        if (handle == 0) {
            return null;
        }
        return nativeWriteData(handle, data);
    }

    public native void nativeDestroyServer(long handle);

    public native TlsHandShakeRet nativeHandshake(long handle, byte[] data);

    public native long nativeInitServer(byte[] certificate, byte[] privateKey, byte[] caCertificate, byte[] debugKey);

    public native boolean nativeIsHandshakeDone(long handle);

    public native byte[] nativeReadData(long handle, byte[] data);

    public native void nativeResetHandshake(long handle);

    public native byte[] nativeWriteData(long handle, byte[] data);
}
