/*
 * Stand-in for com.tencent.map.geolocation.sapp.TencentLocationManager (Tencent location SDK),
 * which no registry here serves. It answers from the platform: locations from the enabled
 * providers of android.location.LocationManager, named through android.location.Geocoder when the
 * request asks for the administrative area or more. requestLocationUpdates returns 1 (the SDK's
 * "device lacks what locating needs") when no provider is enabled or permission is missing.
 * Listeners are called on the main thread.
 */
package com.tencent.map.geolocation.sapp;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.map.geolocation.sapp.internal.TencentExtraKeys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TencentLocationManager {

    public static final int ERROR_OK = 0;
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_UNKNOWN = 404;

    private static final String TAG = "TencentLocationManager";
    private static TencentLocationManager instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService geocodeThread = Executors.newSingleThreadExecutor();
    private final Map<TencentLocationListener, LocationListener> registrations = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    /** The version of this stand-in. */
    public String getVersion() {
        return "platform-" + android.os.Build.VERSION.SDK_INT;
    }

    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        if (request == null || listener == null) {
            throw new NullPointerException("request or listener is null");
        }
        removeUpdates(listener);
        if (locationManager == null) {
            TencentExtraKeys.log(6, TAG, "no LocationManager on this device", null);
            return 1;
        }
        List<String> providers = new ArrayList<>();
        for (String provider : locationManager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            TencentExtraKeys.log(6, TAG, "no location provider enabled", null);
            return 1;
        }
        LocationListener platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(location, request, listener);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onStatusUpdate(provider, 1, provider + " enabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onStatusUpdate(provider, 0, provider + " disabled");
            }
        };
        try {
            Location best = null;
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, platformListener, Looper.getMainLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            synchronized (registrations) {
                registrations.put(listener, platformListener);
            }
            TencentExtraKeys.log(4, TAG, "requestLocationUpdates providers=" + providers + ", interval=" + request.getInterval(), null);
            if (best != null) {
                deliver(best, request, listener);
            }
            return 0;
        } catch (SecurityException e) {
            locationManager.removeUpdates(platformListener);
            TencentExtraKeys.log(6, TAG, "no location permission", e);
            return 1;
        }
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener platformListener;
        synchronized (registrations) {
            platformListener = registrations.remove(listener);
        }
        if (platformListener != null && locationManager != null) {
            locationManager.removeUpdates(platformListener);
        }
    }

    private void deliver(final Location location, final TencentLocationRequest request, final TencentLocationListener listener) {
        final int level = request.getRequestLevel();
        if (level < TencentLocationRequest.REQUEST_LEVEL_NAME) {
            post(listener, new TencentLocation(location, null, false), ERROR_OK, "OK");
            return;
        }
        geocodeThread.execute(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                int error = ERROR_OK;
                String reason = "OK";
                if (!Geocoder.isPresent()) {
                    error = ERROR_NETWORK;
                    reason = "no geocoder on this device";
                } else {
                    try {
                        List<Address> addresses = new Geocoder(context, Locale.getDefault())
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            address = addresses.get(0);
                        }
                    } catch (IOException e) {
                        error = ERROR_NETWORK;
                        reason = "geocoder: " + e.getMessage();
                        TencentExtraKeys.log(5, TAG, reason, e);
                    }
                }
                post(listener, new TencentLocation(location, address, level >= TencentLocationRequest.REQUEST_LEVEL_POI), error, reason);
            }
        });
    }

    private void post(final TencentLocationListener listener, final TencentLocation location, final int error, final String reason) {
        main.post(new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (registrations) {
                    registered = registrations.containsKey(listener);
                }
                if (registered) {
                    listener.onLocationChanged(location, error, reason);
                }
            }
        });
    }
}
