/*
 * Carries the settings for one factory check: the login auth code, whether face checking runs and
 * which screen it uses. FactoryLoginManager fills it from the server config through applyItem and
 * setFaceScreen, and FactoryCheckFragment passes it through its arguments as a Parcelable, so
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package app.factory.login;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.belvelio.utils.ActivityUtil.TargetScreen;

public class FactoryCheckPolicy implements Parcelable {

    /**
     * Null until setAuthCode; FactoryLoginManager sets it to the code the login was made with.
     */
    public String authCode;

    // 刷脸检查开关，默认打开
    public boolean faceCheck = true;
    /**
     * Default for faceScreen in new instances; a parcel can still restore null.
     */
    public static final TargetScreen defaultScreen = TargetScreen.AUTO;
    // 检测人脸时用的屏幕
    public TargetScreen faceScreen = defaultScreen;


    // 获取登录时传递的授权码
    public String getAuthCode() {
        return authCode;
    }

    // 设置人脸检测的开关
    public void setFaceCheck(boolean value) {
        faceCheck = value;
    }

    // 是否需要人脸检测
    public boolean isFaceCheck() {
        return faceCheck;
    }

    // 人脸检测的目标屏幕
    public TargetScreen getFaceScreen() {
        return faceScreen;
    }

    public void setFaceScreen(TargetScreen screen) {
        faceScreen = screen;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        return String.format("<FactoryCheckPolicy: faceCheck ? %b, faceScreen = %d>",
                faceCheck, faceScreen.ordinal());
    }

    public FactoryCheckPolicy() {
    }

    public void setAuthCode(String code) {
        authCode = code;
    }

    public void applyItem(String name, int value) {
        // Only the name "face_inspect" is recognised: value 1 turns face checking on and any other
        // value, e.g. 0, turns it off; other names are ignored.
        if (TextUtils.equals(name, "face_inspect")) {
            setFaceCheck(value == 1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: the face flag byte, then the screen
        // ordinal or -1 for null, then authCode.
        dest.writeByte(faceCheck ? (byte) 1 : 0);
        // -1 marks a null screen so the reader can restore null instead of indexing values().
        dest.writeInt(faceScreen == null ? -1 : faceScreen.ordinal());
        dest.writeString(authCode);
    }

    public FactoryCheckPolicy(Parcel in) {
        faceCheck = in.readByte() != 0;
        int tmpFaceScreen = in.readInt();
        // The ordinal indexes TargetScreen.values(), so writer and reader need the same enum
        // order; -1 gives back null.
        faceScreen = tmpFaceScreen == -1 ? null : TargetScreen.values()[tmpFaceScreen];
        authCode = in.readString();
    }

    /**
     * 序列化
     */
    public static final Creator<FactoryCheckPolicy> CREATOR = new Creator<FactoryCheckPolicy>() {
        @Override
        public FactoryCheckPolicy createFromParcel(Parcel source) {
            return new FactoryCheckPolicy(source);
        }

        @Override
        public FactoryCheckPolicy[] newArray(int size) {
            return new FactoryCheckPolicy[size];
        }
    };
}
