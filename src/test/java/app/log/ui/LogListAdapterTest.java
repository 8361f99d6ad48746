package app.log.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogListAdapterTest {

    private static File log(File dir, String name, int size, long modified) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void logFilesAreListedOnePerDayOldestFirstWithTheDaysSummedSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir();
        File[] files = {
                log(dir, "belvelio_20261216.xlog", 1000, 3_000_000L),
                log(dir, "belvelio_20261215.xlog", 300, 1_000_000L),
                log(dir, "iot_20261216.xlog", 500, 2_000_000L),
                log(dir, "nodot", 7, 4_000_000L)};

        LogListAdapter adapter = new LogListAdapter(files, app);

        assertEquals(2, adapter.getCount());
        assertEquals("20261215", adapter.getItem(0));
        assertEquals("20261216", adapter.getItem(1));
        TextView[] row = bind(adapter, 1);
        assertEquals("2026年12月16日", row[0].getText().toString());
        assertEquals(android.text.format.Formatter.formatFileSize(app, 1500), row[1].getText().toString());
    }

    private static TextView[] bind(LogListAdapter adapter, int position) {
        android.view.View view = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return new TextView[]{view.findViewById(ResourceIds.tv_log_date), view.findViewById(ResourceIds.tv_log_size)};
    }
}
