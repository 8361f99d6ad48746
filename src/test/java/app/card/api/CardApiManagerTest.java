package app.card.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.DeviceHost;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CardApiManagerTest {

    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final CardApiManager.CardApiCallback callback = new CardApiManager.CardApiCallback() {
        @Override
        public void onFailure(String msg) {
            answers.add("failure:" + msg);
        }

        @Override
        public void onSuccess(Object result) {
            answers.add("success");
        }
    };

    @Before
    public void setUp() {
        DeviceHost.startApp();
    }

    @After
    public void tearDown() throws Exception {
        DeviceHost.giveBackInstrumentation();
    }

    @Test
    public void memberCardQueryNeedsItsParamsAndReportsTheUnreachableServerAsFailure() throws Exception {
        CardApiManager api = new CardApiManager();

        // Without the request params nothing is sent and nobody is called back.
        api.queryActivateMemberCardInfo(callback);
        DeviceHost.idleMainLooper();
        assertTrue(answers.isEmpty());

        api.setRequestParams("auth-info", "openid-1", "sub-openid-1");
        api.queryActivateMemberCardInfo(callback);
        DeviceHost.idleMainLooperUntil(() -> !answers.isEmpty());
        assertEquals(answers.toString(), 1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("failure:"));
    }
}
