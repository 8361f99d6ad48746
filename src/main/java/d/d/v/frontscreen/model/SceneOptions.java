/*
 * Parcelable scene settings with a title, a subtitle, an int timeout and an enabled flag,
 * serialized in that order. The only constructor reads from a Parcel.
 */
package d.d.v.frontscreen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneOptions implements Parcelable {
    public String title;

    public String subtitle;

    public int timeout;

    public boolean enabled = false;

    public SceneOptions(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        timeout = in.readInt();
        // The flag is read with readBoolean to pair with the writeBoolean call in writeToParcel.
        enabled = in.readBoolean();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(timeout);
        dest.writeBoolean(enabled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SceneOptions> CREATOR = new Creator<SceneOptions>() {
        @Override
        public SceneOptions createFromParcel(Parcel in) {
            return new SceneOptions(in);
        }

        @Override
        public SceneOptions[] newArray(int size) {
            return new SceneOptions[size];
        }
    };
}
