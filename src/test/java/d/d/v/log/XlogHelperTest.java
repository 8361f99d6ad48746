package d.d.v.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XlogHelperTest {

    @Test
    public void openedAppenderWritesFlushedLinesToTheLogDirAndClearLogEmptiesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "logs");
        File cache = new File(app.getCacheDir(), "xlogcache");
        XlogHelper.openAppender(app, dir.getAbsolutePath(), "belvelio", cache.getAbsolutePath(), false);

        XlogHelper.logInfo("XlogHelperTest", "pay code sent to POS");
        XlogHelper.flushLog(true);

        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("belvelio"));
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("pay code sent to POS"));

        XlogHelper.clearLog();
        assertEquals(0, dir.listFiles().length);
    }
}
