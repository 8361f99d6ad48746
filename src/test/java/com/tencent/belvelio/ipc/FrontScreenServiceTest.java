package com.tencent.belvelio.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import org.junit.After;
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
import app.module.ApiProviderBase;
import app.proxy.BackScreenModule;
import app.proxy.BackScreenModuleProxy;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrontScreenServiceTest {

    /** The back screen's IPC service: the back-screen module is not part of this build. */
    public static class BackScreenIpcService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return new Binder();
        }
    }

    private ApiProviderBase<BackScreenModule> previous;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        previous = BackScreenModuleProxy.INSTANCE.module;
        BackScreenModuleProxy.INSTANCE.module = new ApiProviderBase<BackScreenModule>() {
            @Override
            public BackScreenModule getApiInterface() {
                return new BackScreenModule() {
                    public boolean isSupported(Context context) { return true; }
                    public Class getReceiverClass() { return BackScreenIpcService.class; }
                    public boolean isEnabled(Context context) { return true; }
                    public Intent getIntent(Context context) { return null; }
                    public Class<? extends Activity> getActivityClass() { return null; }
                };
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BackScreenIpcService.class), new Binder());
    }

    @After
    public void tearDown() {
        BackScreenModuleProxy.INSTANCE.module = previous;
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
