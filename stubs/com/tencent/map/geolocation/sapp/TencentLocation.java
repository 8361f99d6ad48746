/*
 * Stand-in for com.tencent.map.geolocation.sapp.TencentLocation (Tencent location SDK), which no
 * registry here serves: a location as the platform's LocationManager gives it, with the address
 * the platform's Geocoder finds for it (empty fields where it finds none).
 */
package com.tencent.map.geolocation.sapp;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TencentLocation {

    private final Location location;
    private final Address address;
    private final List<TencentPoi> poiList;

    public TencentLocation(Location location, Address address, boolean withPoi) {
        this.location = location;
        this.address = address;
        List<TencentPoi> pois = new ArrayList<>();
        if (withPoi && address != null && address.getFeatureName() != null) {
            pois.add(new TencentPoi(address.getFeatureName(), getAddress(),
                    address.hasLatitude() ? address.getLatitude() : location.getLatitude(),
                    address.hasLongitude() ? address.getLongitude() : location.getLongitude()));
        }
        this.poiList = Collections.unmodifiableList(pois);
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }

    public String getProvider() {
        return location.getProvider();
    }

    public long getTime() {
        return location.getTime();
    }

    /** 1 when the platform marks the location as coming from a mock provider. */
    public int isMockGps() {
        return location.isFromMockProvider() ? 1 : 0;
    }

    /** The satellites the fix used, when the provider reports them; else 0. */
    public int getGPSRssi() {
        Bundle extras = location.getExtras();
        return extras != null ? extras.getInt("satellites", 0) : 0;
    }

    /** Whether the address is in mainland China (1) or not (0); null when there is no address. */
    public Integer getAreaStat() {
        if (address == null || address.getCountryCode() == null) {
            return null;
        }
        return "CN".equalsIgnoreCase(address.getCountryCode()) ? 1 : 0;
    }

    public String getName() {
        return address != null ? nonNull(address.getFeatureName()) : "";
    }

    public String getAddress() {
        if (address == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(address.getAddressLine(i));
        }
        return sb.toString();
    }

    public String getNation() {
        return address != null ? nonNull(address.getCountryName()) : "";
    }

    public String getProvince() {
        return address != null ? nonNull(address.getAdminArea()) : "";
    }

    public String getCity() {
        return address != null ? nonNull(address.getLocality()) : "";
    }

    public String getDistrict() {
        return address != null ? nonNull(address.getSubLocality()) : "";
    }

    public String getTown() {
        return address != null ? nonNull(address.getSubAdminArea()) : "";
    }

    public String getVillage() {
        return "";
    }

    public String getStreet() {
        return address != null ? nonNull(address.getThoroughfare()) : "";
    }

    public String getStreetNo() {
        return address != null ? nonNull(address.getSubThoroughfare()) : "";
    }

    public List<TencentPoi> getPoiList() {
        return poiList;
    }

    public Bundle getExtra() {
        return location.getExtras();
    }

    private static String nonNull(String s) {
        return s != null ? s : "";
    }

    @Override
    public String toString() {
        return "TencentLocation{latitude=" + getLatitude() + ", longitude=" + getLongitude() + ", accuracy=" + getAccuracy()
                + ", provider=" + getProvider() + ", address=" + getAddress() + ", province=" + getProvince()
                + ", city=" + getCity() + ", district=" + getDistrict() + "}";
    }
}
