/*
 * Parcelable face-recognition user data for the front screen: an optional Bitmap, a nickname and
 * an avatar URL, written in that order. FrontScreenIpcCenter posts it with code 2001, passing a
 * null picture from noteFaceUserInfo.
 */
package d.d.v.frontscreen.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.proxy.AppModuleProxy;

/**
 * 要在前屏展示的人脸识别用户信息
 *
 */

public class FaceUserInfo implements Parcelable {
    public Bitmap picture;
    public String nickName;
    public String avatarUrl;
    /**
     * Shared instance whose three fields are all null.
     */
    public static final FaceUserInfo EMPTY = new FaceUserInfo();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(picture, flags);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
    }

    public FaceUserInfo(Bitmap picture, String nickName, String avatarUrl) {
        this.picture = picture;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }

    /**
     * The read order must match writeToParcel: picture, nickName, then avatarUrl.
     */
    public FaceUserInfo(Parcel in) {
        picture = in.readParcelable(FaceUserInfo.class.getClassLoader());
        nickName = in.readString();
        avatarUrl = in.readString();
    }

    @Override
    public String toString() {
        // Fields are printed only when AppModuleProxy reports a debug build. Otherwise
        // Object.toString gives only the class name and hash, so the nickname and URL are not
        // printed in release builds.
        if (AppModuleProxy.getApi().isDebug()) {
            return "userPicture: " + picture + ", nickName: " + nickName +
                    ", avatorUrl: " + avatarUrl;
        }
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FaceUserInfo> CREATOR = new Creator<FaceUserInfo>() {
        @Override
        public FaceUserInfo createFromParcel(Parcel in) {
            return new FaceUserInfo(in);
        }

        @Override
        public FaceUserInfo[] newArray(int size) {
            return new FaceUserInfo[size];
        }
    };

    public FaceUserInfo() {
    }
}
