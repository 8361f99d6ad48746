/*
 * Shows firmware upgrade progress as a full-screen view that switches between a mask, an upgrading
 * screen with three pulsing dots, and success or failure screens. Once start() adds it as an
 * observer of TorroVexManager2, onProcessEvent maps each upgrade event to a state and posts
 * updateState to the main thread, and stop() removes it again. updateState drives the dot
 * animation through pause(), which begins the one-second rotateRunnable loop, and resume(), which
 * ends it, with running and dotIndex as the state they share. setStyleMode turns off user
 * interaction, which replaces the mask with the upgrading screen and hides both buttons.
 */
package app.torrovex.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.wxpayface.widget.circleimage.CircleImageView;

import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;
import app.device2.TorroVexSyncHelper;
import app.face.pipeline.ViewDimensions;
import app.fw.upgrade.core.FwTaskControl;
import app.fw.upgrade.core.ProcessEventListener;
import app.torrovex.TorroVexManager2;
import app.lifecycle.ActivityTracker;
import d.d.v.log.XlogHelper;
import pay.toast.ToastWrapper;
import app.proxy.AppModuleProxy;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringIds;

public class FwUpgradingView extends FrameLayout implements FwTaskControl, View.OnClickListener, ProcessEventListener {
    public TextView title, tipText;
    public View topBackground;
    public ImageView upgradingIcon, resultIcon;
    public RelativeLayout dotsContainer;
    public LinearLayout rebootButton;
    public LinearLayout confirmButton;
    /**
     * Exactly three dots, filled in initViews; their positions line up with the three entries of
     * dotColors.
     */
    public CircleImageView[] dots;
    public RelativeLayout maskView;
    /**
     * One hue at three rising alpha levels, so each tick paints the dots as a faint-to-strong
     * trail.
     */
    public ColorDrawable[] dotColors;

    public static final int COLOR_UPGRADING = Color.parseColor("#FFF5A623");
    public static final int COLOR_SUCCESS = Color.parseColor("#FF07C160");
    public static final int COLOR_FAILED = Color.parseColor("#FFFA5151");

    /**
     * Rotation offset, always kept in 0..2 by the modulo in rotateRunnable.
     */
    public int dotIndex = 0;
    /**
     * True while the rotation loop is scheduled; rotateRunnable checks it so a tick already queued
     * when resume() runs does nothing and does not repost.
     */
    public boolean running = false;

    /**
     * When false, updateState turns a mask request into the upgrading screen and hides both
     * buttons.
     */
    public boolean userInteractive = true;

    public Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Example: dotIndex 0 becomes 1, so dots[1] gets the faintest color, dots[2] the
            // middle one and dots[0] the strongest; on the next tick dotIndex 2 moves the faintest
            // color on to dots[2].
            dotIndex++;
            dotIndex = dotIndex % 3;
            for (int i = 0; i < dots.length; i++) {
                dots[(dotIndex+i)%3].setImageDrawable(dotColors[i]);
            }

            // Reposts itself, so the loop runs once per second until resume() removes it or clears
            // running.
            ThreadManager.getInstance().postToMainThreadDelayed(this, 1000);
        }
    };

    public FwUpgradingView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void start() {
        // From here on, upgrade events reach onProcessEvent until stop() is called.
        TorroVexManager2.getInstance().addObserver(this);
    }

    @Override
    public void stop() {
        TorroVexManager2.getInstance().removeObserver(this);
    }

    @Override
    public void pause() {
        // Guard so repeated progress updates, which all call pause() through updateState(1, ...),
        // never queue a second rotation loop.
        if (running) { return; }
        // Clears running and any queued tick before the loop is started again.
        resume();
        running = true;
        ThreadManager.getInstance().postToMainThreadDelayed(rotateRunnable, 1000);
    }

    @Override
    public void resume() {
        running = false;
        // Removes the queued tick so the dots stop changing right away.
        ThreadManager.getInstance().removeFromMainThread(rotateRunnable);
    }

    public final void initViews() {
        XlogHelper.logDebug("FwUpgradingView", "initViews");
        // The portrait and landscape layouts must both define every id looked up below, since the
        // views are read with no null checks.
        if (ViewDimensions.isPortrait()) {
            LayoutInflater.from(getContext()).inflate(LayoutRes.view_fw_upgrading_vertical_layout, FwUpgradingView.this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(LayoutRes.view_fw_upgrading_horizon_layout, FwUpgradingView.this, true);
        }

        title = findViewById(ResourceIds.tv_title);
        tipText = findViewById(ResourceIds.tv_fw_upgrade_tip);
        topBackground = findViewById(ResourceIds.v_top_bg);
        upgradingIcon = findViewById(ResourceIds.iv_fw_upgrading);
        resultIcon = findViewById(ResourceIds.iv_fw_upgrade_result);
        dotsContainer = findViewById(ResourceIds.rl_dots_process);
        rebootButton = findViewById(ResourceIds.ll_reboot_btn);
        confirmButton = findViewById(ResourceIds.ll_sdk_confirm);
        dots = new CircleImageView[3];
        dots[0] = findViewById(ResourceIds.iv_dot_0);
        dots[1] = findViewById(ResourceIds.iv_dot_1);
        dots[2] = findViewById(ResourceIds.iv_dot_2);
        maskView = findViewById(ResourceIds.rl_mask);

        dotColors = new ColorDrawable[3];
        dotColors[0] = new ColorDrawable(Color.parseColor("#66F5A623"));
        dotColors[1] = new ColorDrawable(Color.parseColor("#99F5A623"));
        dotColors[2] = new ColorDrawable(Color.parseColor("#ccF5A623"));

        rebootButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // userInteractive is still true during construction, so the first state shown is the mask.
        updateState(0, false, null);

        // Only this line makes the confirm button visible; otherwise its visibility comes from the
        // inflated layout, and the success and failure states later set it to INVISIBLE.
        if (SdkFlavor.isSdkMode() || SdkFlavor.isOfflineMode()) {
            confirmButton.setVisibility(VISIBLE);
        }
    }

    // state: 0 = mask shown, 1 = upgrading, 2 = upgrade succeeded, 3 = upgrade failed
    public void updateState(int state, boolean isSticky, ProcessEventListener.ProcessEvent.ProcessEventParam param) {
        // A mask request is only honored while the user may interact; otherwise the upgrading
        // screen is shown straight away.
        if (state == 0) {
            if (!userInteractive) {
                XlogHelper.logDebug("FwUpgradingView", "mIsUserCanInteraction is false, force upgrading.... ");
                state = 1;
            }
        }

        if (state == 0) {
            maskView.setVisibility(VISIBLE);
        } else if (state == 1) {
            maskView.setVisibility(GONE);
            topBackground.setBackgroundColor(COLOR_UPGRADING);
            upgradingIcon.setImageDrawable(getResources().getDrawable(DrawableRes.fw_upgrade_icon));
            upgradingIcon.setVisibility(VISIBLE);
            resultIcon.setVisibility(GONE);
            dotsContainer.setVisibility(VISIBLE);
            rebootButton.setVisibility(GONE);
            title.setText(getResources().getString(StringIds.fw_upgrade_title_upgrading));
            // Without a progress parameter the plain subtitle is formatted with a fixed 6; with
            // one, the progress value from the event is formatted in.
            if (param == null) {
                tipText.setText(String.format(getResources().getString(StringIds.fw_upgrade_subtitle_upgrading), 6));
            } else {
                tipText.setText(String.format(getResources().getString(StringIds.fw_upgrade_subtitle_upgrading_progress), param.progress));
            }
            // Starts the dot rotation; pause() returns early if it is already running.
            pause();
        } else if (state == 2) {
            maskView.setVisibility(GONE);
            topBackground.setBackgroundColor(COLOR_SUCCESS);
            upgradingIcon.setVisibility(GONE);
            resultIcon.setVisibility(VISIBLE);
            resultIcon.setImageDrawable(getResources().getDrawable(DrawableRes.icon_fw_upgrade_success));
            dotsContainer.setVisibility(GONE);
            rebootButton.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE, so the button keeps its place in the layout.
            confirmButton.setVisibility(INVISIBLE);
            title.setText(getResources().getString(StringIds.fw_upgrade_title_upgrade_success));
            tipText.setText(getResources().getString(StringIds.fw_upgrade_subtitle_success));
            // Stops the dot rotation because the dots container is now hidden.
            resume();
        } else if (state == 3) {
            maskView.setVisibility(GONE);
            topBackground.setBackgroundColor(COLOR_FAILED);
            upgradingIcon.setVisibility(GONE);
            resultIcon.setVisibility(VISIBLE);
            resultIcon.setImageDrawable(getResources().getDrawable(DrawableRes.icon_fw_upgrade_failed));
            dotsContainer.setVisibility(GONE);
            rebootButton.setVisibility(VISIBLE);
            confirmButton.setVisibility(INVISIBLE);
            title.setText(getResources().getString(StringIds.fw_upgrade_title_upgrade_failed));
            tipText.setText(getResources().getString(StringIds.fw_upgrade_subtitle_failed));
            resume();
        }

        // Runs after every branch, including state values outside 0..3, so a non-interactive view
        // never shows either button.
        if (!userInteractive) {
            confirmButton.setVisibility(INVISIBLE);
            rebootButton.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A toast appears only while TorroVexSyncHelper reports the sync as not done; otherwise
        // the tap has no visible effect here.
        if (v.getId() == ResourceIds.ll_reboot_btn) {
            if (!TorroVexSyncHelper.isSyncDone(AppGlobal.getContext())) {
                ToastWrapper.makeToast(AppGlobal.getContext(), StringIds.try_manual_reboot, Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == ResourceIds.ll_sdk_confirm) {
            // Closes whichever activity ActivityTracker reports as current, if any.
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    // event type: 0 = started, 1 = progress, 2 = failed, 3 = complete
    @Override
    public void onProcessEvent(final ProcessEvent event) {
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logDebug("FwUpgradingView", "onTorroVexProcessChangedSticky: " + event.toString());
        }
        // Event types map to states: 0 gives the upgrading screen, 1 the upgrading screen with the
        // event's progress, 2 failure and 3 success; any other type is ignored. Every update is
        // posted to the main thread before it touches the views.
        if (event.type == 0) {
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    updateState(1, false, null);
                }
            });
        } else if (event.type == 3) {
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    updateState(2, true, null);
                }
            });
        } else if (event.type == 2) {
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    updateState(3, true, null);
                }
            });
        } else if (event.type == 1) {
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    updateState(1, false, event.param);
                }
            });
        }
    }

    public void setStyleMode(boolean userInteractive) {
        // The flag is set at once, but the view is refreshed later on the main thread; with false
        // the refresh shows the upgrading screen without buttons, with true it shows the mask.
        this.userInteractive = userInteractive;
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                updateState(0, false, null);
            }
        });
    }
}
