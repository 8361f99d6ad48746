package iot.servicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.belvelio.iot.sdk.IoTServiceAIDL;
import com.tencent.belvelio.iotservice.api.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceManagerTest {

    @Test
    public void boundServiceAnswersRegisteredBindersByNameAndRefusesRemoteRegistration() throws Exception {
        GlobalContext.setContext(org.robolectric.RuntimeEnvironment.getApplication());
        LogFacade.setLogger(new LogAdapter());
        IBinder cmdBinder = new Binder();
        ServiceManager.getInstance().addInnerService("com.tencent.belvelio.iot.api.cmd", cmdBinder, false);

        // No keep-alive monitor package on this device: binding to it fails, as on a device without it.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.tencent.wxpayface.iotbase.monitor");
        ApiService service = Robolectric.buildService(ApiService.class).create().get();
        IBinder bound = service.onBind(new Intent("com.tencent.belvelio.iotservice.api"));
        IoTServiceAIDL registry = IoTServiceAIDL.Stub.asInterface(bound);

        assertEquals(cmdBinder, registry.getService("com.tencent.belvelio.iot.api.cmd"));
        assertNull(registry.getService("com.tencent.belvelio.iot.api.unknown"));
        try {
            registry.addService("com.tencent.belvelio.iot.api.evil", new Binder(), false);
            fail("remote addService must be refused");
        } catch (RemoteException expected) {
            // refused
        }
        assertNull(registry.getService("com.tencent.belvelio.iot.api.evil"));
    }
}
