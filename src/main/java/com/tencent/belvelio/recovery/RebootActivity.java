/*
 * Shows a confirmation dialog for a device reboot or an app restart, chosen by the intent's
 * "types" extra (10001 reboot, 10002 restart). onCreate lays out the views, reads the extras and
 * wires the buttons in initViews, then starts a countdown whose ticks arrive in onTick. When the
 * count reaches zero, or the right button is pressed, dispatchByType runs the chosen action. The
 * left button cancels the countdown and reports a failure result instead. Both outcomes report
 * through the IoT command API with the "id" extra, so initViews must run before any dispatch.
 */
package com.tencent.belvelio.recovery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.belvelio.iot.sdk.IoTManager;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.device.util.AppGlobal;
import d.d.v.log.XlogHelper;
import app.reboot.CountdownTasks;
import app.reboot.RebootManager;
import app.session.BaseActivity;
import app.device2.ProcessUtils3;

public class RebootActivity extends BaseActivity implements CountdownTasks.TickListener {


    private static final String TAG = "RebootActivity";


    public TextView tipsView;

    public TextView leftView;

    public TextView rightView;


    public String tips;

    public String requestId;

    /**
     * Static forwarders that let the anonymous click listeners reach the instance methods through
     * an explicit activity reference.
     */
    public static void dispatchAction(RebootActivity activity) {
        activity.dispatchByType();
    }

    public static void notifyFailed(RebootActivity activity) {
        activity.sendFailureNotice();
    }

    public final void dispatchByType() {
        // A missing extra yields 10000, which hits the default branch and closes the dialog
        // without reporting anything. The right button's label is reset to the plain title in
        // every case.
        int type = getIntent().getIntExtra("types", 10000);
        rightView.setText(getTypeTitle());
        switch (type) {
            case 10001:
                doReboot();
                break;
            case 10002:
                doRestartApp();
                break;
            default:
                finish();
                break;
        }
    }


    /**
     * 请求重启设备
     */
    public void doReboot() {
        XlogHelper.logErrorMessage(TAG, "call doReboot");
        // Only a false result is reported, as a failure for requestId. On success nothing is
        // reported from here.
        boolean rebootResult = RebootManager.tryReboot(AppGlobal.getContext(), requestId);
        if (!rebootResult) {
            XlogHelper.logErrorMessage(TAG, "call doReboot failed");
            sendFailureNotice();
        }
    }

    /**
     * 请求重启应用
     */
    public final void doRestartApp() {
        XlogHelper.logErrorMessage(TAG, "call doRestartApp");
        // The process is killed from inside both callbacks, so the app exits whether or not the
        // status report succeeds, but only after the command API answers.
        IoTManager.getInstance().getCmdApi().reportCmdStatus(requestId, RebootManager.successPayload(), new iot.result.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                ProcessUtils3.killSelf();
            }

            @Override
            public void onFailed(int code, String msg) {
                ProcessUtils3.killSelf();
            }
        });
    }

    public final String getTypeTitle() {
        int type = getIntent().getIntExtra("types", 10000);
        switch (type) {
            case 10001:
                return "重启设备";
            case 10002:
                return "重启应用";
            default:
                return "重启";
        }
    }

    public final void initViews() {
        tips = getIntent().getStringExtra("tips");
        requestId = getIntent().getStringExtra("id");
        getIntent().getStringExtra("name");
        tipsView = (TextView) findViewById(ResourceIds.tips_txt);
        leftView = (TextView) findViewById(ResourceIds.tv_dialog_left);
        rightView = (TextView) findViewById(ResourceIds.tv_dialog_right);
        tipsView.setText(tips);
        final String content = "不重启";
        leftView.setText(content);


        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1000 is the same key used by startCountDown and onDestroy. Cancelling first
                // stops a later tick from dispatching a second time after the manual dispatch.
                CountdownTasks.cancel(1000);
                dispatchAction(RebootActivity.this);
                finish();
            }
        });

        // replaces the listener set above
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountdownTasks.cancel(1000);
                XlogHelper.logErrorMessage(TAG, "call doReboot failed");
                notifyFailed(RebootActivity.this);
                finish();
            }
        });
    }

    public final void sendFailureNotice() {
        // Sends the fixed result code with the fail payload for requestId. Both callbacks are
        // empty, so the outcome of the report is ignored.
        IoTManager.getInstance().getCmdApi().reportCmdResult(requestId, 271378830, RebootManager.failPayload(), new iot.result.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * Ticks reach onTick. Once the count reaches zero, the chosen action runs with no
     * user input.
     */
    public final void startCountDown() {
        // Key 1000 must match the key passed to cancel in the click handlers and onDestroy; the
        // count starts at 10 and is passed to onTick on each tick.
        CountdownTasks.schedule(
                1000,
                10,
                this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XlogHelper.logDebug(TAG, "oncreate");
        setContentView(LayoutRes.layout_reboot);
        initViews();
        startCountDown();
    }


    @Override
    public void onDestroy() {
        // Cancelled before the activity is torn down so no further ticks reach a finished
        // activity.
        CountdownTasks.cancel(1000);
        super.onDestroy();
    }

    @Override
    public void onTick(int second) {
        XlogHelper.logDebug(TAG, "call onCountDownFeedback, second = " + second);
        // At zero the chosen action runs exactly as if the right button had been pressed. The
        // return keeps the label from being rewritten on a closing dialog.
        if (second <= 0) {
            dispatchByType();
            finish();
            return;
        }
        if (second >= 0) {
            if (rightView != null) {
                // For example, type 10001 with second 7 shows "重启设备(7秒)".
                rightView.setText(getTypeTitle() + "(" + second + "秒)");
            }
        }
    }
}
