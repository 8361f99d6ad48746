/*
 * Gson-mapped request that sends a device serial and a list of ConfigInfo entries under the
 * configs key. Each entry carries key, value, version and extra strings plus an integer ret_code.
 * The request is built through the setters or the two-argument constructor.
 */
package com.tencent.belvelio.business.popwin.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopWindowQueryRequest {

    @SerializedName("configs")
    public List<ConfigInfo> configs;

    @SerializedName("device_sn")
    public String deviceSn;

    public List<ConfigInfo> getConfigs() {
        return this.configs;
    }

    public String getDeviceSn() {
        return this.deviceSn;
    }

    public void setConfigs(List<ConfigInfo> configs) {
        this.configs = configs;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public PopWindowQueryRequest() {

    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up in this
     * request.
     */
    public PopWindowQueryRequest(List<ConfigInfo> configs, String deviceSn) {
        this.configs = configs;
        this.deviceSn = deviceSn;
    }

    /**
     * ConfigInfo is a non-static inner class, so each instance needs an enclosing
     * PopWindowQueryRequest, created with request.new ConfigInfo(...). It is a separate type from
     * the ConfigInfo in PopWindowQueryResponse, even though both share the key, value and version
     * names.
     */
    public class ConfigInfo {

        @SerializedName("extra")
        public String extra;

        @SerializedName("key")
        public String key;

        /**
         * This is a primitive int, so an entry built with the no-arg constructor sends ret_code as
         * 0.
         */
        @SerializedName("ret_code")
        public int retCode;

        @SerializedName("value")
        public String value;

        @SerializedName("version")
        public String version;

        public String getExtra() {
            return this.extra;
        }

        public String getKey() {
            return this.key;
        }

        public int getRetCode() {
            return this.retCode;
        }

        public String getValue() {
            return this.value;
        }

        public String getVersion() {
            return this.version;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setRetCode(int retCode) {
            this.retCode = retCode;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public ConfigInfo() {

        }

        public ConfigInfo(String extra, String key, int retCode, String value, String version) {
            this.extra = extra;
            this.key = key;
            this.retCode = retCode;
            this.value = value;
            this.version = version;
        }
    }
}
