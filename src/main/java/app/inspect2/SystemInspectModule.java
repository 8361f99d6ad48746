/*
 * Checks storage and memory headroom. Two rules read byte counts that refreshTask stores when
 * onStop posts it to a background thread, format them for display, and pass or flag them against
 * fixed thresholds. Each evaluator casts its values to long, so the refresh must have stored them
 * with setLongParam before a rule runs.
 */
package app.inspect2;

import android.content.Context;
import android.text.format.Formatter;

import app.device2.EnvStorageUtils;
import app.device2.MemoryUtils;
import app.inspect.module.BaseInspectModule;
import app.intent.action.AutoRepairAction;
import app.intent.action.RebootAction;
import app.task.core.Context2;
import app.task.core.TaskExecutor;
import app.task.core.TaskResult;
import d.d.v.p2.base.BaseInfer;
import d.d.v.p2.base.BaseRule;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

public class SystemInspectModule extends BaseInspectModule {

    public BaseRule storageItem;
    public BaseRule memoryItem;

    public SystemInspectModule(Context context) {
        super("system", "系统环境");

        BaseRule.Builder storageItemBuilder = BaseRule.builder();
        storageItemBuilder.setName("check_storage");
        storageItemBuilder.setLabel("存储空间");
        storageItemBuilder.setDependencies(new String[]{"storage_total", "storage_remain"});
        storageItemBuilder.setEvaluator(new TaskExecutor() {
            @Override
            public TaskResult execute(Context2 ctx) {
                long total = (long) ctx.getValue("storage_total");
                // Only the remaining bytes decide the outcome; the total feeds just the
                // description.
                long remain = (long) ctx.getValue("storage_remain");
                String descCN = "总空间："+formatBytes(total)+" 剩余："+formatBytes(remain);
                // Uses the boolean form of BaseInfer: true only when more than 500 MiB
                // (524,288,000 bytes) remain, so exactly 500 MiB fails.
                return new BaseInfer(remain > 500*1024*1024, descCN,
                        new AutoRepairAction("请手动清除", ""));
            }
        });
        storageItem = storageItemBuilder.build();

        BaseRule.Builder memoryItemBuilder = BaseRule.builder();
        memoryItemBuilder.setName("check_memory");
        memoryItemBuilder.setLabel("内存占用");
        memoryItemBuilder.setDependencies(new String[]{"memory_total", "memory_remain"});
        memoryItemBuilder.setEvaluator(new TaskExecutor() {
            @Override
            public TaskResult execute(Context2 ctx) {
                long total = (long) ctx.getValue("memory_total");
                long remain = (long) ctx.getValue("memory_remain");
                String descCN = "总内存："+formatBytes(total)+" 剩余："+formatBytes(remain);
                // Threshold is 300 MiB (314,572,800 bytes); for example, 200 MiB available gives
                // level 2 with the reboot action attached.
                return new BaseInfer(remain > 300*1024*1024?
                        1 : 2,
                        descCN, RebootAction.getInstance());
            }
        });
        memoryItem = memoryItemBuilder.build();

        registerRules(storageItem, memoryItem);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // Sampling is posted to the normal background thread when the module stops, not when it
        // starts.
        ThreadManager.getInstance().postToNormalThread(refreshTask);
    }

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The total and the remaining figure come from two different EnvStorageUtils queries.
            long storageTotal = EnvStorageUtils.getMmcBlockSize();
            setLongParam("storage_total", storageTotal);
            long storageRemain = EnvStorageUtils.getExternalAvailableBytes();
            setLongParam("storage_remain", storageRemain);

            // Both memory figures use the global application context rather than the one passed to
            // the constructor.
            long memoryTotal = MemoryUtils.getTotalMemory(AppGlobal.getContext());
            setLongParam("memory_total", memoryTotal);
            long memoryRemain = MemoryUtils.getAvailableMemory(AppGlobal.getContext());
            setLongParam("memory_remain", memoryRemain);
        }
    };

    public final String formatBytes(long bytes) {
        // Turns a byte count into a human-readable size string, formatted through the application
        // context.
        return Formatter.formatFileSize(AppGlobal.getContext(), bytes);
    }
}
