package app.location;

import android.os.SystemClock;

import com.tencent.map.geolocation.sapp.TencentLocation;
import com.tencent.wxpayface.service.LocationMode;

/**
 * A location fix with the mode that gave it and when it was got. A fix stays valid for the
 * mode's validity period (IpLocationConfig), after which the service asks again.
 */
public class LocationResult {

    private final LocationMode mode;
    private final TencentLocation location;
    private final long obtainedAt;

    public LocationResult(LocationMode mode, TencentLocation location) {
        this.mode = mode;
        this.location = location;
        this.obtainedAt = SystemClock.elapsedRealtime();
    }

    public LocationMode getMode() {
        return mode;
    }

    public TencentLocation getLocation() {
        return location;
    }

    public boolean isValid() {
        if (location == null) {
            return false;
        }
        long validity = mode == LocationMode.IP
                ? IpLocationConfig.getValidDuration() : IpLocationConfig.SDK_VALID_DURATION;
        return SystemClock.elapsedRealtime() - obtainedAt < validity;
    }

    @Override
    public String toString() {
        return "LocationResult{mode=" + mode
                + (location == null ? ", location=null"
                : ", lat=" + location.getLatitude() + ", lng=" + location.getLongitude()
                + ", province=" + location.getProvince() + ", city=" + location.getCity())
                + "}";
    }
}
