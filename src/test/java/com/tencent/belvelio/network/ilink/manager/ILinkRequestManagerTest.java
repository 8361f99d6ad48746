package com.tencent.belvelio.network.ilink.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.log2.LogFacade;
import app.util.GlobalContext;
import ilink.request.ResponseCallback;
import ilink.request.impl.SessionRequest;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ILinkRequestManagerTest {

    @Before
    public void setUp() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        LogFacade.setLogger(new LogAdapter());
    }

    /** A signed session request before the device has logged in fails at once with -1001. */
    @Test
    public void sessionRequestBeforeLoginFailsNotInit() {
        final Object[] failure = new Object[2];
        SessionRequest request = new SessionRequest("QUERY_UNICONFIG", "{\"a\":1}", "session-key",
                new ResponseCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        failure[1] = "answered: " + response;
                    }

                    @Override
                    public void onFail(int reason, String msg) {
                        failure[0] = reason;
                        failure[1] = msg;
                    }
                });

        assertFalse(ILinkRequestManager.getInstance().sendRequest(request));
        assertEquals(-1001, failure[0]);
        assertEquals("ERROR_NOT_INIT", failure[1]);
    }
}
