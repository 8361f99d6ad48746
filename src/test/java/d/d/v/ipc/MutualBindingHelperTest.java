package d.d.v.ipc;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import app.common.flow.task.AsyncTask2;
import app.device.util.AppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MutualBindingHelperTest {

    /**
     * The mutual binding runs as a task flow; a pair without a process name fails its first step,
     * so the error callback gets the step's reason and the completion callback is never called.
     */
    @Test
    public void bindingWithoutProcessNameEndsInTheErrorCallback() throws Exception {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        final List<String> outcome = new CopyOnWriteArrayList<>();
        final CountDownLatch ended = new CountDownLatch(1);
        MutualBindingHelper.bindMutually("", "com.tencent.belvelio", new AsyncTask2.CompletionCallback<Void>() {
            @Override
            public void onComplete(Void result) {
                outcome.add("complete");
                ended.countDown();
            }
        }, new AsyncTask2.ErrorCallback() {
            @Override
            public void onError(Object error) {
                outcome.add("error:" + error);
                ended.countDown();
            }
        });

        // The flow hands its callbacks to the main thread: run its queue while waiting.
        for (int i = 0; i < 300 && ended.getCount() > 0; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, ended.getCount());
        Thread.sleep(200);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, outcome.size());
        assertEquals("error:process info not valid", outcome.get(0));
    }
}
