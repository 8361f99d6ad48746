/*
 * Carries a merchant's logo URL and name between components through a Parcel; both strings are
 * written and read in the same order, logo first.
 */
package app.face.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商家信息视图模型
 */
public class MchViewModel implements Parcelable {
	/**
	 * 商家Logo
	 */
	public final String mchLogoUrl;
	/**
	 * 商家名称
	 */
	public final String mchName;

	/**
	 * 构造商家视图模型
	 *
	 * @param mchLogoUrl 商家Logo的URL
	 * @param mchName    商家名称
	 */
	public MchViewModel(String mchLogoUrl, String mchName) {
		this.mchLogoUrl = mchLogoUrl;
		this.mchName = mchName;
	}

	/**
	 * 获取商家Logo的URL
	 *
	 * @return 商家Logo的URL
	 */
	public String getMchLogoUrl() {
		return mchLogoUrl;
	}

	/**
	 * 获取商家名称
	 *
	 * @return 商家名称
	 */
	public String getMchName() {
		return mchName;
	}

	@Override
	public String toString() {
		return "MchViewModel{" +
				"mchLogoUrl='" + mchLogoUrl + '\'' +
				", mchName='" + mchName + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor; swapping either side would exchange the
		// two values.
		dest.writeString(this.mchLogoUrl);
		dest.writeString(this.mchName);
	}

	public MchViewModel(Parcel in) {
		this.mchLogoUrl = in.readString();
		this.mchName = in.readString();
	}

	/**
	 * Creator the Android Parcel machinery uses to rebuild instances; newArray only allocates,
	 * leaving every slot null.
	 */
	public static final Creator<MchViewModel> CREATOR = new Creator<MchViewModel>() {
		@Override
		public MchViewModel createFromParcel(Parcel source) {
			return new MchViewModel(source);
		}

		@Override
		public MchViewModel[] newArray(int size) {
			return new MchViewModel[size];
		}
	};
}
