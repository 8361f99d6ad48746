package com.tencent.belvelio.performance.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.bean.RecordTrafficParam;
import com.tencent.belvelio.performance.base.module.push.handler.BaseTaskHandler;
import com.tencent.belvelio.performance.proxy.common.PerformanceConfig;
import com.tencent.belvelio.performance.push.monitor.PushMsgMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushOrderTest {

    /**
     * A pushed order goes by broadcast to the target process's receiver, which hands it to the
     * task handler of its order id; an order for another package is dropped.
     */
    @Test
    public void pushedOrderReachesTheHandlerOfItsId() {
        Application app = RuntimeEnvironment.getApplication();
        PerformanceManager.init(app, new PerformanceConfig());
        new PushMsgMonitor(PerformanceManager.performanceCore);
        final List<RecordTrafficParam> handled = new ArrayList<>();
        PerformanceManager.performanceCore.getOrderDispatcher().registerTaskHandler("3001",
                new BaseTaskHandler<RecordTrafficParam>("record", PerformanceManager.performanceCore) {
                    @Override
                    public void handle(Context context, RecordTrafficParam param) {
                        handled.add(param);
                    }
                });
        String process = PerformanceManager.getProcessName();

        PushMsgReceiver.notifyPushMessage(app, order("other.package", process, "20211001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(handled.isEmpty());

        PushMsgReceiver.notifyPushMessage(app, order(app.getPackageName(), process, "20210929"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, handled.size());
        assertEquals("20210929", handled.get(0).getRecordDate());
        assertEquals(5, handled.get(0).getMaxFileSize());
    }

    public static String order(String packageName, String process, String date) {
        return "{\"order_id\":\"3001\",\"order_name\":\"record_traffic\",\"order_version\":1,"
                + "\"order_param\":{\"recordDate\":\"" + date + "\",\"maxFileSize\":5,\"uploadFlag\":true},"
                + "\"order_target\":{\"target_package_name\":\"" + packageName + "\","
                + "\"target_process_name\":\"" + process + "\"}}";
    }
}
