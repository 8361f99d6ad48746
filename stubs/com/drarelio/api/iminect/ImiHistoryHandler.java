package com.drarelio.api.iminect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;

/**
 * Stand-in for the IMI SDK's device handler base: keeps the last messages it handled (what, arg1,
 * arg2) for the SDK's logs.
 */
public class ImiHistoryHandler extends Handler {

    private static final int HISTORY = 16;
    private final ArrayDeque<String> history = new ArrayDeque<>();

    public ImiHistoryHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (history) {
            if (history.size() == HISTORY) {
                history.removeFirst();
            }
            history.addLast(msg.what + "(" + msg.arg1 + "," + msg.arg2 + ")");
        }
    }

    @Override
    public String toString() {
        synchronized (history) {
            return "ImiHistoryHandler" + history;
        }
    }
}
