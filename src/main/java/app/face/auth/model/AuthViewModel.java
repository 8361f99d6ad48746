/*
 * Holds the data for the authorization page, built by three static factories: a default template,
 * a permit query response, or an existing model with a new phone number. The Parcelable methods
 * let the model be passed between Android components. Only authScene is non-final, and the two
 * lists are stored and shared by reference, not copied. Scene 2 switches the titles and scene name
 * to the medical variant; every other value uses the common one.
 */
package app.face.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.belvelio.protocol.WxPayTdiInterface;

import java.util.ArrayList;
import java.util.Collections;

public class AuthViewModel implements Parcelable {
	/**
	 * Scene code: 2 selects the medical texts in the factories and in getAuthSceneName; 1 and any
	 * other value fall back to common.
	 */
	public int authScene;
	public final String title; // 页面标题
	public final String mchLogoUrl;
	public final String mchName;
	public final String servicePrompt; // 服务提示
	public final String mobileNumber; // 手机号
	public final String extraNote; // 备注
	public final boolean phoneRequired; // 是否需要验证手机号
	public final String maskedUserName; // 用户实名
	public final String maskedCredentialNumber; // 证件号, 可能是脱敏后的
	// 授权须知
	public final ArrayList<String> authTipList;
	// 授权协议数组
	public final ArrayList<PolicyItem> policyItems;
	public final String approvalButtonText;
	public final String protocolReadPromptMsg; // 协议阅读提示

	/**
	 * Placeholder model used before permit data is available. For scene 2 it fills the medical
	 * title, merchant name and prompt; for any other scene it uses the face-verification title and
	 * empty strings. The name and credential fields hold masked placeholders, and the policy list
	 * holds one entry.
	 */
	public static AuthViewModel createDefault(int authScene) {
		return new AuthViewModel(
				authScene,
				authScene == 2 ? "欢迎使用实名授权服务" : "安全刷脸验证", // title: 页面标题
				"", // mchLogoUrl: 商家logo
				authScene == 2 ? "国家医疗保障局" : "", // mchName: 商家名称
				authScene == 2 ? "申请授权以下信息，激活医保电子凭证":"", // servicePrompt: 短标题
				"", // mobileNumber: 手机号
				null, // extraNote：扩展字段
				true, // phoneNumberRequired: 是否需要手机号
				"***", // maskedUserName: 脱敏后的姓名
				"******************", // maskedCredentialNumber: 脱敏后的证件号
				new ArrayList<String>(), // authTipList: 授权须知部分
				new ArrayList<PolicyItem>(Collections.singletonList(new PolicyItem("《**********》", "https://docs.example/policy.html"))), // policyItems: policyItemArrayList
				"", // approvalButtonText
				"" // protocolReadPromptMsg
		);
	}

	/**
	 * Copies a permit query response field by field. The response and its merchant, real-name and
	 * telephone sub-messages must be non-null or the getter calls throw. Protocol items become
	 * PolicyItem entries in response order.
	 */
	public static AuthViewModel fromPermitInfo(int authScene, final WxPayTdiInterface.QueryUserPermitInfoResp response) {
		WxPayTdiInterface.MchInfo mchInfo = response.getMchInfo();
		WxPayTdiInterface.RealNameUserPermitInfo realName = response.getRealName();
		WxPayTdiInterface.TelephoneUserPermitInfo telephone = response.getTelephone();
		ArrayList<PolicyItem> policyItemArrayList = new ArrayList<>();
		for (WxPayTdiInterface.ProtocolItem protocolItem : response.getProtocolItemListList()) {
			policyItemArrayList.add(new PolicyItem(protocolItem.getProtocolName(), protocolItem.getProtocolUrl()));
		}
		return new AuthViewModel(
				authScene,
				authScene == 2 ? "欢迎使用实名授权服务" : "安全刷脸验证", // title
				mchInfo.getMchImageUrl(), // mchLogoUrl
				mchInfo.getMchName(), // mchName
				response.getMchPromptMsg(), // servicePrompt
				telephone.getMobileNumber(), // mobileNumber
				null, // extraNote
				telephone.getRequired(), // phoneNumberRequired
				realName.getUserName(), // maskedUserName
				realName.getCredentialId(), // maskedCredentialNumber
				new ArrayList<>(response.getPermitPromptMsgListList()), // authTipList
				policyItemArrayList, // policyItemArrayList
				response.getApprovalButtonText(), // approvalButtonText
				response.getProtocolReadPromptMsg() // protocolReadPromptMsg
		);
	}

	/**
	 * Returns a copy with a new phone number; a null newMobileNumber keeps the origin's number.
	 * The same argument, null or not, is also stored as extraNote, and both lists are shared with
	 * origin rather than copied.
	 */
	public static AuthViewModel withMobileNumber(final AuthViewModel origin, final String newMobileNumber) {
		return new AuthViewModel(
				origin.authScene,
				origin.title,
				origin.mchLogoUrl,
				origin.mchName,
				origin.servicePrompt,
				newMobileNumber != null ? newMobileNumber : origin.getMobileNumber(), // mobileNumber
				newMobileNumber, // extraNote
				origin.isPhoneRequired(), // phoneRequired
				origin.maskedUserName,
				origin.maskedCredentialNumber,
				origin.authTipList,
				origin.policyItems,
				origin.approvalButtonText,
				origin.protocolReadPromptMsg
		);
	}

	/**
	 * Stores every argument as given; lists are kept by reference, so a caller that changes them
	 * later also changes this model.
	 */
	public AuthViewModel(
			int authScene,
			final String title,
			final String mchLogoUrl,
			final String mchName,
			final String servicePrompt,
			final String mobileNumber,
			final String extraNote,
			final boolean phoneRequired,
			final String maskedUserName,
			final String maskedCredentialNumber,
			final ArrayList<String> authTipList,
			final ArrayList<PolicyItem> policyItems,
			final String approvalButtonText,
			final String protocolReadPromptMsg) {
		this.authScene = authScene;
		this.title = title;
		this.mchLogoUrl = mchLogoUrl;
		this.mchName = mchName;
		this.servicePrompt = servicePrompt;
		this.mobileNumber = mobileNumber;
		this.extraNote = extraNote;
		this.phoneRequired = phoneRequired;
		this.maskedUserName = maskedUserName;
		this.maskedCredentialNumber = maskedCredentialNumber;
		this.authTipList = authTipList;
		this.policyItems = policyItems;
		this.approvalButtonText = approvalButtonText;
		this.protocolReadPromptMsg = protocolReadPromptMsg;
	}

	/**
	 * 添加授权按钮的文案。
	 */
	public String getApprovalButtonText() {
		return this.approvalButtonText;
	}

	/**
	 * Maps scene 1 to "common", 2 to "medical", and any other value, such as 0 or 3, to "common".
	 */
	public String getAuthSceneName() {
		switch (this.authScene) {
			case 1:
				return "common";
			case 2:
				return "medical";
		}
		return "common";
	}

	public ArrayList<String> getAuthTipList() {
		return this.authTipList;
	}

	public String getMaskedCredentialNumber() {
		return this.maskedCredentialNumber;
	}

	/**
	 * 获取手机号
	 *
	 * @return 手机号
	 */
	public String getMobileNumber() {
		return this.mobileNumber;
	}

	public String getMaskedUserName() {
		return maskedUserName;
	}

	public String getMchLogoUrl() {
		return mchLogoUrl;
	}

	public String getMchName() {
		return mchName;
	}

	public ArrayList<PolicyItem> getPolicyItems() {
		return this.policyItems;
	}

	public String getProtocolReadPromptMsg() {
		return protocolReadPromptMsg;
	}

	public String getServicePrompt() {
		return servicePrompt;
	}

	public String getTitle() {
		return title;
	}

	public boolean isPhoneRequired() {
		return this.phoneRequired;
	}

	/**
	 * Leaves out mobileNumber and extraNote, so the phone number does not appear in the string.
	 */
	@Override
	public String toString() {
		return "AuthViewModel{" +
				"authScene=" + this.authScene +
				", title='" + this.title + '\'' +
				", mchLogoUrl='" + this.mchLogoUrl + '\'' +
				", mchName='" + this.mchName + '\'' +
				", servicePrompt='" + this.servicePrompt + '\'' +
				", phoneNumberRequired=" + this.phoneRequired +
				", maskedUserName='" + this.maskedUserName + '\'' +
				", maskedCredentialNumber='" + this.maskedCredentialNumber + '\'' +
				", authTipList=" + this.authTipList +
				", policyItemArrayList=" + this.policyItems +
				", approvalButtonText='" + this.approvalButtonText + '\'' +
				", protocolReadPromptMsg='" + this.protocolReadPromptMsg + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must exactly match the reads in the Parcel constructor; adding,
		// removing or reordering a field on only one side shifts every later value.
		dest.writeInt(this.authScene);
		dest.writeString(this.title);
		dest.writeString(this.mchLogoUrl);
		dest.writeString(this.mchName);
		dest.writeString(this.servicePrompt);
		dest.writeString(this.mobileNumber);
		dest.writeString(this.extraNote);
		// The boolean is written as byte 1 or 0 and read back as readByte() == 1.
		dest.writeByte(this.phoneRequired ? (byte) 1 : (byte) 0);
		dest.writeString(this.maskedUserName);
		dest.writeString(this.maskedCredentialNumber);
		dest.writeStringList(this.authTipList);
		// Each item is written through PolicyItem's writeToParcel and rebuilt through
		// PolicyItem.CREATOR.
		dest.writeTypedList(this.policyItems);
		dest.writeString(this.approvalButtonText);
		dest.writeString(this.protocolReadPromptMsg);
	}

	/**
	 * Reads the fields back in the same order writeToParcel wrote them; the lists come back as new
	 * ArrayList instances.
	 */
	public AuthViewModel(Parcel in) {
		this.authScene = in.readInt();
		this.title = in.readString();
		this.mchLogoUrl = in.readString();
		this.mchName = in.readString();
		this.servicePrompt = in.readString();
		this.mobileNumber = in.readString();
		this.extraNote = in.readString();
		this.phoneRequired = in.readByte() == 1;
		this.maskedUserName = in.readString();
		this.maskedCredentialNumber = in.readString();
		this.authTipList = in.createStringArrayList();
		this.policyItems = in.createTypedArrayList(PolicyItem.CREATOR);
		this.approvalButtonText = in.readString();
		this.protocolReadPromptMsg = in.readString();
	}

	/**
	 * Parcelable requires this Creator so Android can rebuild instances from a Parcel.
	 */
	public static final Creator<AuthViewModel> CREATOR = new Creator<AuthViewModel>() {
		@Override
		public AuthViewModel createFromParcel(Parcel source) {
			return new AuthViewModel(source);
		}

		@Override
		public AuthViewModel[] newArray(int size) {
			return new AuthViewModel[size];
		}
	};
}
