package d.d.v.p2.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import app.task.core.Monitor;
import app.task.core.Task;
import app.task.core.TaskGroup;
import app.task.core.TaskResult;
import d.d.v.p2.base.BaseInfer;
import d.d.v.p2.base.BaseRule;
import d.d.v.p2.base.BaseRuleGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RuleEngineTest {

    @Test
    public void factUpdatesRunTheRulesThatDependOnThemAndTheGroupCollectsFailedActions() {
        RuleEngine engine = new RuleEngine("test", Looper.getMainLooper());
        List<String> ran = new ArrayList<>();
        BaseRule diskRule = BaseRule.builder().setName("disk").setLabel("disk")
                .setDependencies("free_mb")
                .setEvaluator(ctx -> new BaseInfer((int) ctx.getValue("free_mb") > 500, "disk", null))
                .build();
        BaseRule netRule = BaseRule.builder().setName("net").setLabel("net")
                .setDependencies("online")
                .setEvaluator(ctx -> new BaseInfer((boolean) ctx.getValue("online"), "net",
                        new d.d.v.p2.base.BaseAction("repair") {
                            @Override
                            public void run(Task task) {
                                ran.add(task.getName());
                            }
                        }))
                .build();
        BaseRuleGroup group = new BaseRuleGroup("env", "environment");
        group.addTasks(diskRule, netRule);
        List<TaskResult> groupResults = new ArrayList<>();
        List<String> taskResults = new ArrayList<>();
        engine.addListener(new Monitor.MonitorListener() {
            @Override
            public void onGroupResult(TaskGroup g, TaskResult result) {
                groupResults.add(result);
            }

            @Override
            public void onTaskResult(TaskGroup g, Task task, TaskResult result) {
                taskResults.add(task.getName() + "=" + result.getResult());
            }
        });
        engine.setTaskGroup(group);

        engine.setIntParam("free_mb", 800); // dropped: the engine is not running yet
        engine.setPaused(false);            // start
        engine.setIntParam("free_mb", 800);
        ShadowLooper.idleMainLooper();
        assertEquals("[disk=1]", taskResults.toString());
        assertTrue("group waits for every rule", groupResults.isEmpty());

        engine.setBoolParam("online", false);
        ShadowLooper.idleMainLooper();
        assertEquals("[disk=1, net=2]", taskResults.toString());
        assertEquals(1, groupResults.size());
        assertEquals(2, groupResults.get(0).getResult());
        groupResults.get(0).getAction().onTask(netRule);
        assertEquals("[net]", ran.toString());
    }

    @Test
    public void aFactSetFromAnotherThreadWhileItsRuleRunsRunsTheRuleAgain() {
        RuleEngine engine = new RuleEngine("test", Looper.getMainLooper());
        List<Integer> seen = new ArrayList<>();
        BaseRule loadRule = BaseRule.builder().setName("load").setLabel("load")
                .setDependencies("load")
                .setEvaluator(ctx -> {
                    int load = (int) ctx.getValue("load");
                    seen.add(load);
                    if (load == 1) {
                        Thread update = new Thread(() -> engine.setIntParam("load", 2));
                        update.start();
                        try {
                            update.join();
                        } catch (InterruptedException e) {
                            throw new AssertionError(e);
                        }
                    }
                    return new BaseInfer(load < 2, "load", null);
                })
                .build();
        BaseRuleGroup group = new BaseRuleGroup("env", "environment");
        group.addTasks(loadRule);
        engine.setTaskGroup(group);
        engine.setPaused(false);

        engine.setIntParam("load", 1);
        ShadowLooper.idleMainLooper();
        assertEquals("[1, 2]", seen.toString());
    }
}
