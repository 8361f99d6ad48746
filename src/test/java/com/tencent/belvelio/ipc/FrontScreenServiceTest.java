package com.tencent.belvelio.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import app.device.util.AppGlobal;
import app.log2.LogFacade;
import app.util.GlobalContext;
import com.tencent.belvelio.backscreen.BackScreenIpcService;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrontScreenServiceTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BackScreenIpcService.class), new Binder());
    }

    /**
     * The service binds the back screen's service when created; when that binder dies it unbinds
     * and binds again, and the new connection is a reconnect (not the first bind).
     */
    @Test
    public void bindsTheBackScreenAndRebindsWhenItsBinderDies() {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        FrontScreenService service = Robolectric.buildService(FrontScreenService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(service.mIsConnected);
        assertFalse(service.mIsFirstBind);
        assertEquals(1, shadowApp.getBoundServiceConnections().size());
        assertTrue(shadowApp.getUnboundServiceConnections().isEmpty());

        service.mDeathRecipient.binderDied();
        assertFalse(service.mIsConnected);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("connected again", service.mIsConnected);
        assertTrue(shadowApp.getBoundServiceConnections().contains(service.mConnection));
    }
}
