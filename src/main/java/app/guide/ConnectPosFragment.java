/*
 * Guide step where the user says whether a POS is connected. The two wrapper views act as a radio
 * pair through their selected state, and switchPosState flips both, starting or resetting the
 * image animation. While "connect" is chosen, the fragment listens to PosMonitor and
 * UsbDeviceMonitor. A POS state of 10001, or a USB detach while the double PL2303 cable reports
 * connected, switches to a connected screen with a five-step FaceTimerManager countdown that then
 * moves to the result fragment. onStop removes the listeners and the timer client.
 */
package app.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.belvelio.guidelines.GuideActivity;
import com.tencent.belvelio.guidelines.weget.ProgressDotView;
import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.utils.ActivityUtil;

import app.config.PosConfig;
import app.countdown.FaceTimerManager;
import app.device.control.PosMonitor;
import app.device.util.GlobalSettings;
import app.device.util.SdkFlavor;
import app.device2.ViewUtils;
import app.device3.DoublePl2303CableMonitor;
import app.device3.UsbDeviceMonitor;
import d.d.v.log.XlogHelper;
import app.report.FunctionReport;
import app.report3.ChainReporter;
import app.resources.drawable2.DrawableIds;
import app.resources.drawable2.LayoutIds;
import app.resources.drawable2.StringResources;
import app.resources.drawable2.ViewIds;
import pay.toast.ToastWrapper;

public class ConnectPosFragment extends GuideBaseFragment implements View.OnClickListener, PosMonitor.PosStateListener, UsbDeviceMonitor.UsbHostStateListener, FaceTimerManager.CountDownListener {

    public ConstraintLayout notConnectWrapper, connectWrapper;
    public AnimatorSet animatorSet;
    public ProgressDotView progressDotView;
    public ImageView defaultPosImage, abovePosImage, belowPosImage, headerBg;
    public TextView tipsHeader, tipsContent, sureText;
    /**
     * Start value of the countdown; showConnectedState resets it to 5 before each startCountDown.
     */
    public int countdown = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_pos_connection, container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        notConnectWrapper = view.findViewById(ViewIds.not_connect_wrapper);
        connectWrapper = view.findViewById(ViewIds.connect_wrapper);
        progressDotView = view.findViewById(ViewIds.progress_dot_view);

        defaultPosImage = view.findViewById(ViewIds.iv_connect_pos_default);
        abovePosImage = view.findViewById(ViewIds.iv_connect_pos_above);
        belowPosImage = view.findViewById(ViewIds.iv_connect_pos_below);

        headerBg = view.findViewById(ViewIds.header_bg);
        tipsHeader = view.findViewById(ViewIds.tips_header);
        tipsContent = view.findViewById(ViewIds.tips_content);
        sureText = view.findViewById(ViewIds.tv_sure);

        // Starts with "not connect" selected so that the switchPosState call below flips to
        // "connect" selected and starts the animation; the page therefore opens with "connect"
        // chosen.
        connectWrapper.setSelected(false);
        connectWrapper.setOnClickListener(this);
        notConnectWrapper.setSelected(true);
        notConnectWrapper.setOnClickListener(this);

        switchPosState();
        // Registered here because "connect" is the initial choice; the "not connect" click and
        // onStop remove them.
        PosMonitor.getInstance().addPosStateListener(this);
        UsbDeviceMonitor.getInstance().addListener(this);

        if (SdkFlavor.isOverseasMode() && !DeviceManager.isDualDisplay()) {
            headerBg.setBackgroundResource(DrawableIds.pos_not_connected_frog);
        }

        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo(
                "faceapp.guide.pos.show", "", 0, 0, "", 0, "face_run"
        );
        reporter.reportAsync();
    }

    @Override
    public void onDeviceAttached(UsbDevice usbDevice) {

    }

    @Override
    public void onDeviceDetached(UsbDevice usbDevice) {
        // Only a detach while the cable monitor still reports a connection counts as connected;
        // attach events are ignored.
        if (DoublePl2303CableMonitor.getInstance().isCableConnected()) {
            showConnectedState();
            // Same two settings as tapping "connect", so a cable detected this way enables POS
            // mode without a click.
            GlobalSettings.setLposPosConnectNotifyResultSwitch(true);
            GlobalSettings.setPosMode(true);
        }
    }

    @Override
    public void onPosConfigChanged(PosConfig posConfig) {

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == ViewIds.connect_wrapper){
            GlobalSettings.setLposPosConnectNotifyResultSwitch(true);
            GlobalSettings.setPosMode(true);
            // In overseas mode, POS state 10000 skips the waiting flow and goes straight to the
            // next step.
            if (SdkFlavor.isOverseasMode() && PosMonitor.getInstance().getPosState() == 10000) {
                XlogHelper.logDebug("NAppInit-ConnectPosFragment", "frog base jump to complete fragment");
                goToNextStep();
                return;
            }
            // Tapping "connect" while "not connect" is selected flips the pair and starts the
            // animation; tapping it again changes nothing.
            if (!connectWrapper.isSelected()) {
                switchPosState();
            }
            // State 10001 already reported means the POS is connected, so the step advances at
            // once. Otherwise a toast asks for manual setup, and the listeners are registered
            // again so a later state change or detach can still show the connected screen.
            if (PosMonitor.getInstance().getPosState() == 10001) {
                goToNextStep();
                return;
            }
            //提示：请手动进行 POS 机连接配置
            ToastWrapper.makeToast(getContext(), StringResources.please_manual_connect_pos, Toast.LENGTH_SHORT).show();
            PosMonitor.getInstance().addPosStateListener(this);
            UsbDeviceMonitor.getInstance().addListener(this);
        }

        if (vid == ViewIds.not_connect_wrapper){
            // Both settings are cleared and the listeners dropped before navigating, so no later
            // POS event can show the connected screen on this page.
            GlobalSettings.setLposPosConnectNotifyResultSwitch(false);
            GlobalSettings.setPosMode(false);
            if (!notConnectWrapper.isSelected()) {
                switchPosState();
            }
            PosMonitor.getInstance().removePosStateListener(this);
            UsbDeviceMonitor.getInstance().removeListener(this);
            FunctionReport.getInstance().addClickData(ActivityUtil.getActivityDisplayId(getActivity()), ViewUtils.getViewName(v), "click", "", "", "", "");
            goToNextStep();
            // The report still tells the two cases apart: "nextstep" if a POS or cable is already
            // present despite the "not connect" choice, otherwise "skip".
            if (PosMonitor.getInstance().isPosReady() || DoublePl2303CableMonitor.getInstance().isCableConnected()){
                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setFullInfo(
                        "faceapp.guide.pos.nextstep", "", 0, 0, "", 0, "face_run"
                );
                reporter.reportAsync();

            } else {
                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setFullInfo(
                        "faceapp.guide.pos.skip", "", 0, 0, "", 0, "face_run"
                );
                reporter.reportAsync();
            }
        }

        // The confirm button of the connected screen advances without waiting for the countdown to
        // reach 0.
        if (vid == ViewIds.tv_sure){
            goToNextStep();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        PosMonitor.getInstance().removePosStateListener(this);
        UsbDeviceMonitor.getInstance().removeListener(this);
        // Removes this fragment as a countdown client as well as a listener.
        FaceTimerManager.getInstance().removeClient(this);
    }

    /**
     * Decides by the "not connect" selected state alone. The chosen option gets the
     * connect_pos_border background and the other gets btn_pos_connect.
     */
    public void switchPosState() {

        if (notConnectWrapper.isSelected()) {
            connectWrapper.setSelected(true);
            notConnectWrapper.setSelected(false);

            connectWrapper.setBackgroundResource(DrawableIds.connect_pos_border);
            notConnectWrapper.setBackgroundResource(DrawableIds.btn_pos_connect);

            startAnimation();

        } else {
            connectWrapper.setSelected(false);
            notConnectWrapper.setSelected(true);
            connectWrapper.setBackgroundResource(DrawableIds.btn_pos_connect);
            notConnectWrapper.setBackgroundResource(DrawableIds.connect_pos_border);
            resetPosViews();
        }
    }

    /**
     * 停止动画，恢复初始状态
     */
    public final void resetPosViews() {
        defaultPosImage.setVisibility(View.VISIBLE);
        abovePosImage.setVisibility(View.INVISIBLE);
        belowPosImage.setVisibility(View.INVISIBLE);
        // The set is reused across calls, so it is stopped here rather than discarded; it is null
        // until "connect" has been selected once.
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet.cancel();
        }
    }

    /**
     * 切换到下一个Fragment
     */
    public final void goToNextStep() {
        // Always targets GuideActivity.resultFragmentName with no arguments; postGuideEvent
        // ignores the call if the fragment is detached.
        postGuideEvent(GuideActivity.resultFragmentName, null);
    }

    /**
     * 显示连接状态
     */
    public final void showConnectedState() {
        // Replaces both choice buttons with the header, content text and confirm button, and marks
        // dot 3 of the progress indicator.
        connectWrapper.setVisibility(View.GONE);
        notConnectWrapper.setVisibility(View.GONE);
        tipsHeader.setVisibility(View.VISIBLE);
        sureText.setVisibility(View.VISIBLE);

        progressDotView.selectDot(3);
        tipsHeader.setText("收银机已连接");
        tipsContent.setVisibility(View.VISIBLE);
        tipsContent.setText("你可在状态栏随时看到连接状态，\n如果连接断开，系统会自动提示。");
        // Same overseas, single-display rule as in initViews, here choosing the connected
        // background.
        if (SdkFlavor.isOverseasMode() && !DeviceManager.isDualDisplay()) {
            headerBg.setBackgroundResource(DrawableIds.pos_connected_frog);
        } else {
            headerBg.setBackground(getResources().getDrawable(DrawableIds.pos_connected));
        }

        sureText.setText("知道了（5s）");
        sureText.setOnClickListener(this);
        countdown = 5;
        // The client is added only once, but every call resets countdown to 5 and calls
        // startCountDown again, so repeated connection events start the count from 5 again.
        if (!FaceTimerManager.getInstance().hasClient(this)) {
            FaceTimerManager.getInstance().addClientWithFlag(this, true);
        }
        FaceTimerManager.getInstance().startCountDown(this, countdown);
    }


    /**
     * 开启动画效果
     */
    public final void startAnimation() {
        defaultPosImage.setVisibility(View.INVISIBLE);
        abovePosImage.setVisibility(View.VISIBLE);
        belowPosImage.setVisibility(View.VISIBLE);
        //上部分图片进行上下左右移动
        ObjectAnimator topAnimationW = ObjectAnimator.ofFloat(abovePosImage, "TranslationX", 0F, 10, 0F);
        ObjectAnimator topAnimationH = ObjectAnimator.ofFloat(abovePosImage, "TranslationY", 0F, -10, 0F);

        //下部分图片进行上下左右移动
        ObjectAnimator bottomAnimationW = ObjectAnimator.ofFloat(belowPosImage, "TranslationX", 0F, -10, 0F);
        ObjectAnimator bottomAnimationH = ObjectAnimator.ofFloat(belowPosImage, "TranslationY", 0F, 10, 0F);

        //上下左右移动的动画
        topAnimationW.setDuration(1000);
        topAnimationW.setRepeatCount(ObjectAnimator.INFINITE);
        topAnimationW.setRepeatMode(ObjectAnimator.REVERSE);

        topAnimationH.setDuration(1000);
        topAnimationH.setRepeatCount(ObjectAnimator.INFINITE);
        topAnimationH.setRepeatMode(ObjectAnimator.REVERSE);

        bottomAnimationW.setDuration(1000);
        bottomAnimationW.setRepeatCount(ObjectAnimator.INFINITE);
        bottomAnimationW.setRepeatMode(ObjectAnimator.REVERSE);

        bottomAnimationH.setDuration(1000);
        bottomAnimationH.setRepeatCount(ObjectAnimator.INFINITE);
        bottomAnimationH.setRepeatMode(ObjectAnimator.REVERSE);

        // The set is built only on the first call; later calls restart that same set.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(topAnimationW, topAnimationH, bottomAnimationW, bottomAnimationH);
        }
        animatorSet.start();
    }

    @Override
    public void onPosStateChanged(int state) {
        // Any state other than 10001 is ignored, and nothing here switches the connected screen
        // back.
        if (state == 10001) {
            showConnectedState();
        }
    }

    @Override
    public void onTick(int millis, int tag) {
        // A nonzero tick updates the label, for example "知道了（3s）"; a tick of 0 advances to the
        // next step.
        if (millis != 0){
            sureText.setText("知道了（"+millis+"s）");
        } else {
            goToNextStep();
        }
    }

    @Override
    public void onAlarm() {

    }

    @Override
    public void onVisible() {
        // Logs an exposure of the header with its current text each time the page becomes visible.
        FunctionReport.getInstance().addExposureData(ActivityUtil.getActivityDisplayId(getActivity()), ViewUtils.getViewName(tipsHeader),"content_view","wording", ViewUtils.getViewText(tipsHeader),"","");

    }

    @Override
    public String getReportPageTag() {
        return "setup_connect_pos";
    }
}
