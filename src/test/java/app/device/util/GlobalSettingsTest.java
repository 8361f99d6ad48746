package app.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalSettingsTest {

    @Test
    public void settingsSurviveReopeningTheSharedStoreAndEmptyKeysAreRefused() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        // Stores opened by earlier tests belong to their own application: close them first.
        BelveLioConfig.getInstance().release();
        BelveLioConfig.getInstance().init(app);
        assertEquals("", GlobalSettings.getDeviceBlock());

        GlobalSettings.setDeviceBlock("{\"block\":2}");
        SharePrefUtils.putLong(app, "last_upload", 42L);
        SharePrefUtils.putString(app, "", "dropped");

        // As after a restart: the store is closed and opened again.
        BelveLioConfig.getInstance().release();
        BelveLioConfig.getInstance().init(app);
        assertEquals("{\"block\":2}", GlobalSettings.getDeviceBlock());
        assertEquals(42L, SharePrefUtils.getLong(app, "last_upload", 0L));
        // Reading with an empty key is refused outright.
        assertThrows(RuntimeException.class, () -> SharePrefUtils.getString(app, "", "none"));
    }

    @Test
    public void oldSharedPreferencesMoveIntoTheStoreOnceAndFloatsStayThere() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().release();
        BelveLioConfig.getInstance().init(app);
        app.getSharedPreferences("global_share_pref", 0).edit()
                .putString("mch_id", "1900000109").putInt("volume", 7).commit();

        BelveLioConfig.getInstance().transmitSharedPreferences();
        assertEquals("1900000109", SharePrefUtils.getString(app, "mch_id", ""));
        assertEquals(7, SharePrefUtils.getInt(app, "volume", 0));

        // Done once: a later change of the old file is not carried over.
        app.getSharedPreferences("global_share_pref", 0).edit().putInt("volume", 9).commit();
        BelveLioConfig.getInstance().transmitSharedPreferences();
        assertEquals(7, SharePrefUtils.getInt(app, "volume", 0));

        SharePrefUtils.putFloat(app, "scale", 1.5f);
        assertEquals(1.5f, SharePrefUtils.getFloat(app, "scale", 0f), 0f);
        assertEquals(1.5f, app.getSharedPreferences("global_share_pref", 0).getFloat("scale", 0f), 0f);

        // The device scene is the system property, 0 where it is unset.
        assertEquals(0, SdkFlavor.getDeviceScene());
        org.robolectric.shadows.ShadowSystemProperties.override("ro.product.sence", "3");
        assertEquals(3, SdkFlavor.getDeviceScene());
    }
}
