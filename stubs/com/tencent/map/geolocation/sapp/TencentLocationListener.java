/*
 * Stand-in for com.tencent.map.geolocation.sapp.TencentLocationListener (Tencent location SDK),
 * which no registry here serves.
 */
package com.tencent.map.geolocation.sapp;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
