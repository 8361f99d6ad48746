/*
 * Parcelable payload that FrontScreenIpcCenter posts with code 2002. It carries a state, the text
 * of a first button, the action behind a second button and optional SceneOptions.
 */
package d.d.v.frontscreen.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.event.EventSources;

public class ButtonAction implements Parcelable {
    public int state;

    public String firstButtonText;

    public ActionInfo secondButtonAction;

    /**
     * Not set by the constructor, so it stays null unless assigned; writeParcelable then writes a
     * null marker and readParcelable returns null.
     */
    public SceneOptions options;

    public static final ActionInfo EMPTY = new ActionInfo();

    /**
     * Shared preset labelled "重拍" whose EventInfo uses EventSources.SOURCE with event 11004.
     */
    public static final ActionInfo retryAction =
            new ActionInfo("重拍", new EventInfo(EventSources.SOURCE, 11004));

    static {
        new ActionInfo("账单", new EventInfo("TmpAction", 14001));
    }

    public ButtonAction(int state, String firstBtn, ActionInfo secondBtnAction) {
        this.state = state;
        this.firstButtonText = firstBtn;
        this.secondButtonAction = secondBtnAction;
    }

    @Override
    public String toString() {
        return "state: " + state + ", firstBtnStr: " + firstButtonText +
                ", secondBtnAction: " + secondButtonAction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeString(firstButtonText);
        dest.writeParcelable(secondButtonAction, flags);
        dest.writeParcelable(options, flags);
    }

    /**
     * Reads state, text, second action and options in the same order writeToParcel writes them. A
     * new field must go at the same position in both methods.
     */
    public ButtonAction(Parcel in) {
        state = in.readInt();
        firstButtonText = in.readString();
        secondButtonAction = in.readParcelable(ActionInfo.class.getClassLoader());
        options = in.readParcelable(SceneOptions.class.getClassLoader());
    }

    public static final Creator<ButtonAction> CREATOR = new Creator<ButtonAction>() {
        @Override
        public ButtonAction createFromParcel(Parcel in) {
            return new ButtonAction(in);
        }

        @Override
        public ButtonAction[] newArray(int size) {
            return new ButtonAction[size];
        }
    };
}
