/*
 * Stand-in for com.tencent.map.geolocation.sapp.TencentPoi (Tencent location SDK), which no
 * registry here serves: a named place near the location, as the platform's Geocoder names it.
 */
package com.tencent.map.geolocation.sapp;

public class TencentPoi {
    private final String name;
    private final String address;
    private final double latitude;
    private final double longitude;

    public TencentPoi(String name, String address, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "TencentPoi{name=" + name + ", address=" + address + ", latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
