package app.location;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.map.geolocation.sapp.TencentLocation;
import com.tencent.wxpayface.service.LocationMode;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import d.d.v.log.XlogHelper;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Location by the device's public IP: one GET of the configured lookup URL (IpLocationConfig),
 * whose JSON reply is {"status":0,"result":{"ip":..,"location":{"lat":..,"lng":..},
 * "ad_info":{"nation":..,"province":..,"city":..,"district":..}}}.
 */
public class IpLocationProcessor extends LocationProcessor {

    private static final String TAG = "IpLocationProcessor";

    static final int ERR_NO_URL = 271378726;
    static final int ERR_REQUEST = 271378727;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private Call call;

    public IpLocationProcessor() {
        super(LocationMode.IP);
    }

    @Override
    protected boolean onStart() {
        if (!IpLocationConfig.hasUrl()) {
            XlogHelper.logErrorMessage(TAG, "no ip location url");
            notifyFailure(ERR_NO_URL, -1, "no ip location url");
            return false;
        }
        Request request;
        try {
            request = new Request.Builder().url(IpLocationConfig.getUrl()).get().build();
        } catch (IllegalArgumentException e) {
            notifyFailure(ERR_NO_URL, -1, "bad ip location url: " + e.getMessage());
            return false;
        }
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (c != call) {
                    return;
                }
                notifyFailure(ERR_REQUEST, -1, "request fail: " + e.getMessage());
                stop();
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        notifyFailure(ERR_REQUEST, response.code(), "http " + response.code());
                        return;
                    }
                    onReply(body);
                } finally {
                    response.close();
                    stop();
                }
            }
        });
        return true;
    }

    /** Parses a lookup reply and reports the fix or the failure. */
    void onReply(String body) {
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            int status = json.has("status") ? json.get("status").getAsInt() : -1;
            if (status != 0 || !json.has("result")) {
                notifyFailure(ERR_REQUEST, status, "status=" + status + ", message="
                        + (json.has("message") ? json.get("message").getAsString() : ""));
                return;
            }
            JsonObject result = json.getAsJsonObject("result");
            JsonObject loc = result.getAsJsonObject("location");
            Location location = new Location("ip");
            location.setLatitude(loc.get("lat").getAsDouble());
            location.setLongitude(loc.get("lng").getAsDouble());
            location.setTime(System.currentTimeMillis());
            Bundle extra = new Bundle();
            if (result.has("ip")) {
                extra.putString("ip", result.get("ip").getAsString());
            }
            location.setExtras(extra);
            Address address = new Address(Locale.getDefault());
            JsonObject ad = result.has("ad_info") ? result.getAsJsonObject("ad_info") : new JsonObject();
            address.setCountryName(text(ad, "nation"));
            address.setAdminArea(text(ad, "province"));
            address.setLocality(text(ad, "city"));
            address.setSubLocality(text(ad, "district"));
            address.setLatitude(location.getLatitude());
            address.setLongitude(location.getLongitude());
            notifySuccess(new LocationResult(LocationMode.IP, new TencentLocation(location, address, false)));
        } catch (RuntimeException e) {
            XlogHelper.logErrorTrace(TAG, "parse ip location exception", e);
            notifyFailure(ERR_REQUEST, 1, "parse exception");
        }
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    @Override
    protected boolean onStop() {
        Call c = call;
        call = null;
        if (c != null && !c.isCanceled()) {
            c.cancel();
        }
        return true;
    }
}
