/*
 * Carries three URL lists (image, video and Lottie) read from a JSON object, and passes them
 * between Android components as a Parcelable. parseFromJsonString builds an instance from the keys
 * img_url, video_url and lottie_url, keeping only non-empty entries, and returns null when the
 * input is empty or is not valid JSON. writeToParcel and the Parcel constructor must keep the same
 * image, video, Lottie order.
 */
package app.payresult.coupon;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import d.d.v.log.XlogHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreResultOperationConfigModel implements Parcelable {

	public ArrayList<String> imageUrlList;
	public ArrayList<String> videoUrlList;
	public ArrayList<String> lottieUrlList;

	/**
	 * Keeps the given list references as they are, so later changes to a caller's list show up in
	 * this model.
	 */
	public PreResultOperationConfigModel(ArrayList<String> imageUrlList, ArrayList<String> videoUrlList, ArrayList<String> lottieUrlList) {
		this.imageUrlList = imageUrlList;
		this.videoUrlList = videoUrlList;
		this.lottieUrlList = lottieUrlList;
	}

	public ArrayList<String> getImageUrlList() {
		return imageUrlList;
	}

	public ArrayList<String> getLottieUrlList() {
		return lottieUrlList;
	}

	public ArrayList<String> getVideoUrlList() {
		return videoUrlList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor, which reads the image, video and Lottie
		// lists back in the same sequence; swapping one side would load URLs into the wrong list.
		dest.writeStringList(imageUrlList);
		dest.writeStringList(videoUrlList);
		dest.writeStringList(lottieUrlList);
	}

	/**
	 * create {@code PreResultOperationConfigModel} instance from jsonString
	 * @param operationJsonString jsonString of PreResultOperationConfigModel
	 * @return PreResultOperationConfigModel instance
	 */
	public static PreResultOperationConfigModel parseFromJsonString(String operationJsonString) {
		if (TextUtils.isEmpty(operationJsonString)) {
			XlogHelper.logErrorMessage("PreResultOperationConfigModel", "[parseFromJsonString] invalid json string");
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(operationJsonString);

			// parse imageUrlList
			ArrayList<String> imageUrlList = new ArrayList<>();
			// optJSONArray returns null when the key is missing or its value is not an array, so
			// such a key leaves its list empty instead of failing. For example,
			// {"img_url":["a",""]} yields one image URL and empty video and Lottie lists.
			JSONArray imageJsonArray = jsonObject.optJSONArray("img_url");
			if (imageJsonArray != null && imageJsonArray.length() > 0) {
				for (int i = 0; i < imageJsonArray.length(); i++) {
					String tempImageUrl = imageJsonArray.optString(i);
					// Empty entries are dropped, so a list can be shorter than its JSON array.
					if (!TextUtils.isEmpty(tempImageUrl)) {
						imageUrlList.add(tempImageUrl);
					}
				}
			}

			// parse videoUrlList
			ArrayList<String> videoUrlList = new ArrayList<>();
			JSONArray videoJsonArray = jsonObject.optJSONArray("video_url");
			if (videoJsonArray != null && videoJsonArray.length() > 0) {
				for (int i = 0; i < videoJsonArray.length(); i++) {
					String tempVideoUrl = videoJsonArray.optString(i);
					if (!TextUtils.isEmpty(tempVideoUrl)) {
						videoUrlList.add(tempVideoUrl);
					}
				}
			}

			// parse lottieUrlList
			ArrayList<String> lottieUrlList = new ArrayList<>();
			JSONArray lottieJsonArray = jsonObject.optJSONArray("lottie_url");
			if (lottieJsonArray != null && lottieJsonArray.length() > 0) {
				for (int i = 0; i < lottieJsonArray.length(); i++) {
					String tempLottieUrl = lottieJsonArray.optString(i);
					if (!TextUtils.isEmpty(tempLottieUrl)) {
						lottieUrlList.add(tempLottieUrl);
					}
				}
			}

			// Logs only the three list sizes, not the URLs themselves.
			XlogHelper.logFatalFormat("PreResultOperationConfigModel", "[parseFromJsonString] imageUrlList:%d," +
					"videoUrlList:%d,lottieUrlList:%d", imageUrlList.size(), videoUrlList.size(), lottieUrlList.size());
			return new PreResultOperationConfigModel(imageUrlList, videoUrlList, lottieUrlList);

		} catch (JSONException e) {
			// Only JSONException is caught here; it is logged, and the method then falls through
			// to return null.
			XlogHelper.logErrorTrace("PreResultOperationConfigModel", "[parseFromJsonString] parse error", e);
		}

		return null;
	}

	/**
	 * Reads the lists in the same order that writeToParcel wrote them.
	 */
	public PreResultOperationConfigModel(Parcel in) {
		imageUrlList = in.createStringArrayList();
		videoUrlList = in.createStringArrayList();
		lottieUrlList = in.createStringArrayList();
	}

	public static final Creator<PreResultOperationConfigModel> CREATOR = new Creator<PreResultOperationConfigModel>() {
		@Override
		public PreResultOperationConfigModel createFromParcel(Parcel in) {
			return new PreResultOperationConfigModel(in);
		}

		@Override
		public PreResultOperationConfigModel[] newArray(int size) {
			return new PreResultOperationConfigModel[size];
		}
	};
}
