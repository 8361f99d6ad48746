/*
 * Mutable value object for one face feature row, built and updated by FeatureDao.upsertFeature.
 */
package app.face.entity;

public class FeatureRecord {
    /**
     * Not set by the constructor, so it stays 0 until setId is called.
     */
    public int id;
    //用户Id
    public String userId;
    //人脸状态
    public int faceState;
    public String faceInfo;
    public String featureId;
    public long timestamp;
    //算法版本
    public String algoVersion;

    /**
     * Parameter order is userId, faceState, faceInfo, featureId, timestamp, then algoVersion last.
     * Four of these are Strings, so a swapped argument still compiles.
     */
    public FeatureRecord(String userId, int faceState, String faceInfo, String featureId, long timestamp, String algoVersion) {
        this.userId = userId;
        this.faceState = faceState;
        this.faceInfo = faceInfo;
        this.featureId = featureId;
        this.timestamp = timestamp;
        this.algoVersion = algoVersion;
    }


    public void setId(int id) {
        this.id = id;
    }

    public String getFeatureId() {
        return featureId;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getAlgoVersion() {
        return algoVersion;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getFaceState() {
        return faceState;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFaceInfo() {
        return faceInfo;
    }
}
