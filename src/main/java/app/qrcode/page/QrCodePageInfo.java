/*
 * Immutable set of four prompt strings for a QR-code page; the shorter constructors fill the
 * fields they don't take with empty strings.
 */
package app.qrcode.page;

import android.text.TextUtils;

/**
 * 二维码页面提示信息
 */
public class QrCodePageInfo {
    public final String title;
    public final String subTitle;
    public final String tts;
    public final String errorDialogTitle;

    public QrCodePageInfo() {
        this.title = "";
        this.subTitle = "";
        this.tts = "";
        this.errorDialogTitle = "";
    }

    public QrCodePageInfo(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
        this.tts = "";
        this.errorDialogTitle = "";
    }

    public QrCodePageInfo(String title, String subTitle, String tts) {
        this.title = title;
        this.subTitle = subTitle;
        this.tts = tts;
        this.errorDialogTitle = "";
    }

    public QrCodePageInfo(String title, String subTitle, String tts, String errorDialogTitle) {
        this.title = title;
        this.subTitle = subTitle;
        this.tts = tts;
        this.errorDialogTitle = errorDialogTitle;
    }

    /**
     * Returns null unless the title contains "|". The bar is escaped because split takes a regex.
     * For example, "A|B" gives ["A","B"], and "A|" gives ["A"] because split drops trailing empty
     * strings.
     */
    public String[] splitErrorDialogTitle() {
        if (!TextUtils.isEmpty(errorDialogTitle) && errorDialogTitle.contains("|")) {
            return errorDialogTitle.split("\\|");
        } else {
            return null;
        }
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTts() {
        return tts;
    }

    @Override
    public String toString() {
        return "QrCodePageInfo{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", tts='" + tts + '\'' +
                ", errorDialogTitle='" + errorDialogTitle + '\'' +
                '}';
    }
}
