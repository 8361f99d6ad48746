/*
 * Parcelable description of a UI action: an optional button label and the EventInfo it triggers,
 * written to a Parcel in the order code, name, event.
 */
package d.d.v.frontscreen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 界面操作事件描述类
 *
 */
public class ActionInfo implements Parcelable {
    /**
     * 事件码
     */
    public int code;

    /**
     * 操作按钮显示名字
     */
    public String name;

    public EventInfo event;

    public ActionInfo() {
    }

    public ActionInfo(String name, EventInfo event) {
        this.name = name;
        this.event = event;
    }

    public ActionInfo(EventInfo event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "name: " + name + ", event: " + event;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(name);
        dest.writeParcelable(event, flags);
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. No constructor sets code, so it
     * stays 0 unless assigned directly, and it crosses the Parcel as 0.
     */
    public ActionInfo(Parcel in) {
        code = in.readInt();
        name = in.readString();
        event = in.readParcelable(EventInfo.class.getClassLoader());
    }

    public static final Creator<ActionInfo> CREATOR = new Creator<ActionInfo>() {
        @Override
        public ActionInfo createFromParcel(Parcel in) {
            return new ActionInfo(in);
        }

        @Override
        public ActionInfo[] newArray(int size) {
            return new ActionInfo[size];
        }
    };
}
