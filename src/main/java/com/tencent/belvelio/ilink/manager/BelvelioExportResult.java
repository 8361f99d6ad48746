/*
 * Parcelable holder for a result code, a raw byte array and a signature byte array, each array
 * with a separately stored length; TAInterface's export natives return it. The Parcel constructor
 * reads the fields positionally, so it must mirror writeToParcel's order exactly: resultCode,
 * rawData, rawDataLength, signData, signDataLength.
 */
package com.tencent.belvelio.ilink.manager;

import android.os.Parcel;
import android.os.Parcelable;

public class BelvelioExportResult implements Parcelable {
    public static final Parcelable.Creator<BelvelioExportResult> CREATOR = new Parcelable.Creator<BelvelioExportResult>() {

        @Override
        public BelvelioExportResult createFromParcel(Parcel in) {
            return new BelvelioExportResult(in);
        }

        @Override
        public BelvelioExportResult[] newArray(int size) {
            return new BelvelioExportResult[size];
        }
    };
    public byte[] rawData;
    /**
     * Stored independently of rawData.length; nothing here checks that the two agree.
     */
    public int rawDataLength;
    public int resultCode;
    public byte[] signData;
    public int signDataLength;

    public BelvelioExportResult() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reordering these writes without changing the Parcel constructor in step would make every
     * field after the change misread.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        dest.writeByteArray(this.rawData);
        dest.writeInt(this.rawDataLength);
        dest.writeByteArray(this.signData);
        dest.writeInt(this.signDataLength);
    }

    public BelvelioExportResult(int resultCode, byte[] rawData, int rawDataLength, byte[] signData, int signDataLength) {
        this.resultCode = resultCode;
        this.rawData = rawData;
        this.rawDataLength = rawDataLength;
        this.signData = signData;
        this.signDataLength = signDataLength;
    }

    public BelvelioExportResult(Parcel in) {
        this.resultCode = in.readInt();
        // A null array written by writeByteArray comes back as null here, not as an empty array.
        this.rawData = in.createByteArray();
        this.rawDataLength = in.readInt();
        this.signData = in.createByteArray();
        this.signDataLength = in.readInt();
    }
}
