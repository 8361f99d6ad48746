/*
 * Runs per-key countdowns on the main looper that call a callback once immediately and then once a
 * second down to zero. schedule records the callback and the starting count in static maps keyed
 * by the message key, then posts a delayed message whose arg1 carries the count. CountdownHandler
 * decrements that count, stores the remainder, then either reposts or clears the entries, and
 * calls back each time. All state is static and shared by every caller.
 */
package ota.task;

import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

public class CountdownScheduler {

    public static HashMap<Integer, Callback2> callbacks = new HashMap<>();
    public static HashMap<Integer, Integer> remainingCounts = new HashMap<>();
    public static HashMap<Integer, Integer> pendingValues = new HashMap<>();
    /**
     * Bound to the main looper, so every tick and callback runs on the main thread.
     */
    public static CountdownHandler handler = new CountdownHandler(Looper.getMainLooper());

    public static HashMap getCallbacks() {
        return callbacks;
    }

    public static HashMap getRemainingCounts() {
        return remainingCounts;
    }

    public static CountdownHandler getHandler() {
        return handler;
    }

    /**
     * @param messageKey unique key
     * @param seconds 倒计时
     */
    public static void schedule(int messageKey, int seconds, Callback2 callback) {
        // Dropping queued messages and replacing the map entries restarts an existing countdown
        // with the same key, so two never run for one key.
        handler.removeMessages(messageKey);

        CountdownScheduler.getCallbacks().remove(messageKey);
        CountdownScheduler.getCallbacks().put(messageKey, callback);

        CountdownScheduler.getRemainingCounts().remove(messageKey);
        CountdownScheduler.getRemainingCounts().put(messageKey, seconds);

        CountdownScheduler.pendingValues.remove(messageKey);

        Message message = Message.obtain();
        message.what = messageKey;
        message.arg1 = seconds;

        handler.sendMessageDelayed(message, 1000);
        // Example: 3 seconds gives onTick(3) now, then 2, 1 and 0 one second apart; 0 seconds
        // gives onTick(0) now and onTick(-1) a second later.
        if (callback != null) {
            callback.onTick(seconds);
        }
    }

    /**
     * Only removes queued messages; the callback and remaining-count entries for the key stay in
     * the maps.
     */
    public static void cancel(int messageKey) {
        handler.removeMessages(messageKey);
    }

    public interface Callback2 {

        void onTick(int time);

    }

    /**
     * 抽象成倒计时的功能
     */
    public static class CountdownHandler extends android.os.Handler {

        public CountdownHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Callback2 callback = (Callback2) CountdownScheduler.getCallbacks().get(msg.what);
            int remaining = msg.arg1;
            // A null callback, or a key whose entry was already cleared, ends the countdown here
            // without updating the remaining count.
            if (callback == null) {
                return;
            }
            remaining--;
            // 更新剩余的计数值
            CountdownScheduler.getRemainingCounts().put(msg.what, remaining);

            if (remaining <= 0) {
                // 倒计时结束，清除映射关系
                CountdownScheduler.getCallbacks().remove(msg.what);
                CountdownScheduler.getRemainingCounts().remove(msg.what);
            } else {
                Message message = Message.obtain();
                message.what = msg.what;
                message.arg1 = remaining;
                CountdownScheduler.getHandler().sendMessageDelayed(message, 1000);
            }
            // 执行回调
            callback.onTick(remaining);
        }

    }

}
