package com.tencent.belvelio.performance.network.monitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.utils.SharedPreferencesUtils;
import com.tencent.belvelio.performance.proxy.common.PerformanceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrafficMonitorTest {

    /**
     * A traffic update takes up the recording switch that a pushed traffic order (3001) saved, so
     * the OkHttp and iLink capture follow it.
     */
    @Test
    public void updateAppliesThePushedRecordingSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        PerformanceManager.init(app, new PerformanceConfig().setRecordTrafficSwitch(false));
        SharedPreferencesUtils.saveBoolean("record_traffic_switch", true);
        assertFalse(PerformanceManager.getPerformanceConfig().isRecordTrafficSwitch());

        new TrafficMonitor(PerformanceManager.performanceCore).update();

        assertTrue(PerformanceManager.getPerformanceConfig().isRecordTrafficSwitch());
    }
}
