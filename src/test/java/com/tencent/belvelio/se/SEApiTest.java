package com.tencent.belvelio.se;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SEApiTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        LogFacade.setLogger(new LogAdapter());
    }

    /**
     * No SE chip answers: the SDK stays uninitialised, so each call gives its init-failure answer
     * and the tamper check counts the device as locked.
     */
    @Test
    public void withoutChipCallsAnswerInitFailureAndDeviceCountsAsLocked() {
        SEApi se = SEApi.getInstance();

        assertEquals("SE\u521d\u59cb\u5316\u5931\u8d25", se.getSerial());
        assertEquals(271355394, se.getPciLockStatus());
        assertTrue(se.deviceLocked());
        assertEquals(271355394, se.setSeRtc(1700000000L));
    }
}
