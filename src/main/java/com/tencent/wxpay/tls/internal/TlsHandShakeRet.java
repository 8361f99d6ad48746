/*
 * Carries a handshake result back from native code: a state code, an inner error code, and a list
 * of byte arrays collected through addBytes. toString reports both codes and the total number of
 * bytes held in the list.
 */
package com.tencent.wxpay.tls.internal;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

public class TlsHandShakeRet {
    public List<byte[]> mBytesList;
    public int mInnerError;
    public int mState;

    public TlsHandShakeRet(int state, int innerError) {
        // Starts with an empty list, so addBytes works before setBytesList is ever called.
        this.mBytesList = new ArrayList();
        this.mState = state;
        this.mInnerError = innerError;
    }

    /**
     * Adds up the array lengths, counting a null list as zero. For example, arrays of 3 and 5
     * bytes give 8.
     */
    private long getBytesListSize() {
        long size = 0;
        if (mBytesList != null) {
            for (byte[] bytes : mBytesList) {
                size += bytes.length;
            }
        }

        return size;
    }

    /**
     * Throws if setBytesList has replaced the list with null.
     */
    public void addBytes(byte[] data) {
        mBytesList.add(data);
    }

    public List<byte[]> getBytesList() {
        return mBytesList;
    }

    public int getInnerError() {
        return mInnerError;
    }

    public int getState() {
        return mState;
    }

    public void setBytesList(List<byte[]> bytesList) {
        mBytesList = bytesList;
    }

    public void setInnerError(int innerError) {
        mInnerError = innerError;
    }

    public void setState(int state) {
        mState = state;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        // The long size is formatted with %d.
        return String.format("<TlsHandShakeRet state: %d, lastInnerError: %d, data size: %d>", mState, mInnerError,
                    getBytesListSize());
    }
}
