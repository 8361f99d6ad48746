/*
 * Carries the incremental-package part of an update, mapped by Gson from snake_case JSON keys
 * through SerializedName; OTAUpdateInfo holds it under the incremental_upgrade key. It is
 * Serializable so that an OTAUpdateInfo holding it can go through Java serialization without
 * failing on this field.
 */
package com.tencent.belvelio.iotservice.ota.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IncrementalUpgradeInfo implements Serializable {
    @SerializedName("download_mac")
    public String downloadMac;
    @SerializedName("download_url")
    public String downloadUrl;
    @SerializedName("force_incremental_package")
    public boolean forceIncrementalPackage;
    @SerializedName("standard_version")
    public String standardVersion;

    /**
     * Gson uses this no-argument constructor, so any key missing from the JSON leaves its field at
     * the default: null for the strings and false for the flag.
     */
    public IncrementalUpgradeInfo() {
    }

    /**
     * The arguments come in the order flag, URL, MAC, version, so the adjacent String parameters
     * are easy to pass in the wrong order.
     */
    public IncrementalUpgradeInfo(boolean forceIncrementalPackage, String downloadUrl, String downloadMac, String standardVersion) {
        this.forceIncrementalPackage = forceIncrementalPackage;
        this.downloadUrl = downloadUrl;
        this.downloadMac = downloadMac;
        this.standardVersion = standardVersion;
    }

    public String getDownloadMac() {
        return this.downloadMac;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getStandardVersion() {
        return this.standardVersion;
    }

    public boolean isForceIncrementalPackage() {
        return this.forceIncrementalPackage;
    }

    public void setDownloadMac(String downloadMac) {
        this.downloadMac = downloadMac;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setForceIncrementalPackage(boolean forceIncrementalPackage) {
        this.forceIncrementalPackage = forceIncrementalPackage;
    }

    public void setStandardVersion(String standardVersion) {
        this.standardVersion = standardVersion;
    }
}
