/*
 * Debug-only broadcast receiver that lets a tester trigger performance-monitor scenarios by action
 * name. These include heap dump and traffic-recording orders, OOM and low-memory hprof handling,
 * simulated OOM and full storage, clearing saved preferences or traffic records, and network
 * probes. Both register and onReceive return early unless the performance config is in debug mode.
 * Heap dump and traffic orders are built as PushOrder objects and serialized with Gson. They are
 * then rebroadcast on a "<name>_notify_push_message" action, so whatever listens on that action
 * handles them.
 */
package com.tencent.belvelio.performance.monitor.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.bean.DumpJavaHeapParam;
import com.tencent.belvelio.performance.base.bean.RecordTrafficParam;
import com.tencent.belvelio.performance.base.utils.DateUtils;
import com.tencent.belvelio.performance.base.utils.ProcessUtils;
import com.tencent.belvelio.performance.base.utils.SharedPreferencesUtils;
import com.tencent.belvelio.performance.memory.monitor.MemoryMonitor;
import com.tencent.belvelio.performance.network.socket.SocketRecorder;
import com.tencent.belvelio.performance.network.socket.SocketRequestRecord;
import com.tencent.belvelio.performance.network.traffic.AppRequestRecorder;
import com.tencent.belvelio.performance.network.traffic.AppTrafficRecorder;
import com.tencent.belvelio.performance.proxy.log.Logger;
import com.tencent.belvelio.performance.push.PushOrder;
import com.tencent.belvelio.performance.push.PushOrderTarget;

import app.device.util.GsonUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PerformanceTestReceiver extends BroadcastReceiver {
    public static final String TAG = "Performance-Monitor-PerformanceTestReceiver";
    /**
     * Toggled by mockFullStorage and polled by its writer thread; volatile makes each toggle
     * visible to that thread.
     */
    public volatile boolean run;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isDebug = PerformanceManager.getPerformanceConfig().isDebugModel();
        if (!isDebug) {
            return;
        }

        String action = intent.getAction();
        // A missing or zero pid targets every process that registered this receiver; any other pid
        // must equal this process's pid.
        int pid = intent.getIntExtra("pid", 0);
        if (pid != 0 && pid != Process.myPid()) {
            Logger.w(TAG, "do not care about pid:" + pid + ", current pid:" + Process.myPid());
            return;
        }

        Logger.d(TAG, "test receive action:" + action + ", pid:" + pid);
        // Actions are matched by exact string, and an action with no matching branch falls through
        // and does nothing.
        if (TextUtils.equals(action, "action_dump")) {
            //dump java heap
            String dumpJavaHeapOrder = formatTestDumpJavaHeapOrder(context);
            // The target action is derived from the current process name, matching the process
            // name written into the order.
            String notifyAction = ProcessUtils.getCurProcName(context) + "_notify_push_message";
            Intent msg = new Intent(notifyAction);
            msg.putExtra("push_msg_key", dumpJavaHeapOrder);
            context.sendBroadcast(msg);
        } else if (TextUtils.equals(action, "action_oom")) {
            //处理OOM时的hprof数据
            handleOOMCrash(context, 2, 1, false);
        } else if (TextUtils.equals(action, "action_low_mem")) {
            //处理低内存时的hprof数据
            handleLowMemory(context, 2, 1);
        } else if (TextUtils.equals(action, "action_create_oom")) {
            //创建产生OOM
            mockOOMCrash();
        } else if (TextUtils.equals(action, "action_full_storage")) {
            //模拟存储空间满
            mockFullStorage();
        } else if (TextUtils.equals(action, "action_clear")) {
            clearAllSP();
        } else if (TextUtils.equals(action, "action_traffic")) {
            mockTestTraffic(context);
        } else if (TextUtils.equals(action, "action_clear_traffic_info")) {
            // Empties all four traffic and socket recorders in one step.
            AppTrafficRecorder.getInstance().clearAll();
            AppRequestRecorder.getInstance().clearAll();
            SocketRecorder.getInstance().clearAll();
            SocketRequestRecord.getInstance().clearAll();
        } else if (TextUtils.equals(action, "action_pthread")) {

        } else if (TextUtils.equals(action, "test_network")) {
            // A missing test_type defaults to 0, which runs the HttpURLConnection probe. 2 probes
            // https and 3 probes http through OkHttp, and any value outside 0 to 3 does nothing.
            int testType = intent.getIntExtra("test_type", 0);
            if (testType == 0) {
                HttpTest.testHttpURLConnection();
            } else if (testType == 1) {
                HttpTest.testHttpsURLConnection();
            } else if (testType == 2) {
                HttpTest.testOkHttp(false);
            } else if (testType == 3) {
                HttpTest.testOkHttp(true);
            }
        }

    }

    /**
     * The action list must stay in step with the branches in onReceive; an action that is only
     * added to onReceive is never delivered.
     */
    public void register(Context context) {
        boolean isDebug = PerformanceManager.getPerformanceConfig().isDebugModel();
        if (!isDebug) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_dump");
        filter.addAction("action_oom");
        filter.addAction("action_low_mem");
        filter.addAction("action_create_oom");
        filter.addAction("action_full_storage");
        filter.addAction("action_clear");
        filter.addAction("action_traffic");
        filter.addAction("action_clear_traffic_info");
        filter.addAction("action_pthread");
        filter.addAction("test_network");
        context.registerReceiver(this, filter);
    }

    /**
     * Each 800x800 ARGB_8888 bitmap takes 800*800*4 = 2,560,000 bytes, and the list keeps every
     * one reachable. The loop therefore only ends when allocation throws OutOfMemoryError, which
     * nothing here catches.
     */
    private void mockOOMCrash() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                AtomicInteger atomicInteger = new AtomicInteger(0);
                List<Bitmap> bitmapList = new ArrayList<>();
                while (true) {
                    //noinspection InfiniteLoopStatement
                    Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
                    bitmapList.add(bitmap);
                }
            }
        };
        thread.start();
    }

    /**
     * Passes the fixed arguments from onReceive straight to the memory monitor's hprof task
     * handler for OOM data.
     */
    private void handleOOMCrash(Context context, int signalErrorCode, int crashType, boolean filterByExitReason) {
        MemoryMonitor memoryMonitor = PerformanceManager.getPerformanceMonitor(MemoryMonitor.class);
        memoryMonitor.getHprofLogTaskHandler().handleOOMHprofData(context, signalErrorCode, crashType, filterByExitReason);
    }

    /**
     * Follows the same path as handleOOMCrash, but uses the low-memory hprof handler.
     */
    private void handleLowMemory(Context context, int signalErrorCode, int lowMemoryType) {
        MemoryMonitor memoryMonitor = PerformanceManager.getPerformanceMonitor(MemoryMonitor.class);
        memoryMonitor.getHprofLogTaskHandler().handleLowMemHprofData(context, signalErrorCode, lowMemoryType);
    }

    private void mockFullStorage() {
        // Each call flips the flag and starts a thread. The first call starts writing and the next
        // one stops the running writer. That second call's own thread finds run false and exits
        // after creating the directory and opening the file.
        run = !run;
        new Thread() {
            @Override
            public void run() {
                File sdcard = Environment.getExternalStorageDirectory();
                String tempPath = sdcard.getAbsolutePath() + "/belvelio/";
                File tmpFile = new File(tempPath);
                if (!tmpFile.exists()) {
                    tmpFile.mkdirs();
                }

                File tempFile = new File(tmpFile, "test_full_storage");
                // Opens in append mode, so the file keeps growing across runs and is never deleted
                // here. Each pass writes a fresh 100 MiB (104,857,600-byte) zero buffer. The
                // IOException from a full disk ends the loop and is logged.
                try (FileOutputStream outputStream = new FileOutputStream(tempFile, true)) {
                    while (PerformanceTestReceiver.this.run) {
                        outputStream.write(new byte[100 * 1024 * 1024]);
                    }
                } catch (IOException e) {
                    Logger.e(TAG, e);
                }
            }
        }.start();
    }

    private void mockTestTraffic(Context context) {
        //文件格式:yyyyMMdd
        PushOrder<RecordTrafficParam> pushOrder = new PushOrder<>();
        pushOrder.setOrderVersion(1);
        pushOrder.setOrderId("3001");
        pushOrder.setOrderName("trafficInfo");

        PushOrderTarget pushOrderTarget = new PushOrderTarget();
        pushOrderTarget.setTargetAppId("YOUR_APP_ID");
        pushOrderTarget.setTargetPackageName(context.getPackageName());
        // Unlike the heap-dump order, the target process and the broadcast action use the package
        // name, which is the main process's default name.
        pushOrderTarget.setTargetProcessName(context.getPackageName());
        pushOrder.setPushOrderTarget(pushOrderTarget);

        // The order sets recordTraffic to the opposite of the current switch, so each
        // action_traffic broadcast toggles traffic recording. The record date is today's date
        // formatted as yyyyMMdd.
        boolean isRecordTraffic = PerformanceManager.getPerformanceConfig().isRecordTrafficSwitch();
        RecordTrafficParam recordTrafficParam = new RecordTrafficParam();
        recordTrafficParam.setUploadFlag(true);
        recordTrafficParam.setClearHistory(false);
        recordTrafficParam.setMaxFileSize(-1);
        recordTrafficParam.setClearAfterUpload(false);

        recordTrafficParam.setRecordDate(DateUtils.formatDay(System.currentTimeMillis(), "yyyyMMdd"));
        //修改开关
        recordTrafficParam.setRecordTraffic(!isRecordTraffic);
        pushOrder.setOrderParam(recordTrafficParam);

        String jsonStr = GsonUtils2.toJson(pushOrder);
        Logger.i(TAG, "mockTestTraffic:" + jsonStr);

        String notifyAction = context.getPackageName() + "_notify_push_message";
        Intent intent = new Intent(notifyAction);
        intent.putExtra("push_msg_key", jsonStr);
        context.sendBroadcast(intent);
    }

    /**
     * Builds the order JSON only; onReceive is what sends it. The parameters ask for a dump with
     * every upload option and every clear option turned off.
     */
    private String formatTestDumpJavaHeapOrder(Context context) {
        PushOrder<DumpJavaHeapParam> pushOrder = new PushOrder<>();
        pushOrder.setOrderVersion(1);
        pushOrder.setOrderId("3000");
        pushOrder.setOrderName("dumpJavaHeap");

        PushOrderTarget pushOrderTarget = new PushOrderTarget();
        pushOrderTarget.setTargetAppId("YOUR_APP_ID");
        pushOrderTarget.setTargetPackageName(context.getPackageName());
        pushOrderTarget.setTargetProcessName(ProcessUtils.getCurProcName(context));
        pushOrder.setPushOrderTarget(pushOrderTarget);

        DumpJavaHeapParam dumpJavaHeapParam = new DumpJavaHeapParam();
        dumpJavaHeapParam.setUploadFlag(false);
        dumpJavaHeapParam.setUploadOOM(false);
        dumpJavaHeapParam.setUploadLowMem(false);
        dumpJavaHeapParam.setDumpFlag(true);
        dumpJavaHeapParam.setDumpTimestamp(0L);
        dumpJavaHeapParam.setClearHistory(false);
        dumpJavaHeapParam.setClearDumpFile(false);
        dumpJavaHeapParam.setClearDumpZipFile(false);
        dumpJavaHeapParam.setMaxFileSize(-1);
        pushOrder.setOrderParam(dumpJavaHeapParam);


        String jsonStr = GsonUtils2.toJson(pushOrder);
        Logger.i(TAG, "formatTestDumpJavaHeapOrder:" + jsonStr);
        return jsonStr;
    }

    private void clearAllSP() {
        SharedPreferencesUtils.clearAll();
    }
}
