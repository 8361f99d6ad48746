package app.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.protocol.sign.FactoryAuthSigner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DelayPayManagerTest {

    @Test
    public void matchesTheStoredMerchantAndServesItsAuthCodeUntilReset() {
        DelayPayManager manager = new DelayPayManager();
        manager.setMch("1900000001", "");
        manager.setAuthCode("code-1");

        assertTrue(manager.matchesMch("1900000001", ""));
        // A null sub merchant is not the stored "".
        assertFalse(manager.matchesMch("1900000001", null));
        // An empty merchant never matches.
        assertFalse(manager.matchesMch("", ""));
        assertEquals("code-1", FactoryAuthSigner.getInstance().getAuthCode());

        manager.setAuthCode("code-2");
        assertEquals("code-2", FactoryAuthSigner.getInstance().getAuthCode());

        manager.reset();
        assertFalse(manager.matchesMch("1900000001", ""));
        assertNull(FactoryAuthSigner.getInstance().getAuthCode());
    }
}
