/*
 * Shows a permission prompt and reports the outcome by broadcasting
 * OTAInitHandler.ACTION_PERMISSION_BACK with a boolean EXTRA_PERMISSION_RESULT and then finishing.
 * A countdown task on the main looper checks PermissionChecker.isAllGranted once a second. If
 * everything is granted it calls handleSuccess, and when the count runs out it calls handleFail.
 * Tapping the button stops the countdown and hands the system request to PermissionChecker, which
 * calls back onPermissionGranted or onPermissionDenied. After a denial, the denied permissions are
 * stored in pendingPermissions, which checkNextPermission drains one entry per onActivityResult.
 */
package com.tencent.belvelio.iotservice.ota.view.init;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import iot.ota.manager.ActivityIds;
import iot.ota.manager.ViewIds;
import app.activity.BaseActivity;
import iot.client.permission.PermissionChecker;
import app.log2.LogFacade;
import ota.init.OTAInitHandler;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 权限询问对话框
 */
public class PermissionDialogActivity extends BaseActivity implements PermissionChecker.Callback {
    /**
     * Bound to the main looper, so countdownTask runs on the UI thread and may update the views
     * directly.
     */
    public Handler handler;
    public Runnable countdownTask;
    public TextView actionButton;   // 去授权/我知道了/去设置
    public TextView contentText;
    /**
     * Seconds left, decremented once per tick. The first tick runs at once with 20 and the tick
     * that sees 0 fails, about 20 s later. The label only carries a number from "(9s)" down to
     * "(1s)".
     */
    public int countdown = 20;
    /**
     * Replaced as a whole by getDeniedPermissions in onPermissionDenied rather than filled in
     * place.
     */
    public Queue<String> pendingPermissions = new LinkedBlockingQueue<>();  // 等待获取的

    public PermissionDialogActivity() {
        handler = new Handler(Looper.getMainLooper());
        countdownTask = new Runnable() {
            @Override
            public void run() {
                if (countdown <= 0) {
                    actionButton.setText("去授权");
                    handleFail();
                } else {
                    // Checked on every tick, so permissions granted by other means end the dialog
                    // early with success.
                    if (PermissionChecker.isAllGranted()) {
                        LogFacade.info("PermissionDialogActivit", "runnable and Permission had");
                        // 权限都在
                        handleSuccess();
                    } else {
                        if (countdown < 10) {
                            actionButton.setText("去授权 (" + countdown + "s)");
                        }
                        countdown--;
                        // The task re-posts itself; the chain stops only when a terminal branch
                        // skips the post or removeCallbacks clears it.
                        handler.postDelayed(this, 1000);
                    }
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityIds.activity_permission);
        LogFacade.info("PermissionDialogActivit", "open PermissionDialogActivity, onCreate");
        actionButton = (TextView) this.findViewById(ViewIds.tv_sdk_face_error_center);
        actionButton.setText("去授权");
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is cancelled first so the timer cannot fail the dialog while the
                // system permission request is on screen.
                resetPrompt();
                PermissionChecker.requestPermission(PermissionDialogActivity.this, PermissionDialogActivity.this);
            }
        });
        contentText = (TextView) this.findViewById(ViewIds.tv_sdk_face_error_content);
        contentText.setText("微信支付IoT需要授予系统权限");
        // post runs the first tick immediately, and later ticks follow at one-second intervals.
        handler.post(countdownTask);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionChecker receives this activity as its callback, so its verdict arrives at
        // onPermissionGranted or onPermissionDenied below.
        PermissionChecker.handlePermissionResult(this, requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionGranted() {
        handleSuccess();
    }

    @Override
    public void onPermissionDenied() {
        pendingPermissions = PermissionChecker.getDeniedPermissions(this);
        // An empty denied list leaves nothing to ask for and is reported as a failure.
        if (pendingPermissions.isEmpty()) {
            handleFail();
        } else {
            contentText.setText("获取不到全部所需权限\n请与微信助手联系解决");
            actionButton.setText("我知道了");
            // Swaps the listener so the next tap reports failure instead of requesting permissions
            // again.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleFail();
                }
            });
        }
    }

    public final void handleFail() {
        LogFacade.info("PermissionDialogActivit", "call handleFail");
        // Removing pending ticks before finishing keeps the countdown from running after the
        // result is sent and sending a second broadcast.
        handler.removeCallbacks(countdownTask);
        Intent intent = new Intent();
        intent.setAction(OTAInitHandler.ACTION_PERMISSION_BACK);
        intent.putExtra(OTAInitHandler.EXTRA_PERMISSION_RESULT, false);
        this.sendBroadcast(intent);
        PermissionDialogActivity.this.finish();
    }

    public final void handleSuccess() {
        LogFacade.info("PermissionDialogActivit", "call handleSuccess");
        handler.removeCallbacks(countdownTask);
        Intent intent = new Intent();
        intent.setAction(OTAInitHandler.ACTION_PERMISSION_BACK);
        intent.putExtra(OTAInitHandler.EXTRA_PERMISSION_RESULT, true);
        this.sendBroadcast(intent);
        PermissionDialogActivity.this.finish();
    }

    /**
     * Called on every activity result. Each call removes at most one queue entry, so two denied
     * permissions take two round trips through settings before the final isAllGranted check.
     */
    public final void checkNextPermission() {
        if (pendingPermissions.isEmpty()) {
            if (PermissionChecker.isAllGranted()) {
                handleSuccess();
            } else {
                handleFail();
            }
        } else {
            // Each queued entry opens this package's settings screen, where it can be granted. A
            // return from that screen moves on to the next entry. An empty queue settles the
            // result by isAllGranted.
            String permission = pendingPermissions.poll();
            actionButton.setText("去设置");
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", PermissionDialogActivity.this.getPackageName(), null);
                    intent.setData(uri);
                    // onActivityResult ignores the request code, so any returning activity
                    // advances the queue.
                    PermissionDialogActivity.this.startActivityForResult(intent, 0);
                }
            });
        }
    }

    /**
     * Cancels pending ticks and restores the plain label so a stale "(Ns)" suffix does not remain.
     */
    public final void resetPrompt() {
        handler.removeCallbacks(countdownTask);
        actionButton.setText("去授权");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        checkNextPermission();
    }
}
