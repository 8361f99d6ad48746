/*
 * Passes two integers, a red-pack style and a show time, between Android components as a
 * Parcelable; both values are stored as given, with no range checks.
 */
package app.payresult.coupon;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPackOpenedParam implements Parcelable {

	public int mRedPackStyle;
	public int mRedPackShowTime;

	public RedPackOpenedParam(int redPackStyle, int redPackShowTime) {
		mRedPackStyle = redPackStyle;
		mRedPackShowTime = redPackShowTime;
	}

	public int getRedPackShowTime() {
		return mRedPackShowTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the style first and the show time second; the Parcel constructor must read them
		// in this same order, or the two values would swap.
		dest.writeInt(mRedPackStyle);
		dest.writeInt(mRedPackShowTime);
	}

	@Override
	public String toString() {
		return "OperationRedPackOpenedParam{" +
				"mRedPackStyle=" + mRedPackStyle +
				", mRedPackShowTime=" + mRedPackShowTime +
				'}';
	}

	public RedPackOpenedParam(Parcel in) {
		mRedPackStyle = in.readInt();
		mRedPackShowTime = in.readInt();
	}

	public static final Creator<RedPackOpenedParam> CREATOR = new Creator<RedPackOpenedParam>() {
		@Override
		public RedPackOpenedParam createFromParcel(Parcel in) {
			return new RedPackOpenedParam(in);
		}

		@Override
		public RedPackOpenedParam[] newArray(int size) {
			return new RedPackOpenedParam[size];
		}
	};
}
