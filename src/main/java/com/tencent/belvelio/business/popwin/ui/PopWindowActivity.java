/*
 * Shows a popup with a QR code, title and subtitle taken from PopWindowManager, and runs it
 * through a forward-only state machine. onCreate binds views, fills them from the manager's
 * PopWindowInfo, then enters waiting, which starts a countdown. Each waiting tick polls the
 * manager's check response. When that response's session status is 2, the view switches to a
 * success layout and a five-second closing countdown starts. The close button or either countdown
 * finishing enters the end state, which finishes the activity. Every state change is reported
 * through ChainReporter, and both timers are cancelled on destroy.
 */
package com.tencent.belvelio.business.popwin.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qbar.QbarNative;
import com.tencent.belvelio.business.popwin.model.PopWindowCheckResponse;
import com.tencent.belvelio.business.popwin.model.PopWindowInfo;

import app.popwindow.PopWindowManager;
import app.device2.ScreenUtil;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.session.BaseActivity;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.resources.DimenRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringIds;

import java.util.concurrent.TimeUnit;

public class PopWindowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One second in milliseconds, used both as each timer's tick interval and as the divisor that
     * turns remaining milliseconds into whole seconds for display.
     */
    public static final long SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);
    public TextView contentText;
    public ImageView closeImage;
    public TextView countdownText;
    public CountDownTimer closingTimer;
    public ImageView qrCodeImage;
    /**
     * Set in showPopWindowInfo and null when the manager has no info, in which case the waiting
     * countdown falls back to 300 seconds.
     */
    public PopWindowInfo popWindowInfo;
    public ViewGroup successLayout;
    /**
     * Starts at 0 and is changed only through setState, which refuses to lower it.
     */
    public int state = 0;
    public CountDownTimer waitingTimer;
    public TextView titleText;

    @Override
    public boolean shouldApplyThemeBar() {
        return true;
    }

    @Override
    public boolean shouldHideSystemUi() {
        return false;
    }

    @Override
    public boolean shouldShowMask() {
        return false;
    }

    @Override
    public boolean shouldEnableHomeButton() {
        return true;
    }

    /**
     * Left empty so the back key does nothing; the popup closes only through the close button or
     * the end of a countdown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_pop_window);
        // bindViews must follow setContentView so findViewById finds the layout's views.
        // showPopWindowInfo must come before setState(1) because the waiting countdown reads
        // popWindowInfo for its length.
        bindViews();
        showPopWindowInfo();
        setState(1);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XlogHelper.logDebug("PopWindowActivity", "onNewIntent");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XlogHelper.logDebug("PopWindowActivity", "onDestroy");
        // Cancelling both timers keeps their ticks and onFinish, which touch views and call
        // setState(3), from running after the activity is gone.
        if (this.waitingTimer != null) {
            this.waitingTimer.cancel();
        }
        if (this.closingTimer != null) {
            this.closingTimer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A pending show is recorded only when the activity stops without finishing while still
        // waiting; in the closing or end state, or while finishing, nothing is recorded.
        if (!isFinishing() && this.state == 1) {
            PopWindowManager.getInstance().markPendingShow();
        }
    }

    public final void bindViews() {
        this.titleText = (TextView) findViewById(ResourceIds.tv_pop_window_title);
        this.contentText = (TextView) findViewById(ResourceIds.tv_pop_window_content);
        this.qrCodeImage = (ImageView) findViewById(ResourceIds.iv_pop_window_img);
        this.successLayout = (ViewGroup) findViewById(ResourceIds.fl_pop_window_success);
        this.countdownText = (TextView) findViewById(ResourceIds.tv_pop_window_countdown);
        this.closeImage = (ImageView) findViewById(ResourceIds.iv_pop_window_close);
        this.closeImage.setOnClickListener(this);
    }

    public final void showPopWindowInfo() {
        PopWindowInfo popWindowInfo = PopWindowManager.getInstance().getPopWindowInfo();
        XlogHelper.logDebug("PopWindowActivity", "popWindowInfo: " + popWindowInfo);
        if (popWindowInfo != null) {
            // A manuallyClose value of 2 hides the close button, so only the countdowns can end
            // the popup until the success view shows the button again.
            if (popWindowInfo.getManuallyClose() == 2) {
                this.closeImage.setVisibility(View.GONE);
            }
            showQrCode(popWindowInfo.getQrCode());
            this.titleText.setText(popWindowInfo.getTitle());
            this.contentText.setText(popWindowInfo.getSubTitle());
        }
        this.popWindowInfo = popWindowInfo;
    }

    public final void startClosingCountDown() {
        XlogHelper.logDebug("PopWindowActivity", "startClosingCountDown");
        // Cancelling the waiting timer stops its ticks from polling the check response again. It
        // also stops its onFinish from ending the popup before the five-second close runs out.
        if (this.waitingTimer != null) {
            this.waitingTimer.cancel();
        }
        this.closingTimer = new CountDownTimer(5 * SECOND_MILLIS, SECOND_MILLIS) {
            @Override
            public void onTick(final long millisUntilFinished) {
                PopWindowActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PopWindowActivity.this.isFinishedOrDestroyed()) {
                            return;
                        }
                        // Integer division floors the remaining time, so a tick at 4,980 ms shows
                        // 4.
                        PopWindowActivity.this.contentText.setText(PopWindowActivity.this.getString(StringIds.pop_window_close, new Object[]{Long.valueOf(millisUntilFinished / PopWindowActivity.SECOND_MILLIS)}));
                    }
                });
            }

            @Override
            public void onFinish() {
                XlogHelper.logDebug("PopWindowActivity", "CLOSE FINISHED");
                PopWindowActivity.this.setState(3);
            }
        };
        this.closingTimer.start();
    }

    public final void startWaitingCountDown() {
        XlogHelper.logDebug("PopWindowActivity", "startWaitingCountDown");
        // The timeout is in seconds; for example, 300 gives a 300,000 ms countdown that ticks once
        // per second.
        final long timeoutSeconds = this.popWindowInfo != null ? this.popWindowInfo.getTimeout() : 300L;
        this.waitingTimer = new CountDownTimer(timeoutSeconds * SECOND_MILLIS, SECOND_MILLIS) {
            @Override
            public void onTick(final long millisUntilFinished) {
                PopWindowActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PopWindowActivity.this.isFinishedOrDestroyed()) {
                            return;
                        }
                        PopWindowActivity.this.countdownText.setText(PopWindowActivity.this.getString(StringIds.count_down_second, new Object[]{Long.valueOf(millisUntilFinished / PopWindowActivity.SECOND_MILLIS)}));
                        // The check response is polled once per tick, and this is the only path
                        // from waiting to closing.
                        PopWindowActivity.this.showClosingPrompt();
                    }
                });
            }

            @Override
            public void onFinish() {
                XlogHelper.logDebug("PopWindowActivity", "WAIT FINISHED");
                PopWindowActivity.this.setState(3);
            }
        };
        this.waitingTimer.start();
    }

    // States only move forward: 0 idle, 1 waiting, 2 closing, 3 end.
    public final void setState(int state) {
        // Only a lower target is rejected; asking for the current state again passes and reruns
        // that state's case.
        if (this.state > state) {
            XlogHelper.logDebug("PopWindowActivity", "wrong state: " + this.state + " -> " + state);
            return;
        }
        XlogHelper.logDebug("PopWindowActivity", "enter state: " + this.state + " -> " + state);
        // The field is updated before the switch so that reportState sends the new state number.
        this.state = state;
        switch (state) {
            case 0:
                reportState("idle");
                break;
            case 1:
                startWaitingCountDown();
                reportState("waiting");
                break;
            case 2:
                startClosingCountDown();
                reportState("closing");
                break;
            case 3:
                // finish() only schedules teardown, so the report below still runs.
                finish();
                reportState("end");
                break;
        }
    }

    public final void reportState(String action) {
        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setAction("facebase.popwin.state." + action);
        // Puts the numeric state into the cost slot, for example 2 for closing.
        chainReporter.setErrorMsgAndCost("state", this.state);
        chainReporter.reportAsync();
    }

    @Override
    public void onClick(View view) {
        XlogHelper.logDebug("PopWindowActivity", "onClick: " + view);
        // A click on the close image ends the popup from any state, since 3 is the highest state.
        if (view.getId() == ResourceIds.iv_pop_window_close) {
            setState(3);
        }
    }

    public final void showClosingPrompt() {
        PopWindowCheckResponse checkResponse = PopWindowManager.getInstance().getCheckResponse();
        // If there is no check response yet, waiting continues unchanged.
        if (checkResponse == null) {
            return;
        }
        if (checkResponse.getSessionStatus() == 2) {
            XlogHelper.logDebug("PopWindowActivity", "popWindowStatus: " + checkResponse);
            this.titleText.setText(checkResponse.getPrompt());
            // The 5 matches the closing timer's five-second length, so the text is correct until
            // the first tick replaces it.
            this.contentText.setText(getString(StringIds.pop_window_close, new Object[]{5}));
            this.successLayout.setVisibility(View.VISIBLE);
            this.closeImage.setVisibility(View.VISIBLE);
            this.countdownText.setVisibility(View.GONE);
            // setState(2) starts the closing countdown, which cancels the waiting timer whose tick
            // led here.
            setState(2);
        }
    }

    public final void showQrCode(final String qrCode) {
        // The bitmap is encoded off the UI thread and then posted back. Width and height are
        // equal, taken from a dimension resource converted by ScreenUtil.
        ThreadManager.getInstance().postToNormalThread(new Runnable() {
            @Override
            public void run() {
                int realWidth = ScreenUtil.getRealSize(AppGlobal.getContext(), PopWindowActivity.this.getResources().getDimension(DimenRes.wx260dp));
                final Bitmap b = QbarNative.encode(qrCode, realWidth, realWidth, 12, 0, "UTF-8", -1);
                PopWindowActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The encode may finish after the popup has closed, and this check then
                        // skips touching the view.
                        if (PopWindowActivity.this.isFinishedOrDestroyed()) {
                            return;
                        }
                        PopWindowActivity.this.qrCodeImage.setImageBitmap(b);
                    }
                });
            }
        });
    }

    public final boolean isFinishedOrDestroyed() {
        // Every posted UI update uses this to skip its work once finish() has been called or the
        // activity is destroyed.
        return isFinishing() || isDestroyed();
    }
}
