/*
 * Value object for the domain detection settings, filled by Gson from snake_case keys. The flags
 * are ints. equals and hashCode cover all five fields, and CloudConfigManager uses them to tell
 * whether a pushed config differs from the current one.
 */
package d.d.v.domainwatch.config;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class DomainCloudConfig {
    @SerializedName("force_domain")
    private int forceDomain; // 是否强制切换域名
    @SerializedName("enable_detect")
    private int enableDetect; // 是否开启域名检测
    @SerializedName("check_success_times")
    private int checkSuccessTimes; // 最近连续成功次数
    @SerializedName("check_fail_times")
    private int checkFailTimes; // 最近连续失败次数
    @SerializedName("limit_times")
    private int limitTimes; // 上限次数

    /**
     * Used when Gson builds the object; keys absent from the JSON leave their fields at 0.
     */
    public DomainCloudConfig() {
    }

    public int getCheckFailTimes() {
        return checkFailTimes;
    }

    public int getCheckSuccessTimes() {
        return checkSuccessTimes;
    }

    public int getEnableDetect() {
        return enableDetect;
    }

    public int getForceDomain() {
        return forceDomain;
    }

    public int getLimitTimes() {
        return limitTimes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes, so a subclass instance is never equal to this one.
        if (obj == null || DomainCloudConfig.class != obj.getClass()) {
            return false;
        }
        DomainCloudConfig entity = (DomainCloudConfig) obj;
        return forceDomain == entity.forceDomain &&
                enableDetect == entity.enableDetect &&
                checkSuccessTimes == entity.checkSuccessTimes &&
                checkFailTimes == entity.checkFailTimes &&
                limitTimes == entity.limitTimes;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields compared in equals, keeping the two consistent.
        return Objects.hash(forceDomain, enableDetect, checkSuccessTimes, checkFailTimes, limitTimes);
    }

    @Override
    public String toString() {
        // Written into CloudConfigManager's logs; its prefix differs from the class name.
        return "DomainCloudConfigEntity{" +
                "forceDomain=" + forceDomain +
                ", enableDetect=" + enableDetect +
                ", checkSuccessTimes=" + checkSuccessTimes +
                ", checkFailTimes=" + checkFailTimes +
                ", limitTimes=" + limitTimes +
                '}';
    }

    /**
     * Arguments follow the field order; CloudConfigManager builds its defaults through this.
     */
    public DomainCloudConfig(int forceDomain, int enableDetect, int checkSuccessTimes, int checkFailTimes, int limitTimes) {
        this.forceDomain = forceDomain;
        this.enableDetect = enableDetect;
        this.checkSuccessTimes = checkSuccessTimes;
        this.checkFailTimes = checkFailTimes;
        this.limitTimes = limitTimes;
    }
}
