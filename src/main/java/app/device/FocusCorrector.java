/*
 * Decides whether an Activity's onResume or onPause reflects a real change of the top activity on
 * its display by reflectively calling the Activity's public
 * isTopRunningActivityOnDisplay(boolean). The constructor resolves that method once. Correction is
 * active only when overseas mode and a dual display are both reported, the process is the main or
 * back-screen process, and the lookup succeeded. The host calls trackOnNewIntent, correctOnPause
 * and correctOnResume from the matching callbacks. Each records its event and verdict in a shared
 * EventState, and correctOnResume uses the previous record to judge the current one. Verdicts are
 * 0 for real, 1 for fake and -1 when no check is possible.
 */
package app.device;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.belvelio.manager.DeviceManager;

import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import app.device2.ProcessUtils3;
import d.d.v.log.XlogHelper;

import java.lang.reflect.Method;

/**
 * 通过反射调用Activity的isTopRunningActivityOnDisplay，
 * 判断onResume、onPause是否为真实的生命周期事件。
 */
public class FocusCorrector<T extends Activity> {

    public T activity;
    /**
     * Runtime class of the activity used for the reflective lookup; null when no activity was
     * given.
     */
    public Class activityClass;

    /**
     * Resolved once in initCorrector; getMethod finds only public methods, inherited ones
     * included.
     */
    public Method isTopMethod;

    /**
     * needsCorrecting reflects the device and process conditions, and canCorrect whether the
     * method was found; canCorrect() requires both.
     */
    public boolean needsCorrecting;
    public boolean canCorrect;

    /**
     * Holds only the latest event and verdict, so each record overwrites the previous one.
     */
    public final EventState state = new EventState();

    public FocusCorrector(T activity) {
        this.activity = activity;
        if (this.activity != null) {
            activityClass = this.activity.getClass();
        }
        // Must run after activityClass is set, because the reflective lookup reads it.
        initCorrector();
    }

    /**
     * 记录最近一次生命周期事件及其判定结果
     *
     * @param flag 判定结果：0表示真实事件，1表示虚假事件，-1表示无法校验
     */
    public final void recordEvent(String event, int flag) {
        // The next correctOnResume sees only this pair.
        state.setLastEvent(event);
        state.setLastEventResult(flag);
    }

    /**
     * 校验onPause，虚假的onPause返回1，真实的返回0，无法校验返回-1
     */
    public int correctOnPause() {
        XlogHelper.logInfo("BelvelioFocusCorrector", "[correctOnPause]");
        int flag = 0;
        if (!canCorrect()) {
            XlogHelper.logErrorMessage("BelvelioFocusCorrector", "[correctOnPause] not able to use it!");
            // Unlike correctOnResume, this path returns -1 without recording anything, so the
            // previous record is kept.
            return -1;
        }

        boolean keepOnTop = isActStillInTop();

        // A pause while the activity is still on top counts as fake (1); having left the top makes
        // it real (0).
        if (keepOnTop) {
            flag = 1;
            XlogHelper.logInfo("BelvelioFocusCorrector", "[correctOnResume] it is a FAKE-OnPause");
            recordEvent("onPause", flag);
        } else {
            XlogHelper.logInfo("BelvelioFocusCorrector", "[correctOnResume] it is a TRUE-OnPause");
            recordEvent("onPause", flag);
        }
        return flag;
    }


    /**
     * 修正onResume，虚假的onResume返回1，真实的返回0，无法校验返回-1
     */
    public int correctOnResume() {
        XlogHelper.logInfo("BelvelioFocusCorrector", "[correctOnResume]");
        int flag = 0;
        if (!canCorrect()) {
            XlogHelper.logErrorMessage("BelvelioFocusCorrector", "[correctOnResume] not able to use it!");
            recordEvent("onResume", -1);
            return -1;
        }

        // Resuming while not on top is fake whatever the history.
        boolean keepOnTop = isActStillInTop();
        if (!keepOnTop) {
            flag = 1;
            recordEvent("onResume", flag);
            XlogHelper.logInfo("BelvelioFocusCorrector", "[correctOnResume] it is a FAKE-OnResume");
            return flag;
        }

        // While on top, a resume is real only right after a real onNewIntent, a real onPause, or
        // with nothing recorded yet. Example: a real onPause (0) followed by an on-top onResume
        // gives 0, while two on-top onResume calls in a row give 0 and then 1.
        if (TextUtils.equals(state.getLastEvent(), "onNewIntent") && state.getLastEventResult() == 0) {
            flag = 0;
            recordEvent("onResume", flag);
            XlogHelper.logInfo("BelvelioFocusCorrector", "[correctOnResume] it is a TRUE-OnResume");
            return flag;
        }

        if (TextUtils.equals(state.getLastEvent(), "onPause") && state.getLastEventResult() == 0) {
            flag = 0;
            recordEvent("onResume", flag);
            XlogHelper.logInfo("BelvelioFocusCorrector", "[correctOnResume] it is a TRUE-OnResume");
            return flag;
        }

        if (state.isEmpty()) { // 尚未记录过任何生命周期事件
            flag = 0;
            recordEvent("onResume", flag);
            XlogHelper.logInfo("BelvelioFocusCorrector", "[correctOnResume] it is a TRUE-OnResume");
            return flag;
        }


        // 剩下的情况默认返回1

        flag = 1;
        // Any other history, such as a preceding onResume or a fake onPause, yields 1.
        recordEvent("onResume", flag);
        XlogHelper.logInfo("BelvelioFocusCorrector", "[correctOnResume] it is a FAKE-OnResume");
        return flag;
    }

    public final void initCorrector() {
        // Correction is wanted only when both overseas mode and a dual display are reported.
        if (SdkFlavor.isOverseasMode()
                && DeviceManager.isDualDisplay()) {
            needsCorrecting = true;
        } else {
            needsCorrecting = false;
        }

        // 只在主屏进程或副屏进程中修正
        if (!(ProcessUtils3.isMainProcess(AppGlobal.getContext())
                || ProcessUtils3.isBackScreenProcess(AppGlobal.getContext()))) {
            // Other processes turn correction off; canCorrect is then left at its default false.
            needsCorrecting = false;
            return;
        }

        try {
            if (activity == null) {
                canCorrect = false;
                return;
            }

            if (activityClass == null) {
                canCorrect = false;
                return;
            }

            // getMethod throws NoSuchMethodException when the method is absent; the catch logs it
            // and canCorrect stays false.
            isTopMethod = activityClass.getMethod("isTopRunningActivityOnDisplay", boolean.class);
            if (isTopMethod == null) {
                canCorrect = false;
                return;
            }

            canCorrect = true;
        } catch (Exception e) {
            XlogHelper.logErrorTrace("BelvelioFocusCorrector", "[initCorrector] err happens:", e);
        } finally {
            // Runs on every exit, including the early returns, so the outcome is always logged.
            XlogHelper.logInfo("BelvelioFocusCorrector", "[initCorrector] init result needCorrecting=" + needsCorrecting + " canCorrectiong=" + canCorrect);
        }
    }

    public final boolean isActStillInTop() {
        if (isTopMethod == null || activity == null) {
            XlogHelper.logErrorMessage("BelvelioFocusCorrector", "[isActStillInTop] empty params");
            return false;
        }

        try {
            boolean isMainScreen = ProcessUtils3.isMainProcess(AppGlobal.getContext());

            // The argument is true in any process other than the main one; invoke returns a boxed
            // Boolean that is unboxed here.
            boolean result = (boolean) isTopMethod.invoke(activity, !isMainScreen);
            XlogHelper.logInfo("BelvelioFocusCorrector", "[isActStillInTop] result = " + result);
            return result;
        } catch (Exception e) {
            XlogHelper.logErrorTrace("BelvelioFocusCorrector", "[isActStillInTop] err happens : ", e);
        }
        // A failed check reads as not on top, which correctOnPause treats as a real pause and
        // correctOnResume as a fake resume.
        return false;
    }

    public void trackOnNewIntent() {
        XlogHelper.logInfo("BelvelioFocusCorrector", "[trackOnNewIntent]");
        if (!canCorrect()) {
            XlogHelper.logInfo("BelvelioFocusCorrector", "[trackOnNewIntent] no need to track onNewIntent!");
            return;
        }
        // onNewIntent is always recorded as real (0), which lets the next on-top onResume count as
        // real.
        recordEvent("onNewIntent", 0);
    }

    public boolean canCorrect() {
        return needsCorrecting && canCorrect;
    }

    /**
     * Its private accessors are still reachable from FocusCorrector because the class is nested
     * inside it.
     */
    public static class EventState {
        public String lastEvent;
        public int lastEventResult;

        public EventState() {}

        private String getLastEvent() {
            return lastEvent;
        }

        private int getLastEventResult() {
            return lastEventResult;
        }

        private String setLastEvent(String lastEvent) {
            this.lastEvent = lastEvent;
            return lastEvent;
        }

        private int setLastEventResult(int lastEventResult) {
            this.lastEventResult = lastEventResult;
            return lastEventResult;
        }


        public final boolean isEmpty() {
            // Empty until the first record; a null or empty event name also counts as empty.
            return TextUtils.isEmpty(lastEvent);
        }

    }
}
