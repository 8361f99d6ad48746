/*
 * Holds one locally stored user. The faceInfo JSON string is parsed again on each call to supply
 * the nickname and the decrypted photo URL. toJson combines these derived values with the stored
 * fields, so every toJson call parses faceInfo twice and runs the photo decryption once.
 */
package app.sdk.core.face.entity;

import android.text.TextUtils;

import app.resources.drawable2.JsonObjectWrapper2;
import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import com.google.gson.JsonObject;
import com.tencent.belvelio.KeyWrapper;

public class LocalUserEntity {

	public String userId;
	public String faceInfo;
	public int faceState;
	public long createTime;
	public long updateTime;

	/**
	 * 可以修改的 仅当前对象
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public LocalUserEntity(String userId, String faceInfo, int faceState, long createTime, long updateTime) {
		this.userId = userId;
		this.faceInfo = faceInfo;
		this.faceState = faceState;
		this.createTime = createTime;
		this.updateTime = updateTime;
	}

	public String getFaceInfo() {
		return faceInfo;
	}

	public int getFaceState() {
		return faceState;
	}

	/**
	 * Returns null when faceInfo is empty or has no photo_url. Otherwise the photo_url bytes go
	 * through KeyWrapper with the device serial number and app context. Any exception there is
	 * logged and null is returned.
	 */
	public String getPhotoUrl() {
		if (TextUtils.isEmpty(faceInfo)) {
			return null;
		}
		JsonObjectWrapper2 jsonObject = new JsonObjectWrapper2(faceInfo);
		String photoUrlSrc = jsonObject.getString("photo_url", null);
		String photoUrl = null;
		if (TextUtils.isEmpty(photoUrlSrc)) {
			return null;
		}
		try {
			photoUrl = KeyWrapper.getInstance()
					.offlineDummy7(photoUrlSrc.getBytes(), DeviceUtils.getSerialNumber(), AppGlobal.getContext());
		} catch (Exception e) {
			XlogHelper.logErrorTrace("LocalUserEntity", "decryptGCMByKey exception:", e);
		}
		return photoUrl;
	}


	/**
	 * No caching: each call builds a new JSON wrapper from faceInfo, and it returns null when
	 * faceInfo is empty or nick_name is missing.
	 */
	public String getNickName() {
		if (TextUtils.isEmpty(faceInfo)) {
			return null;
		}
		JsonObjectWrapper2 jsonObject = new JsonObjectWrapper2(faceInfo);
		return jsonObject.getString("nick_name", null);
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * The nickname and photo URL are computed at call time, so they can be null when faceInfo
	 * lacks those keys or decryption fails.
	 */
	public JsonObject toJson() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("user_id", userId);
		jsonObject.addProperty("nick_name", getNickName());
		jsonObject.addProperty("photo_url", getPhotoUrl());
		jsonObject.addProperty("face_state", faceState);
		jsonObject.addProperty("create_time", createTime);
		jsonObject.addProperty("update_time", updateTime);
		return jsonObject;
	}

	@Override
	public String toString() {
		return "LocalUserEntity{"
				+ "userId='" + userId + '\''
				+ ", faceInfo='" + faceInfo + '\''
				+ ", faceState=" + faceState
				+ ", createTime=" + createTime
				+ ", updateTime=" + updateTime
				+ '}';
	}
}
