/*
 * Parcelable event reference made of a source string, an int event code and an optional Parcelable
 * extra, serialized in that order.
 */
package d.d.v.frontscreen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EventInfo implements Parcelable {
    public String eventSource;

    public int event;

    /**
     * Neither constructor sets this, so it is null unless assigned after construction and is then
     * written as a null parcelable.
     */
    public Parcelable extra;

    public EventInfo(String eventSource, int event) {
        this.eventSource = eventSource;
        this.event = event;
    }

    @Override
    public String toString() {
        return "eventSource: " + eventSource + ", event: " + event +
                ", extra: " + extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventSource);
        dest.writeInt(event);
        dest.writeParcelable(extra, flags);
    }

    /**
     * Reads the fields in write order; the extra is resolved with EventInfo's class loader.
     */
    public EventInfo(Parcel in) {
        eventSource = in.readString();
        event = in.readInt();
        extra = in.readParcelable(EventInfo.class.getClassLoader());
    }

    public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
        @Override
        public EventInfo createFromParcel(Parcel in) {
            return new EventInfo(in);
        }

        @Override
        public EventInfo[] newArray(int size) {
            return new EventInfo[size];
        }
    };
}
