package ota.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.belvelio.iotservice.ota.view.init.PermissionDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTAInitHandlerTest {

    @Test
    public void missingStoragePermissionOpensDialogWhoseResultReachesTheWaitingRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        final List<Boolean> results = new ArrayList<>();

        OTAInitHandler.requestInit(new OTAInitCallback() {
            @Override
            public void onInitResult(boolean initSuccess) {
                results.add(initSuccess);
            }
        });
        assertTrue("no answer before the dialog settles", results.isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PermissionDialogActivity.class.getName(), started.getComponent().getClassName());

        // The user grants the permissions; the dialog's countdown tick sees them and answers.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        Robolectric.buildActivity(PermissionDialogActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertTrue(results.get(0));

        // With the permissions held, a later registration is answered at once.
        OTAInitHandler.requestInit(new OTAInitCallback() {
            @Override
            public void onInitResult(boolean initSuccess) {
                results.add(initSuccess);
            }
        });
        assertEquals(2, results.size());
    }
}
