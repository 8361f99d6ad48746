package d.d.v.p2.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;

import d.d.v.p2.base.BaseLifecycle;
import d.d.v.p2.base.RuleLogger;
import app.task.core.Context2;
import app.task.core.TaskResult;
import app.task.core.ResultMap;
import app.task.core.Task;
import app.task.core.SessionController;
import app.task.core.TaskRunner;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Executes individual {@link Task} instances whenever their dependent facts become available.
 * Maintains the mapping between facts and rules, caches evaluation results in
 * {@link Context2}, and exposes a {@link TaskRunner.RunListener} so downstream components can react to fresh infers.
 * Extends {@link BaseLifecycle} to gate rule evaluation during start/stop cycles.
 */
public class RuleRunner extends BaseLifecycle implements TaskRunner, SessionController.MessageListener {

    public final Set<RunListener> listeners = new HashSet<>();

    public final Set<Task> rules = new HashSet<>();
    /**
     * Maps a fact name to the rules depending on it. A rule is indexed once per distinct
     * dependency.
     */
    public final Map<String, Set<Task>> rulesByFact = new ArrayMap<>();

    public final SessionController factManager;

    public final Context2 context;

    public final RuleHandler handler;

    public RuleRunner(String tag, SessionController factManager, Looper looper, Context2 context) {
        super("RuleRunner-" + tag);

        this.factManager = factManager;
        this.factManager.addListener(this);

        this.context = context;

        this.handler = new RuleHandler(looper, this);
    }

    public static void runRule(RuleRunner runner, Task rule) {
        runner.checkRule(rule);
    }

    public final void checkRule(Task rule) {
        RuleLogger.log(getTag(), "doCheckRule: " + rule);

        // Reached through the handler, so it runs on the looper thread given to the constructor.
        TaskResult result = rule.execute(context);

        RuleLogger.log(getTag(), "onResult: " + rule + ", TaskResult: " + result);

        // Update rule result
        context.getResults().put(rule.getName(), result);

        // Notify interested listeners (mostly groups)
        for (RunListener listener : this.listeners) {
            // The result is stored by name before listeners run, so group evaluation sees it.
            listener.onTaskResult(rule, result);
        }
    }

    @Override
    public void onStart(boolean bForce) {
        // Remove pending tasks
        handler.removeCallbacksAndMessages(null);

        // Reset execution results
        context.getResults().clear();

        factManager.setPaused(bForce);

        // Check for rules that can be run immediately
        for (Task rule : rules) {
            if (canRun(rule)) {
                scheduleRule(rule);
            }
        }
    }

    @Override
    public void onStop(boolean bForce) {
        // Only fact intake stops; messages already queued on the handler still run their rules.
        this.factManager.setRunning(bForce);
    }

    @Override
    public void addListener(RunListener listener) {
        // We don't check if repeated because the stored is a Set

        this.listeners.add(listener);
    }

    public final void scheduleRule(Task rule) {
        // Each qualifying fact update posts another message for the rule. handleMessage removes
        // the remaining duplicates as it runs one.
        final Message msg = handler.obtainMessage(RuleHandler.ID_RUN_RULE, rule);
        handler.sendMessage(msg);
    }

    /**
     * Registers a new rule with the runner.
     * Each fact that the rule depends on is indexed so that future fact updates can trigger
     * re-evaluation.
     */
    @Override
    public void runTask(Task rule) {
        RuleLogger.log(getTag(), "registerRule: " + rule);

        // Registering does not schedule the rule. It first runs on the next start or when one of
        // its facts is set.
        rules.add(rule);
        for (String fact : rule.getDependencies()) {
            indexRule(rule, fact);
        }
    }

    public final void indexRule(Task rule, String fact) {
        Set<Task> targets = rulesByFact.get(fact);
        if (targets == null) {
            targets = new HashSet<>();

            rulesByFact.put(fact, targets);
        }

        targets.add(rule);
    }

    /**
     * Checks whether every dependency for the supplied rule is already present
     * within the facts.
     */
    public final boolean canRun(Task rule) {
        // Only the presence of each fact is checked, not its value. A rule with no dependencies
        // can always run.
        boolean canRun = true;

        for (String fact : rule.getDependencies()) {
            if (!factManager.getProperties().hasKey(fact)) {
                canRun = false;
                break;
            }
        }

        return canRun;
    }

    @Override
    public ResultMap getResults() {
        return this.context.getResults();
    }

    // ==================== Listener Operations ====================

    @Override
    public void onMessage(String key) {
        RuleLogger.log(getTag(), "onFactUpdated: " + key);
        // A fact no rule depends on is ignored.
        Set<Task> rules = rulesByFact.get(key);
        if (rules == null) {
            return;
        }

        for (Task rule : rules) {
            if (canRun(rule)) {
                scheduleRule(rule);
            }
        }
    }

    public static class RuleHandler extends Handler {
        public static final int ID_RUN_RULE = 1;

        /**
         * The weak reference keeps queued messages from holding the runner. Messages that arrive
         * after it is collected are dropped.
         */
        public WeakReference<RuleRunner> ownerRef;

        public RuleHandler(Looper looper, RuleRunner owner) {
            super(looper);

            ownerRef = new WeakReference<RuleRunner>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RuleRunner owner = ownerRef.get();

            if (owner == null) {
                return;
            }

            switch (msg.what) {
                case ID_RUN_RULE:
                    Task rule = (Task) msg.obj;
                    if (rule == null) {
                        return;
                    }

                    // The rule reads the facts as they are when it runs. Example: three quick
                    // updates queue three messages; the first run sees the latest facts, and the
                    // other two are removed. An update made while it runs queues a run after it.
                    removeMessages(ID_RUN_RULE, rule);

                    runRule(owner, rule);
                    break;
            }
        }
    }
}
