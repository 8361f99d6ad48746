package com.tencent.belvelio.lpos.post;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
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

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
    }

    @Test
    public void rotatesThroughTheStoredAds() {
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

    /**
     * An ad change that keeps the position (not type 2) and leaves fewer ads than the current
     * position: the rotation goes back to the first ad instead of showing the default post.
     */
    @Test
    public void aShorterListRestartsTheRotationAtTheFirstAd() {
        JsonArray ads = new JsonArray();
        ads.add(entry(7, "IMG", "https://ads.invalid/a.png", "s1", 3000));
        ads.add(entry(8, "IMG", "https://ads.invalid/b.png", "s2", 3000));
        ads.add(entry(9, "IMG", "https://ads.invalid/c.png", "s3", 3000));
        GlobalSettings.setAdMediaInfo(ads);
        HomePostFragment poster = new HomePostFragment(app);
        poster.updatePlayList(true);
        poster.updateCurrentPlayInfo(false);
        poster.updateCurrentPlayInfo(false);
        assertEquals(2, poster.playIndex);

        JsonArray fewer = new JsonArray();
        fewer.add(entry(7, "IMG", "https://ads.invalid/a.png", "s1", 3000));
        fewer.add(entry(8, "IMG", "https://ads.invalid/b.png", "s2", 3000));
        GlobalSettings.setAdMediaInfo(fewer);
        poster.updatePlayList(false);
        assertEquals(0, poster.playIndex);
        assertEquals("IMG", poster.mediaType);
        assertEquals("https://ads.invalid/a.png?sign=s1", poster.playUrl);

        poster.updateCurrentPlayInfo(false);
        assertEquals(1, poster.playIndex);
        assertEquals("https://ads.invalid/b.png?sign=s2", poster.playUrl);
    }

    /**
     * The poster taken off the screen and put back (the home page shown again) still follows ad
     * changes: the broadcast reaches it and it plays the new list.
     */
    @Test
    public void aPosterShownAgainStillFollowsAdChanges() {
        GlobalSettings.setAdMediaInfo(null);
        HomePostFragment poster = new HomePostFragment(app);
        poster.onAttachedToWindow();
        poster.onDetachedFromWindow();
        poster.onAttachedToWindow();

        JsonArray ads = new JsonArray();
        ads.add(entry(7, "IMG", "https://ads.invalid/a.png", "s1", 3000));
        GlobalSettings.setAdMediaInfo(ads);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_ON_CHANGE_AD_POST"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://ads.invalid/a.png?sign=s1", poster.playUrl);
        poster.onDetachedFromWindow();
    }
}
