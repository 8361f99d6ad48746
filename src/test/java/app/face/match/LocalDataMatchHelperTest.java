package app.face.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.ui.ids.LocalFaceDataEngine;
import face.recognition.result.UserInfoModel;

/** The local-data test screen's tasks: data status, clearing, with and without a face database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDataMatchHelperTest {

    private final List<String> successes = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();
    private final LocalDataMatchHelper.MatchCallback callback = new LocalDataMatchHelper.MatchCallback() {
        @Override
        public void onSuccess(String msg) {
            successes.add(msg);
        }

        @Override
        public void onFailure(String msg) {
            failures.add(msg);
        }
    };
    private ExecutorService worker;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        worker = Executors.newSingleThreadExecutor();
    }

    @After
    public void tearDown() {
        worker.shutdownNow();
    }

    /** The screen runs each task off the main thread (Room refuses the main thread). */
    private void onWorker(Runnable task) throws Exception {
        worker.submit(task).get(30, TimeUnit.SECONDS);
    }

    @Test
    public void statusFailsWithoutADatabaseListsTheStoredUsersAndClearingEmptiesTheStore() throws Exception {
        final LocalDataMatchHelper helper = LocalDataMatchHelper.getInstance();
        // No face database open yet: no user list, so the marker text goes to onFailure.
        onWorker(() -> helper.dumpStatus(callback));
        assertEquals(1, failures.size());
        assertTrue(failures.get(0).contains("测试异常，无法开始测试！"));

        final LocalFaceDataEngine engine = LocalFaceDataEngine.getInstance();
        onWorker(() -> {
            engine.openDatabase("mch1", "sub1", "app1", "subapp1");
            engine.insertFaces(new ArrayList<>(Arrays.asList(
                    new UserInfoModel("u1", "{nick_name:\"Alice\"}", "f1", 0, new byte[]{1, 2}, 1, "v1", 1L, 2L, 3L),
                    new UserInfoModel("u2", "{nick_name:\"Bob\"}", "f2", 0, new byte[]{3, 4}, 1, "v1", 1L, 2L, 3L))));
        });
        onWorker(() -> helper.dumpStatus(callback));
        assertEquals(1, successes.size());
        String status = successes.get(0);
        assertTrue(status, status.contains("UserCount: 2"));
        assertTrue(status, status.contains("Alice"));
        assertTrue(status, status.contains("Bob"));

        // "Clear data" empties the store and reports the counts after.
        onWorker(() -> helper.clearData(callback));
        assertEquals(2, successes.size());
        assertTrue(successes.get(1), successes.get(1).startsWith("清空数据修改完成:  UserCount: 0"));
        onWorker(() -> assertEquals(0, engine.getFaceList().size()));
        assertEquals(1, failures.size());
    }
}
