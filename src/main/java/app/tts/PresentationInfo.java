/*
 * Holds optional display placement values as nullable Integers: screen index, overlay option, and
 * guide window x and y. They are parsed from a request map or carried through a Parcel. A null
 * field means the value was absent or could not be parsed, and EMPTY has every field null.
 */
package app.tts;

import android.os.Parcel;
import android.os.Parcelable;

import d.d.v.log.XlogHelper;

import java.util.Map;

public class PresentationInfo implements Parcelable {
    public static PresentationInfo EMPTY = new PresentationInfo(null, null, null, null);
    public final Integer guideWindowY;
    public final Integer overlayOption;
    public final Integer screenIndex;

    public Integer getScreenIndex() {
        return screenIndex;
    }

    public Integer getOverlayOption() {
        return overlayOption;
    }

    public Integer getGuideWindowY() {
        return guideWindowY;
    }

    /**
     * The argument order is screenIndex, overlayOption, guideWindowX, guideWindowY, which is not
     * the order of the field declarations; fromMap and EMPTY depend on these positions.
     */
    public PresentationInfo(Integer screenIndex, Integer overlayOption, Integer guideWindowX, Integer guideWindowY) {
        this.screenIndex = screenIndex;
        this.overlayOption = overlayOption;
        this.guideWindowX = guideWindowX;
        this.guideWindowY = guideWindowY;
    }

    /**
     * Each key is read on its own by calling toString on the value and parsing the result as a
     * decimal int. "3", Integer 3 and Long 3 all give 3, while "3.0", "abc" or a number outside
     * the int range throw NumberFormatException, which is logged and leaves that field null. A
     * missing key also leaves null, so one bad value never affects the others.
     */
    public static PresentationInfo fromMap(Map<String, Object> params) {
        Object screenIndexObject = params.get("screen_index");
        Integer screenIndex = null;
        if (screenIndexObject != null) {
            try {
                screenIndex = Integer.parseInt(screenIndexObject.toString());
            } catch (NumberFormatException e) {
                XlogHelper.logErrorMessage("PresentationInfo", "[createFromMap] invalid ");
            }
        }
        Object overlayOptionObject = params.get("overlay_option");
        Integer overlayOption = null;
        if (overlayOptionObject != null) {
            try {
                overlayOption = Integer.parseInt(overlayOptionObject.toString());
            } catch (NumberFormatException e) {
                XlogHelper.logErrorMessage("PresentationInfo", "[createFromMap] invalid ");
            }
        }
        Object guideWindowXObject = params.get("guide_window_x");
        Integer guideWindowX = null;
        if (guideWindowXObject != null) {
            try {
                guideWindowX = Integer.parseInt(guideWindowXObject.toString());
            } catch (NumberFormatException e) {
                XlogHelper.logErrorMessage("PresentationInfo", "[createFromMap] invalid ");
            }
        }
        Object guideWindowYObject = params.get("guide_window_y");
        Integer guideWindowY = null;
        if (guideWindowYObject != null) {
            try {
                guideWindowY = Integer.parseInt(guideWindowYObject.toString());
            } catch (NumberFormatException e) {
                XlogHelper.logErrorMessage("PresentationInfo", "[createFromMap] invalid ");
            }
        }
        return new PresentationInfo(screenIndex, overlayOption, guideWindowX, guideWindowY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null survives the round trip. The Parcel
        // constructor reads the four values back in this same order and casts them to Integer.
        dest.writeValue(this.screenIndex);
        dest.writeValue(this.overlayOption);
        dest.writeValue(this.guideWindowX);
        dest.writeValue(this.guideWindowY);
    }

    public PresentationInfo(Parcel in) {
        this.screenIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.overlayOption = (Integer) in.readValue(Integer.class.getClassLoader());
        this.guideWindowX = (Integer) in.readValue(Integer.class.getClassLoader());
        this.guideWindowY = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<PresentationInfo> CREATOR = new Creator<PresentationInfo>() {

        @Override
        public PresentationInfo createFromParcel(Parcel source) {
            return new PresentationInfo(source);
        }

        @Override
        public PresentationInfo[] newArray(int size) {
            return new PresentationInfo[size];
        }
    };

    public final Integer guideWindowX;

    public Integer getGuideWindowX() {
        return guideWindowX;
    }
}
