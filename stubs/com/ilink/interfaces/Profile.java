package com.ilink.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the link SDK's device profile: read from the profile bytes the device got at
 * sign-in (a JSON object). Empty or unreadable bytes give an empty ilink id.
 */
public class Profile {

    public final String ilinkid;

    public Profile(byte[] data) {
        String id = "";
        if (data != null && data.length > 0) {
            try {
                id = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("ilinkid", "");
            } catch (JSONException e) {
                id = "";
            }
        }
        ilinkid = id;
    }
}
