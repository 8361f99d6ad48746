/*
 * Parcelable holder for the package name, action name and version name sent to the monitor on
 * registration. The fields are written and read by position with no tags. writeToParcel and the
 * Parcel constructor must therefore keep the same order.
 */
package app.keepalive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * monitor service info
 * monitor 的信息
 */
public class MonitorInfo implements Parcelable {
    public String packageName;
    public String actionName;
    public String versionName;

    /**
     * The framework uses CREATOR to rebuild instances on the receiving side through the Parcel
     * constructor.
     */
    public static final Creator<MonitorInfo> CREATOR = new Creator<MonitorInfo>() {
        @Override
        public MonitorInfo createFromParcel(Parcel in) {
            return new MonitorInfo(in);
        }

        @Override
        public MonitorInfo[] newArray(int size) {
            return new MonitorInfo[size];
        }
    };

    public MonitorInfo(String packageName, String actionName, String versionName) {
        this.packageName = packageName;
        this.actionName = actionName;
        this.versionName = versionName;
    }

    public MonitorInfo(Parcel in) {
        this.packageName = in.readString();
        this.actionName = in.readString();
        this.versionName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.actionName);
        dest.writeString(this.versionName);
    }
}
