/*
 * Builds a centered confirmation dialog on top of TipsDialog. Its header shows either plain tips
 * or an error code with a feedback link, and its footer shows either one center button or a
 * left/right pair. Each show method sets the header mode, then the tips text and buttons, then
 * re-enables the feedback link, and only then calls show. The two feedback variants also record
 * the texts used by the screenshot upload and send a ChainReporter event. Every tap lands in
 * onClick, which routes by view id to the stored listeners or to the two hidden tap counters.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.device2.ConvertUtils;
import d.d.v.log.UploadManager;
import d.d.v.log.XlogHelper;
import app.proxy.SupportModuleProxy;
import app.report3.ChainReporter;
import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StyleRes;
import app.ui.dialog.TipsDialog;

public class ConfirmDialog extends TipsDialog {
    /**
     * Listener fired by the hidden error-code gesture; onErrorCodeClicked only calls it when it is
     * non-null.
     */
    public ClickListener errorCodeListener;
    /**
     * Tap counters for the two hidden gestures. They live as long as this dialog object and are
     * reset only when their threshold fires, so taps from earlier shows of the same instance still
     * count.
     */
    public int errorCodeClickCount;
    public int settingClickCount;
    public ClickListener leftListener;
    public ClickListener rightListener;
    public ClickListener centerListener;
    /**
     * Texts passed to the screenshot upload. Only the showWithFeedback variants overwrite them, so
     * after showDialog or showWithErrCode they keep their earlier values or stay empty.
     */
    public String tipsText = "";
    public String feedbackText = "";
    public Context context;
    /**
     * Window of the owning activity rather than the dialog's own window; the feedback upload
     * receives it.
     */
    public Window activityWindow;
    public TextView tipsView;
    public Button leftButton;
    public Button rightButton;
    public Button centerButton;
    public TextView feedbackView;

    public ConfirmDialog(Activity context) {
        super(context, StyleRes.RegisterDialog);
        this.context = context;
        setContentView(LayoutRes.confirm_dialog);
        activityWindow = context.getWindow();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        tipsView = (TextView)findViewById(ResourceIds.confirm_one_tips);

        // Assigning the tips view to the inherited messageView makes the base class and this class
        // share the same TextView.
        messageView = tipsView;

        // Looked up once here from the base class panels; the show methods later only switch panel
        // modes and reuse these references.
        leftButton = getLeftButton();
        rightButton = getRightButton();
        centerButton = getCenterButton();
        errorView = getErrCodeView();
        feedbackView = getFeedbackView();

        // This dialog is the single click listener for all six views, and onClick tells them apart
        // by id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);

        errorView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);

        tipsView.setOnClickListener(this);
    }

    public void showDialog(String summary, String centerText, ClickListener centerListener) {
        // resetState switches the header to its plain-tips mode, so an error code from an earlier
        // show does not carry over.
        resetState();

        setTips(summary);
        setCenterButton(centerText, centerListener);

        enableFeedbackButton(); // 重置“一键反馈”按钮状态
        super.show();
    }

    public void setErrorCodeListener(ClickListener listener) {
        this.errorCodeListener = listener;
    }

    public void setTips(String tips) {
        String formatTips = tips;
        // A pipe separates lines, so "Line one|Line two" becomes "Line one\nLine two". split takes
        // a regex, hence the escaped pipe, and it drops trailing empty parts, so "a|" shows just
        // "a". Null or empty text skips the split and is set as is.
        if (!TextUtils.isEmpty(tips) && tips.contains("|")) {
            String[] tipsArr = tips.split("\\|");
            formatTips = TextUtils.join("\n",tipsArr);
        }else {
            formatTips = tips;
        }
        tipsView.setText(formatTips);
    }

    public void setErrCodeText(String codeText) {
        headPanel.getErrCodeTv().setText(codeText);
    }

    public void setLeftText(String text) {
        leftButton.setText(text);
    }

    public void setRightText(String text) {
        rightButton.setText(text);
    }

    // Opens the app settings after the tips text has been tapped repeatedly
    public final void tryOpenSetting() {
        XlogHelper.logWarn("ConfirmDialog", "[doTryOpenSetting] count:%s", settingClickCount);
        // The check runs before the increment, so the counter climbs from 0 to 10 and the settings
        // screen opens on the eleventh tap. Counting then restarts at zero.
        if (settingClickCount == 10) {
            settingClickCount = 0;
            if (context != null) {
                Intent intent = SupportModuleProxy.getApi().buildAppSettingIntent(context);
                context.startActivity(intent);
            } else {
                XlogHelper.logErrorMessage("ConfirmDialog", "[doTryOpenSetting] fail, context is null");
            }
        } else {
            settingClickCount++;
        }
    }

    public Button getCenterButton() {
        return bottomPanel.getCenterBtn();
    }

    public TextView getErrCodeView() {
        return headPanel.getErrCodeTv();
    }

    public TextView getFeedbackView() {
        return headPanel.getFeedBackTv();
    }

    public Button getLeftButton() {
        return bottomPanel.getLeftBtn();
    }

    public Button getRightButton() {
        return bottomPanel.getRightBtn();
    }

    public final void disableFeedbackButton() {
        try {
            // Only a visible feedback link is changed. The label and dimmed color mark it as used,
            // and clicks stay off until enableFeedbackButton runs on the next show. Any exception
            // is logged instead of escaping into the click handler.
            if (feedbackView != null && feedbackView.getVisibility() == View.VISIBLE) {
                feedbackView.setText("已反馈");
                feedbackView.setTextColor(Color.parseColor("#7FFFFFFF")); // 半透白
                feedbackView.setClickable(false);
            }
        } catch (Exception e) {
            XlogHelper.logError("[resetFeedbackClicked] error:", e);
        }
    }

    @Override
    public void onClick(View v) {
        // Base class handling runs before the id routing below.
        super.onClick(v);
        int id = v.getId();

        if (id == ResourceIds.dialog_bottom_pannel_left_btn) {
            // Each listener may be null, and a tap on a button with no listener then does nothing
            // past the base handling.
            if (leftListener != null) {
                leftListener.onClick(v);
            }
        }else if (id == ResourceIds.dialog_bottom_pannel_right_btn) {
            if (rightListener != null) {
                rightListener.onClick(v);
            }

        }else if (id == ResourceIds.dialog_bottom_pannel_center_btn) {
            if (centerListener != null) {
                centerListener.onClick(v);
            }
        }else if (id == ResourceIds.dialog_tips_head_panel_err_code) {
            onErrorCodeClicked(v);

        }else if (id == ResourceIds.dialog_tips_head_panel_feedback) {
            // Uploads with the activity window and the texts saved by the last feedback variant,
            // then greys out and disables the link.
            UploadManager.getInstance().uploadScreenshot(activityWindow, this, tipsText, feedbackText);
            disableFeedbackButton();

        }else if (id == ResourceIds.confirm_one_tips) {
            tryOpenSetting();
        }
    }

    /**
     * Undoes disableFeedbackButton. Every show method calls it, so a link used during an earlier
     * show becomes active again.
     */
    public final void enableFeedbackButton() {
        try {
            if (feedbackView != null && feedbackView.getVisibility() == View.VISIBLE) {
                feedbackView.setTextColor(getContext().getResources().getColor(ColorRes.white));
                feedbackView.setText("一键反馈");
                feedbackView.setClickable(true);
            }
        } catch (Exception e) {
            XlogHelper.logError("[resetFeedbackUnclick] error:", e);
        }
    }

    public void resetState() {
        headPanel.showPureTips();
    }

    public void setCenterButton(String centerText, ClickListener listener) {
        // Switches the footer to its single-button mode before filling in the text and listener.
        bottomPanel.showCenterButton();

        setCenterText(centerText);
        setCenterListener(listener);
    }

    public void setRightListener(ClickListener listener) {
        this.rightListener = listener;
    }

    public void setCenterText(String text) {
        centerButton.setText(text);
    }

    public void setLeftListener(ClickListener listener) {
        this.leftListener = listener;
    }

    public void showWithErrCode(String summary, String leftText, String rightText, ClickListener leftClick, ClickListener rightClick) {
        // Resets the header to plain tips and uses the left/right footer. tipsText and
        // feedbackText are left unchanged here.
        resetState();

        setTips(summary);
        setLeftRightButtons(leftText, rightText, leftClick, rightClick);

        enableFeedbackButton();
        super.show();
    }

    // Calls the error code listener after the error code has been tapped repeatedly
    public final void onErrorCodeClicked(View view) {
        XlogHelper.logWarn("ConfirmDialog", "[doTryCallbackErrorListener] count:%s", errorCodeClickCount);
        // Uses the same counting as tryOpenSetting with a threshold of 5, so the listener fires on
        // the sixth tap and the count restarts. With no listener set, that tap only resets the
        // count.
        if (errorCodeClickCount == 5) {
            errorCodeClickCount = 0;
            if (errorCodeListener != null) {
                errorCodeListener.onClick(view);
            }
        } else {
            errorCodeClickCount++;
        }
    }

    public void showWithFeedback(String summary, ClickListener signClickListener, String feedbackText, String centerText, ClickListener centerListener) {
        // An empty summary keeps the header in plain-tips mode. Otherwise the summary is shown as
        // the error code and signClickListener becomes the hidden-gesture listener. The body text
        // comes from feedbackText, not from summary.
        if (TextUtils.isEmpty(summary)) {
            resetState();
        } else {
            setErrCode(summary, signClickListener);
        }
        setTips(feedbackText);
        setCenterButton(centerText, centerListener);
        tipsText = summary;
        this.feedbackText = feedbackText;
        enableFeedbackButton();
        super.show();

        // Reported after show under the action face.app.dialog.show. The code is the summary
        // converted by toIntOrDefault, with 0 as the fallback.
        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setFullInfo("face.app.dialog.show",
                "", ConvertUtils.toIntOrDefault(summary,0),
                2, "Show ConfirmDialog", 0L, "face_error");
        chainReporter.markStartTime();
        chainReporter.reportAsync();

    }

    /**
     * Two-button counterpart of showWithFeedback, with the same header, text and reporting steps
     * but the left/right footer.
     */
    public void showWithFeedbackAndErrCode(String summary, ClickListener signClickListener, String feedbackText,
                                           String btnLeftText, String btnRightText, ClickListener leftListener, ClickListener rightListener) {
        if (TextUtils.isEmpty(summary)) {
            resetState();
        } else {
            setErrCode(summary, signClickListener);
        }
        setTips(feedbackText);
        setLeftRightButtons(btnLeftText, btnRightText, leftListener, rightListener);
        tipsText = summary;
        this.feedbackText = feedbackText;
        enableFeedbackButton();
        super.show();

        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setFullInfo("face.app.dialog.show",
                "", ConvertUtils.toIntOrDefault(summary,0),
                2, "Show ConfirmDialog", 0L, "face_error");
        chainReporter.markStartTime();
        chainReporter.reportAsync();
    }

    /**
     * Puts title and tips on separate lines, so ("Error", "Retry") gives "Error\nRetry".
     * StringBuilder appends a null argument as the text "null".
     */
    public static String joinLines(String title, String tips) {
        StringBuilder sbBuilder = new StringBuilder();
        sbBuilder.append(title);
        sbBuilder.append("\n");
        sbBuilder.append(tips);
        return sbBuilder.toString();
    }

    /**
     * Switches the header to error mode, writes the code text and stores the listener that
     * onErrorCodeClicked fires.
     */
    public void setErrCode(String errCodeText, ClickListener listener) {
        headPanel.showErrTips();
        setErrCodeText(errCodeText);
        setErrorCodeListener(listener);
    }

    public void setLeftRightButtons(String leftText, String rightText, ClickListener leftClick, ClickListener rightClick) {
        bottomPanel.showTwoButtonArea();
        setLeftText(leftText);
        setRightText(rightText);
        setLeftListener(leftClick);
        setRightListener(rightClick);
    }

    public void setCenterListener(ClickListener listener) {
        this.centerListener = listener;
    }

}
