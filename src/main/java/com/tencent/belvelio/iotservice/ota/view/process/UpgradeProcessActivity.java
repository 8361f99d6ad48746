/*
 * Shows firmware upgrade progress driven by intent extras. "upgrade_status" holds an ordinal of
 * CONSTANTS.UPGRADE_STATUS, and "upgrade_name", "upgrade_value1" and "upgrade_value2" carry its
 * details. onCreate and onNewIntent both pass their intent to handleIntent, which dispatches to
 * handleStatus. OPEN starts a countdown through CountdownScheduler that asks SysTorroVexManager's
 * operator callbacks to start, either when it runs out or when a button is pressed. START, FAIL
 * and SUCCESS show text, and FINISH shows the result buttons. The cancel, reboot, failure and
 * acknowledge paths all end in closeProcess, which sets finished so onStop stops relaunching the
 * screen.
 */
package com.tencent.belvelio.iotservice.ota.view.process;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.belvelio.iot.sdk.ota.OTAEntity.UPGRADE_MODE;
import com.tencent.belvelio.iotservice.ota.constants.OTAConstants.CONSTANTS;

import iot.ota.manager.ActivityIds;
import iot.ota.manager.StringIds;
import iot.ota.manager.ViewIds;
import ota.alarm.SysTorroVexManager;
import ota.task.CountdownScheduler;
import app.activity.BaseActivity;
import iot.client.permission.PermissionChecker;
import app.util.GlobalContext;
import app.log2.LogFacade;

/**
 * 固件升级：显示进度的activity
 */
public class UpgradeProcessActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleView;
    public TextView subContentView;
    public TextView leftButton;
    public TextView rightButton;
    public TextView centerButton;
    public View dividerLine;
    /**
     * Stays false until closeProcess. onStop uses it to tell a deliberate close from the screen
     * merely going to the background.
     */
    public boolean finished;
    /**
     * The previous title text, which showContent moves into subContentView so the two most recent
     * messages are visible.
     */
    public String lastContent;

    //构造函数
    public UpgradeProcessActivity() {
        finished = false;
    }

    //屏蔽返回事件
    @Override
    public void onBackPressed() {

    }

    //在展示结果界面时，判断当前设备可执行的动作，执行结果界面的处理逻辑
    public final void showRebootResult() {
        // Without the REBOOT permission the center button shows the manual-reboot text instead.
        if (PermissionChecker.hasPermission(Manifest.permission.REBOOT)) {
            titleView.setText(StringIds.upgrade_result_success);
            centerButton.setText(StringIds.upgrade_btn_reboot);
            centerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleReboot();
                }
            });
        } else {
            titleView.setText(StringIds.upgrade_result_success);
            centerButton.setText(StringIds.upgrade_btn_reboot_hand);
            // Clears any listener left from an earlier state, such as the start handler from
            // showCountDown, so tapping does nothing.
            centerButton.setOnClickListener(null);
        }
    }

    //开始按钮的处理，通知服务
    public final void handleStart() {
        LogFacade.debug("UpgradeProcessActivity", "call handleStart");
        SysTorroVexManager.getInstance().getOperatorCallbacks().requestStart();
    }

    //绑定View
    public final void bindViews() {
        titleView = findViewById(ViewIds.tv_upgrade_dialog_content);
        subContentView = findViewById(ViewIds.tv_upgrade_dialog_content_sub);
        leftButton = findViewById(ViewIds.tv_upgrade_dialog_left);
        rightButton = findViewById(ViewIds.tv_upgrade_dialog_right);
        centerButton = findViewById(ViewIds.tv_upgrade_dialog_center);
        dividerLine = findViewById(ViewIds.v_line);
        // Only the left button is routed through onClick; the other buttons get their own
        // listeners in each state.
        leftButton.setOnClickListener(this);
    }

    //响应按钮点击事件
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tv_upgrade_dialog_left) {
            handleCancel();
        }
    }

    //处理onCreate事件
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityIds.activity_process);
        LogFacade.debug("UpgradeProcessActivity", "call onCreate");

        //定义控件
        bindViews();
        LogFacade.debug("UpgradeProcessActivity", "call onCreate, pid = " + android.os.Process.myPid());
        // The mismatch is only logged; handleIntent still processes whatever status arrived.
        if (CONSTANTS.UPGRADE_STATUS.OPEN.ordinal() != getUpgradeStatus(getIntent())) {
            LogFacade.debug("UpgradeProcessActivity", "call onCreate, but status not open");
        }
        handleIntent(getIntent());
    }

    //托管onNewIntent
    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        LogFacade.debug("UpgradeProcessActivity", "call onNewIntent");
        handleIntent(newIntent);
    }

    //未主动关闭时，重新拉起
    @Override
    public void onStop() {
        super.onStop();
        if (!finished) {
            Intent reqIntent = new Intent(GlobalContext.getContext(), UpgradeProcessActivity.class);
            // Starting an activity from the application context rather than an Activity requires
            // FLAG_ACTIVITY_NEW_TASK. Without it, leaving the screen without closeProcess would
            // not bring it back.
            reqIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GlobalContext.getContext().startActivity(reqIntent);
        }
    }

    public final void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // With no extras it returns without touching the views or notifying the service.
        if (null == bundle) {
            LogFacade.error("UpgradeProcessActivity", "call handleBundle, but bundle is null");
            return;
        }
        Integer status = getUpgradeStatus(intent);
        // A negative status is treated as a failure, which notifies the service and closes the
        // screen.
        if (-1 >= status) {
            handleFailure("call handleBundle, but status is null");
        } else {
            String statusName = bundle.getString("upgrade_name", "");
            String value1 = bundle.getString("upgrade_value1", "");
            String value2 = bundle.getString("upgrade_value2", "");
            handleStatus(CONSTANTS.UPGRADE_STATUS.values()[status], statusName, value1, value2);
        }
    }

    //取消按钮的处理，停止倒计时并通知服务
    public final void handleCancel() {
        LogFacade.debug("UpgradeProcessActivity", "call handleCancel");
        // Stopping the countdown before notifying keeps a late tick from calling handleStart after
        // cancel was requested.
        CountdownScheduler.cancel(1000);
        SysTorroVexManager.getInstance().getOperatorCallbacks().requestCancel();
        closeProcess();
    }

    //关闭展示动作
    public final void closeProcess() {
        finished = true;
        finish();
        SysTorroVexManager.setUiRunning(false);
    }

    //重启按钮的处理，通知服务重新启动
    public final void handleReboot() {
        LogFacade.debug("UpgradeProcessActivity", "call handleReboot");
        CountdownScheduler.cancel(1000);
        SysTorroVexManager.getInstance().getOperatorCallbacks().requestReboot();
        closeProcess();
    }

    //按升级状态刷新界面
    public final void handleStatus(CONSTANTS.UPGRADE_STATUS status, String name, String value1, String value2) {
        LogFacade.debug("UpgradeProcessActivity", "status = " + status.name() + ", name = " + name
                + ", value1 = " + value1 + ", value2 = " + value2);
        switch (status) {
            case OPEN:
                // Rounds seconds up to whole minutes. For example, value1 "90" gives (90+59)/60 =
                // 2, "60" gives 1 and "0" gives 0.
                Integer minute = (Integer.parseInt(value1) + 59) / 60;
                String info = getString(StringIds.upgrade_open, String.valueOf(minute));
                // value2 carries an UPGRADE_MODE ordinal, compared below against ATONCE and FORCE.
                Integer upgradeMode = Integer.parseInt(value2);
                // 立即或强制升级时只显示中间按钮
                boolean waiting = (
                        upgradeMode == UPGRADE_MODE.ATONCE.ordinal()
                                || upgradeMode == UPGRADE_MODE.FORCE.ordinal()
                );
                showCountDown(info, waiting);
                break;
            case START:
                String startInfo = getString(StringIds.upgrade_process, name);
                showContent(startInfo);
                break;
            case FAIL:
                String failInfo = getString(StringIds.upgrade_fail, name);
                showContent(failInfo);
                break;
            case SUCCESS:
                String successInfo = getString(StringIds.upgrade_success, name);
                showContent(successInfo);
                break;
            case FINISH:
                // FINISH passes value1 as the text of the success flag for showResult.
                showResult(value1);
                break;
        }
    }

    //事务处理失败，关闭处理进程
    public final void handleFailure(String reason) {
        LogFacade.error("UpgradeProcessActivity", "cal handleFail, msg = " + reason);
        CountdownScheduler.cancel(1000);
        SysTorroVexManager.getInstance().getOperatorCallbacks().requestFail(reason);
        closeProcess();
    }

    //展示过程中的状态描述
    public final void showContent(String info) {
        LogFacade.debug("UpgradeProcessActivity", "call handleContentShow, info = " + info);
        // Cancelling here stops a running countdown from rewriting button labels or calling
        // handleStart after the state has moved on.
        CountdownScheduler.cancel(1000);
        leftButton.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        centerButton.setVisibility(View.INVISIBLE);
        dividerLine.setVisibility(View.INVISIBLE);
        // For example, after OPEN then START, the countdown text moves to the sub line under the
        // start text. A later SUCCESS then shows the start text beneath it.
        if (TextUtils.isEmpty(lastContent)) {
            subContentView.setVisibility(View.GONE);
        } else {
            //上次提示将位置下挪
            subContentView.setVisibility(View.VISIBLE);
            subContentView.setText(lastContent);
        }
        titleView.setText(info);
        lastContent = info;
    }

    //显示倒计时提示
    public final void showCountDown(String info, boolean waiting) {
        // Each tick either fires handleStart once the counter reaches zero or below, or appends
        // "(counter)" to whichever button is showing the countdown.
        CountdownScheduler.schedule(1000, 60, new CountdownScheduler.Callback2() {
            @Override
            public void onTick(int counter) {
                LogFacade.debug("UpgradeProcessActivity", "call onCountDownFeedback, second = " + counter);
                if (0 >= counter) {
                    handleStart();
                    return;
                }
                if (waiting) {
                    centerButton.setText(getString(StringIds.upgrade_btn_now) + "(" + counter + ")");
                } else {
                    rightButton.setText(getString(StringIds.upgrade_btn_now) + "(" + counter + ")");
                }
            }
        });
        // In immediate or forced mode the left button, which is wired to handleCancel, is hidden,
        // so the upgrade cannot be cancelled.
        if (waiting) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            centerButton.setVisibility(View.VISIBLE);
            centerButton.setText(StringIds.upgrade_btn_now);
            centerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a manual start, showContent cancels the countdown so the timer cannot
                    // send a second start request.
                    handleStart();
                    String info = getString(StringIds.upgrade_pre_wait);
                    showContent(info);
                }
            });
        } else {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            centerButton.setVisibility(View.GONE);
            rightButton.setText(StringIds.upgrade_btn_now);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleStart();
                    String info = getString(StringIds.upgrade_pre_wait);
                    showContent(info);
                }
            });
        }
        dividerLine.setVisibility(View.VISIBLE);
        subContentView.setVisibility(View.GONE);
        titleView.setText(info);
        lastContent = info;
    }

    //显示结果
    public final void showResult(String info) {
        try {
            // Only "true", in any letter case, counts as success; any other text, including an
            // empty string, takes the acknowledge branch.
            boolean success = Boolean.valueOf(info);
            if (success) {
                showRebootResult();
            } else {
                titleView.setText(StringIds.upgrade_result_success);
                centerButton.setText(StringIds.upgrade_btn_know);
                centerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeProcess();
                    }
                });
            }
        } catch (Exception e) {
            // Any exception falls back to the reboot result screen.
            LogFacade.errorWithException("UpgradeProcessActivity", e);
            showRebootResult();
        }
        // Whichever branch ran, only the center button and the divider stay visible.
        centerButton.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        subContentView.setVisibility(View.GONE);
    }

    //获取状态
    public final int getUpgradeStatus(Intent intent) {
        // A missing intent, missing extras or a missing key all yield the DEFAULT ordinal.
        if (intent == null || intent.getExtras() == null) {
            return CONSTANTS.UPGRADE_STATUS.DEFAULT.ordinal();
        }
        return intent.getExtras().getInt("upgrade_status", CONSTANTS.UPGRADE_STATUS.DEFAULT.ordinal());
    }
}
