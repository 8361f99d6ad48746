package com.tencent.belvelio.lpos.post;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device.util.GlobalSettings;

/**
 * Home ads: the poster reads the stored ad list, plays the first entry from its signed url for
 * its broadcast time, moves on round the list, and shows an entry it can't sign as the default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomePostFragmentTest {

    private static JsonObject entry(int id, String type, String url, String auth, int time) {
        JsonObject o = new JsonObject();
        o.addProperty("medium_id", id);
        o.addProperty("type", type);
        o.addProperty("medium_url", url);
        o.addProperty("authorization", auth);
        o.addProperty("broadcast_time", time);
        return o;
    }

    @Test
    public void rotatesThroughTheStoredAds() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        JsonArray ads = new JsonArray();
        ads.add(entry(7, "IMG", "https://ads.invalid/a.png", "s1", 3000));
        ads.add(entry(8, "VIDEO", "https://ads.invalid/b.mp4", "s2", 9000));
        ads.add(entry(9, "IMG", "https://ads.invalid/c.png", "", 4000));
        GlobalSettings.setAdMediaInfo(ads);

        HomePostFragment poster = new HomePostFragment(app);
        poster.updatePlayList(true);
        assertEquals(0, poster.playIndex);
        assertEquals("IMG", poster.mediaType);
        assertEquals("https://ads.invalid/a.png?sign=s1", poster.playUrl);
        assertEquals(3000, poster.displayDurationMs);
        assertEquals(7, poster.mediumId);

        poster.updateCurrentPlayInfo(false);
        assertEquals("VIDEO", poster.mediaType);
        assertEquals("https://ads.invalid/b.mp4?sign=s2", poster.playUrl);
        assertEquals(9000, poster.displayDurationMs);

        // no authorization: the default post, for the default five seconds
        poster.updateCurrentPlayInfo(false);
        assertEquals(2, poster.playIndex);
        assertEquals("DEFAULT", poster.mediaType);
        assertEquals(5000, poster.displayDurationMs);

        poster.updateCurrentPlayInfo(false);
        assertEquals(0, poster.playIndex);
        assertEquals("IMG", poster.mediaType);
    }
}
