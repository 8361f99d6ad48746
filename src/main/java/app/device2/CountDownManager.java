/*
 * Runs per-second countdowns for many listeners off one shared main-looper Handler. Each listener
 * is registered by its tag as a paused Entry, then started, paused or reset by tag. Those changes
 * are posted through ThreadManager.postToMainThread, so they interleave with the ticks. While any
 * entry is running, message 999 re-sends itself every second. Each time, handleCountDown advances
 * every running entry, then either reports the remaining seconds or fires onFinish and drops the
 * finished entry. Listeners are held through weak references, and collected ones are pruned during
 * ticks.
 */
package app.device2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import d.d.v.log.XlogHelper;
import app.device.util.ThreadManager;

//总控计时器类，用于管理计时器任务
public class CountDownManager implements Handler.Callback{
    /**
     * Bound to the main looper with this class as its callback, so every message 999 reaches
     * handleMessage on the main thread.
     */
    private Handler mCountDownHandler;
    /**
     * Entries are keyed by listener tag, so a second listener with the same tag replaces the
     * first.
     */
    private HashMap<String, Entry> mEntries;
    /**
     * True while a tick message is scheduled or about to be; it is checked before starting the
     * timer so that only one 999 chain runs.
     */
    private boolean mRunning;

    /**
     * Lazily created singleton: the JVM builds the instance on first access of InstanceHolder.
     */
    public static CountDownManager getInstance() {
        return CountDownManager.InstanceHolder.getInstance();
    }

    private CountDownManager(){
        mEntries = new HashMap<String, Entry>();
        mCountDownHandler = new Handler(Looper.getMainLooper(), this);
    }

    private static class InstanceHolder{

        private static final CountDownManager instance = new CountDownManager();

        public static CountDownManager getInstance() {
            return InstanceHolder.instance;
        }
    }

    //using the result of handleMessage to indicate if the message will not be processed after this method returns
    //true if no further handling is desired false if the message should also be sent to the target handler's handleMessage
    @Override
    public boolean handleMessage(Message msg) {
        if(msg != null){
            // 999: 每秒一次的倒计时消息
            if(msg.what == 999){
                handleCountDown();
            }
        }

        return false;
    }

    //添加时默认状态为pause
    public void addClient(CountDownListener client){

        if(client == null){
            XlogHelper.logErrorMessage("TimerUtil","[addClient] input param error");
            return;
        }

        if(mEntries == null || mCountDownHandler == null){
            XlogHelper.logErrorMessage("TimerUtil","[addClient] internal param error");
            return;
        }

        // The entry starts paused with zero elapsed, so nothing ticks until startCountDown. Unlike
        // the other calls, this put runs on the calling thread and is not posted.
        Entry entry = new Entry();
        entry.clientRef = new WeakReference<CountDownListener>(client);
        entry.state = 1;
        entry.elapsed = 0;

        // Re-adding an existing tag overwrites the earlier entry together with its progress.
        mEntries.put(entry.getClientTag(), entry);

    }

    public boolean containsClient(CountDownListener client){
        if(client == null){
            return false;
        }

        if(mEntries == null){
            return false;
        }

        // Matches by tag only, so a different listener object with the same tag counts as
        // contained.
        return mEntries.containsKey(client.getTag());
    }

    public void resetCountDown(final CountDownListener client){

        if(client == null || TextUtils.isEmpty(client.getTag())){
            XlogHelper.logErrorMessage("TimerUtil","[resetCountDown] empty input client");
            return;
        }

        if(mEntries == null || mEntries.isEmpty()){
            XlogHelper.logErrorMessage("TimerUtil","[resetCountDown] clients lst is empty");
            return;
        }

        // The lookup is deferred into the posted task, where an unknown tag or a collected
        // listener is only logged. Reset keeps the running or paused state and restarts elapsed
        // from zero.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(!mEntries.containsKey(client.getTag())||!mEntries.get(client.getTag()).isClientAlive()){
                    XlogHelper.logErrorMessage("TimerUtil", "[resetCountDown] container dont have this key: " + client.getTag());
                    return;
                }
                mEntries.get(client.getTag()).resetElapsed();
            }
        });
    }
    /**
     * A delay of 0 means the listener finishes after exactly duration ticks.
     */
    public void startCountDown(CountDownListener client, int duration){

        startCountDownWithDelay(client, duration, 0);
    }

    public void startCountDownWithDelay(final CountDownListener client, final int duration, final int delay){
        // Duration is a count of one-second ticks and must be positive; zero or a negative value
        // is rejected before anything is posted.
        if(duration <= 0){
            XlogHelper.logErrorMessage("TimerUtil", "[startCountDown] error input countDown");
            return;
        }

        if(client == null || TextUtils.isEmpty(client.getTag())){
            XlogHelper.logErrorMessage("TimerUtil", "[startCountDown] empty input client");
            return;
        }

        // An empty map rejects the call at once, while a tag that was never added is caught only
        // later, inside the posted task.
        if(mEntries == null || mEntries.isEmpty()){
            XlogHelper.logErrorMessage("TimerUtil", "[startCountDown] clients lst is empty");
            return;
        }

        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(!mEntries.containsKey(client.getTag())||!mEntries.get(client.getTag()).isClientAlive()){
                    XlogHelper.logErrorMessage("TimerUtil", "[startCountDown] container dont have this key: " + client.getTag());
                    return;
                }
                Entry entry = mEntries.get(client.getTag());
                entry.state = 0;
                entry.setDuration(duration);
                // The delay becomes the starting elapsed count. With duration 10 and delay 3 the
                // entry expires after 7 ticks (elapsed 4 through 10), and a delay at or above
                // duration expires on the first tick.
                entry.elapsed = delay;

                // Several starts queued together can each see mRunning as false here. startTimer
                // checks the flag again inside its own posted task, so only one tick chain begins.
                if(!mRunning){
                    CountDownManager.this.startTimer();
                }
            }
        });
    }

    public void pauseCountDown(final CountDownListener client, final boolean needResetElapsed){
        if(client == null || TextUtils.isEmpty(client.getTag())){
            XlogHelper.logErrorMessage("TimerUtil", "[pauseCountDown] empty input client");
            return;
        }

        if(mEntries == null || mEntries.isEmpty()){
            XlogHelper.logErrorMessage("TimerUtil", "[pauseCountDown] clients lst is empty");
            return;
        }

        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(!mEntries.containsKey(client.getTag())||!mEntries.get(client.getTag()).isClientAlive()){
                    XlogHelper.logErrorMessage("TimerUtil", "[pauseCountDown] container dont have this key: " + client.getTag());
                    return;
                }
                Entry entry = mEntries.get(client.getTag());
                // A paused entry stays in the map but is skipped by every tick. A later start sets
                // elapsed from its delay again rather than resuming.
                entry.state = 1;
                if(needResetElapsed){
                    entry.resetElapsed();
                }
            }
        });
    }

    private void startTimer(){
        if(mCountDownHandler == null){
            return;
        }

        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(mRunning){
                    XlogHelper.logDebugMessage("TimerUtil", "[startTimer] timer already start");
                    return;
                }
                // The first message is due one second after the timer starts, so the first tick
                // and progress call come about a second after a start.
                mCountDownHandler.sendEmptyMessageDelayed(999, 1000L);
                mRunning = true;
            }
        });
    }

    private void stopTimer(){
        if(mCountDownHandler == null){
            return;
        }

        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(!mRunning){
                    XlogHelper.logDebugMessage("TimerUtil", "[stopTimer] timer already stop");
                    return;
                }
                // Removing pending 999 messages ends the chain; entries and their elapsed counts
                // are left as they are.
                mCountDownHandler.removeMessages(999);
                mRunning = false;
            }
        });
    }

    private void handleCountDown(){
        ArrayList<Entry> activeEntries = getActiveEntries();
        if(activeEntries == null || activeEntries.isEmpty()){
            // mRunning is cleared here directly, so the reschedule at the end is skipped and a
            // later startCountDown restarts the chain. The posted stopTimer then finds the flag
            // already false and only logs.
            mRunning = false;
            stopTimer();
            XlogHelper.logInfoMessage("TimerUtil", "[handleCountDown] no activated profiler, stop right now");
            return;
        }

        // Removal is done by tag after all callbacks have run. An entry put under the same tag
        // from inside onFinish is kept.
        ArrayList<String> toBeRemovedKeyValues = new ArrayList<String>();

        for(Entry entry : activeEntries){

            // Skips entries whose listener was collected after the snapshot was taken.
            if(entry == null || entry.clientRef == null || entry.clientRef.get() == null){
                continue;
            }

            if(entry.clientRef.get().getTag().equals("MiniAppRunningCountDown")){
                XlogHelper.logInfoMessage("TimerUtil", "[handleCountDown] for MiniAppRunningCountDown");
            }

            // The list is a snapshot, so the state is read again just before each tick.
            if(!entry.isActive()){
                continue;
            }

            // The tick comes before the test. With duration 5, ticks one to four report 4, 3, 2
            // and 1 through onProgress, and the fifth tick fires onFinish instead, so a listener
            // never receives a progress value of 0.
            entry.tick();
            if(entry.isExpired()){
                entry.ringAlarm();
                // Tags are collected here and removed after the loop, so the map is not changed
                // while listeners are being called back.
                toBeRemovedKeyValues.add(entry.getClientTag());
            }else{
                entry.notifyProgress();
            }
        }

        if(!toBeRemovedKeyValues.isEmpty() && mEntries != null && !mEntries.isEmpty()){
            for(String removeItem : toBeRemovedKeyValues){
                // Entry does not override equals, so contains compares this tag's current entry by
                // identity against this round's snapshot.
                if(mEntries.containsKey(removeItem) && activeEntries.contains(mEntries.get(removeItem))){
                    XlogHelper.logInfoMessage("TimerUtil", "[handleCountDown] rm:" + removeItem);
                    mEntries.remove(removeItem);
                }
            }
        }

        // Rescheduling happens only after all callbacks, so each interval is one second plus the
        // time spent in this method.
        if(mRunning){
            mCountDownHandler.sendEmptyMessageDelayed(999, 1000L);
        }
    }

    private ArrayList<Entry> getActiveEntries(){

        // Always returns a list, which is empty when nothing is running.
        ArrayList<Entry> activeEntries = new ArrayList<Entry>();
        if(mEntries == null || mEntries.isEmpty()){
            return activeEntries;
        }

        for (Iterator<Map.Entry<String, Entry>> it = mEntries.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Entry> item = it.next();
            if(item == null || item.getValue() == null || item.getValue().clientRef == null){
                continue;
            }

            // Removal goes through the iterator so the map can change during iteration without a
            // ConcurrentModificationException.
            if(item.getValue().clientRef.get() == null){
                //tidy the lst
                it.remove();
                continue;
            }

            if(item.getValue().isActive()){
                activeEntries.add(item.getValue());
            }
        }

        return activeEntries;
    }

    /**
     * getTag is the key for every lookup and must stay the same while the listener is registered.
     * onProgress receives the remaining seconds and the total duration, and onFinish fires on the
     * tick that reaches the duration.
     */
    public interface CountDownListener {

        void onFinish();

        void onProgress(int elapse, int duration);

        String getTag();
    }

    /**
     * Holds one listener's countdown: duration and elapsed counted in one-second ticks, a
     * run/pause flag, and a weak reference so the manager never keeps a listener alive.
     */
    private static class Entry{
        private int duration;
        private int elapsed;
        // 0: 计时中, 1: 暂停
        private int state;
        private WeakReference<CountDownListener> clientRef;

        public Entry(){
            state = 1;
        }

        public void tick(){
            this.elapsed ++;
        }

        public String getClientTag(){
            if(clientRef == null || clientRef.get() == null){
                // A collected listener yields an empty tag.
                return "";
            }
            return clientRef.get().getTag();
        }

        public boolean isActive(){
            return state == 0;
        }
        public boolean isClientAlive(){
            return clientRef != null && clientRef.get() != null;
        }
        public boolean isExpired(){
            // Uses >= so an elapsed count already at or past duration, for example from a large
            // start delay, expires on the next tick.
            return elapsed >= duration;
        }

        public void resetElapsed(){
            this.elapsed = 0;
        }

        public void ringAlarm(){
            if(clientRef == null || clientRef.get() == null){
                XlogHelper.logErrorMessage("TimerUtil", "[ringTheAlarm] ref is gone, failed to ring the alarm");
                return;
            }
            clientRef.get().onFinish();
        }

        /**
         * It is only called after isExpired returned false, so duration minus elapsed is positive
         * here. For example, duration 10 and elapsed 3 reports 7.
         */
        public void notifyProgress(){
            if(clientRef == null || clientRef.get() == null){
                XlogHelper.logErrorMessage("TimerUtil", "[updateCountDown] ref is gone, failed to ring the alarm");
                return;
            }
//            notice the value the reflect of the progress, No.of remaining seconds
            clientRef.get().onProgress(Math.abs(duration - elapsed), duration);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
