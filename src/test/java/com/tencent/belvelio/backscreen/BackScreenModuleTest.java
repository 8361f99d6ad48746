package com.tencent.belvelio.backscreen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.tencent.belvelio.ipc.FrontScreenService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

import app.proxy.AppModuleProxy;
import app.util.DeviceHost;

/**
 * On a dual-display device the app's init starts FrontScreenService, which binds the back-screen
 * module's IPC service (BackScreenModuleProxy loads the module by name).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BackScreenModuleTest {

    @After
    public void tearDown() {
        DeviceHost.giveBackInstrumentation();
    }

    @Test
    public void initOnTwoDisplaysBindsTheBackScreenService() {
        ShadowSystemProperties.override("ro.wxpf.display", "2");
        ShadowDisplayManager.addDisplay("w480dp-h800dp");
        Application app = DeviceHost.startApp();
        Activity startup = Robolectric.buildActivity(Activity.class).create().get();
        AppModuleProxy.getApi().jumpToNextActivity(startup);

        Intent started;
        List<String> names = new ArrayList<>();
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !started.getComponent().getClassName().equals(FrontScreenService.class.getName())) {
            names.add(started.getComponent().getClassName());
        }
        assertNotNull("FrontScreenService not started; started: " + names, started);
        // The host's part: it creates the started service, and answers the bind with the binder of
        // the back-screen process's service.
        IBinder backScreen = Robolectric.buildService(BackScreenIpcService.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BackScreenIpcService.class), backScreen);
        FrontScreenService service = Robolectric.buildService(FrontScreenService.class, started).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(service.mIsConnected);
        assertSame(backScreen, service.mShadowIBinder);
    }
}
