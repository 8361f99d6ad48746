/*
 * Assembles the JSON body of a face-library sync request. A Builder is created with the parser
 * instance; it draws a 16-character nonce and reads the session id. Callers then set the cursor,
 * counts, auth string and config, and call build. The constructor copies those values and at once
 * calls buildParams, so params is a snapshot fixed at construction, including the client time in
 * seconds and the device serial. toString gives the full body, while toJsonWithoutAuth gives a
 * copy without the credential and client id.
 */
package d.d.v.facesync;

import com.google.gson.JsonObject;

import app.device.util.DeviceUtils;
import app.device.util.StringUtils;
import app.face.session.SessionManager;
import app.face.update.UpdateFaceLibParser;
import d.d.v.localversion.SecurityUtils;
import facepay.AuthInfo;

public class FaceSyncRequest {

    public String nonce;
    public String faceSyncCursor;
    public int limit;
    public int vendorId = 1;
    public int businessId = 0;
    /**
     * Field initializers run before the constructor body, so both algorithm versions are already
     * set when buildParams reads them.
     */
    public String algoVersion = SecurityUtils.getKeyVersionB();
    public String teacherAlgoVersion = SecurityUtils.getKeyVersionA();
    public int syncClientCount;
    public String authInfo;

    public int syncFaceCount;
    /**
     * Filled by buildParams; later writes to the public fields above are not reflected here until
     * buildParams is called again.
     */
    public JsonObject params;
    public AuthInfo config;
    public UpdateFaceLibParser faceInfo;


    public int getSyncClientCount() {
        return syncClientCount;
    }

    public String getFaceSyncCursor() {
        return faceSyncCursor;
    }

    public AuthInfo getConfig() {
        return config;
    }


    public UpdateFaceLibParser getFaceInfo() {
        return faceInfo;
    }


    public static class Builder {
        public String nonce; //16位随机串
        public String deviceId;
        public String faceSyncCursor;
        /**
         * Defaults to 10; there is no setter, so only a direct write to this public field changes
         * it.
         */
        public int limit = 10;
        public int syncClientCount;
        public int syncFaceCount;
        public String authInfo;
        public UpdateFaceLibParser faceInfo;
        public AuthInfo config;



        public Builder(UpdateFaceLibParser faceInfo) {
            this.faceInfo = faceInfo;
            this.nonce = StringUtils.generateNonce(16);
            this.deviceId = SessionManager.getSessionId();
        }

        public static String getNonce(Builder builder) {
            return builder.nonce;
        }

        public static String getDeviceId(Builder builder) {
            return builder.deviceId;
        }

        public static String getFaceSyncCursor(Builder builder) {
            return builder.faceSyncCursor;
        }

        public static int getLimit(Builder builder) {
            return builder.limit;
        }

        public static int getSyncClientCount(Builder builder) {
            return builder.syncClientCount;
        }

        public static int getSyncFaceCount(Builder builder) {
            return builder.syncFaceCount;
        }

        public static String getAuthInfo(Builder builder) {
            return builder.authInfo;
        }

        public static AuthInfo getConfig(Builder builder) {
            return builder.config;
        }

        public static UpdateFaceLibParser getFaceInfo(Builder builder) {
            return builder.faceInfo;
        }

        public Builder setFaceSyncCursor(String faceSyncCursor) {
            this.faceSyncCursor = faceSyncCursor;
            return this;
        }

        public Builder setSyncClientCount(int syncClientCount) {
            this.syncClientCount = syncClientCount;
            return this;
        }

        public Builder setAuthInfo(String authInfo) {
            this.authInfo = authInfo;
            return this;
        }

        public Builder setSyncFaceCount(int syncFaceCount) {
            this.syncFaceCount = syncFaceCount;
            return this;
        }

        public Builder setConfig(AuthInfo config) {
            this.config = config;
            return this;
        }

        public FaceSyncRequest build() {
            return new FaceSyncRequest(this);
        }


    }


    /**
     * Works on a deep copy, so removing auth_info and sync_client_id leaves the stored params, and
     * what toString returns, unchanged; returns null when params is null.
     */
    public String toJsonWithoutAuth(){
        if(params==null){
            return null;
        }
        JsonObject _params=params.deepCopy();
        _params.remove("auth_info");
        _params.remove("sync_client_id");
        return _params.toString();
    }

    /**
     * The builder values are copied into the fields first, because buildParams reads the fields
     * rather than the builder.
     */
    public FaceSyncRequest(Builder builder) {
        nonce = Builder.getNonce(builder);
        Builder.getDeviceId(builder);
        faceSyncCursor = Builder.getFaceSyncCursor(builder);
        limit = Builder.getLimit(builder);
        syncClientCount = Builder.getSyncClientCount(builder);
        syncFaceCount = Builder.getSyncFaceCount(builder);
        authInfo = Builder.getAuthInfo(builder);
        config = Builder.getConfig(builder);
        faceInfo = Builder.getFaceInfo(builder);
        buildParams();
    }

    public String getTeacherAlgoVersion() {
        return teacherAlgoVersion;
    }


    public String getNonce() {
        return nonce;
    }

    public int getVendorId() {
        return vendorId;
    }

    /**
     * Final, so a subclass cannot override it while it runs from this class's constructor, before
     * any subclass fields are initialized.
     */
    public final void buildParams() {
        params = new JsonObject();
        params.addProperty("face_library_business_id", businessId);
        // A null cursor is sent as an empty string rather than JSON null.
        params.addProperty("face_sync_cursor", faceSyncCursor==null?"":faceSyncCursor);
        params.addProperty("limit", limit);
        // Whole seconds at build time, truncated: 12,345,678 ms becomes 12,345.
        params.addProperty("sync_client_time", System.currentTimeMillis() / 1000);
        params.addProperty("sync_client_count", syncClientCount);
        params.addProperty("sync_face_count", syncFaceCount);
        params.addProperty("sync_client_id", DeviceUtils.getSerialNumber());
        JsonObject featureSelector = new JsonObject();
        featureSelector.addProperty("vendor_id", vendorId);
        featureSelector.addProperty("algo_version", algoVersion);
        featureSelector.addProperty("teacher_algo_version", teacherAlgoVersion);
        params.add("feature_selector", featureSelector);
        // auth_info sits at the top level, which lets toJsonWithoutAuth drop it with a single
        // remove.
        params.addProperty("auth_info",authInfo);
    }

    @Override
    public String toString() {
        // Returns an empty string when params is null, which can happen because the field is
        // public.
        return params != null ? params.toString() : "";
    }
}
