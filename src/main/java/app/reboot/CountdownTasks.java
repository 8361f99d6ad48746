/*
 * Runs countdowns keyed by a Message what code, ticking once per second on the main looper.
 * schedule stores the listener and starting count in shared static maps, reports the starting
 * value at once and queues the first one-second message. TickHandler then decrements the count,
 * re-queues itself and reports each new value until the count reaches zero, when it removes that
 * key's entries.
 */
package app.reboot;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

public class CountdownTasks {

    /**
     * Listener per key; once a key's entry is missing, the handler stops re-queuing ticks for it.
     */
    public static HashMap<Integer, TickListener> callbacks = new HashMap<>();
    /**
     * Latest remaining count per key, updated on each tick and removed when the countdown ends.
     */
    public static HashMap<Integer, Integer> counts = new HashMap<>();
    public static HashMap<Integer, Integer> values = new HashMap<>();
    public static TickHandler handler = new TickHandler(Looper.getMainLooper());

    public CountdownTasks() {
    }

    public static HashMap getCallbacks() {
        return callbacks;
    }

    public static HashMap getCounts() {
        return counts;
    }

    public static TickHandler getHandler() {
        return handler;
    }

    /**
     * Starts a countdown of {@code delaySec} ticks, one per second, reporting each tick to the callback.
     */
    public static void schedule(int what, int delaySec, TickListener callback) {
        // Dropping queued ticks first makes rescheduling a key restart it rather than run two tick
        // chains side by side.
        handler.removeMessages(what);
        callbacks.remove(what);
        callbacks.put(what, callback);
        counts.remove(what);
        counts.put(what, Integer.valueOf(delaySec));
        values.remove(what);
        Message lMsg = Message.obtain();
        lMsg.what = what;
        lMsg.arg1 = delaySec;
        handler.sendMessageDelayed(lMsg, 1000L);
        if (callback != null) {
            // This call runs on the caller's thread with the full count, so delaySec 3 reports 3
            // now and then 2, 1, 0 from the handler one second apart.
            callback.onTick(delaySec);
        }

    }

    public static void cancel(int what) {
        // Only pending ticks are dropped; the key's listener and count stay in the maps.
        handler.removeMessages(what);
    }

    public interface TickListener {
        void onTick(int remainingSec);
    }

    public static class TickHandler extends Handler {
        public TickHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TickListener callback = (TickListener) CountdownTasks.getCallbacks().get(Integer.valueOf(msg.what));
            int remaining = msg.arg1;

            if (callback == null) {
                return;
            }
            // The count travels in arg1, so a delaySec of 0 arrives here as 0 and reports -1,
            // which also ends the chain.
            remaining -= 1;
            CountdownTasks.getCounts().put(Integer.valueOf(msg.what), remaining);
            if (remaining <= 0) {
                CountdownTasks.getCallbacks().remove(Integer.valueOf(msg.what));
                CountdownTasks.getCounts().remove(Integer.valueOf(msg.what));
            } else {
                Message lMsg = Message.obtain();
                lMsg.what = msg.what;
                lMsg.arg1 = remaining;
                CountdownTasks.getHandler().sendMessageDelayed(lMsg, 1000L);
            }
            callback.onTick(remaining);
        }
    }
}
