package com.qcloud.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TidClientTest {

    @Test
    public void withoutAChipInitFailsAndAuthCodesAreRefusedUntilItSucceeds() {
        TidClient client = TidClient.getInstance();
        assertNotEquals(TidResultCode.OK, client.init());
        assertFalse(client.initialized);
        assertEquals(TidResultCode.TID_ERR_INIT_NO_SUCCESS, client.getAuthCode(new byte[204], null));
        assertEquals(TidResultCode.TID_ERR_INVALID_PARAM, client.flash(new byte[0]));
        assertNotEquals(TidResultCode.OK, client.flash(new byte[]{1, 2, 3}));
        assertFalse(client.initialized);
    }
}
