package app.face.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.belvelio.localreco.db.LocalFaceDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import face.recognition.result.UserInfoModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceDaoImplTest {

    private LocalFaceDataBase db;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        db = LocalFaceDataBase.getDatabase(app, "mch1", "sub1", "app1", "subapp1");
    }

    @After
    public void tearDown() {
        if (db != null) {
            db.close();
        }
    }

    private static UserInfoModel user(String userId, String featureId, byte[] feature, int faceState) {
        return new UserInfoModel(userId, "info-" + userId, featureId, faceState, feature, 1, "v1", 100L, 200L, 300L);
    }

    @Test
    public void syncedUsersAreStoredAFeatureIdMovesToItsNewOwnerAndARegisteredStateRemovesTheUser() throws Exception {
        assertNotNull(db);
        // Room refuses the main thread: the sync runs on a worker, as the face-lib sync does.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            worker.submit(() -> {
                sync(db.getFaceDao());
                return null;
            }).get(30, TimeUnit.SECONDS);
        } finally {
            worker.shutdownNow();
        }
    }

    private static void sync(FeatureDao dao) {

        // The 1:N engine has no handle here (no face SDK), so the sync reports failure, but the
        // rows are written.
        assertFalse(dao.saveUserInfos(Arrays.asList(
                user("u1", "f1", new byte[]{1, 2, 3}, 0),
                user("u2", null, null, 0),
                null)));
        assertEquals("info-u1", dao.findUserResult("u1").getFaceInfo());
        assertEquals("f1", dao.findFeatureRowByUserId("u1").getFeatureId());
        assertArrayEquals(new byte[]{1, 2, 3}, dao.findFeatureRowByUserId("u1").getFeatureData());
        assertNotNull(dao.findUserResult("u2"));
        assertNull(dao.findFeatureRowByUserId("u2"));
        assertEquals(Arrays.asList("u1", "u2"), dao.listUserIds(0));

        // The same feature id for another user: the insert conflicts, the old owner's row goes and
        // the new owner's row takes its place.
        dao.saveUserInfos(Collections.singletonList(user("u3", "f1", new byte[]{9}, 0)));
        assertEquals("u3", dao.findFeatureRowByFeatureId("f1").getUserId());
        assertNull(dao.findFeatureRowByUserId("u1"));

        // A user whose face state is 1 is removed with his features.
        dao.saveUserInfos(Collections.singletonList(user("u3", "f1", new byte[]{9}, 1)));
        assertNull(dao.findUserResult("u3"));
        assertNull(dao.findFeatureRowByFeatureId("f1"));

        dao.clearAll();
        assertEquals(0, dao.listUserResults().size());
    }
}
