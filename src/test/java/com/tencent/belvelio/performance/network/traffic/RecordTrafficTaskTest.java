package com.tencent.belvelio.performance.network.traffic;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.bean.RecordTrafficParam;
import com.tencent.belvelio.performance.base.constants.PerformanceMonitorSettings;
import com.tencent.belvelio.performance.proxy.common.PerformanceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordTrafficTaskTest {

    /**
     * On mobile data a day's traffic zip above the allowed size is not uploaded, so the day's
     * records stay on the device even when the order asks to clear them after upload.
     */
    @Test
    public void recordsStayWhenTheZipIsTooLargeToUploadOnMobileData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PerformanceManager.init(app, new PerformanceConfig());
        File dir = new File(PerformanceMonitorSettings.TRAFFIC_INFO_DIR);
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File record = new File(dir, "traffic_20240102_1.txt");
        byte[] bytes = new byte[2 * 1024 * 1024];
        new Random(1).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(record)) {
            out.write(bytes);
        }
        RecordTrafficParam param = new RecordTrafficParam();
        param.setUploadFlag(true);
        param.setRecordDate("20240102");
        param.setMaxFileSize(1);
        param.setClearAfterUpload(true);

        new RecordTrafficTask(app, PerformanceManager.performanceCore, param).run();

        assertTrue(new File(dir, "traffic_info_20240102.zip").length() > 1024 * 1024);
        assertTrue("the day's records are kept", record.exists());
    }
}
