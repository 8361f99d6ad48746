/*
 * Gson-mapped request body holding a device serial, a scene and a session id, each written under
 * the snake_case key named by its SerializedName. The fields are public and are also exposed
 * through plain getters and setters.
 */
package com.tencent.belvelio.business.popwin.model;

import com.google.gson.annotations.SerializedName;

public class PopWindowCheckRequest {

    @SerializedName("device_sn")
    public String deviceSn;

    @SerializedName("scene")
    public String scene;

    @SerializedName("session_id")
    public String sessionId;

    public String getDeviceSn() {
        return this.deviceSn;
    }

    public String getScene() {
        return this.scene;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Leaves all three fields null; by default Gson omits null fields when serializing.
     */
    public PopWindowCheckRequest() {

    }

    public PopWindowCheckRequest(String deviceSn, String scene, String sessionId) {
        this.deviceSn = deviceSn;
        this.scene = scene;
        this.sessionId = sessionId;
    }
}
