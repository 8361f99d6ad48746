/*
 * Holds the texts and targets for an announcement's click handling. There is a primary button with
 * its action type and mini app id and path, and a secondary dialog with a title, subtitle,
 * content, image and its own button target, either a jump URL or a mini app. It is a plain mutable
 * bean that travels inside AnnouncementPage's parcel, and toString prints every field for logging.
 */
package app.announcement.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AnnouncementPageAction implements Parcelable {

    public static final Parcelable.Creator<AnnouncementPageAction> CREATOR = new Parcelable.Creator<AnnouncementPageAction>() {
        @Override
        public AnnouncementPageAction createFromParcel(Parcel source) {
            return new AnnouncementPageAction(source);
        }

        @Override
        public AnnouncementPageAction[] newArray(int size) {
            return new AnnouncementPageAction[size];
        }
    };
    /**
     * Button text and action type for the primary click; clickActionType is a free string that is
     * not checked against any fixed set here.
     */
    public String clickBtnText;
    public String clickActionType;
    /**
     * Mini app id and path for the primary click; dialogBtnMiniAppId and dialogBtnMiniAppPath
     * below are a separate pair for the dialog button.
     */
    public String miniAppId;
    public String miniAppPath;
    public String dialogTitle;
    public String dialogContent;
    /**
     * Defaults to true for beans made with the no-arg constructor; the Parcel constructor
     * overwrites it with the stored byte, so a parceled false stays false.
     */
    public boolean showImg = true;
    public String subDialogTitle;
    public String dialogImg;
    public String dialogBtnText;
    /**
     * Action type for the dialog button, paired with either dialogBtnJumpUrl or the dialog mini
     * app fields; nothing here enforces which one is filled.
     */
    public String dialogBtnClickActionType;
    public String dialogBtnJumpUrl;
    public String dialogBtnMiniAppId;
    public String dialogBtnMiniAppPath;

    /**
     * Leaves every string null and showImg true; the fields are then filled through setters or by
     * direct access, since they are public.
     */
    public AnnouncementPageAction() {

    }

    public String getClickActionType() {
        return clickActionType;
    }

    public void setClickActionType(String clickActionType) {
        this.clickActionType = clickActionType;
    }

    public void setClickBtnText(String clickBtnText) {
        this.clickBtnText = clickBtnText;
    }

    public String getClickBtnText() {
        return clickBtnText;
    }

    public String getDialogBtnClickActionType() {
        return dialogBtnClickActionType;
    }

    public void setDialogBtnClickActionType(String dialogBtnClickActionType) {
        this.dialogBtnClickActionType = dialogBtnClickActionType;
    }

    public String getDialogBtnMiniAppId() {
        return dialogBtnMiniAppId;
    }

    public void setDialogBtnJumpUrl(String dialogBtnJumpUrl) {
        this.dialogBtnJumpUrl = dialogBtnJumpUrl;
    }

    public String getDialogBtnMiniAppPath() {
        return dialogBtnMiniAppPath;
    }

    public void setDialogBtnMiniAppId(String dialogBtnMiniAppId) {
        this.dialogBtnMiniAppId = dialogBtnMiniAppId;
    }

    public String getDialogBtnText() {
        return dialogBtnText;
    }

    public void setDialogBtnMiniAppPath(String dialogBtnMiniAppPath) {
        this.dialogBtnMiniAppPath = dialogBtnMiniAppPath;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public void setDialogBtnText(String dialogBtnText) {
        this.dialogBtnText = dialogBtnText;
    }

    public String getDialogImg() {
        return dialogImg;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogImg(String dialogImg) {
        this.dialogImg = dialogImg;
    }

    public String getSubDialogTitle() { return subDialogTitle; }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public boolean isShowImg() {
        return showImg;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public void setMiniAppPath(String miniAppPath) {
        this.miniAppPath = miniAppPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fourteen values, thirteen strings plus the showImg byte in seventh place, in the exact
     * order writeToParcel writes them. A Parcel carries no field names, so any mismatch silently
     * assigns values to the wrong fields.
     */
    public AnnouncementPageAction(Parcel source) {
        clickBtnText = source.readString();
        clickActionType = source.readString();
        miniAppId = source.readString();
        miniAppPath = source.readString();
        dialogTitle = source.readString();
        dialogContent = source.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        showImg = source.readByte() != 0;
        subDialogTitle = source.readString();
        dialogImg = source.readString();
        dialogBtnText = source.readString();
        dialogBtnClickActionType = source.readString();
        dialogBtnJumpUrl = source.readString();
        dialogBtnMiniAppId = source.readString();
        dialogBtnMiniAppPath = source.readString();
    }

    @Override
    public String toString() {
        return "AnnouncementPageAction{" +
                "clickBtnText='" + clickBtnText + '\'' +
                ", clickActionType='" + clickActionType + '\'' +
                ", miniAppId='" + miniAppId + '\'' +
                ", miniAppPath='" + miniAppPath + '\'' +
                ", dialogTitle='" + dialogTitle + '\'' +
                ", dialogContent='" + dialogContent + '\'' +
                ", showImg=" + showImg +
                ", subDialogTitle='" + subDialogTitle + '\'' +
                ", dialogImg='" + dialogImg + '\'' +
                ", dialogBtnText='" + dialogBtnText + '\'' +
                ", dialogBtnClickActionType='" + dialogBtnClickActionType + '\'' +
                ", dialogBtnJumpUrl='" + dialogBtnJumpUrl + '\'' +
                ", dialogBtnMiniAppId='" + dialogBtnMiniAppId + '\'' +
                ", dialogBtnMiniAppPath='" + dialogBtnMiniAppPath + '\'' +
                '}';
    }

    /**
     * Each string goes through writeString, which also carries null, so unset fields round-trip as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clickBtnText);
        dest.writeString(clickActionType);
        dest.writeString(miniAppId);
        dest.writeString(miniAppPath);
        dest.writeString(dialogTitle);
        dest.writeString(dialogContent);
        // showImg is stored as byte 1 or 0 in seventh place; a new field must be added at the same
        // position here and in the Parcel constructor.
        dest.writeByte((byte) (showImg ? 1 : 0));
        dest.writeString(subDialogTitle);
        dest.writeString(dialogImg);
        dest.writeString(dialogBtnText);
        dest.writeString(dialogBtnClickActionType);
        dest.writeString(dialogBtnJumpUrl);
        dest.writeString(dialogBtnMiniAppId);
        dest.writeString(dialogBtnMiniAppPath);
    }

}
