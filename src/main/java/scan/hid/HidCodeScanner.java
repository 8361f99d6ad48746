/*
 * Takes codes from a hardware scanner by two paths and passes each to the callback with result
 * type 1. Digit key presses are buffered and sent by sendCodeTask on a dedicated handler thread,
 * either 200 ms after the last digit or at once on Enter. Event 13003 on the event bus delivers a
 * whole code as a Parcelable. init must precede key events because it creates the handler, and
 * start registers this scanner as the session and subscribes to the event, which stop undoes.
 */
package scan.hid;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.view.KeyEvent;

import app.backscreen.listener.CodeListener;
import app.backscreen.listener.KeyEventHandler;
import app.backscreen.scan.CodeIntentUtils;
import app.codescan.ScannerConfig;
import app.event.EventBus;
import app.event.EventCenter;
import app.event.EventCodes;
import app.event.EventMessage;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.session.SessionHolder;
import scan.AbstractScanner;

public class HidCodeScanner extends AbstractScanner implements KeyEventHandler, EventCenter.EventListener2 {

    public StringBuilder codeBuilder = new StringBuilder();
    public Handler handler;
    public HandlerThread handlerThread;

    /**
     * Takes the buffer under the scanner's lock, the same one dispatchKeyEvent appends under, and
     * clears it even when not started so stale digits never join the next code; the callback is
     * called outside the lock.
     */
    public Runnable sendCodeTask = new Runnable() {
        @Override
        public void run() {
            String code = null;
            synchronized (HidCodeScanner.this) {
                XlogHelper.logInfo(TAG, "transfor hid code, length: " + codeBuilder.length());
                if (state.isStarted() && codeBuilder != null && codeBuilder.length() > 0) {
                    code = codeBuilder.toString();
                }
                if (codeBuilder != null) {
                    codeBuilder.delete(0, codeBuilder.length());
                }
            }
            if (code != null) {
                XlogHelper.logInfo(TAG, "send code...");
                notifyResult(0, code, 1);
            }
        }
    };

    private static final String TAG = "HidCodeScanner";

    public HidCodeScanner(CodeListener scanner, ScannerConfig.ScanOptions listener) {
        super(scanner, listener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo(TAG, "keycode: " + keyCode + " action: " + event.getAction());
        }
        // Each digit key-up cancels the pending send, appends the digit and reschedules it, so
        // keys 1, 2, 3 arriving less than 200 ms apart go out as one code "123", 200 ms after the
        // 3; digits are not consumed.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                handler.removeCallbacks(sendCodeTask);
                synchronized (this) {
                    codeBuilder.append(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                }
                handler.postDelayed(sendCodeTask, 200);
            }
            return false;
        }
        // Enter sends the buffer at once and is consumed on both down and up; Enter with an empty
        // buffer, and any other key, passes through.
        if (keyCode == KeyEvent.KEYCODE_ENTER && codeBuilder.length() > 0) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                XlogHelper.logInfo(TAG, "get enter code, and mCodeBuilder.length > 0, do transform code");
                if (AppModuleProxy.getApi().isDebug()) {
                    XlogHelper.logInfo(TAG, "code: " + codeBuilder.toString());
                }
                handler.removeCallbacks(sendCodeTask);
                handler.post(sendCodeTask);
            }
            return true;
        }
        return false;
    }

    @Override
    public void init() {
        if (state.isInitialized()) {
            return;
        }
        state.init();
        XlogHelper.logInfo(TAG, "HidCodeScanner init");
        if (handlerThread == null) {
            // Created once; the same thread and handler serve every later start.
            handlerThread = new HandlerThread("mSendCodeThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }



    @Override
    public void start() {
        if (state.isStarted()) {
            return;
        }

        state.start();
        XlogHelper.logInfo(TAG, "startDetect");

        // The session holder points at this scanner until stop clears it.
        SessionHolder.getInstance().setSession(this);
        //for hid scanner
        EventBus.getInstance().register(this, EventCodes.THREAD_POST, new int[]{13003});
    }

    @Override
    public void onEvent(EventMessage event) {
        XlogHelper.logInfo(TAG, "onEventPostThread");
        if (event != null && event.code == 13003 && event.data != null && event.data instanceof Parcelable) {
            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logInfo(TAG, "code: " + CodeIntentUtils.unwrapCode((Parcelable) event.data));
            }
            // Events received while not started are ignored.
            if (state.isStarted()) {
                XlogHelper.logInfo(TAG, "send code...");
                notifyResult(0, CodeIntentUtils.unwrapCode((Parcelable) event.data), 1);
            }
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void stop() {
        if (state.isStopped()) {
            return;
        }
        state.stop();

        XlogHelper.logInfo(TAG, "stopDetect");
        SessionHolder.getInstance().setSession(null);

        EventBus.getInstance().unregister(this);
    }

}
