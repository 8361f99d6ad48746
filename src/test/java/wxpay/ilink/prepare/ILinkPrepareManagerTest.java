package wxpay.ilink.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import app.thread.ThreadManager;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ILinkPrepareManagerTest {

    @Test
    public void offlineStartEndsInTheWatchdogTimeoutAfter25Seconds() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        ILinkPrepareManager manager = new ILinkPrepareManager();
        final List<String> results = new ArrayList<>();
        manager.addNetworkChangedListener(new ILinkPrepareManager.InitCallback() {
            @Override
            public void onInitCallBack(int errorType, int errorCode, String msg) {
                results.add(errorType + "/" + errorCode + "/" + msg);
            }
        });
        ILinkInterfaceManagerImpl.getInstance().setHasLinkPrepared(false);

        manager.initILink();
        android.os.Looper normal = ThreadManager.getInstance().getHandlerThread("NormalThread").getLooper();
        shadowOf(normal).idleFor(Duration.ofSeconds(24));
        assertTrue("nothing before the watchdog", results.isEmpty());
        shadowOf(normal).idleFor(Duration.ofSeconds(2));

        assertEquals(1, results.size());
        assertEquals("-2/271378551/网络连接超时(104)", results.get(0));
        assertFalse(manager.isReady());
        // Queued link requests are let go once the wait is over.
        assertTrue(ILinkInterfaceManagerImpl.getInstance().isHasIlinkPrepared());
    }
}
