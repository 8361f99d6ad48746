/*
 * Carries an identity session's parameters and the identified user across a Parcel. The parameters
 * are written as a Parcelable and the user as a Serializable.
 */
package identity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.belvelio.authentication.BelvelioUser;

import app.tts.IdentityParams;

import java.util.Objects;

public class IdentityResult implements Parcelable {

    public final IdentityParams identifySession;
    public final BelvelioUser user;

    public IdentityResult(IdentityParams identifySession, BelvelioUser user) {
        this.identifySession = identifySession;
        this.user = user;
    }

    public IdentityParams getIdentifySession() {
        return identifySession;
    }

    public BelvelioUser getUser() {
        return user;
    }

    @Override
    public String toString() {
        // Reads the session id through identifySession, so that field must be non-null here.
        return "IdentityResult{" +
                "identifySessionId=" + identifySession.getIdentifySessionId() +
                ", user=" + user +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reading constructor must read in this same order: session parameters first, then the
        // user.
        dest.writeParcelable(identifySession, flags);
        dest.writeSerializable(user);
    }

    public IdentityResult(Parcel in) {
        identifySession = in.readParcelable(IdentityParams.class.getClassLoader());
        // A null user in the parcel throws NullPointerException here instead of producing a result
        // without a user.
        user = (BelvelioUser) Objects.requireNonNull(in.readSerializable());
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<IdentityResult> CREATOR = new Creator<IdentityResult>() {
        @Override
        public IdentityResult createFromParcel(Parcel in) {
            return new IdentityResult(in);
        }

        @Override
        public IdentityResult[] newArray(int size) {
            return new IdentityResult[size];
        }
    };
}
