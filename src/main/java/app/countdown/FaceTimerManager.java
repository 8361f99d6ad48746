package app.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.device.util.ThreadManager;
import d.d.v.log.XlogHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Class is about to manage all the countDown clients
 */
public class FaceTimerManager implements Handler.Callback {

    /**
     * Log tag shared by every log line of this class and of CountDownClient.
     */
    private static final String TAG = "BelveLioTimer";

    /**
     * Guards clients and timerRunning; the write lock is held by every mutating step, and all of
     * them run on the main thread.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    private static final int DO_COUNT_DOWN_MSG = 404;

    /**
     * interval between two count down steps
     */
    private static final long COUNT_DOWN_STEP_MS = 1000L;

    /**
     * client state: counting down
     */
    private static final int ACTIVE_ON = 0;

    /**
     * client state: idle or paused
     */
    private static final int IDLE_PAUSED = 1;

    /**
     * Bound to the main looper, so handleMessage, and thus dispatchCountDown, normally runs on the
     * main thread and calls doCountDown directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    private boolean timerRunning;

    /**
     * Keyed by listener.getTag(); two listeners with the same tag share one entry, and the later
     * one wins.
     */
    private volatile HashMap<String, CountDownClient> clients = new HashMap<String, CountDownClient>();

    private static class InstanceHolder {
        /**
         * Built on first use of the holder class; JVM class initialization makes this a single
         * instance without explicit locking.
         */
        private static final FaceTimerManager INSTANCE = new FaceTimerManager();

        public static FaceTimerManager get() {
            return INSTANCE;
        }
    }

    public static FaceTimerManager getInstance() {
        return InstanceHolder.get();
    }

    private FaceTimerManager() {
    }

    /**
     * API, add countDown client
     *
     * @param listener count down listener object
     */
    public void addClient(final CountDownListener listener) {
        addClientWithFlag(listener, false);
    }

    /**
     * API, add countDown client
     *
     * @param listener count down listener object
     * @param repeat   CountDown client is a one-time installation or not
     */
    public void addClientWithFlag(final CountDownListener listener,
                                  final boolean repeat) {
        if (isMainThread()) {
            addClientImpl(listener, repeat);
        } else {
            // Off the main thread the add is posted, so this returns before the client exists;
            // hasClient called straight after may still return false.
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    addClientImpl(listener, repeat);
                }
            });
        }
    }

    /**
     * Perform the quality of the count-down client to internal implementation
     *
     * @param listener count down listener object
     * @param repeat   CountDown client is a one-time installation or not
     */
    private void addClientImpl(CountDownListener listener, boolean repeat) {
        try {
            lock.writeLock().lock();
            if (listener == null) {
                XlogHelper.logErrorMessage(TAG, "[addClientImpl] input param error");
                return;
            }
            if (clients == null || handler == null) {
                XlogHelper.logErrorMessage(TAG, "[addClientImpl] internal param error");
                return;
            }
            CountDownClient client = new CountDownClient();
            // Held weakly, so registering does not keep the listener alive; a collected listener
            // is dropped by getActivatedClients.
            client.listener = new WeakReference<CountDownListener>(listener);
            client.state = IDLE_PAUSED;
            client.elapsed = 0;
            client.repeat = repeat;
            // Replaces any client already under this tag, so re-adding resets it to paused with
            // elapsed 0.
            clients.put(client.getTag(), client);
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[addClientImpl] err happens e:", e);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Remove the count-down client in a thread-safe code
     *
     * @param listener count down listener object
     */
    public void removeClient(final CountDownListener listener) {
        if (isMainThread()) {
            removeClientImpl(listener);
        } else {
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    removeClientImpl(listener);
                }
            });
        }
    }

    /**
     * Remove the count-down client in a thread-safe code
     *
     * @param listener count down listener object
     */
    private void removeClientImpl(CountDownListener listener) {
        try {
            lock.writeLock().lock();
            if (listener == null) {
                XlogHelper.logErrorMessage(TAG, "[removeClientImpl] input param error");
                return;
            }
            if (clients == null || handler == null) {
                XlogHelper.logErrorMessage(TAG, "[removeClientImpl] internal param error");
                return;
            }
            // Removes by tag, so a different listener object with an equal tag is removed too.
            clients.remove(listener.getTag());
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[removeClientImpl] err happens e:", e);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Check whether the client in countDown container matched this input listener
     *
     * @param listener client unique instance object
     * @return true if this client exists,otherwise false
     */
    private boolean isClientConflictImpl(CountDownListener listener) {
        try {
            lock.readLock().lock();
            // A null listener, or a map that is gone, counts as not registered.
            if (listener == null || clients == null) return false;
            return clients.containsKey(listener.getTag());
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[isClientConflictImp] err happens e:", e);
            return false;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * API,Check whether the client in countDown container matched this input listener
     *
     * @param listener client unique instance object
     * @return true if this client exists,otherwise false
     */
    public boolean hasClient(CountDownListener listener) {
        return isClientConflictImpl(listener);
    }

    /**
     * API,Start count down on the condition
     *
     * @param listener count down listener object
     * @param total    total seconds of the count down
     */
    public void startCountDown(final CountDownListener listener, final int total) {
        if (isMainThread()) {
            startCountDownImpl(listener, total);
        } else {
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    startCountDownImpl(listener, total);
                }
            });
        }
    }

    /**
     * Pause count down on the condition
     *
     * @param listener    count down listener object
     * @param needReCount whether we need to re count its elapsed time
     */
    public void pauseCountDown(final CountDownListener listener, final boolean needReCount) {
        if (isMainThread()) {
            pauseCountDownImpl(listener, needReCount);
        } else {
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    pauseCountDownImpl(listener, needReCount);
                }
            });
        }
    }

    /**
     * Start the timer in a thread-safe code
     */
    private void startTimer() {
        if (isMainThread()) {
            startTimerImpl();
        } else {
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    startTimerImpl();
                }
            });
        }
    }

    /**
     * Start a timer on demand
     */
    private void startTimerImpl() {
        try {
            lock.writeLock().lock();
            // timerRunning ensures only one message chain exists; a second chain would tick every
            // client twice per step.
            if (handler == null) return;
            if (!timerRunning) {
                // The first tick arrives one step after starting, not immediately.
                handler.sendEmptyMessageDelayed(DO_COUNT_DOWN_MSG, COUNT_DOWN_STEP_MS);
                timerRunning = true;
            } else {
                XlogHelper.logDebug(TAG, "[startTimerImpl] timer already start");
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[startTimerImpl] err happens e:", e);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Stop the timer in a thread-safe code
     */
    private void stopTimer() {
        if (isMainThread()) {
            stopTimerImpl();
        } else {
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    stopTimerImpl();
                }
            });
        }
    }

    /**
     * Stop a timer on demand
     */
    private void stopTimerImpl() {
        try {
            lock.writeLock().lock();
            if (handler == null) return;
            if (timerRunning) {
                // Clearing timerRunning with the pending message ends the chain, because
                // doCountDown only reschedules while it is set.
                handler.removeMessages(DO_COUNT_DOWN_MSG);
                timerRunning = false;
            } else {
                XlogHelper.logDebug(TAG, "[stopTimerImpl] timer already stop");
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[stopTimerImpl] err happens e:", e);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) return false;
        switch (msg.what) {
            case DO_COUNT_DOWN_MSG:
                dispatchCountDown();
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well.
        return false;
    }

    /**
     * Dispatch to do the count down
     */
    private void dispatchCountDown() {
        if (isMainThread()) {
            doCountDown();
        } else {
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    doCountDown();
                }
            });
        }
    }

    /**
     * Notify all the clients if they have to get counted down
     */
    private void doCountDown() {
        //get all the activated clients
        ArrayList<CountDownClient> clients = getActivatedClients();
        // Null comes back only when the snapshot failed with an exception; either way the timer
        // stops and a later startCountDown restarts it.
        if (clients == null || clients.isEmpty()) {
            // stop the timer
            stopTimer();
            XlogHelper.logInfo(TAG, "[doCountDown] no activated client, stop right now");
            return;
        }
        try {
            // The snapshot was taken before this lock, so the list may hold clients changed since;
            // every client is checked again below.
            lock.writeLock().lock();
            //we must keep this non-repeat client and remove it later
            ArrayList<String> lstDel = new ArrayList<String>();
            for (CountDownClient client : clients) {
                if (client != null && client.listener != null
                        && client.listener.get() != null) {
                    if (client.isActive()) {
                        // Tick before reporting: with total 3, the steps report remaining 2, 1, 0,
                        // and the step that reports 0 also rings.
                        client.tick();
                        client.updateCountDown();
                        // A repeating client keeps its state and restarts from zero elapsed here,
                        // so it rings again once per full count down.
                        if (client.isExpired()) {
                            client.ring();
                            if (!client.repeat) {
                                lstDel.add(client.getTag());
                            } else {
                                client.resetElapsed();
                            }
                        }
                    }
                }
            }

            if (!lstDel.isEmpty() && this.clients != null && !this.clients.isEmpty()) {
                for (String delKey : lstDel) {
                    // Expired one-shot clients leave the map only after every active client has
                    // been notified for this step.
                    this.clients.remove(delKey);
                }
            }

            //systemically circling this count down stuff
            if (timerRunning) {
                // Re-armed only while running, so one tick per step continues until stopTimerImpl
                // clears the flag.
                handler.sendEmptyMessageDelayed(DO_COUNT_DOWN_MSG,
                        COUNT_DOWN_STEP_MS);
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[doCountDown] err happens : ", e);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * set count down parameters for specific listener
     *
     * @param listener listener instance
     * @param total    count down total (second)
     */
    public void startCountDownImpl(CountDownListener listener, int total) {
        try {
            lock.writeLock().lock();
            // Total is in seconds and must be at least 1; otherwise the call is logged and the
            // client keeps its current state.
            if (total <= 0) {
                XlogHelper.logErrorMessage(TAG, "[startCountDownImpl] error input countDown");
                return;
            }
            if (listener == null || TextUtils.isEmpty(listener.getTag())) {
                XlogHelper.logErrorMessage(TAG, "[startCountDownImpl] empty input client");
                return;
            }
            if (clients == null || clients.isEmpty()) {
                XlogHelper.logErrorMessage(TAG, "[startCountDownImpl] clients is empty");
                return;
            }
            // The listener must have been added first and still be reachable; starting an unknown
            // tag is logged and ignored.
            if (!clients.containsKey(listener.getTag())
                    || clients.get(listener.getTag()) == null
                    || !clients.get(listener.getTag()).hasListener()) {
                XlogHelper.logErrorMessage(TAG, "[startCountDownImpl] container dont have this key: "
                        + listener.getTag());
                return;
            }
            CountDownClient client = clients.get(listener.getTag());
            client.state = ACTIVE_ON;
            // Elapsed is not reset, so a paused client resumes where it stopped; if elapsed
            // already reaches the new total, it rings on the next step.
            client.setTotal(total);

            if (!timerRunning) {
                // On the main thread startTimerImpl runs at once and takes the write lock again;
                // the reentrant lock allows this for the thread that already holds it.
                startTimer();
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[startCountDownImpl] err happens e:", e);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * PauseCountDownImpl set count down parameters for specific listener
     *
     * @param listener      listener instance
     * @param needReDispose if ReDispose is true, countdown will reset to zero
     */
    private void pauseCountDownImpl(CountDownListener listener, boolean needReDispose) {
        try {
            lock.writeLock().lock();
            if (listener == null || TextUtils.isEmpty(listener.getTag())) {
                XlogHelper.logErrorMessage(TAG, "[pauseCountDownImpl] empty input client");
                return;
            }
            if (clients == null || clients.isEmpty()) {
                XlogHelper.logErrorMessage(TAG, "[pauseCountDownImpl] clients lst is empty");
                return;
            }
            if (!clients.containsKey(listener.getTag())
                    || clients.get(listener.getTag()) == null
                    || !clients.get(listener.getTag()).hasListener()) {
                XlogHelper.logErrorMessage(TAG, "[pauseCountDownImpl] container dont have this key: "
                        + listener.getTag());
                return;
            }
            CountDownClient client = clients.get(listener.getTag());
            client.state = IDLE_PAUSED;
            // With the flag set, the next start counts from zero; otherwise elapsed is kept for
            // resuming.
            if (needReDispose) client.resetElapsed();
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[pauseCountDownImpl] err happens e:", e);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Get the latest snapshot of the activated clients
     *
     * @return arraylist of the activated clients
     */
    private synchronized ArrayList<CountDownClient> getActivatedClients() {
        try {
            lock.writeLock().lock();
            ArrayList<CountDownClient> clientArray = new ArrayList<CountDownClient>();
            if (clients == null || clients.isEmpty()) return clientArray;
            Set<Map.Entry<String, CountDownClient>> set = clients.entrySet();
            Iterator<Map.Entry<String, CountDownClient>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CountDownClient> entryMap = iterator.next();
                // Entries with no reference object are skipped but stay in the map.
                if (entryMap != null && entryMap.getValue() != null
                        && entryMap.getValue().listener != null) {
                    // The listener was collected, so its entry can never fire again.
                    if (entryMap.getValue().listener.get() == null) {
                        // delete those removed listener
                        iterator.remove();
                    } else {
                        if (entryMap.getValue().isActive()) {
                            clientArray.add(entryMap.getValue());
                        }
                    }
                }
            }
            return clientArray;
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[getActivatedProfiler] err happens : ", e);
        } finally {
            lock.writeLock().unlock();
        }
        // Reached only after an exception; doCountDown treats null the same as no active clients.
        return null;
    }

    /**
     * Is it in the main thread (single thread)
     *
     * @return true   : is  ;
     * false  : is not
     */
    private boolean isMainThread() {
        // A thread without a looper gets null here, which never matches the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Class is related to countDown interface.
     */
    private static class CountDownClient {
        /**
         * total of countDown second
         */
        int total;
        /**
         * elapsed second since called have been called
         */
        int elapsed;
        /**
         * is ACTIVE_ON or IDLE_PAUSED
         */
        int state = IDLE_PAUSED;
        /**
         * weak reference is ok for what list is lived for
         */
        WeakReference<CountDownListener> listener;
        /**
         * if true,user needn't to recall the count down delegate repeatedly
         */
        boolean repeat = false;

        /**
         * set total seconds of the count down
         */
        void setTotal(int total) {
            this.total = total;
        }

        /**
         * Is it in an active state?
         *
         * @return true   : active (countDown is begining);
         * false  : is not
         */
        boolean isActive() {
            return state == ACTIVE_ON;
        }

        /**
         * Whether there is a listener object
         *
         * @return true   : is  ;
         * false  : is not
         */
        boolean hasListener() {
            // Start and pause both require this, so a collected listener cannot be started or
            // paused.
            return listener != null && listener.get() != null;
        }

        /**
         * Judge whether the time is up
         *
         * @return true   :time is up false  :is not
         */
        boolean isExpired() {
            // With total 0 this is already true; only an active client is checked, and reaching
            // the active state needs total of at least 1.
            return elapsed >= total;
        }

        /**
         * Notify the listener that the time is up.
         */
        void ring() {
            if (listener == null || listener.get() == null) {
                XlogHelper.logErrorMessage(TAG, "[ringTheAlarm] ref is gone, failed to ring the alarm");
                return;
            }
            listener.get().onAlarm();
        }

        /**
         * elapsed time plus one every second
         */
        public void tick() {
            this.elapsed++;
        }

        /**
         * Notify the listener of the remaining seconds
         */
        public void updateCountDown() {
            if (listener == null || listener.get() == null) {
                XlogHelper.logErrorMessage(TAG, "[updateCountDown] ref is gone, failed to ring the alarm");
                return;
            }
            // Math.abs keeps the value non-negative once elapsed passes total, e.g. total 3 and
            // elapsed 5 report 2.
            listener.get().onTick(Math.abs(total - elapsed), total);
        }

        /**
         * Get the ID corresponding to this listener
         *
         * @return listener ID
         */
        public String getTag() {
            // Empty once the listener is collected; startCountDownImpl and pauseCountDownImpl
            // reject an empty tag.
            String result = "";
            if (listener != null && listener.get() != null)
                result = listener.get().getTag();
            return result;
        }


        void resetElapsed() {
            elapsed = 0;
        }
    }

    /**
     * Refresh the back second callback
     */
    public interface CountDownListener {
        /**
         * Refresh the back second callback
         *
         * @param remaining : remaining seconds of the count down
         * @param countDow  : total the usr called
         */
        void onTick(int remaining, int countDow);

        /**
         * The callback when bell.
         */
        void onAlarm();

        /**
         * Get the ID corresponding to this listener
         *
         * @return listener ID
         */
        String getTag();
    }
}
