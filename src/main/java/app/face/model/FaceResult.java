/*
 * Parcelable carrier for the eleven string fields of a face result, built either from the result
 * map or from a Parcel. writeToParcel and the Parcel constructor must keep the same field order,
 * since values are read back by position.
 */
package app.face.model;

import android.os.Parcel;
import android.os.Parcelable;

import d.d.v.log.XlogHelper;

import java.util.HashMap;
import java.util.Map;

public class FaceResult implements Parcelable {

	public String mReturnCode;
	public String mReturnMsg;
	public String mOpenId;
	public String mSubOpenId;
	public String mFaceSid;
	public String mFaceCode;
	public String mHeadImgUrl;
	public String mNickname;
	public String mAppId;
	public String mSubAppId;
	public String mFaceAuthType;

	public String getReturnCode() {
		return mReturnCode;
	}

	public String getReturnMsg() {
		return mReturnMsg;
	}

	/**
	 * headImgUrl comes before nickname here, so callers passing strings by position must keep that
	 * order.
	 */
	public FaceResult(String returnCode, String returnMsg, String openId, String subOpenId, String faceSid,
			String faceCode, String headImgUrl, String nickname, String appId, String subAppId, String faceAuthType) {
		mReturnCode = returnCode;
		mReturnMsg = returnMsg;
		mOpenId = openId;
		mSubOpenId = subOpenId;
		mFaceSid = faceSid;
		mFaceCode = faceCode;
		mHeadImgUrl = headImgUrl;
		mNickname = nickname;
		mAppId = appId;
		mSubAppId = subAppId;
		mFaceAuthType = faceAuthType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here defines the layout that FaceResult(Parcel) reads back. A new field must
		// go at the same position in both.
		dest.writeString(mReturnCode);
		dest.writeString(mReturnMsg);
		dest.writeString(mOpenId);
		dest.writeString(mSubOpenId);
		dest.writeString(mFaceSid);
		dest.writeString(mFaceCode);
		dest.writeString(mHeadImgUrl);
		dest.writeString(mNickname);
		dest.writeString(mAppId);
		dest.writeString(mSubAppId);
		dest.writeString(mFaceAuthType);
	}

	/**
	 * 将Map对象转化为自定义FaceResult对象
	 */
	public static FaceResult fromMap(Map info) {
		// Only a HashMap is accepted; any other Map, or null, is logged and gives null. Every
		// value is cast to String, so a non-String value under one of these keys throws
		// ClassCastException. A map from buildUnderageMap has no nickname or head_imgurl keys, so
		// those come back null.
		if (null != info && info instanceof HashMap) {
			HashMap table = (HashMap) info;
			// return_code and return_msg are read through the Map view, which gives the same
			// values as reading through table.
			String returnCode = (String) info.get("return_code");
			String returnMsg = (String) info.get("return_msg");
			String openId = (String) table.get("openid");
			String subOpenId = (String) table.get("sub_openid");
			String faceSid = (String) table.get("face_sid");
			String faceCode = (String) table.get("face_code");
			String nickname = (String) table.get("nickname");
			String headImgUrl = (String) table.get("head_imgurl");
			String appId = (String) table.get("appid");
			String subAppId = (String) table.get("sub_appid");
			String faceAuthType = (String) table.get("face_authtype");
			return new FaceResult(returnCode, returnMsg, openId, subOpenId, faceSid, faceCode, headImgUrl, nickname, appId,
					subAppId, faceAuthType);
		}
		XlogHelper.logErrorMessage("FaceResult", "getFaceResult error,info isn't HashMap!");
		return null;
	}

	/**
	 * Required by Parcelable; the framework uses it to rebuild instances on the receiving side.
	 */
	public static final Creator<FaceResult> CREATOR = new Creator<FaceResult>() {

		public FaceResult createFromParcel(Parcel source) {
			return new FaceResult(source);
		}

		public FaceResult[] newArray(int size) {
			return new FaceResult[size];
		}

	};

	public FaceResult(Parcel source) {
		mReturnCode = source.readString();
		mReturnMsg = source.readString();
		mOpenId = source.readString();
		mSubOpenId = source.readString();
		mFaceSid = source.readString();
		mFaceCode = source.readString();
		mHeadImgUrl = source.readString();
		mNickname = source.readString();
		mAppId = source.readString();
		mSubAppId = source.readString();
		mFaceAuthType = source.readString();
	}

}
