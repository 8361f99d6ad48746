/*
 * Gson-mapped reply carrying the device serial, scene and session id along with a prompt string
 * and an integer session status, each read from its snake_case JSON key.
 */
package com.tencent.belvelio.business.popwin.model;

import com.google.gson.annotations.SerializedName;

public class PopWindowCheckResponse {

    @SerializedName("device_sn")
    public String deviceSn;

    @SerializedName("prompt")
    public String prompt;

    @SerializedName("scene")
    public String scene;

    @SerializedName("session_id")
    public String sessionId;

    /**
     * This is a primitive int, so a missing session_status key leaves it at 0 rather than null,
     * and a caller cannot tell an absent status from a sent 0.
     */
    @SerializedName("session_status")
    public int sessionStatus;

    public String getDeviceSn() {
        return this.deviceSn;
    }

    public String getPrompt() {
        return this.prompt;
    }

    public String getScene() {
        return this.scene;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public int getSessionStatus() {
        return this.sessionStatus;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    @Override
    public String toString() {
        // Prints every field. sessionStatus is wrapped in quotes like the strings even though it
        // is a number.
        return "PopWindowCheckResponse{" + "deviceSn='" + deviceSn + '\'' + ", prompt='" + prompt + '\'' + ", scene='" + scene + '\'' + ", sessionId='" + sessionId + '\'' + ", sessionStatus='" + sessionStatus + '\'' + '}';
    }

    /**
     * No-arg constructor used by Gson; fields stay null or 0 until JSON or the setters fill them.
     */
    public PopWindowCheckResponse() {

    }

    public PopWindowCheckResponse(String deviceSn, String prompt, String scene, String sessionId, int sessionStatus) {
        this.deviceSn = deviceSn;
        this.prompt = prompt;
        this.scene = scene;
        this.sessionId = sessionId;
        this.sessionStatus = sessionStatus;
    }
}
