package app.errorcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.device.util.AppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorCodeRepositoryTest {

    @Test
    public void findsReasonAndFixOfACodeInTheBundledAsset() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        ErrorCodeRepository repository = new ErrorCodeRepository();

        ErrorCodeRepository.ErrorCodeResult result = repository.findErrorCode("DEVICE_BLOCKED");
        assertEquals("The device has been locked by its administrator.", result.reason);
        assertEquals("Contact the service provider to unlock the device.", result.fix);

        ErrorCodeRepository.ErrorCodeResult unknown = repository.findErrorCode("NO_SUCH_CODE");
        assertNull(unknown.reason);
        assertNull(repository.findErrorCode(""));
    }
}
