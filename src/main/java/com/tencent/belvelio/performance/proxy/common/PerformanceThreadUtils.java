/*
 * Runs work on two shared handlers made when the class loads, one on a single background
 * HandlerThread and one on the main looper. Runnables posted to the background handler run one at
 * a time in queue order. createHandler starts a separate thread for each call.
 */
package com.tencent.belvelio.performance.proxy.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.lang.reflect.Field;

public class PerformanceThreadUtils {
    public static final String TAG = "Performance-PerformanceThreadUtils";

    public static final Handler commonHandler;

    public static final Handler mainHandler;
    static {
        HandlerThread ht = new HandlerThread("performance_comm_handler");
        ht.start();
        commonHandler = new Handler(ht.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Handler createHandler(String threadName) {
        HandlerThread ht = new HandlerThread(threadName);
        ht.start();
        return new Handler(ht.getLooper());
    }

    public static void post(final Runnable r) {
        commonHandler.post(r);
    }

    public static void postDelayed(final Runnable r, final long delay) {
        commonHandler.postDelayed(r, delay);
    }

    public static void postOnUIThread(final Runnable r) {
        mainHandler.post(r);
    }

    /**
     * 利用反射构造Message的callback,在commonHandler上延时执行runnable.
     * 发送前会先移除commonHandler中相同what的Message;反射失败时退回到postDelayed.
     *
     * @param Msgwhat 用以指定是否为同一个相同的runnable的Message.what,不同的runable最好传入不同的Message.what
     * @param r Msg关联的runnable
     * @param delay 延时
     */
    public static void postWithOptimization(int Msgwhat,Runnable r,long delay){
        final Message msg= Message.obtain();
        msg.what = Msgwhat;
        // Removing queued messages with the same code first means a burst of calls leaves only the
        // last runnable, run delay ms after that call; a code of 0 also removes runnables queued
        // by post and postDelayed.
        commonHandler.removeMessages(Msgwhat);
        try{
            Field field = ReflectionHelper.of(Message.class).field("callback");
            // Handler.dispatchMessage runs a message's callback instead of handleMessage when one
            // is set, which is how r gets executed.
            field.set(msg,r);
            commonHandler.sendMessageDelayed(msg,delay);
        } catch (Exception e){
            Logger.w(TAG, e.toString());
            postDelayed(r,delay);
        }
    }

    public static void removeCallbacks(final Runnable r) {
        commonHandler.removeCallbacks(r);
    }

}
