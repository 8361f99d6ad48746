/*
 * Parcelable front-screen scene made of an int state code, a readable name derived from it and an
 * optional linked ActionInfo. The static ActionInfo constants are preset events under
 * EventSources.SOURCE for callers to attach. FrontScreenIpcCenter posts the object with code 1001
 * on scene entry and 1002 on exit.
 */
package d.d.v.frontscreen.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.event.EventSources;

/**
 * 前屏界面状态表示类
 *
 */

public class FrontScreenState implements Parcelable {
    /**
     * 界面状态码
     */
    public int stateCode;

    /**
     * 界面状态名称
     */
    public String stateName;

    /**
     * These presets carry no label and leave code at 0; they differ only in the event number of
     * their EventInfo.
     */
    public static final ActionInfo backEvent =
            new ActionInfo(new EventInfo(EventSources.SOURCE, 11014));

    public static final ActionInfo retryEvent =
            new ActionInfo(new EventInfo(EventSources.SOURCE, 11022));

    public static final ActionInfo modeVisitor =
            new ActionInfo(new EventInfo(EventSources.SOURCE, 11015));

    public static final ActionInfo modeSwitchEvent =
            new ActionInfo(new EventInfo(EventSources.SOURCE, 11024));

    public static final ActionInfo cancelEvent =
            new ActionInfo(new EventInfo(EventSources.SOURCE, 11011));

    public static final ActionInfo scanEvent =
            new ActionInfo(new EventInfo(EventSources.SOURCE, 11012));

    static {
        new ActionInfo(new EventInfo(EventSources.SOURCE, 11013));
        new ActionInfo(new EventInfo(EventSources.SOURCE, 11023));
    }

    /**
     * 界面关联事件
     */
    public ActionInfo event;

    /**
     * Without an event the event field stays null, and the Parcel round trip keeps it null.
     */
    public FrontScreenState(int stateCode) {
        this.stateCode = stateCode;
        resolveStateName();
    }

    public FrontScreenState(int stateCode, ActionInfo event) {
        this.stateCode = stateCode;
        this.event = event;
        resolveStateName();
    }

    /**
     * Maps codes 1 to 10 onto fixed names; any other code leaves stateName unchanged. So new
     * FrontScreenState(5) prints "FsState<5, RESULT>", while new FrontScreenState(0) prints
     * "FsState<0, null>".
     */
    public final void resolveStateName() {
        switch (stateCode) {
            case 1:
                stateName = "HOME";
                break;
            case 2:
                stateName = "INTERACT";
                break;
            case 3:
                stateName = "FACING";
                break;
            case 4:
                stateName = "WAITING";
                break;
            case 5:
                stateName = "RESULT";
                break;
            case 6:
                stateName = "MINIAPP";
                break;
            case 7:
                stateName = "WEB";
                break;
            case 8:
                stateName = "BG_WAITING";
                break;
            case 9:
                stateName = "POSTER";
                break;
            case 10:
                stateName = "MEMBER";
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        return "FsState<" + stateCode + ", " + stateName + ">";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stateCode);
        dest.writeString(stateName);
        dest.writeParcelable(event, flags);
    }

    /**
     * Takes the name from the Parcel instead of calling resolveStateName, so the receiver keeps
     * the sender's name even where its own mapping would differ.
     */
    public FrontScreenState(Parcel in) {
        stateCode = in.readInt();
        stateName = in.readString();
        event = in.readParcelable(ActionInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FrontScreenState> CREATOR = new Creator<FrontScreenState>() {
        @Override
        public FrontScreenState createFromParcel(Parcel in) {
            return new FrontScreenState(in);
        }

        @Override
        public FrontScreenState[] newArray(int size) {
            return new FrontScreenState[size];
        }
    };
}
