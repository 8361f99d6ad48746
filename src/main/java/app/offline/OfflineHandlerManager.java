/*
 * Hands out, and posts work to, handlers of two named background threads used for offline face
 * verification and face feature updates. Each handler is fetched from ThreadManager on first use
 * and cached. If the thread doesn't exist yet, null is returned, an error is logged, and the next
 * call tries again. Posting methods drop null tasks and tasks with no available handler. The
 * remove methods clear pending work only on handlers already cached.
 */
package app.offline;

import android.os.Handler;

import app.device.util.LooperThread;
import app.device.util.ThreadManager;
import app.device2.LazyValue;
import d.d.v.log.XlogHelper;

public class OfflineHandlerManager {
    /**
     * Creates the single instance lazily on the first getInstance call.
     */
    public static final LazyValue<OfflineHandlerManager, Void> singletonFactory = new LazyValue<OfflineHandlerManager, Void>() {
        @Override
        public OfflineHandlerManager compute(Void input) {
            return new OfflineHandlerManager();
        }
    };
    public Handler offlineFaceVerifyHandler;
    public Handler updateFaceFeatureHandler;
    public Handler extraHandler;

    public OfflineHandlerManager() {
        this.offlineFaceVerifyHandler = null;
        this.updateFaceFeatureHandler = null;
        this.extraHandler = null;
    }

    public static OfflineHandlerManager getInstance() {
        return singletonFactory.get(null);
    }

    public void postOffline(Runnable task) {
        postOfflineDelayed(task, 0L);
    }

    public Handler getOfflineFaceVerifyHandler() {
        LooperThread looperThread;
        if (this.offlineFaceVerifyHandler == null && (looperThread = ThreadManager.getInstance().getHandlerThread("offlineFaceVerifyThread")) != null) {
            this.offlineFaceVerifyHandler = looperThread.getHandler();
        }
        if (this.offlineFaceVerifyHandler == null) {
            XlogHelper.logErrorMessage("OfflineHandlerManger", "getOfflineFaceVerifyHandler null");
        }
        return this.offlineFaceVerifyHandler;
    }

    public Handler getUpdateFaceFeatureHandler() {
        LooperThread looperThread;
        if (this.updateFaceFeatureHandler == null && (looperThread = ThreadManager.getInstance().getHandlerThread("UpdateFaceFeatureThread")) != null) {
            this.updateFaceFeatureHandler = looperThread.getHandler();
        }
        if (this.updateFaceFeatureHandler == null) {
            XlogHelper.logErrorMessage("OfflineHandlerManger", "getUpdateFaceFeatureHandler null");
        }
        return this.updateFaceFeatureHandler;
    }

    /**
     * Clears the offline queue too, then every pending task on the update and extra handlers; a
     * handler that was never fetched is still null and is skipped.
     */
    public void removeUpdateCallbacks() {
        removeOfflineCallbacks();
        // Reads the field into a local so the null check and the call use the same reference.
        Handler handler = this.updateFaceFeatureHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        Handler extra = this.extraHandler;
        if (extra != null) {
            extra.removeCallbacksAndMessages(null);
        }
    }

    public void postOnUpdateThread(final Runnable task) {
        if (task == null) {
            return;
        }
        Handler updateHandler = getUpdateFaceFeatureHandler();
        if (updateHandler == null) {
            // The task is dropped, not kept for a later attempt.
            XlogHelper.logErrorMessage("OfflineHandlerManger", "postOnUpdateThread handler null");
        } else {
            updateHandler.post(task);
        }
    }

    /**
     * A delay of 0, as postOffline passes, runs the task as soon as the thread is free.
     */
    public void postOfflineDelayed(final Runnable task, long delayMillis) {
        if (task == null) {
            return;
        }
        Handler offlineHandler = getOfflineFaceVerifyHandler();
        if (offlineHandler == null) {
            XlogHelper.logErrorMessage("OfflineHandlerManger", "postOnOfflineFaceVerifyThread handler null");
        } else {
            offlineHandler.postDelayed(task, delayMillis);
        }
    }

    /**
     * Reads the cached field directly, so it never fetches a handler just to clear it.
     */
    public void removeOfflineCallbacks() {
        Handler handler = this.offlineFaceVerifyHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
