/*
 * Display settings for an announcement, built either from string keys that the first constructor
 * turns into integer codes or from a Parcel. Interceptors read the page code to choose a process,
 * and the handle flag to decide whether an already handled announcement may still show.
 */
package app.announcement.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AnnouncementPage implements Parcelable {

    public static final Parcelable.Creator<AnnouncementPage> CREATOR = new Parcelable.Creator<AnnouncementPage>() {
        @Override
        public AnnouncementPage createFromParcel(Parcel source) {
            return new AnnouncementPage(source);
        }

        @Override
        public AnnouncementPage[] newArray(int size) {
            return new AnnouncementPage[size];
        }
    };
    public int page;

    public int showType;

    public int style;

    public boolean closeable;

    /**
     * The string constructor does not set this, so it starts false until setHandle or a Parcel
     * supplies it.
     */
    public boolean handle;
    public AnnouncementPageAction action;

    /**
     * Strings that match no known key leave the defaults in place: page 0, which no target check
     * accepts, and style and showType 0. TextUtils.equals treats null as matching nothing, so a
     * null key behaves the same way.
     */
    public AnnouncementPage(String page, String style, boolean closeable, AnnouncementPageAction action) {
        if (TextUtils.equals(page, "front_home")) {
            this.page = 1;
        } else if (TextUtils.equals(page, "back_home")) {
            this.page = 2;
        } else if (TextUtils.equals(page, "front_facescan")) {
            this.page = 3;
        } else if (TextUtils.equals(page, "back_facescan")) {
            this.page = 4;
        } else if (TextUtils.equals(page, "after_sdk_facescan")) {
            this.page = 5;
        }

        // showType is 101 for fullscreen, dialog and normal_dialog and 100 for tips, while each
        // key gets its own style code from 11 to 14; for example, "dialog" yields style 12 and
        // showType 101.
        if (TextUtils.equals(style, "fullscreen")) {
            this.style = 11;
            this.showType = 101;
        } else if (TextUtils.equals(style, "dialog")) {
            this.style = 12;
            this.showType = 101;
        } else if (TextUtils.equals(style, "normal_dialog")) {
            this.showType = 101;
            this.style = 13;
        } else if (TextUtils.equals(style, "tips")) {
            this.style = 14;
            this.showType = 100;
        }

        this.closeable = closeable;
        this.action = action;
    }

    public void setHandle(boolean handle) {
        this.handle = handle;
    }

    public int getPage() {
        return page;
    }

    public int getShowType() {
        return showType;
    }

    public int getStyle() {
        return style;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public boolean isHandle() {
        return handle;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        return String.format("<page=%d, showType=%d,style=%d, closeable=%b>", page, showType, style, closeable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is page, style, showType, closeable, handle, action, which differs from
        // the field declarations; the Parcel constructor reads in this same order, so both must
        // change together.
        dest.writeInt(page);
        dest.writeInt(style);
        dest.writeInt(showType);
        dest.writeByte((byte) (closeable ? 1 : 0));
        dest.writeByte((byte) (handle ? 1 : 0));
        dest.writeParcelable(action, flags);
    }

    public AnnouncementPageAction getAction() {
        return action;
    }

    public AnnouncementPage(Parcel source) {
        page = source.readInt();
        style = source.readInt();
        showType = source.readInt();
        closeable = source.readByte() != 0;
        handle = source.readByte() != 0;
        action = source.readParcelable(AnnouncementPageAction.class.getClassLoader());
    }
}
