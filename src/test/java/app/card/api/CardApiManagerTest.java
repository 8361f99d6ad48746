package app.card.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardApiManagerTest {

    @Test
    public void memberCardQueryNeedsItsParamsAndReportsTheUnreachableServerAsFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        BelveLioConfig.getInstance().init(app);
        LogFacade.setLogger(new LogAdapter());
        final List<String> answers = new CopyOnWriteArrayList<>();
        CardApiManager.CardApiCallback callback = new CardApiManager.CardApiCallback() {
            @Override
            public void onFailure(String msg) {
                answers.add("failure:" + msg);
            }

            @Override
            public void onSuccess(Object result) {
                answers.add("success");
            }
        };
        CardApiManager api = new CardApiManager();

        // Without the request params nothing is sent and nobody is called back.
        api.queryActivateMemberCardInfo(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());

        api.setRequestParams("auth-info", "openid-1", "sub-openid-1");
        api.queryActivateMemberCardInfo(callback);
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(answers.toString(), 1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("failure:"));
    }
}
