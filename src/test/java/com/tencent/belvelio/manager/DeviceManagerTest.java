package com.tencent.belvelio.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The LPOS serial gate: a device is admitted by the XYAL138 series prefix (the app ships
 * no further known serials); an empty or other serial is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagerTest {

    @Test
    public void lposWhiteListAdmitsOnlyTheKnownSeries() {
        assertTrue(DeviceManager.isLposDeviceInWhiteList("XYAL1380012345"));
        assertFalse(DeviceManager.isLposDeviceInWhiteList("XYAL1390012345"));
        assertFalse(DeviceManager.isLposDeviceInWhiteList(""));
        assertFalse(DeviceManager.isLposDeviceInWhiteList(null));
    }
}
