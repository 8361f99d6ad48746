/*
 * Gson-mapped description of a pop window for one device and scene. It holds a title, a subtitle,
 * a qrcode string, a session id, three integer settings and a show flag, each bound to its
 * snake_case JSON key. Values come in through Gson, the setters or the ten-argument constructor,
 * and go out through the getters and toString.
 */
package com.tencent.belvelio.business.popwin.model;

import com.google.gson.annotations.SerializedName;

public class PopWindowInfo {

    @SerializedName("device_sn")
    public String deviceSn;

    @SerializedName("scene")
    public String scene;

    @SerializedName("title")
    public String title;

    @SerializedName("sub_title")
    public String subTitle;

    @SerializedName("qrcode")
    public String qrCode;

    @SerializedName("session_id")
    public String sessionId;

    /**
     * manually_close, screen_position and timeout are primitive ints, so absent keys become 0.
     * This class assigns no meaning or unit to their values.
     */
    @SerializedName("manually_close")
    public int manuallyClose;

    @SerializedName("screen_position")
    public int screenPosition;

    @SerializedName("timeout")
    public int timeout;

    /**
     * Bound to the JSON key is_show, while the Java field and getter use the name needShow; a
     * missing key gives false.
     */
    @SerializedName("is_show")
    public boolean needShow;

    public String getDeviceSn() {
        return this.deviceSn;
    }

    public int getManuallyClose() {
        return this.manuallyClose;
    }

    public String getQrCode() {
        return this.qrCode;
    }

    public String getScene() {
        return this.scene;
    }

    public int getScreenPosition() {
        return this.screenPosition;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isNeedShow() {
        return this.needShow;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setManuallyClose(int manuallyClose) {
        this.manuallyClose = manuallyClose;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setScreenPosition(int screenPosition) {
        this.screenPosition = screenPosition;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Strings are printed inside quotes and the ints and boolean are not, so a null string
        // appears as 'null' in quotes.
        return "PopWindowInfo{" + "deviceSn='" + deviceSn + '\'' + ", scene='" + scene + '\'' + ", title='" + title + '\'' + ", subTitle='" + subTitle + '\'' + ", qrCode='" + qrCode + '\'' + ", sessionId='" + sessionId + '\'' + ", manuallyClose=" + manuallyClose + ", screenPosition=" + screenPosition + ", timeout=" + timeout + ", needShow=" + needShow + '}';
    }

    public PopWindowInfo() {
    }

    /**
     * The argument order differs from the getter order: the three ints follow sessionId as
     * manuallyClose, screenPosition, timeout. Swapping any two of them still compiles, so check
     * their positions at each call.
     */
    public PopWindowInfo(String deviceSn, String scene, String title, String subTitle, String qrCode,
                         String sessionId, int manuallyClose, int screenPosition, int timeout, boolean needShow) {
        this.deviceSn = deviceSn;
        this.scene = scene;
        this.title = title;
        this.subTitle = subTitle;
        this.qrCode = qrCode;
        this.sessionId = sessionId;
        this.manuallyClose = manuallyClose;
        this.screenPosition = screenPosition;
        this.timeout = timeout;
        this.needShow = needShow;
    }
}
