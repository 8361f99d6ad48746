package app.ui.result;

import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands an activity result that a screen receives on to the listeners that asked for it, so code
 * outside the screen can wait for the result of an activity it started through the screen.
 */
public class ActivityResultDispatcher {

    public interface ResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    public final CopyOnWriteArrayList<ResultListener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(ResultListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ResultListener listener) {
        listeners.remove(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ResultListener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
