/*
 * Holds one inspection run: its modules, an id taken from the creation time, and maps from groups
 * and from items to their results. The manager writes results in through putItemResult and
 * putGroupResult, and each map is locked on itself for every access. Starting the session calls
 * setPaused(true) on each module, and stopping it calls setRunning(true). isAllResultsReady checks
 * that each module's group already has a stored result.
 */
package app.inspect.impl;

import android.annotation.SuppressLint;
import android.util.ArrayMap;

import app.inspect.model.InspectGroup;
import app.inspect.model.InspectItem;
import app.inspect.model.InspectModule;
import app.inspect.model.InspectResult;
import app.inspect.model.InspectSession;
import d.d.v.p2.base.BaseLifecycle;
import d.d.v.p2.base.RuleLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class InspectSessionImpl extends BaseLifecycle implements InspectSession {
    /**
     * The constructor copies the caller's elements into this list, so later changes to the
     * caller's list do not reach the session.
     */
    private final List<InspectModule> modules = new ArrayList<>();
    /**
     * InspectGroupImpl does not override equals or hashCode, so a lookup only matches the same
     * group object that was stored.
     */
    private final Map<InspectGroup, InspectResult> groupResults = new ArrayMap<>();
    private final Map<InspectItem, InspectResult> itemResults = new ArrayMap<>();
    private boolean background;
    private String sessionId;

    @SuppressLint("SimpleDateFormat")
    public InspectSessionImpl(boolean isBackground, List<InspectModule> modules) {
        super("InspectSessionImpl");
        this.modules.addAll(modules);
        this.background = isBackground;
        // This gives 14 digits from year down to second, so two sessions created in the same
        // second get the same id.
        this.sessionId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    @Override
    public void putItemResult(InspectItem item, InspectResult result) {
        synchronized (itemResults) {
            this.itemResults.put(item, result);
        }
    }

    @Override
    public void onStart(boolean pause) {
        for (InspectModule module : modules) {
            RuleLogger.log("InspectSessionImpl", "start: " + module);
            // Every module gets true here, whatever value pause holds.
            module.setPaused(true);
        }
    }

    @Override
    public void onStop(boolean isDestroy) {
        for (InspectModule module : modules) {
            RuleLogger.log("InspectSessionImpl", "stop: " + module);
            // Every module gets true here, whatever value isDestroy holds.
            module.setRunning(true);
        }
    }

    @Override
    public boolean isBackground() {
        return this.background;
    }

    @Override
    public List<InspectModule> getModules() {
        return this.modules;
    }

    @Override
    public String getSessionId() {
        return this.sessionId;
    }

    @Override
    public boolean isAllResultsReady() {
        // On a module, hasRunningModule returns its InspectGroup, which is the key putGroupResult
        // stores under. The loop returns false at the first module with no stored result, and
        // returns true when there are no modules.
        synchronized (groupResults) {
            for (InspectModule inspector : modules) {
                boolean isFinished = groupResults.get(inspector.hasRunningModule()) != null;
                if (!isFinished) return false;

                else continue;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        return "InspectSessionImpl{" +
                "mIsBackGround=" + background +
                ", mSessionId='" + sessionId + '\'' +
                '}';
    }

    @Override
    public void putGroupResult(InspectGroup group, InspectResult result) {
        synchronized (groupResults) {
            this.groupResults.put(group, result);
        }
    }
}
