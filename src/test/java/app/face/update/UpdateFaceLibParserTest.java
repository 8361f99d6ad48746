package app.face.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import d.d.v.facesync.FaceSyncRequest;
import d.d.v.facesync.FaceSyncState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateFaceLibParserTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void syncPageGivesTheUsersWithAnOpenidAndAFailureKeepsItsCode() {
        UpdateFaceLibParser parser = UpdateFaceLibParser.getInstance();
        FaceSyncRequest request = new FaceSyncRequest.Builder(parser).setFaceSyncCursor("c0").setAuthInfo("auth").build();

        FaceSyncState page = parser.parseUpdateResponse(request,
                "{\"ret_code\":\"0\",\"face_sync_cursor\":\"c1\",\"delay_seconds\":60,\"result\":["
                        + "{\"openid\":\"o1\",\"feature_id\":\"f1\",\"face_state\":1,\"update_time\":100},"
                        + "{\"feature_id\":\"f2\"}]}", 5L);
        assertTrue(page.isAccepted());
        assertTrue(page.isSuccess());
        assertEquals("c1", page.getSessionId());
        assertEquals(60, page.getSyncTime());
        assertEquals(1, page.getFaces().size());
        assertEquals("o1", page.getFaces().get(0).getUserId());
        assertEquals("f1", page.getFaces().get(0).getFeatureId());

        FaceSyncState failed = parser.parseUpdateResponse(request, "{\"ret_code\":\"1003\",\"ret_msg\":\"busy\"}", 5L);
        assertTrue(failed.isAccepted());
        assertFalse(failed.isSuccess());
        assertEquals("1003", failed.getReturnMsg());
    }
}
