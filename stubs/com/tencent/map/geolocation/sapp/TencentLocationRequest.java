/*
 * Stand-in for com.tencent.map.geolocation.sapp.TencentLocationRequest (Tencent location SDK),
 * which no registry here serves: how often to locate and how much to tell (level 0: coordinates
 * only; 3: also the administrative area; 4: also points of interest).
 */
package com.tencent.map.geolocation.sapp;

public class TencentLocationRequest {
    public static final int REQUEST_LEVEL_GEO = 0;
    public static final int REQUEST_LEVEL_NAME = 1;
    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;
    public static final int REQUEST_LEVEL_POI = 4;

    private long interval = 10000L;
    private int requestLevel = REQUEST_LEVEL_POI;
    private String qq = "";

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        if (interval < 0) {
            throw new IllegalArgumentException("interval should >= 0");
        }
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        if (requestLevel != REQUEST_LEVEL_GEO && requestLevel != REQUEST_LEVEL_NAME
                && requestLevel != REQUEST_LEVEL_ADMIN_AREA && requestLevel != REQUEST_LEVEL_POI) {
            throw new IllegalArgumentException("request_level: " + requestLevel + " not supported!");
        }
        this.requestLevel = requestLevel;
        return this;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    public TencentLocationRequest setQQ(String qq) {
        this.qq = qq;
        return this;
    }

    public String getQQ() {
        return qq;
    }
}
