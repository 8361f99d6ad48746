/*
 * Process-wide singleton that registers inspection modules by name, starts and stops sessions over
 * them, and relays module callbacks to session listeners. registerModule makes the manager each
 * module's state and result listener. setRunning builds a new InspectSessionImpl from all
 * registered modules, stopping any running session first. Item and group results are stored in the
 * current session and sent to every listener, and onSessionComplete follows once the session
 * reports all group results ready. The HandlerThread started in the constructor supplies the
 * looper that modules give to their engines.
 */
package app.inspect.model;

import android.os.HandlerThread;
import android.os.Looper;

import app.inspect.impl.InspectSessionImpl;
import app.task.core.ValueSink;
import d.d.v.p2.base.RuleLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class InspectManager implements InspectModule.ModuleStateListener, InspectModule.ModuleResultListener {
    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation makes that happen once.
     */
    private static class InstanceHolder {
        private static InspectManager INSTANCE = new InspectManager();

        public static InspectManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Registration order is kept, and sessions receive modules in that order. Registering a name
     * again replaces its module but keeps its original position.
     */
    private final Map<String, InspectModule> modules = new LinkedHashMap();
    /**
     * Guarded by synchronizing on the set itself; a listener added twice is held once.
     */
    private final Set<InspectSessionListener> listeners = new HashSet<>();
    private final HandlerThread thread;
    private InspectSession session;

    public static InspectManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setLogger(ValueSink logger) {
        RuleLogger.setLogger(logger);
    }

    private InspectManager() {
        this.thread = new HandlerThread("InspectManager");
        // The thread must be started before getLooper is called; on a started HandlerThread,
        // getLooper waits until the looper exists.
        this.thread.start();
    }

    public Looper getLooper() {
        return this.thread.getLooper();
    }

    public Collection<InspectModule> getModules() {
        return this.modules.values();
    }

    private boolean isAllResultsReady() {

        // With no session, results count as ready.
        if (session == null) return true;

        return session.isAllResultsReady();
    }

    /**
     * Returns false as soon as any session module reports isRunning, and true otherwise, including
     * when there is no session. isIdle negates this, so with no session isIdle is false.
     */
    private boolean hasRunningModule() {

        if (session == null) return true;

        for (InspectModule module : session.getModules()) {
            if (module.isRunning()) {
                return false;
            }
        }

        return true;
    }

    public boolean isIdle() {
        return !this.hasRunningModule();
    }

    public synchronized void stopSession() {
        RuleLogger.log("InspectManager", "stop: " + session);
        // Does nothing when there is no session or it is not running. The session object is kept,
        // so getSession still returns it afterwards.
        if (session != null && session.isRunning()) {
            session.setRunning(true);
            synchronized (listeners) {
                for (InspectSessionListener l : listeners) {
                    l.onSessionStop(session);
                }
            }

        }
    }

    @Override
    public void onModuleStart(InspectModule module) {
        RuleLogger.log("InspectManager", "onModuleStart: " + module);
    }

    @Override
    public void onModuleStop(InspectModule module) {
        RuleLogger.log("InspectManager", "onModuleStop: " + module);
    }

    /**
     * A module registered after a session starts is not added to that session, because sessions
     * copy the module list when they start.
     */
    public void registerModule(String name, InspectModule inspector) {
        Objects.requireNonNull(name);
        Objects.requireNonNull(inspector);

        this.modules.put(name, inspector);
        inspector.setModuleListener(this);
        inspector.setResultListener(this);
    }

    public void addListener(InspectSessionListener listener) {
        // Null listeners are ignored instead of stored.
        if (listener == null) return;

        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(InspectSessionListener listener) {
        if (listener == null) return;

        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Starts a fresh session over a snapshot of every registered module, and the flag becomes the
     * session's background state. It holds the manager's lock, the same lock stopSession uses, so
     * a start and a stop cannot interleave.
     */
    public synchronized void setRunning(boolean isBackground) {
        startSessionWith(isBackground, new ArrayList<>(modules.values()));
    }

    private void startSessionWith(boolean isBackground, List<InspectModule> modules) {
        // The nested stopSession call takes the manager lock again; this works because Java
        // monitors are reentrant.
        if (session != null && session.isRunning()) {
            stopSession();
        }

        session = new InspectSessionImpl(isBackground, modules);
        RuleLogger.log("InspectManager", "start: " + session);
        session.setPaused(true);
        // Listeners hear about the new session only after it has been started.
        synchronized (listeners) {
            for (InspectSessionListener listener : listeners) {
                listener.onSessionStart(session);
            }
        }
    }

    public InspectSession getSession() {
        return session;
    }

    @Override
    public void onModuleResult(InspectModule inspector, InspectGroup group, InspectItem item, InspectResult result) {
        // Results that arrive when there is no session are dropped and never reach listeners.
        if (this.session == null) return;

        // The result is stored first, then each listener receives the same result object.
        this.session.putItemResult(item, result);
        synchronized (listeners) {
            for (InspectSessionListener l : listeners) {
                l.onItemResult(session, inspector, group, item, result);
            }
        }
    }

    @Override
    public void onModuleGroupResult(InspectModule inspector, InspectGroup group, InspectResult result) {

        // Group results that arrive with no session are dropped as well.
        if (session == null) return;

        session.putGroupResult(group, result);
        synchronized (listeners) {
            for (InspectSessionListener l : listeners) {
                l.onGroupResult(session, inspector, group, result);
            }
        }


        // This check runs after every group result. With three modules, onSessionComplete fires on
        // the third distinct group result, and any later group result fires it again, because
        // nothing marks the session as complete.
        if (isAllResultsReady()) {
            synchronized (listeners) {
                for (InspectSessionListener l : listeners) {
                    l.onSessionComplete(session);
                }
            }
        }
    }
}
