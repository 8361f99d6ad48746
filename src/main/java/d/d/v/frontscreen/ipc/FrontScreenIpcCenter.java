/*
 * Forwards front-screen scene changes and display data as events on the app EventBus, but only on
 * devices in overseas mode with a dual display. Each note method wraps its arguments in a
 * Parcelable model or an Intent, logs it and hands it with a fixed code to postFrontScreenState or
 * postFrontScreenData. Those two methods post from a ThreadManager runnable. Scene entry and exit
 * use codes 1001 and 1002 under FrontScreenStateEvent.SOURCE. All other data uses codes in the
 * 2000s under FrontScreenDataEvent.SOURCE.
 */
package d.d.v.frontscreen.ipc;

import android.content.Intent;
import android.os.Parcelable;

import com.tencent.belvelio.manager.DeviceManager;

import d.d.v.compliance.BsComplianceConfig;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;
import app.event.EventBus;
import app.event.FrontScreenDataEvent;
import app.event.FrontScreenStateEvent;
import facepay.AuthInfo;
import d.d.v.frontscreen.model.ActionInfo;
import d.d.v.frontscreen.model.ButtonAction;
import d.d.v.frontscreen.model.FaceUserInfo;
import d.d.v.frontscreen.model.FrontScreenState;
import d.d.v.frontscreen.model.ResultInfo;
import d.d.v.log.XlogHelper;

import java.io.Serializable;

/**
 * 前屏模块交互中心
 */

public class FrontScreenIpcCenter {
    /**
     * Set once when the instance is built, so the shared instance never picks up a later change of
     * flavor or display mode.
     */
    public final boolean enabled;

    public FrontScreenIpcCenter() {
        // True only in overseas mode and when DeviceManager.isDualDisplay() returns true.
        enabled = SdkFlavor.isOverseasMode() && DeviceManager.isDualDisplay();
    }

    /**
     * The static field is created when the holder class is first initialized, which gives one
     * shared instance without explicit locking.
     */
    public static class InstanceHolder {
        public static FrontScreenIpcCenter instance = new FrontScreenIpcCenter();

        public static FrontScreenIpcCenter getInstance() {
            return instance;
        }
    }

    public static FrontScreenIpcCenter getInstance() {
        return FrontScreenIpcCenter.InstanceHolder.getInstance();
    }

    public void noteSceneIn(final FrontScreenState state) {
        XlogHelper.logInfo("FrontScreenIpcCenter",
                "noteSceneIn: " + state);
        // The log line above is written even when the center is disabled; only the post is
        // skipped.
        postFrontScreenState(1001, state);
    }

    public void noteSceneIn(int state, ActionInfo event) {
        noteSceneIn(new FrontScreenState(state, event));
    }

    public void noteSceneOut(final FrontScreenState state) {
        XlogHelper.logInfo("FrontScreenIpcCenter",
                "noteSceneOut: " + state);
        postFrontScreenState(1002, state);
    }

    public void noteSceneOut(int state) {
        noteSceneOut(new FrontScreenState(state));
    }

    /**
     * Behaves exactly like noteSceneIn(int, ActionInfo); noteSceneOutByCode likewise only
     * delegates to noteSceneOut(int).
     */
    public void noteSceneInByCode(int state, ActionInfo event) {
        noteSceneIn(state, event);
    }

    public void noteSceneOutByCode(int state) {
        noteSceneOut(state);
    }

    /**
     * Ends up as a ButtonAction with no button text and no action, posted with code 2002.
     */
    public void noteState(int state) {
        noteStateWithButton(state, null, null);
    }

    /**
     * Does nothing when enabled is false. Otherwise the runnable captures the code and the data
     * reference and posts them when ThreadManager runs it, not on the caller's stack.
     */
    public final void postFrontScreenState(final int code, final Parcelable data) {
        if (enabled) {
            ThreadManager.getInstance().postToNormalThread(new Runnable() {
                @Override
                public void run() {
                    XlogHelper.logInfo("FrontScreenIpcCenter",
                            "do noteFrontScreenState: " + code);
                    EventBus.getInstance().post(FrontScreenStateEvent.SOURCE, code, data);
                }
            });
        }
    }

    public void noteStateWithEvent(int state, ActionInfo event) {
        noteStateWithButton(state, null, event);
    }

    public void noteStateWithButton(final int state, final String firstBtnStr,
                                    final ActionInfo secondBtnEvent) {
        noteMonitorData(new ButtonAction(state, firstBtnStr, secondBtnEvent));
    }

    /**
     * Sends a ResultInfo with total and discount both 0, under code 2003.
     */
    public void noteSimpleState(int state) {
        noteResultState(state, 0, 0);
    }

    public void noteMonitorData(final ButtonAction state) {
        XlogHelper.logInfo("FrontScreenIpcCenter",
                "noteMonitorData: " + state);
        postFrontScreenData(2002, state);
    }

    public void noteAuthInfoData(AuthInfo authInfo) {
        XlogHelper.logInfo("FrontScreenIpcCenter",
                "noteAuthInfoData: " + authInfo);
        postFrontScreenData(2004, authInfo);
    }

    public void noteResultState(final int state, final int price, final int discount) {
        noteResult(new ResultInfo(state, price, discount));
    }

    public void noteResult(final ResultInfo result) {
        XlogHelper.logInfo("FrontScreenIpcCenter",
                "noteResult: " + result);
        postFrontScreenData(2003, result);
    }

    public void noteFaceUserInfo(String nickname, String avatorUrl) {
        noteFaceData(new FaceUserInfo(null, nickname, avatorUrl));
    }

    public void noteFaceData(FaceUserInfo info) {
        XlogHelper.logInfo("FrontScreenIpcCenter",
                "noteFaceData: " + info);
        postFrontScreenData(2001, info);
    }

    /**
     * 通知交互操作结果
     */
    public void noteInteractAction(final String action, final int rtnCode, final Serializable extra) {
        XlogHelper.logInfo("FrontScreenIpcCenter",
                "noteInteractAction:  action: " + action);
        // The Intent serves only as a key-value bag: "action", "mode" and "interact_data" carry
        // the action, return code and extra under code 2010.
        Intent intent = new Intent();
        intent.putExtra("action", action);
        intent.putExtra("mode", rtnCode);
        intent.putExtra("interact_data", extra);
        postFrontScreenData(2010, intent);
    }

    /**
     * 通知外部设置改变情况
     */
    public void noteSettingBool(final int type, final boolean value) {
        // All three setting methods share code 2007 and the keys "type" and "value". Only the type
        // of "value" differs (boolean, int or Parcelable array), so a receiver must read it with
        // the matching getter.
        final Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        postFrontScreenData(2007, intent);
    }

    /**
     * 通知外部设置改变情况
     */
    public void noteSettingInt(final int type, final int value) {
        final Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        postFrontScreenData(2007, intent);
    }

    /**
     * 通知外部设置改变情况
     */
    public void noteSettingArray(final int type, final Parcelable[] value) {
        final Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        postFrontScreenData(2007, intent);
    }

    /**
     * Mirrors postFrontScreenState but posts under FrontScreenDataEvent.SOURCE, so receivers can
     * tell state from data by source as well as code.
     */
    public final void postFrontScreenData(final int code, final Parcelable data) {
        if (enabled) {
            ThreadManager.getInstance().postToNormalThread(new Runnable() {
                @Override
                public void run() {
                    XlogHelper.logInfo("FrontScreenIpcCenter",
                            "do noteFrontScreenData: " + code);
                    EventBus.getInstance().post(FrontScreenDataEvent.SOURCE, code, data);
                }
            });
        }
    }

    public void noteComplianceConfig(final BsComplianceConfig configModel) {
        XlogHelper.logInfo("FrontScreenIpcCenter",
                "[noteBsComplianceConfigChanged] configModel=" + configModel);
        // The config travels under the "bs_compliance_config" key with code 2012.
        Intent intent = new Intent();
        intent.putExtra("bs_compliance_config", configModel);
        postFrontScreenData(2012, intent);
    }
}
