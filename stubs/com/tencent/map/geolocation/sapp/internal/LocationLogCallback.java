/*
 * Stand-in for com.tencent.map.geolocation.sapp.internal.LocationLogCallback (Tencent location
 * SDK), which no registry here serves: where the location manager sends its log lines.
 */
package com.tencent.map.geolocation.sapp.internal;

public interface LocationLogCallback {
    void onLog(int type, String tag, String message, Throwable e);
}
