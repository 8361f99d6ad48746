/*
 * Pairs a CodeParams with a session number taken from a shared static counter, and moves both
 * through a Parcel by writing the int first and the parcelable second, then reading them back in
 * that order.
 */
package app.tts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicInteger;

public class IdentityParams implements Parcelable {
    public final int identifySessionId;
    public final CodeParams codeParams;
    /**
     * One counter is shared by every instance in the process. getAndIncrement hands out 0, 1, 2
     * and so on to successive constructions, and past Integer.MAX_VALUE it wraps to negative
     * values.
     */
    public static final AtomicInteger sessionCounter = new AtomicInteger(0);

    public IdentityParams(CodeParams belveLioCodeParams) {
        identifySessionId = sessionCounter.getAndIncrement();
        this.codeParams = belveLioCodeParams;
    }

    public static IdentityParams create(CodeParams belveLioCodeParams) {
        return new IdentityParams(belveLioCodeParams);
    }

    public CodeParams getCodeParams() {
        return codeParams;
    }

    @Override
    public String toString() {
        return "IdentityParams{" +
                "identifySessionId='" + identifySessionId + '\'' +
                ", belvelioCodeParams=" + codeParams +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.identifySessionId);
        dest.writeParcelable(this.codeParams, flags);
    }

    public int getIdentifySessionId() {
        return identifySessionId;
    }

    /**
     * Rebuilding from a Parcel restores the sender's id without drawing from sessionCounter, so
     * the copy keeps the original's id and the counter does not move.
     */
    public IdentityParams(Parcel in) {
        this.identifySessionId = in.readInt();
        this.codeParams = in.readParcelable(CodeParams.class.getClassLoader());
    }

    public static final Parcelable.Creator<IdentityParams> CREATOR = new Parcelable.Creator<IdentityParams>() {
        @Override
        public IdentityParams createFromParcel(Parcel source) {
            return new IdentityParams(source);
        }

        @Override
        public IdentityParams[] newArray(int size) {
            return new IdentityParams[size];
        }
    };
}
