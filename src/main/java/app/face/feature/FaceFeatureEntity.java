/*
 * Mutable record of one stored face feature: its id, owning user, algorithm vendor and version,
 * two timestamps, binary feature data and an extension string. Equality and hashing cover every
 * field and compare the byte array by content, so two entities holding separate but equal arrays
 * are equal.
 */
package app.face.feature;

import java.util.Arrays;
import java.util.Objects;

public class FaceFeatureEntity {

    /** 人脸信息id */
    public String featureId;
    /** 用户id*/
    public String userId;
    /** 算法厂商id */
    public int vendorId;
    /** 算法版本 */
    public String algoVersion;
    /** 信息更新时间 */
    public long updateTime;
    /** 信息同步时间 */
    public long syncTime;
    /** 人脸二进制信息 */
    public byte[] featureData;
    /** 扩展字段 */
    public String extInfo;

    /**
     * empty construction
     */
    public FaceFeatureEntity() {
        // do nothing
    }

    /**
     * construction
     */
    public FaceFeatureEntity(String featureId, String userId, byte[] data, int vendor, String algoVersion,
                             long syncTime, long updateTime) {
        // The array is stored by reference, so later writes to the caller's array show through
        // here and change equals and hashCode. extInfo is left null.
        this.featureId = featureId;
        this.userId = userId;
        this.featureData = data;
        this.vendorId = vendor;
        this.algoVersion = algoVersion;
        this.syncTime = syncTime;
        this.updateTime = updateTime;
    }

    public void setFeatureId(String id) {
        this.featureId = id;
    }

    public String getFeatureId() {
        return this.featureId;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public void setSyncTime(long time) {
        this.syncTime = time;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setUpdateTime(long time) {
        this.updateTime = time;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAlgoVersion(String version) {
        this.algoVersion = version;
    }

    public String getAlgoVersion() {
        return algoVersion;
    }

    public void setVendorId(int vendor) {
        this.vendorId = vendor;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setFeatureData(byte[] data) {
        // Stored by reference, as in the constructor.
        featureData = data;
    }

    public byte[] getFeatureData() {
        // Returns the internal array itself; writing into it changes this entity.
        return featureData;
    }

    public void setExtInfo(String info) {
        extInfo = info;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a FaceFeatureEntity
        // even with the same fields.
        if (o == null || FaceFeatureEntity.class != o.getClass()) {
            return false;
        }
        FaceFeatureEntity that = (FaceFeatureEntity) o;
        // featureId and userId may be null on either instance; two nulls compare equal.
        return vendorId == that.vendorId &&
                       updateTime == that.updateTime &&
                       syncTime == that.syncTime &&
                       Objects.equals(featureId, that.featureId) &&
                       Objects.equals(userId, that.userId) &&
                       Arrays.equals(featureData, that.featureData) &&
                       Objects.equals(algoVersion, that.algoVersion) &&
                       Objects.equals(extInfo, that.extInfo);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares. The array is added separately because
        // Objects.hash would use its identity hash, not its content.
        int result = Objects.hash(featureId, userId, vendorId, algoVersion, updateTime, syncTime, extInfo);
        // Folds the array's content hash in with the usual 31 multiplier, so entities differing
        // only in feature bytes usually hash apart.
        result = 31 * result + Arrays.hashCode(featureData);
        return result;
    }

    @Override
    public String toString() {
        // Prints every feature byte, so the string grows with the size of featureData.
        return "FaceFeatureEntity{" +
                       "featureId='" + featureId + '\'' +
                       ", userId='" + userId + '\'' +
                       ", featureData=" + Arrays.toString(featureData) +
                       ", vendorId=" + vendorId +
                       ", algoVersion='" + algoVersion + '\'' +
                       ", updateTime=" + updateTime +
                       ", syncTime=" + syncTime +
                       ", extInfo='" + extInfo + '\'' +
                       '}';
    }
}
