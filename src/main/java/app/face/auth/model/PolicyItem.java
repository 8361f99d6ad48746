/*
 * Holds a named policy link, a display name plus a URL; AuthViewModel keeps these in its list and
 * parcels them through this class's CREATOR.
 */
package app.face.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 政策项
 */
public class PolicyItem implements Parcelable {

	public final String name;
	public final String url;

	public PolicyItem(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Returns only the name, so a printed list of items shows names without URLs.
	 */
	@Override
	public String toString() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Name then URL, matching the read order in the Parcel constructor.
		dest.writeString(this.name);
		dest.writeString(this.url);
	}

	public PolicyItem(Parcel in) {
		this.name = in.readString();
		this.url = in.readString();
	}

	public static final Creator<PolicyItem> CREATOR = new Creator<PolicyItem>() {
		@Override
		public PolicyItem createFromParcel(Parcel source) {
			return new PolicyItem(source);
		}

		@Override
		public PolicyItem[] newArray(int size) {
			return new PolicyItem[size];
		}
	};
}
