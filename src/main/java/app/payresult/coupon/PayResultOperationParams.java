/*
 * Holds one payment-result operation slot as a mutable set of public fields: a show flag and a
 * type string decide what is displayed, one nested parameter object per kind carries its content,
 * and the remaining fields carry the payment context. The shouldShow methods combine the flag with
 * the matching is*Type check, so a slot counts as displayable only after
 * setOperationShowFlag(true) and a matching setOperationType. The nested parameter objects start
 * as null and are filled only through their setters, so a getter can return null even while its
 * shouldShow method returns true. toString renders every field, printing nested objects through
 * their own toString.
 */
package app.payresult.coupon;

import android.text.TextUtils;

public class PayResultOperationParams {

	/**
	 * Stays -1 until setActivityId is called; in the code shown it is only read by getActivityId
	 * and toString.
	 */
	public int mActivityId = -1;
	/**
	 * Master switch: while this is false, every shouldShow method returns false, whatever the type
	 * is.
	 */
	public boolean mOperationShowFlag = false;
	/**
	 * Compared exactly and case-sensitively against the literals in the is*Type methods; an empty
	 * string or null matches none of them.
	 */
	public String mOperationType = "";
	/**
	 * Stored and returned unchanged; no unit or range is enforced here.
	 */
	public int mOperationShowTime = 0;

	/**
	 * Each nested parameter field stays null until its setter runs, and toString then prints null
	 * for it.
	 */
	public ImageParams mImageParams;
	public VideoParams mVideoParams;
	public CouponParams mCouponParams;
	/**
	 * Starts as an empty string rather than null, as do the other top-level String fields, so
	 * getReceivedCardUrl returns an empty string until it is set.
	 */
	public String mReceivedCardUrl = "";
	public MiniAppParams mAppParams;
	public RedPackParams mRedPackParams;
	public LottieParams mLottieParams;
	public AudioParams mAudioParams;

	public String mTraceId = "";
	public String mTransactionId = ""; //交易流水号
	public int mTotalFee = 0; //交易金额
	public boolean mIsNewUser = false; //判断是否新会员
	public String mOpenId = ""; //会员openId
	/**
	 * Starts at 1 rather than 0; setTransactionType overwrites it without any check.
	 */
	public int mTransactionType = 1;

	/**
	 * The image, Lottie, audio and video holders each wrap a single String with no default, so a
	 * freshly built holder returns null from its getter.
	 */
	public static class ImageParams {
		public String mImageUrl;

		public String getUrl() {
			return mImageUrl;
		}

		public void setUrl(String url) {
			mImageUrl = url;
		}

		@Override
		public String toString() {
			return "OperationImageParams{" +
					"mImageUrl='" + mImageUrl + '\'' +
					'}';
		}
	}

	public static class LottieParams {
		public String mLottieUrl;

		public String getUrl() {
			return mLottieUrl;
		}

		public void setUrl(String url) {
			mLottieUrl = url;
		}

		@Override
		public String toString() {
			return "OperationLottieParams{" +
					"mLottieUrl='" + mLottieUrl + '\'' +
					'}';
		}
	}

	public static class AudioParams {
		public String mAudioText;

		public String getText() {
			return mAudioText;
		}

		public void setText(String text) {
			mAudioText = text;
		}

		@Override
		public String toString() {
			return "OperationAudioParams{" +
					"mAudioText='" + mAudioText + '\'' +
					'}';
		}
	}

	public static class VideoParams {
		public String mVideoUrl;

		public String getUrl() {
			return mVideoUrl;
		}

		public void setUrl(String url) {
			mVideoUrl = url;
		}

		@Override
		public String toString() {
			return "OperationVideoParams{" +
					"mVideoUrl='" + mVideoUrl + '\'' +
					'}';
		}
	}

	/**
	 * The coupon and red-pack holders initialise their Strings to empty, so their getters return
	 * an empty string rather than null until set.
	 */
	public static class CouponParams {
		public String mCouponAuth = "";
		public String mCouponImageUrl = "";

		public String getAuth() {
			return mCouponAuth;
		}

		public String getImageUrl() {
			return mCouponImageUrl;
		}

		public void setAuth(String mCouponAuth) {
			this.mCouponAuth = mCouponAuth;
		}

		public void setImageUrl(String mCouponImageUrl) {
			this.mCouponImageUrl = mCouponImageUrl;
		}

		@Override
		public String toString() {
			return "OperationCouponParams{" +
					"mCouponAuth='" + mCouponAuth + '\'' +
					", mCouponImageUrl='" + mCouponImageUrl + '\'' +
					'}';
		}
	}

	public static class RedPackParams {

		public String mRedPackAuth = "";
		public String mRedPackImageUrl = "";
		public String mRedPackBrandName = "";
		public String mRedPackBrandLogoUrl = "";
		public String mRedPackName = "";
		public String mRedPackTitle = "";
		/**
		 * Zero by default; the value is stored as given, with no unit or bound applied here.
		 */
		public float mRedPackShowDelay = 0;

		public String getAuth() {
			return mRedPackAuth;
		}

		public String getBrandLogoUrl() {
			return mRedPackBrandLogoUrl;
		}

		public String getBrandName() {
			return mRedPackBrandName;
		}

		public String getImageUrl() {
			return mRedPackImageUrl;
		}

		public String getName() {
			return mRedPackName;
		}

		public float getShowDelay() {
			return mRedPackShowDelay;
		}

		public String getTitle() {
			return mRedPackTitle;
		}

		public void setAuth(String mRedPackAuth) {
			this.mRedPackAuth = mRedPackAuth;
		}

		public void setBrandLogoUrl(String brandLogoUrl) {
			this.mRedPackBrandLogoUrl = brandLogoUrl;
		}

		public void setBrandName(String brandName) {
			this.mRedPackBrandName = brandName;
		}

		public void setImageUrl(String imageUrl) {
			this.mRedPackImageUrl = imageUrl;
		}

		public void setName(String name) {
			this.mRedPackName = name;
		}

		public void setShowDelay(float showDelay) {
			this.mRedPackShowDelay = showDelay;
		}

		public void setTitle(String title) {
			this.mRedPackTitle = title;
		}

		@Override
		public String toString() {
			return "OperationRedPackParams{" +
					"mRedPackAuth='" + mRedPackAuth + '\'' +
					", mRedPackImageUrl='" + mRedPackImageUrl + '\'' +
					", mRedPackBrandName='" + mRedPackBrandName + '\'' +
					", mRedPackBrandLogoUrl='" + mRedPackBrandLogoUrl + '\'' +
					", mRedPackName='" + mRedPackName + '\'' +
					", mRedPackTitle='" + mRedPackTitle + '\'' +
					", mRedPackShowDelay='" + mRedPackShowDelay + '\'' +
					'}';
		}
	}

	/**
	 * Only mNeedLoginState is initialised, to true; the String fields start as null, and this
	 * holder exposes setters but no getters, so readers use the public fields directly.
	 */
	public static class MiniAppParams {

		public String mIconUrl;
		public String mAppId;
		public String mHostAppId;
		public String mPagePath;
		public String mTitle;
		public String mSubTitle;
		public String mButtonText;
		public boolean mNeedLoginState = true;

		public void setAppId(String appId) {
			this.mAppId = appId;
		}

		public void setButtonText(String buttonText) {
			this.mButtonText = buttonText;
		}

		public void setHostAppId(String hostAppId) {
			this.mHostAppId = hostAppId;
		}

		public void setIconUrl(String iconUrl) {
			this.mIconUrl = iconUrl;
		}

		public void setPagePath(String pagePath) {
			this.mPagePath = pagePath;
		}

		public void setSubTitle(String subTitle) {
			this.mSubTitle = subTitle;
		}

		public void setTitle(String title) {
			this.mTitle = title;
		}

		public void setNeedLoginState(boolean needLoginState) {
			this.mNeedLoginState = needLoginState;
		}

		@Override
		public String toString() {
			return "OperationMiniAppParams{" +
					"mIconUrl='" + mIconUrl + '\'' +
					", mAppId='" + mAppId + '\'' +
					", mHostAppId='" + mHostAppId + '\'' +
					", mPagePath='" + mPagePath + '\'' +
					", mTitle='" + mTitle + '\'' +
					", mSubTitle='" + mSubTitle + '\'' +
					", mButtonText='" + mButtonText + '\'' +
					", mNeedLoginState=" + mNeedLoginState +
					'}';
		}
	}

	public boolean isOperationShowFlag() {
		return mOperationShowFlag;
	}

	public void setLottieParams(LottieParams lottieParams) {
		this.mLottieParams = lottieParams;
	}

	/**
	 * Must be true for any shouldShow method to return true.
	 */
	public void setOperationShowFlag(boolean operationShowFlag) {
		this.mOperationShowFlag = operationShowFlag;
	}

	public AudioParams getAudioParams() {
		return mAudioParams;
	}

	public CouponParams getCouponParams() {
		return mCouponParams;
	}

	public ImageParams getImageParams() {
		return mImageParams;
	}

	public LottieParams getLottieParams() {
		return mLottieParams;
	}

	public int getOperationShowTime() {
		return mOperationShowTime;
	}

	public String getOperationType() {
		return mOperationType;
	}

	public RedPackParams getRedPackParams() {
		return mRedPackParams;
	}

	public int getTotalFee() {
		return mTotalFee;
	}

	public String getTraceId() {
		return mTraceId;
	}

	public String getTransactionId() {
		return mTransactionId;
	}

	public int getTransactionType() {
		return mTransactionType;
	}

	public VideoParams getVideoParams() {
		return mVideoParams;
	}

	/**
	 * True only when the flag is set and the type equals "coupon". For example, flag true with
	 * type "Coupon" gives false, because the comparison is case-sensitive.
	 */
	public boolean shouldShowCoupon(){
		return isOperationShowFlag() && isCouponType();
	}

	public boolean shouldShowImage() {
		return isOperationShowFlag() && isImageType();
	}

	public boolean shouldShowApp(){
		return isOperationShowFlag() && isAppType();
	}

	/**
	 * Covers the coupon, app, image, video and red-packet checks; the Lottie and audio holders
	 * have no shouldShow method. For example, flag true with type "image" returns true at the
	 * third check, while flag false returns false for every type.
	 */
	public boolean shouldShowAny() {
		return shouldShowCoupon() || shouldShowApp() || shouldShowImage() || shouldShowVideo() || shouldShowRedPack();
	}

	public boolean shouldShowRedPack() {
		return isOperationShowFlag() && isRedPackType();
	}

	public boolean shouldShowVideo() {
		return isOperationShowFlag() && isVideoType();
	}

	/**
	 * Nested holders appear through their own toString, or as null when unset.
	 */
	@Override
	public String toString() {
		return "PayResultOperationParams{" +
				"mActivityId=" + mActivityId +
				", mOperationShowFlag=" + mOperationShowFlag +
				", mOperationType='" + mOperationType + '\'' +
				", mOperationShowTime=" + mOperationShowTime +
				", mImageParams=" + mImageParams +
				", mVideoParams=" + mVideoParams +
				", mCouponParams=" + mCouponParams +
				", mReceivedCardUrl='" + mReceivedCardUrl + '\'' +
				", mAppParams=" + mAppParams +
				", mRedPackParams=" + mRedPackParams +
				", mLottieParams=" + mLottieParams +
				", mAudioParams=" + mAudioParams +
				", mTraceId='" + mTraceId + '\'' +
				", mTransactionId='" + mTransactionId + '\'' +
				", mTotalFee=" + mTotalFee +
				", mIsNewUser=" + mIsNewUser +
				", mOpenId='" + mOpenId + '\'' +
				", mTransactionType=" + mTransactionType +
				'}';
	}

	// -- 运营位结果验证函数 --
	public boolean isCouponType() {
		// TextUtils.equals returns false when mOperationType is null, so a null type never matches
		// any of these checks.
		return TextUtils.equals(mOperationType, "coupon");
	}
	public boolean isImageType() {
		return TextUtils.equals(mOperationType, "image");
	}
	public boolean isAppType() {
		return TextUtils.equals(mOperationType, "app");
	}
	public boolean isRedPackType() {
		// Red packets use the literal "redpacket"; the match is exact, so values such as "redpack"
		// or "RedPacket" return false.
		return TextUtils.equals(mOperationType, "redpacket");
	}
	public boolean isVideoType() {
		return TextUtils.equals(mOperationType, "video");
	}
	// -- 运营位结果验证函数 --

	// Set|get
	public boolean isNewUser() {
		return mIsNewUser;
	}

	public void setAudioParams(AudioParams mAudioParams) {
		this.mAudioParams = mAudioParams;
	}

	public int getActivityId() {
		return mActivityId;
	}

	/**
	 * Accepts null or any other string; values that match none of the is*Type literals make every
	 * shouldShow method return false.
	 */
	public void setOperationType(String operationType) {
		this.mOperationType = operationType;
	}

	public void setTraceId(String mTraceId) {
		this.mTraceId = mTraceId;
	}

	public void setTransactionId(String mTransactionId) {
		this.mTransactionId = mTransactionId;
	}

	public void setImageParams(ImageParams mImageParams) {
		this.mImageParams = mImageParams;
	}

	public void setOperationShowTime(int mOperationShowTime) {
		this.mOperationShowTime = mOperationShowTime;
	}

	public void setTotalFee(int mTotalFee) {
		this.mTotalFee = mTotalFee;
	}

	public void setTransactionType(int mTransactionType) {
		this.mTransactionType = mTransactionType;
	}

	public void setVideoParams(VideoParams mVideoParams) {
		this.mVideoParams = mVideoParams;
	}

	public void setOpenId(String mOpenId) {
		this.mOpenId = mOpenId;
	}

	public void setCouponParams(CouponParams mCouponParams) {
		this.mCouponParams = mCouponParams;
	}

	public String getReceivedCardUrl() {
		return mReceivedCardUrl;
	}

	public void setReceivedCardUrl(String receivedCardUrl) {
		this.mReceivedCardUrl = receivedCardUrl;
	}

	public void setAppParams(MiniAppParams appParams) {
		this.mAppParams = appParams;
	}

	public void setRedPackParams(RedPackParams redPackParams) {
		this.mRedPackParams = redPackParams;
	}

	public void setActivityId(int activityId) {
		this.mActivityId = activityId;
	}

	public void setNewUser(boolean newUser) {
		mIsNewUser = newUser;
	}

	// Set|get
}
