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
}
