package com.tencent.belvelio.localreco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.log2.LogFacade;
import app.ui.ids.LocalFaceDataEngine;
import app.ui.ids.ViewIds;
import d.d.v.localversion.SecurityUtils;
import face.recognition.result.UserInfoModel;
import app.util.GlobalContext;
import com.tencent.belvelio.localreco.db.LocalFaceDataBase;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalFaceDataTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        BelveLioConfig.getInstance().init(app);
    }

    /**
     * One database a merchant: the sync cursor is kept in it, the same ids give the same
     * database, and other ids drop the previous merchant's database and start the new one with an
     * empty cursor. (The file name and passphrase come from the key library's derivation, which
     * the stand-in does not compute, so here every merchant's file has the same name.)
     */
    @Test
    public void perMerchantDatabaseKeepsItsCursorAndIsDroppedWhenTheMerchantChanges() throws Exception {
        // Room refuses the main thread; the app opens it on the offline update thread.
        offMain(this::merchantDatabases);
    }

    private void merchantDatabases() {
        LocalFaceDataBase.clearInstance();
        LocalFaceDataBase first = LocalFaceDataBase.getDatabase(app, "mch1", "sub1", "app1", "subapp1");
        assertNotNull(first);
        assertEquals("", first.loadCursor());
        assertTrue(first.saveCursor("cursor-42"));
        assertEquals("cursor-42", first.loadCursor());
        assertSame(first, LocalFaceDataBase.getDatabase(app, "mch1", "sub1", "app1", "subapp1"));
        assertEquals("cursor-42", first.loadCursor());

        LocalFaceDataBase second = LocalFaceDataBase.getDatabase(app, "mch2", "sub1", "app1", "subapp1");
        assertNotNull(second);
        assertNotSame(first, second);
        first.close();
        assertEquals("", second.loadCursor());
        assertEquals(LocalFaceDataBase.buildDbIdentifier("mch2", "sub1", "app1", "subapp1"),
                LocalFaceDataBase.getSavedDbKey());
        second.close();
        LocalFaceDataBase.clearInstance();
    }

    private static void offMain(Runnable body) throws Exception {
        final Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                body.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        worker.start();
        worker.join(20_000);
        assertFalse("finished", worker.isAlive());
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /**
     * The local-data check screen runs the data-count task on the offline update thread and shows
     * the merchant database's users.
     */
    @Test
    public void dataCountButtonShowsTheLocalDataSummary() throws Exception {
        offMain(() -> {
            LocalFaceDataBase.clearInstance();
            LocalFaceDataEngine engine = LocalFaceDataEngine.getInstance();
            engine.openDatabase("mch9", "sub9", "app9", "subapp9");
            engine.insertFaces(java.util.List.of(new UserInfoModel("user-1", "{nick_name:\"Alice\"}",
                    "user-1test", 0, new byte[]{1, 2, 3}, 1, SecurityUtils.getKeyVersionA(),
                    System.currentTimeMillis(), 0L, System.currentTimeMillis())));
        });
        ActivityController<LocalDataCheckActivity> controller =
                Robolectric.buildActivity(LocalDataCheckActivity.class).setup();
        LocalDataCheckActivity activity = controller.get();
        TextView output = activity.findViewById(ViewIds.txt_output);

        activity.findViewById(ViewIds.btn_data_num).performClick();
        long end = System.currentTimeMillis() + 10_000;
        while (output.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String shown = output.getText().toString();
        assertTrue(shown, shown.contains("UserCount: 1 "));
        assertTrue(shown, shown.contains("Alice"));
        controller.pause().stop().destroy();
    }
}
