/*
 * Wraps the string payload that an OTA ApiResult carries as its data.
 */
package iot.ota.info;

public class OtaPayload {
    public String payload;

    public OtaPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
