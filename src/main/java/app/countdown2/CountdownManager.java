/*
 * Runs one-second countdowns keyed by a message code on a single shared Handler, using static maps
 * for each code's callback and remaining seconds. startCountdown stores the callback, ticks it at
 * once with the full count and posts the first message. Each handled message decrements the count,
 * stores it, reposts itself until the count reaches zero, then ticks the callback.
 * startCountdownWithListener adapts this to a ProgressListener on FIRST_CODE.
 */
package app.countdown2;

import android.os.Handler;
import android.os.Message;

import app.facepay.presenter.PaymentViewCallbacks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class CountdownManager {

    /**
     * Message codes the handler reacts to; only FIRST_CODE and SECOND_CODE are in the codes set,
     * so messages with any other code are ignored by the handler.
     */
    public static final Integer BASE_CODE = 1111;
    public static final Integer FIRST_CODE = BASE_CODE + 1;
    public static final Integer SECOND_CODE = BASE_CODE + 2;

    public static final HashSet<Integer> codes = new HashSet<Integer>() {
        {
            add(FIRST_CODE);
            add(SECOND_CODE);
        }
    };

    /**
     * Callbacks by code; a missing entry makes the handler drop that code's message and stop the
     * chain.
     */
    public static HashMap<Integer, CountdownCallback> callbacks = new HashMap<>();
    /**
     * Last known remaining seconds by code, written on each tick and removed when a countdown ends
     * or is cancelled by cancelAll.
     */
    public static HashMap<Integer, Integer> remainingTimes = new HashMap<>();
    /**
     * Only ever removed or cleared here; nothing in these classes writes to it.
     */
    public static HashMap<Integer, Integer> pendingStates = new HashMap<>();

    /**
     * Created through the no-argument Handler constructor when the class is first loaded, so it
     * runs on the looper of that loading thread.
     */
    public static CountdownHandler handler = new CountdownHandler();

    public interface CountdownCallback {
        void onTick(int remain);
    }

    public static HashSet getCodes() {
        return codes;
    }

    public static HashMap getCallbacks() {
        return callbacks;
    }

    public static HashMap getRemainingTimes() {
        return remainingTimes;
    }

    public static CountdownHandler getHandler() {
        return handler;
    }


    /**
     * Only codes that still have a callback get their pending messages removed; those messages are
     * removed before the maps are cleared.
     */
    public static void cancelAll() {
        Iterator<Integer> iter = callbacks.keySet().iterator();
        while (iter.hasNext()) {
            Integer start = iter.next();
            handler.removeMessages(start);
            remainingTimes.remove(start);
        }

        callbacks.clear();
        pendingStates.clear();
    }

    /**
     * Restarting a code first drops its pending message so two chains never run for one code.
     * Example with 3 seconds: onTick(3) now, then 2, 1 and 0 at one-second steps. At 0 the
     * callback and remaining time are removed before the final tick.
     */
    public static void startCountdown(int what, int seconds, CountdownCallback callback) {
        handler.removeMessages(what);

        callbacks.remove(what);
        callbacks.put(what, callback);

        remainingTimes.remove(what);
        remainingTimes.put(what, seconds);

        pendingStates.remove(what);

        Message message = Message.obtain();
        message.what = what;
        message.arg1 = seconds;

        // The message carries the remaining count in arg1, so each step derives its value from the
        // message rather than from remainingTimes.
        handler.sendMessageDelayed(message, 1000L);

        if (callback != null) {
            callback.onTick(seconds);
        }
    }

    /**
     * Stops further ticks but leaves the callback and remaining time in the maps.
     */
    public static void cancelCountdown(int what) {
        handler.removeMessages(what);
    }


    public static void startCountdownWithListener(int seconds, final PaymentViewCallbacks.ProgressListener listener) {

        // -1 means no countdown; it only removes pending FIRST_CODE messages.
        if (seconds == -1) {
            //不触发倒数
            CountdownManager.cancelCountdown(FIRST_CODE);
        } else {
            CountdownManager.startCountdown(FIRST_CODE, seconds,
                    new CountdownManager.CountdownCallback() {
                        @Override
                        public void onTick(int remain) {
                            if (listener != null) {
                                listener.onProgress(remain);
                            }

                            //倒计时结束
                            if (remain == 0) {
                                if (listener != null) {
                                    listener.onDismiss();
                                }
                            }
                        }
                    });
        }
    }

    //每秒递减剩余时间，未结束时继续发送下一条消息
    public static class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Codes outside the codes set pass through untouched.
            if (CountdownManager.getCodes().contains(msg.what)) {
                CountdownCallback callback = (CountdownCallback) CountdownManager.getCallbacks().get(msg.what);
                int countdownRemaining = msg.arg1;

                if (callback == null) {
                    return;
                }

                countdownRemaining--;

                CountdownManager.getRemainingTimes().put(msg.what, countdownRemaining);

                // At zero or below the entries are removed and no message is reposted, ending the
                // chain; the callback still gets this last tick.
                if (countdownRemaining <= 0) {
                    CountdownManager.getCallbacks().remove(msg.what);
                    CountdownManager.getRemainingTimes().remove(msg.what);
                } else {
                    Message message = Message.obtain();
                    message.what = msg.what;
                    message.arg1 = countdownRemaining;

                    CountdownManager.getHandler().sendMessageDelayed(message, 1000);
                }

                callback.onTick(countdownRemaining);
            }
        }
    }
}
