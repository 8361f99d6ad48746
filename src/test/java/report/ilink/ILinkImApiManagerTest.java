package report.ilink;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.log2.LogFacade;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ILinkImApiManagerTest {

    @Test
    public void requestAfterDestroyWaitsForTheNewSessionsLogin() {
        LogFacade.setLogger(new LogAdapter());
        ILinkImApiManager manager = new ILinkImApiManager();
        manager.addCallback("shadow", null);
        manager.onLoginComplete();
        manager.sessionCallback.onLoginComplete(0);

        manager.onDestroy();
        manager.onLoginComplete();

        assertEquals(-1001, manager.getDeviceShadow("shadow"));
    }
}
