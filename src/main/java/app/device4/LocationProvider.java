/*
 * Wraps the location manager to fetch a single position fix. startLocation records the start time,
 * clears the last fix and registers this object for updates. The first callback keeps the fix only
 * when error is 0, then unregisters through stopLocation, so each start yields at most one stored
 * result. getLocation returns that fix, or null until a successful callback arrives. All state
 * sits in public fields of one shared instance from getInstance.
 */
package app.device4;

import android.content.Context;

import com.tencent.map.geolocation.sapp.TencentLocation;
import com.tencent.map.geolocation.sapp.TencentLocationListener;
import com.tencent.map.geolocation.sapp.TencentLocationManager;
import com.tencent.map.geolocation.sapp.TencentLocationRequest;
import com.tencent.mars.xlog.Log;

import app.log2.LogFacade;

/**
 * 说明：定位类，用于获取当前位置
 * 注意：
 * 1.如果调用了startLocation需要在onDestroy中调用stopLocation关闭定位
 */
public class LocationProvider implements TencentLocationListener {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    public static volatile LocationProvider instance;

    public static LocationProvider getInstance() {
        if (instance == null) {
            synchronized (LocationProvider.class) {
                if (instance == null) {
                    instance = new LocationProvider();
                }
            }
        }
        return instance;
    }

    public TencentLocation location;
    public TencentLocationManager locationManager;
    public long startTime;
    public static final String TAG = "c";

    /**
     * 开始定位
     */
    public void startLocation(Context context) {
        if (context == null) {
            return;
        }
        // Read back in onLocationChanged to log how many milliseconds the fix took.
        startTime = System.currentTimeMillis();
        // Cleared so getLocation reports null until the new request succeeds, not a stale fix.
        location = null;
        try {
            locationManager = TencentLocationManager.getInstance(context);
            TencentLocationRequest request = TencentLocationRequest.create();
            locationManager.requestLocationUpdates(request, this);
            LogFacade.info(TAG, "startLocation");
        } catch (Exception e) {
            Log.e(TAG, android.util.Log.getStackTraceString(e));
        }


    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
                LogFacade.info(TAG, "stopLocation");
            }
        } catch (Exception e) {
            Log.e(TAG, android.util.Log.getStackTraceString(e));
        }

    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Error 0 is the success code; on any other code the field stays null from startLocation.
        if (error == 0) {
            this.location = location;
            LogFacade.info(TAG, "定位成功耗费时间:" + (System.currentTimeMillis() - startTime));
        }
        // Runs whatever the error, so updates stop after the first callback.
        stopLocation();

    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    public TencentLocation getLocation() {
        return location;
    }

}
