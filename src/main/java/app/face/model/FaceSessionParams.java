/*
 * Parcelable bundle of the values for one face session: app id, token, face code, open ids, string
 * extras, a Bundle, a caller tag, a state and a message. state is 0 for the empty form and 1 when
 * built from caller values, and the Parcel form carries it across.
 */
package app.face.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class FaceSessionParams implements Parcelable {

	public String appId;
	public String token;
	public String faceCode;
	public String openId;
	public String subOpenId;
	public HashMap<String, String> extras;
	public Bundle bundle;
	public String callerTag;
	public int state = 0;
	public String message;

	/**
	 * Gives blank strings, null extras and bundle, and state 0, whichever boolean is passed.
	 */
	public FaceSessionParams(boolean empty) {
		this.appId = "";
        this.token = "";
        this.faceCode = "";
        this.openId = "";
        this.subOpenId = "";
        this.extras = null;
        this.bundle = null;
        this.callerTag = "";
        this.state = 0;
        this.message = "";
	}

	/**
	 * authCode is stored as token, and message starts empty.
	 */
	public FaceSessionParams(String appId, String authCode, String faceCode, String openId, String subOpenId, HashMap<String, String> extras, Bundle param,
                             String tag) {

		this.appId = appId;
		this.token = authCode;
		this.faceCode = faceCode;
		this.openId = openId;
		this.subOpenId = subOpenId;
		this.extras = extras;
		this.bundle = param;
		this.callerTag = tag;
		this.state = 1;
		this.message = "";
	}

	public String getAppId() {
		return appId;
	}

    public String getToken() {
        return token;
    }

    public String getFaceCode() {
        return faceCode;
    }

    public String getSubOpenId() {
        return subOpenId;
    }

    public Bundle getBundle() {
		return bundle;
	}

	public int getState() {
		return state;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appId);
        dest.writeString(token);
        dest.writeString(faceCode);
        dest.writeString(openId);
        dest.writeString(subOpenId);
		// writeMap and readHashMap pair up so that extras come back as a HashMap. A null map is
		// written and read back as null.
		dest.writeMap(extras);
		dest.writeBundle(bundle);
		dest.writeString(callerTag);
		dest.writeInt(state);
		dest.writeString(message);
	}

	public static final Parcelable.Creator<FaceSessionParams> CREATOR = new Parcelable.Creator<FaceSessionParams>() {

		@Override
		public FaceSessionParams createFromParcel(Parcel source) {
			return new FaceSessionParams(source);
		}

		@Override
		public FaceSessionParams[] newArray(int size) {
			return new FaceSessionParams[size];
		}
	};

	public FaceSessionParams(Parcel source) {
		this.appId = source.readString();
        this.token = source.readString();
        this.faceCode = source.readString();
        this.openId = source.readString();
        this.subOpenId = source.readString();
		// Reads must follow writeToParcel field by field, in exactly the same order.
		this.extras = source.readHashMap(HashMap.class.getClassLoader());
		this.bundle = source.readBundle();
		this.callerTag = source.readString();
		this.state = source.readInt();
		this.message = source.readString();
	}

}
