/*
 * Mutable carrier for one user's face data as received from the backend. FeatureDao.saveUserInfos
 * and saveUserInfo read it to write local feature and user rows and to update the face engine.
 */
package face.recognition.result;

//后台返回的用户人脸数据：用户ID，人脸ID，人脸特征
public class UserInfoModel {

    //用户ID
    public String userId;
    //人脸ID
    public String faceInfo;
    public String featureId;
    /**
     * Only the value 1 is checked in the shown code: isFaceRegistered tests for it, and
     * saveUserInfos then removes the user instead of saving it.
     */
    public int faceState;
    //人脸特征
    public byte[] feature;
    //厂商id
    public int vendorId;

    /**
     * Copied unchanged into the FaceFeatureEntity built by FeatureDao.saveUserInfo.
     */
    public String algoVersion;
    //创建时间
    public long createTime;
    //更新时间
    public long updateTime;
    //同步时间
    public long syncTime;

    /**
     * Leaves every field at its default: null strings and feature, zero ids, state and times.
     */
    public UserInfoModel() {
    }

    /**
     * Argument order differs from field order: syncTime comes before updateTime, and swapping the
     * last two longs stores each in the other field without any error.
     */
    public UserInfoModel(String userId, String faceInfo, String featureId, int faceState, byte[] feature, int vendorId, String algoVersion, long createTime, long syncTime, long updateTime) {
        this.userId = userId;
        this.faceInfo = faceInfo;
        this.featureId = featureId;
        this.faceState = faceState;
        this.feature = feature;
        this.vendorId = vendorId;
        this.algoVersion = algoVersion;
        this.createTime = createTime;
        this.syncTime = syncTime;
        this.updateTime = updateTime;
    }

    public void setFeature(byte[] feature) {
        this.feature = feature;
    }

    public void setFaceInfo(String faceInfo) {
        this.faceInfo = faceInfo;
    }

    public String getFaceInfo() {
        return faceInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public byte[] getFeature() {
        return feature;
    }

    public String getFeatureId() {
        return featureId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public int getVendorId() {
        return vendorId;
    }

    public boolean isFaceRegistered() {
        return faceState == 1;
    }


    /**
     * Prints only whether feature bytes exist, never the bytes themselves. syncTime appears here
     * even though the class has no getter for it.
     */
    @Override
    public String toString() {
        return "LocalUserInfoModel{" +
                "userId='" + userId + '\'' +
                ", faceInfo='" + faceInfo + '\'' +
                ", faceState=" + faceState +
                ", createTime=" + createTime +
                ", featureId='" + featureId + '\'' +
                ", hasFeature=" + (feature != null) +
                ", vendorId=" + vendorId +
                ", algoVersion='" + algoVersion + '\'' +
                ", syncTime=" + syncTime +
                ", updateTime=" + updateTime +
                '}';
    }


    public String getAlgoVersion() {
        return algoVersion;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public int getFaceState() {
        return faceState;
    }

    public void setAlgoVersion(String algoVersion) {
        this.algoVersion = algoVersion;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public void setFaceState(int faceState) {
        this.faceState = faceState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
