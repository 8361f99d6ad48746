/*
 * Holds a service id and an out request number, read from a request map or carried through a
 * Parcel.
 */
package app.tts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class MeldeToParams implements Parcelable {
    public static final MeldeToParams EMPTY = new MeldeToParams("", "");
    public final String serviceId;

    public String getServiceId() {
        return serviceId;
    }

    public String getOutRequestNo() {
        return outRequestNo;
    }

    public final String outRequestNo;

    /**
     * The first argument is stored as serviceId and the second as outRequestNo.
     */
    public MeldeToParams(String consumeCredit, String extraInfo) {
        this.serviceId = consumeCredit;
        this.outRequestNo = extraInfo;
    }

    /**
     * Missing keys default to "", so fromMap on a map lacking both keys gives the same values as
     * EMPTY.
     */
    public static MeldeToParams fromMap(Map<String, Object> params) {
        String meldeto_service_id = CodeParams.getValue(params, "meldeto_service_id", String.class, "");
        String meldeto_out_request_no = CodeParams.getValue(params, "meldeto_out_request_no", String.class, "");
        return new MeldeToParams(meldeto_service_id, meldeto_out_request_no);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as serviceId then outRequestNo, the order in which the Parcel constructor reads
        // them back.
        dest.writeString(this.serviceId);
        dest.writeString(this.outRequestNo);
    }

    public MeldeToParams(Parcel in) {
        this.serviceId = in.readString();
        this.outRequestNo = in.readString();
    }

    public static final Parcelable.Creator<MeldeToParams> CREATOR = new Parcelable.Creator<MeldeToParams>() {
        @Override
        public MeldeToParams createFromParcel(Parcel source) {
            return new MeldeToParams(source);
        }

        @Override
        public MeldeToParams[] newArray(int size) {
            return new MeldeToParams[size];
        }
    };
}
