/*
 * Runs the app initialization screen. It shows a rotating loading image and a list of per-stage
 * results, starts initialization (waiting for an IPC connection first when running in the
 * back-screen process), then shows success or failure and lets the user move on. Stage and finish
 * results come through the InitStatusManager.Listener callbacks and are posted to the main thread
 * before they touch views. A FaceTimerManager countdown turns a stalled run into a failure through
 * onAlarm. Callers must invoke setupView before tryStartInit, because the result handlers use the
 * adapter and views created there, and call release when the screen goes away.
 */
package app.appinit.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.belvelio.guidelines.BootUpActivity;
import com.tencent.belvelio.guidelines.GuideActivity;
import com.tencent.belvelio.guidelines.weget.ProgressDotView;
import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.utils.ActivityUtil;

import app.common.ipc.EventCallback;
import app.common.ipc.ProcessConnectionState;
import app.common.ipc.task.data.BackScreenEvent;
import app.device2.TorroVexSyncHelper;
import app.device2.ProcessUtils3;
import app.device.control.PosMonitor;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.countdown.FaceTimerManager;
import app.dialog.ConfirmDialog;
import app.init.AppInitManager;
import app.init.InitStatusManager;
import app.init.process.ProcessFactory;
import d.d.v.log.XlogHelper;
import d.d.v.ipc.IpcConnectionHelper;
import d.d.v.ipc.IpcHelper;
import app.proxy.BackScreenModuleProxy;
import app.proxy.LposModuleProxy;
import app.report3.ChainReporter;
import app.resources.drawable2.AppStrings;
import app.resources.drawable2.ColorIds;
import app.resources.drawable2.DrawableIds;
import app.resources.drawable2.StringResources;
import app.resources.drawable2.ViewIds;
import app.ui.dialog.TipsDialog;
import pay.toast.ToastWrapper;
import app.event.EventBus;

/**
 * Implements three callbacks: init stage and finish updates, countdown tick and alarm, and Handler
 * messages; only the stage and finish callbacks post their work to the main thread here.
 */
public class AppInitLogic implements InitStatusManager.Listener, FaceTimerManager.CountDownListener, Handler.Callback {

    private Button continueButton, nextButton;
    private TextView mainTitle;
    private View rootView;
    private RecyclerView progressList;
    /**
     * Chosen once in the constructor from isMainProcess; used for most log lines and returned by
     * getTag.
     */
    private String tag;
    /**
     * Both dialogs are created lazily, failDialog by needShowDialog and resultDialog by
     * updateResultDialog, reused afterwards, and dismissed by release.
     */
    private ConfirmDialog failDialog, resultDialog;
    private TextView resetText;
    private ImageView loadingBackground;
    private ObjectAnimator rotateAnimator;
    private Activity activity;
    private AppInitProgressAdapter progressAdapter;
    /**
     * Decides whether the reset, continue and next controls are ever made visible after init ends.
     */
    private boolean isMainProcess;
    /**
     * Holds the result of the most recent stage update; while true, the continue and next buttons
     * skip the failure dialog and move on directly.
     */
    private boolean dialogSuppressed = false;
    /**
     * When true, the dot view is shown, continue/next switch fragments through jumpToGuide, and a
     * successful finish does not call proceedDelayed.
     */
    private boolean showProgressDot = false;
    private ProgressDotView progressDotView;


    // ipc服务未连接成功时的消息
    private static final int MSG_WAIT_FOR_IPC_SERVICE_CANNECTED = 0;

    /**
     * Only stores arguments; no views are looked up until setupView runs.
     */
    public AppInitLogic(View rootView, boolean isMainProcess, Activity activity, boolean showProgressDot) {
        this.rootView = rootView;
        this.isMainProcess = isMainProcess;
        this.activity = activity;
        if (isMainProcess) {
            tag = "NAppInitLogic-Main";
        } else {
            tag = "NAppInitLogic-NotMain";
        }
        this.showProgressDot = showProgressDot;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public void setupView() {
        findViews();
        initViews();
    }

    /**
     * Undoes what startInit and initViews set up: stops stage updates, stops the countdown,
     * cancels the spinner and closes any open dialog.
     */
    public void release() {
        InitStatusManager.getInstance().removeListener(this);
        unregisterListeners();
        if (null != rotateAnimator) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        dismissDialogs();
    }

    private void findViews() {
        // With no root view every view field stays null.
        if (null == rootView) {
            return;
        }
        loadingBackground = rootView.findViewById(ViewIds.rotate_loading_background);
        progressList = rootView.findViewById(ViewIds.appinit_progress_list);
        mainTitle = rootView.findViewById(ViewIds.appinit_main_title);
        resetText = rootView.findViewById(ViewIds.appinit_resetbtn);
        continueButton = rootView.findViewById(ViewIds.appinit_continuebtn);
        nextButton = rootView.findViewById(ViewIds.appinit_nextbtn);
        progressDotView = rootView.findViewById(ViewIds.progress_dot_view);
    }

    private void initViews() {
        resetText.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.INVISIBLE);
        loadingBackground.setVisibility(View.VISIBLE);
        // One full turn every 1000 ms, repeated indefinitely, until stopRotateAnimation or release
        // cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(loadingBackground, "Rotation", 0, 360);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setDuration(1000);
        rotateAnimator.start();
        mainTitle.setText("正在初始化...");
        if (showProgressDot) {
            progressDotView.setVisibility(View.VISIBLE);
        }

        // Tapping the reset text attempts a reboot; unlike the failure dialog's reboot button, a
        // failed attempt is not reported here.
        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TorroVexSyncHelper.tryReboot(AppGlobal.getContext());
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // needShowDialog returns true only when it has just opened the failure dialog;
                // otherwise the screen moves on, to a guide fragment when dots are shown or
                // straight to proceed.
                if (!needShowDialog()) {
                    if (showProgressDot) {
                        jumpToGuide();
                    } else {
                        proceedDelayed(0);
                    }
                }
            }
        });
        // Same decision as the continue button; the two differ only in when they become visible.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!needShowDialog()) {
                    if (showProgressDot) {
                        jumpToGuide();
                    } else {
                        proceedDelayed(0);
                    }
                }
            }
        });

        // 创建Adapter
        progressAdapter = new AppInitProgressAdapter(activity);
        progressList.setLayoutManager(new LinearLayoutManager(activity));

        progressList.setAdapter(progressAdapter);

        // Tapping a row opens a dialog with that stage's title and its success or failure details.
        progressAdapter.setListener(new AppInitProgressAdapter.ItemClickListener() {
            @Override
            public void onItemClick(AppInitProgressAdapter.ProgressItem item) {
                updateResultDialog(item);
            }
        });
    }

    /**
     * Other processes start at once. The back-screen process first needs the IPC link: it starts
     * when the link is already up, otherwise connects and, on success, posts startInit to the main
     * thread; on failure it posts onInitFailed, which marks every stage failed.
     */
    public void tryStartInit() {
        if (!ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
            XlogHelper.logInfo(tag, "[tryStartInit] not in back screen, ignore ipc, go start init!");
            startInit();
            return;
        }

        // 如果是辅屏，此时需要确保ipc通信可用
        if (ProcessConnectionState.isIpcAvailable("com.tencent.belvelio")) {
            XlogHelper.logInfo(tag, "[tryStartInit] ipc available, go start init!");
            startInit();
        } else {
            XlogHelper.logInfo(tag, "[tryStartInit] ipc not available, keep waiting");
            IpcConnectionHelper.getInstance().connectRemoteServiceWithCallback("com.tencent.belvelio", new IpcConnectionHelper.ConnectionCallback() {
                @Override
                public void onConnected() {
                    XlogHelper.logInfo(tag, "[tryStartInit] ipc available after connecting!");
                    ThreadManager.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            startInit();
                        }
                    });
                }

                @Override
                public void onFailed() {
                    XlogHelper.logErrorMessage(tag, "[tryStartInit] ipc connecting over time!");
                    ThreadManager.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onInitFailed();
                        }
                    });
                }
            });
        }
    }

    /**
     * Registers this listener before refreshing stages and starting work, so updates raised by
     * those calls can reach it; the countdown starts last, after all modules have been told to
     * start.
     */
    private void startInit() {
        // 模块初始化
        AppInitManager.getInstance().bindInitProcess(activity);
        // 初始化进度通知
        InitStatusManager.getInstance().addListener(this);
        InitStatusManager.getInstance().refreshStages();
        // 模块初始化
        AppInitManager.getInstance().startInitForAllProcess();
        registerListeners();
    }

    /**
     * May arrive on any thread; arguments are copied into finals and all state changes happen in
     * the posted runnable on the main thread.
     */
    @Override
    public void onStageUpdate(int processId, final boolean result, final int errCode, final String errMsg) {
        XlogHelper.logFormatted(tag, "[onProgressResult] processId:%s, result:%s, errCode:%s, errMsg:%s", processId, result, errCode, errMsg);
        // 进度 processId
        final int progressId = processId;
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Each update overwrites the flag, so a failing stage after a successful one makes
                // the failure dialog appear again.
                dialogSuppressed = result;
                handleProgressResult(progressId, result, errCode, errMsg);
            }
        });
    }

    /**
     * Appends one row per update and redraws the whole list with notifyDataSetChanged.
     */
    private void handleProgressResult(int processId, boolean result, int errCode, String errMsg) {
        XlogHelper.logInfo(tag, "[handleProgressResult]");

        AppInitProgressAdapter.ProgressItem data = createUiData(processId,
                result, errCode, errMsg);

        progressAdapter.addItem(data);
        progressAdapter.notifyDataSetChanged();
    }

    /**
     * Ids 2, 1 and 0 map to the network, device-status and configuration titles; any other id is
     * logged and keeps a null title, which string concatenation in the result dialog prints as
     * null.
     */
    private AppInitProgressAdapter.ProgressItem createUiData(int processId,
                                                             boolean isSuccess, int errCode,
                                                             String errorDetail) {
        AppInitProgressAdapter.ProgressItem item = new AppInitProgressAdapter.ProgressItem();
        item.id = processId;
        item.success = isSuccess;
        item.code = errCode;
        item.detail = errorDetail;

        // 根据processId设置title
        if (processId == 2) {
            item.title = "网络环境初始化";
        } else if (processId == 1) {
            item.title = "设备状态校验";
        } else if (processId == 0) {
            item.title = "配置初始化";
        } else {
            XlogHelper.logFormatted("NAppInitLogic", "[createUiData] unknown processId:%s", processId);
        }

        return item;
    }

    /**
     * Reuses a single dialog and ignores the tap while it is already showing, so only one stage's
     * details are open at a time.
     */
    private void updateResultDialog(AppInitProgressAdapter.ProgressItem data) {
        if (null == data || null == activity) {
            return;
        }
        if (resultDialog == null) {
            resultDialog = new ConfirmDialog(activity);
        }

        if (resultDialog.isShowing()) {
            return;
        }

        TipsDialog.ClickListener clickListener = new TipsDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the activity is not finishing and the dialog is still up.
                if (resultDialog != null && null != activity && !activity.isFinishing() && resultDialog.isShowing()) {
                    resultDialog.dismiss();
                }
            }
        };

        // Success shows an empty code; failure shows the numeric code as text plus the stage
        // detail.
        if (data.success) {
            resultDialog.showWithFeedback("", null, ConfirmDialog.joinLines("步骤:" + data.title, "初始化成功"), "确定", clickListener);
        } else {
            resultDialog.showWithFeedback(String.valueOf(data.code), null, ConfirmDialog.joinLines("步骤:" + data.title, "失败原因:" + data.detail), "确定", clickListener);
        }
    }

    /**
     * Called once init ends: for every id from ProcessFactory it appends a row with the given
     * outcome, errCode -1 and a timeout detail, each through handleProgressResult, which notifies
     * the adapter again.
     */
    private void updateBottomItems(boolean isSuccess) {
        XlogHelper.logFormattedArray("NAppInitLogic", "[updateSubItemForBottom] isSuccess:%s", new Object[]{isSuccess});
        int[] ids = ProcessFactory.getProcessIds();
        progressAdapter.notifyDataSetChanged();
        for (int processId : ids) {
            handleProgressResult(processId, isSuccess, -1, "初始化超时，子项未回调");
        }
    }

    private void registerListeners() {
        // Joins the timer as a client before starting a countdown of 40 for this listener; onAlarm
        // fires when it runs out.
        FaceTimerManager.getInstance().addClient(this);
        FaceTimerManager.getInstance().startCountDown(this, 40);
    }

    /**
     * Pauses, then removes this client; it is called from several exit paths, so it runs more than
     * once in one session.
     */
    private void unregisterListeners() {
        FaceTimerManager.getInstance().pauseCountDown(this, false);
        FaceTimerManager.getInstance().removeClient(this);
    }

    /**
     * A countdown expiry counts as failure, and stage updates are dropped afterwards. Unlike the
     * stage callbacks, this runs on whatever thread the timer uses.
     */
    @Override
    public void onAlarm() {
        XlogHelper.logInfo(tag, "[timesUp]");
        onInitFailed();
        InitStatusManager.getInstance().removeListener(this);
    }

    @Override
    public void onTick(int curCountDown, int totalCountDown) {
        XlogHelper.logFormatted("NAppInitLogic", "[onCountDown] curCountDown:%s, totalCountDown:%s", curCountDown, totalCountDown);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 retries tryStartInit; returning false lets the Handler's own handling run as
        // well.
        if (msg != null) {
            switch (msg.what) {
                case MSG_WAIT_FOR_IPC_SERVICE_CANNECTED:
                    tryStartInit();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Stops the countdown, turns the spinner into a static failure image, recolors the title,
     * marks every stage failed, reports the failure, then updates the shared init state.
     */
    private void onInitFailed() {
        unregisterListeners();
        if (null != loadingBackground) {
            if (null != rotateAnimator) {
                // stopRotateAnimation resets rotation to 0 so the failure image is not left
                // tilted.
                stopRotateAnimation();
            }
            loadingBackground.setBackgroundResource(DrawableIds.init_fail);
        }

        if (null != mainTitle) {
            // 添加标题
            mainTitle.setText("初始化不完全");
            mainTitle.setTextColor(activity.getResources().getColor(ColorIds.lpos_init_check_fail_title_color));
        }

        // Adds a failed row for every known process, on top of any rows already received from
        // stage updates.
        updateBottomItems(false);

        // Only the main process offers the reboot text and the continue button that ignores the
        // error.
        if (isMainProcess) {
            // 重新启动显示及功能
            if (null != resetText) {
                resetText.setVisibility(View.VISIBLE);
            }
            // 跳过，忽略错误流程
            if (null != continueButton) {
                continueButton.setVisibility(View.VISIBLE);
            }
        }

        // 上报结果
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("lpos.init.finish.fail");
        reporter.reportAsync();

        // 设置状态
        AppInitHelper.updateAppInitState();
        AppInitHelper.setProcessAsyncInitDoingState(false);
    }

    // 所有初始化完成
    @Override
    public void onAllFinished(final boolean allSuccess) {
        XlogHelper.logFormatted(tag, "[onInitComplete] all success:%s", allSuccess);
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Success first updates the screen, then either stays put when dots are shown or
                // leaves after 250 ms.
                if (allSuccess) {
                    onInitSuccess();
                    if (showProgressDot) {
                        // 如果已经显示了进度点，说明是从联网成功返回过来的，不需要再次跳转
                        XlogHelper.logInfo(tag, "[onInitComplete] from network connection fragment");
                    } else {
                        proceedDelayed(250);
                    }
                } else {
                    // Any stage failing makes the whole run a failure with the same screen as a
                    // timeout.
                    onInitFailed();
                }
            }
        });
    }

    /**
     * Even a delay of 0 posts, so proceed runs after the current click or event has finished.
     */
    private void proceedDelayed(long delayMills) {
        ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                proceed();
            }
        }, delayMills);
    }

    /**
     * Mirrors onInitFailed with success visuals; it also marks the third progress dot (index 2) as
     * selected.
     */
    private void onInitSuccess() {
        unregisterListeners();
        if (null != loadingBackground) {
            if (null != rotateAnimator) {
                stopRotateAnimation();
            }
            loadingBackground.setBackgroundResource(DrawableIds.init_success);
            progressDotView.selectDot(2);
        }

        if (null != mainTitle) {
            // 添加标题
            mainTitle.setText("初始化已完成");
            mainTitle.setTextColor(activity.getResources().getColor(ColorIds.beginner_guide_complete_text_tip_color));
        }

        updateBottomItems(true);

        // Only the main process gets the next button; other processes leave the user on this
        // screen.
        if (isMainProcess) {
            if (null != nextButton) {
                nextButton.setVisibility(View.VISIBLE);
            }
        }

        // 设置状态
        AppInitHelper.updateAppInitState();
        AppInitHelper.setProcessAsyncInitDoingState(false);
        // 上报结果
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("lpos.init.finish.success");
        reporter.reportAsync();
    }

    /**
     * cancel leaves the view at its current angle, so a 1 ms animation brings it back to 0 before
     * the result image is shown.
     */
    private void stopRotateAnimation() {
        if (null != rotateAnimator) {
            rotateAnimator.cancel();
        }
        rotateAnimator = null;
        loadingBackground.animate().setDuration(1).rotation(0).start();
    }

    private void dismissDialogs() {
        if (null != failDialog && failDialog.isShowing()) {
            failDialog.dismiss();
        }
        if (null != resultDialog && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
    }

    /**
     * Needs an activity because it launches screens and finishes it. The countdown is stopped
     * first so onAlarm cannot mark a run that has already been left as failed.
     */
    private void proceed() {
        XlogHelper.logInfo(tag, "[proceed]");
        if (null == activity) {
            return;
        }

        unregisterListeners();
        // On a dual display, both the boot-up forward and the back-screen home launch are tried,
        // each with its own process guard; otherwise only the single-display launch is tried.
        if (DeviceManager.isDualDisplay()) {
            // 跳转到开机自启动页
            performBootUp2Lpos();
            performGuide2BackHome();
        } else {
            performGuide2Lpos();
        }
        XlogHelper.logInfo(tag, "[proceed] SEND MSG");
        // Posts event 16014 from the AppInit source right after launching, whichever branch ran.
        EventBus.getInstance().sendEvent("AppInit", 16014);

        // Finishes the activity 1000 ms later, after the launches and event have been sent.
        ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 1000);
    }

    private void performGuide2BackHome() {
        XlogHelper.logInfo(tag, "[performGuide2BackHome]");
        // Refuses in the main process, logging an error; only another process may open the
        // back-screen home.
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            XlogHelper.logErrorMessage(tag, "[performGuide2BackHome] this is main process, can not do that");
            return;
        }
        // 执行跳转
        BackScreenModuleProxy.getApi().goBackHome(AppGlobal.getContext());
    }

    private void performBootUp2Lpos() {
        XlogHelper.logInfo(tag, "[performBootUp2Lpos]");
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            XlogHelper.logErrorMessage(tag, "[performBootUp2Lpos] this is main process, can not do that");
            return;
        }

        // Asks the remote process, via IPC with no payload, to run BootUpActivity.ForwardHandler;
        // the reply callback only logs.
        IpcHelper.getInstance().invokeAsync("com.tencent.belvelio", null, BootUpActivity.ForwardHandler.class, new EventCallback<BackScreenEvent>() {
            @Override
            public void onCallback(BackScreenEvent event) {
                XlogHelper.logInfo(tag, "[performBootUp2Lpos] launch success");
            }
        });
    }

    private void performGuide2Lpos() {
        XlogHelper.logInfo(tag, "[performGuide2Lpos]");
        // Refuses in the back-screen process; this launch belongs to the other screen.
        if (ProcessUtils3.isBackScreenProcess(AppGlobal.getContext())) {
            XlogHelper.logErrorMessage(tag, "[performGuide2Lpos] this is back process, can not do that");
            return;
        }

        // 执行跳转
        Intent intent = LposModuleProxy.INSTANCE.getApi().getLposIntent(activity);
        // A null intent launches nothing, but proceed still finishes the activity afterwards.
        if (null != intent) {
            ActivityUtil.startActivityAuto(AppGlobal.getContext(), intent);
        }
    }

    /**
     * Returns true only when it opens the failure dialog now. It returns false with no activity,
     * when suppressed, or when the dialog is already open, so a second tap while it is showing
     * moves on instead.
     */
    private boolean needShowDialog() {
        if (null == activity) {
            return false;
        }

        if (dialogSuppressed) {
            // 禁止弹框，说明某些初始化结束了
            return false;
        }

        if (null == failDialog) {
            failDialog = new ConfirmDialog(activity);
        }

        if (failDialog.isShowing()) {
            return false;
        }

        // Two choices: reboot, or continue, which always calls proceedDelayed(0), even when dots
        // are shown.
        failDialog.showWithFeedbackAndErrCode("", null, ConfirmDialog.joinLines(
                AppStrings.getString(StringResources.init_fail_title),
                AppStrings.getString(StringResources.init_fail_content)),
                "重启",
                "继续", new TipsDialog.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the reboot request is refused, the user is asked by toast to reboot
                        // manually and the reset text is disabled.
                        if (!TorroVexSyncHelper.tryReboot(AppGlobal.getContext())) {
                            XlogHelper.logErrorMessage(tag, "[needShowDialog] reboot failed");
                            ToastWrapper.makeToast(AppGlobal.getContext(), StringResources.try_manual_reboot, Toast.LENGTH_LONG).show();
                            if (null != resetText) {
                                resetText.setEnabled(false);
                            }
                        }
                    }
                }, new TipsDialog.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        proceedDelayed(0);
                    }
                });

        return true;
    }

    /**
     * Requires the activity to be a GuideActivity. Stops the countdown, then opens the result
     * fragment when PosMonitor reports the POS ready and the input fragment otherwise.
     */
    private void jumpToGuide() {
        unregisterListeners();
        if (null != activity) {
            if (PosMonitor.getInstance().isPosReady()) {
                ((GuideActivity) activity).switchTo(GuideActivity.resultFragmentName, null);
            } else {
                ((GuideActivity) activity).switchTo(GuideActivity.inputFragmentName, null);
            }
        }
    }
}
