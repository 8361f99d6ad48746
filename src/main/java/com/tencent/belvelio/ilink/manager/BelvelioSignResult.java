/*
 * Parcelable holder returned by TAInterface's sign natives, with the same fields and the same
 * parcel layout as BelvelioExportResult. The Parcel constructor must read resultCode, rawData,
 * rawDataLength, signData and signDataLength in exactly the order writeToParcel writes them.
 */
package com.tencent.belvelio.ilink.manager;

import android.os.Parcel;
import android.os.Parcelable;

public class BelvelioSignResult implements Parcelable {
    public static final Parcelable.Creator<BelvelioSignResult> CREATOR = new Parcelable.Creator<BelvelioSignResult>() {

        @Override
        public BelvelioSignResult createFromParcel(Parcel in) {
            return new BelvelioSignResult(in);
        }

        @Override
        public BelvelioSignResult[] newArray(int size) {
            return new BelvelioSignResult[size];
        }
    };
    public byte[] rawData;
    public int rawDataLength;
    public int resultCode;
    public byte[] signData;
    /**
     * Like rawDataLength, kept separately from the array it describes and not checked against its
     * length.
     */
    public int signDataLength;

    public BelvelioSignResult() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format; keep it identical to the Parcel constructor's read
     * order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        dest.writeByteArray(this.rawData);
        dest.writeInt(this.rawDataLength);
        dest.writeByteArray(this.signData);
        dest.writeInt(this.signDataLength);
    }

    public BelvelioSignResult(int resultCode, byte[] rawData, int rawDataLength, byte[] signData, int signDataLength) {
        this.resultCode = resultCode;
        this.rawData = rawData;
        this.rawDataLength = rawDataLength;
        this.signData = signData;
        this.signDataLength = signDataLength;
    }

    public BelvelioSignResult(Parcel in) {
        this.resultCode = in.readInt();
        // Returns null when null was written, so the consumer must allow for missing raw data.
        this.rawData = in.createByteArray();
        this.rawDataLength = in.readInt();
        this.signData = in.createByteArray();
        this.signDataLength = in.readInt();
    }
}
