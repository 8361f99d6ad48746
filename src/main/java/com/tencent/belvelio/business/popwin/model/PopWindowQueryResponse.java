/*
 * Gson-mapped reply to a pop-window query. It holds a list of ConfigInfo entries with key, value
 * and version, an integer pulling_period, an integer ret_code and a traceid string. When their
 * keys are absent, the numbers stay 0 and the list and string stay null.
 */
package com.tencent.belvelio.business.popwin.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopWindowQueryResponse {

    @SerializedName("configs")
    public List<ConfigInfo> configs;

    @SerializedName("pulling_period")
    public int pullingPeriod;

    @SerializedName("ret_code")
    public int retCode;

    @SerializedName("traceid")
    public String traceid;

    public List<ConfigInfo> getConfigs() {
        return this.configs;
    }

    public int getPullingPeriod() {
        return this.pullingPeriod;
    }

    public int getRetCode() {
        return this.retCode;
    }

    public String getTraceid() {
        return this.traceid;
    }

    public void setConfigs(List<ConfigInfo> configs) {
        this.configs = configs;
    }

    public void setPullingPeriod(int pullingPeriod) {
        this.pullingPeriod = pullingPeriod;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setTraceid(String traceid) {
        this.traceid = traceid;
    }

    /**
     * Keeps a reference to the given list; no copy is made.
     */
    public PopWindowQueryResponse(List<ConfigInfo> configs, int pullingPeriod, int retCode, String traceid) {
        this.configs = configs;
        this.pullingPeriod = pullingPeriod;
        this.retCode = retCode;
        this.traceid = traceid;
    }

    /**
     * Non-static inner class with only a three-argument constructor, so creating one needs key,
     * value and version plus an enclosing PopWindowQueryResponse. Its type differs from
     * PopWindowQueryRequest.ConfigInfo, so entries cannot move between the two lists without
     * conversion.
     */
    public class ConfigInfo {

        @SerializedName("key")
        public String key;

        @SerializedName("value")
        public String value;

        @SerializedName("version")
        public String version;

        public String getKey() {
            return this.key;
        }

        public String getValue() {
            return this.value;
        }

        public String getVersion() {
            return this.version;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public ConfigInfo(String key, String value, String version) {
            this.key = key;
            this.value = value;
            this.version = version;
        }
    }

    /**
     * No-arg constructor used by Gson; all fields start as null or 0.
     */
    public PopWindowQueryResponse() {

    }
}
