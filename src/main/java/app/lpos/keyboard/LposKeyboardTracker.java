/*
 * Turns keyboard events into numbered events for a KeyboardTrackerEventCallback, reporting a
 * statistic with each, and routes keypad keys either to a mini-app listener or into a text buffer.
 * onKeyEvent handles enter, tab, left shift, delete and numpad add first, then asks
 * isValidMiniAppKey whether a key should go to the mini-app. That check and onKeyEvent share
 * inputBuffer and lastKeyTime, so keys typed within 600 ms of a buffered key are grouped instead
 * of sent. Buffered input is matched against two fixed sequences that start a log upload or send
 * event 7. The two static tables map key codes to names and mark the mini-app keys.
 */
package app.lpos.keyboard;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;

import d.d.v.log.UploadManager;
import d.d.v.log.XlogHelper;
import app.tts.LogUploadParams;
import app.proxy.AppModuleProxy;
import app.report3.StatisticReporter;

import java.util.HashSet;

public class LposKeyboardTracker {
    /**
     * Holds the ten numpad digits and numpad add; every entry also has a name in keyNames.
     */
    public static final HashSet<Integer> miniAppKeyCodes = new HashSet<>();
    /**
     * Numpad digits and symbols map to one-character names; keys with no name are never buffered
     * or sent to the mini-app.
     */
    public static final SparseArray<String> keyNames = new SparseArray<>();  //用于键盘映射
    public StringBuilder inputBuffer; //用于成组分析的按键缓冲区
    /**
     * Milliseconds of the last buffered key, or 0 after a clear.
     */
    public long lastKeyTime;
    public KeyboardTrackerEventCallback trackerListener;
    /**
     * Not set by the constructor; while it is null, no key goes to the mini-app and named keys go
     * to the buffer.
     */
    public MiniAppKeyListener miniAppListener;


    public LposKeyboardTracker(KeyboardTrackerEventCallback listener) {
        this.trackerListener = listener;
        lastKeyTime = 0;
        inputBuffer = new StringBuilder();
    }

    public interface KeyboardTrackerEventCallback {
        void onKeyboardTrackerEvent(int message);
    }

    public interface MiniAppKeyListener {
        void onMiniAppKeyEvent(int keyCode, String keyName);
    }

    /**
     * 输入KeyEvent，返回该事件是否已被消费
     */
    public boolean onKeyEvent(KeyEvent keyEvent) {
        boolean forward = false;
        int keyCode = keyEvent.getKeyCode();
        int action = keyEvent.getAction();

        XlogHelper.logInfo("LposKeyboardTracker", "onKeyEvent, [dispatchKeyEvent] keyCode = " + keyCode +", action: " + action);

        // 无论enter键、小键盘enter键按下还是抬起都过滤掉。只关心是否抬起
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (action == KeyEvent.ACTION_UP && trackerListener != null){
                trackerListener.onKeyboardTrackerEvent(5);
                StatisticReporter.reportSimpleItem("face.app.lpos.keyboard.facescan");
            }
            return true;
        }
        if (action != KeyEvent.ACTION_UP) {
            //只消费抬起事件
            return forward;
        }
        if (trackerListener == null) {
            //若未设置监听
            return forward;
        }

        // Tab, left shift and delete return at once with events 4, 6 and 8 and never reach the
        // buffer. Numpad add sends event 10 and falls through, so it is then handled as the "+"
        // key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_TAB:
                trackerListener.onKeyboardTrackerEvent(4);
                StatisticReporter.reportSimpleItem("face.app.lpos.keyboard.setting");
                return true;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
                trackerListener.onKeyboardTrackerEvent(6);
                StatisticReporter.reportSimpleItem("face.app.lpos.keyboard.qrcodescan");
                return true;
            case KeyEvent.KEYCODE_DEL:
                trackerListener.onKeyboardTrackerEvent(8);
                StatisticReporter.reportSimpleItem("face.app.lpos.keyboard.back");
                return true;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                trackerListener.onKeyboardTrackerEvent(10);
                StatisticReporter.reportSimpleItem("face.app.lpos.keyboard.numpad.add");
                break;
            default:
                break;
        }

        // A key sent to the mini-app is consumed and not added to the buffer.
        if(miniAppListener != null && isValidMiniAppKey(keyCode)){
            miniAppListener.onMiniAppKeyEvent(keyCode, keyNames.get(keyCode));
            return true;
        }

        String keyName = keyNames.get(keyCode);
        if(!TextUtils.isEmpty(keyName)){
            if(keyName.equals("=")){
                //清除缓存区
                inputBuffer.setLength(0);
                lastKeyTime = 0;
            }else{
                //此处记录非等号的按键
                inputBuffer.append(keyName);
                // Stamped on each append so isValidMiniAppKey can measure the gap from the last
                // buffered key.
                lastKeyTime = System.currentTimeMillis();
                String input =  inputBuffer.toString();

                if(AppModuleProxy.getApi().isDebug())
                    XlogHelper.logDebug("LposKeyboardTracker", "input:" + input);
                // Matches the whole buffer, so a sequence only fires when typed from an empty
                // buffer; "5**1024" does not match.
                if(TextUtils.equals("**1024", input) ){
                    LogUploadParams logUploadParams = new LogUploadParams();
                    logUploadParams.setRemark("0");
                    logUploadParams.setExtra("lpos keyboard");
                    logUploadParams.setRequestId("kb");
                    UploadManager.getInstance().upload(logUploadParams, null);
                }else if(TextUtils.equals("**0700", input)) {
                    trackerListener.onKeyboardTrackerEvent(7);
                    StatisticReporter.reportSimpleItem("face.app.lpos.keyboard.debug");
                }
            }
        }

        //若缓冲区已满，则清空
        if(inputBuffer.length() >= 100){
            // Emptied at 100 characters, which also drops any partly typed sequence.
            inputBuffer.setLength(0);
        }

        // Consumed whenever the key has a name, even if it only went into the buffer; unnamed keys
        // return false.
        boolean ret = !TextUtils.isEmpty(keyName);
        XlogHelper.logInfo("LposKeyboardTracker", "return: " + ret);
        return ret;
    }

    /**
     * 对输入键值进行合法性检测，是否可发送给小程序
     */
    public final boolean isValidMiniAppKey(int keyCode){

        // Besides answering, clears the buffer and lastKeyTime when the gap is too long, so it
        // must run before the key is appended.
        XlogHelper.logInfo("LposKeyboardTracker", "[isValidMiniAppKey] with keyCode = " + keyCode);

        String keyName = keyNames.get(keyCode);
        if(TextUtils.isEmpty(keyName)){
            XlogHelper.logInfo("LposKeyboardTracker", "[isValidMiniAppKey] the keyCode is unrecognized");
            return false;
        }
        XlogHelper.logInfo("LposKeyboardTracker", "[isValidMiniAppKey] keyName = " + keyName);

        //若非小程序关注键值
        if(!miniAppKeyCodes.contains(keyCode)) {
            XlogHelper.logInfo("LposKeyboardTracker", "[isValidMiniAppKey] the keyCode is not miniapp related");
            return false;
        }

        //缓存为空或间隔超过阈值时发给小程序，否则成组
        if(inputBuffer == null || inputBuffer.length() == 0){
            XlogHelper.logInfo("LposKeyboardTracker", "[isValidMiniAppKey] input cache is empty, send it to miniapp");
            return true;
        }else {
            long curTime = System.currentTimeMillis();
            long slop = curTime - lastKeyTime;
            // Example with a listener set: "*" at 1000 ms is not a mini-app key, so it is
            // buffered. "1" at 1300 ms has a 300 ms gap and is grouped into "*1". "2" at 2000 ms
            // has a 700 ms gap, so the buffer is cleared and "2" goes to the mini-app.
            if(slop < 600){
                XlogHelper.logInfo("LposKeyboardTracker", "[isValidMiniAppKey] time slop fit in, form into group");
                return false;
            }
            else {
                XlogHelper.logInfo("LposKeyboardTracker", "[isValidMiniAppKey] time slop too large, send it to miniapp");
                //超过阈值清空缓存
                inputBuffer.setLength(0);
                lastKeyTime = 0;
                return  true;
            }
        }
    }

    static {
        //0-9键的映射
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_0, "0");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_1, "1");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_2, "2");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_3, "3");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_4, "4");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_5, "5");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_6, "6");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_7, "7");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_8, "8");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_9, "9");

        //运算符及符号映射
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_DIVIDE, "/");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, "*");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, "-");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_ADD, "+");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_DOT, ".");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_COMMA, ",");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_EQUALS, "=");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_LEFT_PAREN, "(");
        keyNames.put(KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN, ")");
        // The main-row equals key also maps to "=", so it too clears the buffer.
        keyNames.put(KeyEvent.KEYCODE_EQUALS, "=");

    }

    static {
        miniAppKeyCodes.add(KeyEvent.KEYCODE_NUMPAD_0);
        miniAppKeyCodes.add(KeyEvent.KEYCODE_NUMPAD_1);
        miniAppKeyCodes.add(KeyEvent.KEYCODE_NUMPAD_2);
        miniAppKeyCodes.add(KeyEvent.KEYCODE_NUMPAD_3);
        miniAppKeyCodes.add(KeyEvent.KEYCODE_NUMPAD_4);
        miniAppKeyCodes.add(KeyEvent.KEYCODE_NUMPAD_5);
        miniAppKeyCodes.add(KeyEvent.KEYCODE_NUMPAD_6);
        miniAppKeyCodes.add(KeyEvent.KEYCODE_NUMPAD_7);
        miniAppKeyCodes.add(KeyEvent.KEYCODE_NUMPAD_8);
        miniAppKeyCodes.add(KeyEvent.KEYCODE_NUMPAD_9);
        miniAppKeyCodes.add(KeyEvent.KEYCODE_NUMPAD_ADD);
    }

}
