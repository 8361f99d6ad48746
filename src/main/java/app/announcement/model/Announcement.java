/*
 * Mutable model of one announcement that the interceptors filter: scene is matched against the SDK
 * id, beginTime and endTime against the clock, pages against the process, and handle plus cacheKey
 * against a cached JSON copy. It moves between components as a Parcelable, with writeToParcel and
 * the Parcel constructor sharing one field order, and it sorts by beginTime through compareTo.
 */
package app.announcement.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Announcement implements Parcelable, Comparable<Announcement>{

    /**
     * Shared by every instance for formatTime; it renders epoch milliseconds in the default time
     * zone, so 0 under UTC prints as 1970-01-01 00:00:00.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static final Parcelable.Creator<Announcement> CREATOR = new Parcelable.Creator<Announcement>() {
        @Override
        public Announcement createFromParcel(Parcel source) {
            return new Announcement(source);
        }

        @Override
        public Announcement[] newArray(int size) {
            return new Announcement[size];
        }
    };

    public String title;
    public String content;
    public String extra;
    public String url;
    public int type;
    public int scene;
    public long beginTime;
    public long endTime;
    /**
     * Nested Parcelable holding the page code, display style and action; toString dereferences it,
     * so it must be set before the announcement is logged.
     */
    public AnnouncementPage pages;
    public int interval;
    public boolean resident;
    /**
     * AnnouncementResultInterceptor may overwrite this flag from the cached copy, and it drops
     * handled announcements whose page is not handled.
     */
    public boolean handle;
    /**
     * Key read through SharePrefUtils to find a cached JSON copy of this announcement.
     */
    public String cacheKey;


    public Announcement() {
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getInterval() {
        return interval;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isHandle() {
        return handle;
    }

    public boolean isResident() {
        return resident;
    }

    @Override
    public String toString() {
        return String.format("<content=%s, beginTime=%s, endTime=%s, pages=%s, interval=%s>",
                content, formatTime(beginTime), formatTime(endTime), pages.toString(), interval);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(extra);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeInt(scene);
        // Written mid-stream, so the Parcel constructor must read pages at the same position;
        // adding or reordering a write here without mirroring it there shifts every later read.
        dest.writeParcelable(pages, flags);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeInt(interval);
        dest.writeByte((byte) (resident ? 1 : 0));
        dest.writeByte((byte) (handle ? 1 : 0));
        dest.writeString(cacheKey);
    }


    public Announcement(Parcel source) {
        title = source.readString();
        content = source.readString();
        extra = source.readString();
        url = source.readString();
        type = source.readInt();
        scene = source.readInt();
        // The AnnouncementPage class loader lets the nested Parcelable be resolved when the parcel
        // is unpacked.
        pages = source.readParcelable(AnnouncementPage.class.getClassLoader());
        beginTime = source.readLong();
        endTime = source.readLong();
        // Assigned directly, so the minimum of 30 from setInterval does not apply to parceled
        // values.
        interval = source.readInt();
        resident = source.readByte() != 0;
        handle = source.readByte() != 0;
        cacheKey = source.readString();
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getScene() {
        return scene;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public long getEndTime() {
        return endTime;
    }

    public AnnouncementPage getPages() {
        return pages;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPages(AnnouncementPage pages) {
        this.pages = pages;
    }

    public void setResident(boolean resident) {
        this.resident = resident;
    }

    public void setHandle(boolean handle) {
        this.handle = handle;
    }

    /**
     * setInterval(10) stores 30, setInterval(45) stores 45, and negative values also become 30.
     */
    public void setInterval(int interval) {
        this.interval = interval;
        // minimum interval is 30
        if (this.interval < 30) {
            this.interval = 30;
        }
    }

    public final String formatTime(long time) {
        return dateFormat.format(new Date(time));
    }

    /**
     * Orders ascending by beginTime: 1000 against 2000 gives -1 and equal times give 0, so sorting
     * puts the earliest start first.
     */
    @Override
    public int compareTo(Announcement o) {
        if (getBeginTime() - o.getBeginTime() > 0) {
            return 1;
        } else if (getBeginTime() - o.getBeginTime() < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    public long getBeginTime() {
        return beginTime;
    }

}
