/*
 * Full-screen overlay that shows either an error card or a notice card, with a column of watermark
 * text beneath it. The error card has a title, an error code or attention bar, content, one or two
 * buttons and an upload button. Callers fill it through the showFaceDialog methods or showNotify.
 * Both set dialogMode first; applyContentView uses it to pick the card and rebind contentView and
 * centerButton, then click listeners are wired and usually a per-mode countdown starts. When the
 * countdown ends, a callback registered in modeCallbacks for the current mode takes over;
 * otherwise the mode and the face or API error counters choose between retry and quit on
 * ErrorOperationListener. resetState clears the content and the mode's callback and hides the
 * overlay.
 */
package com.tencent.belvelio.awesomesdk.widgets.errordialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import com.tencent.belvelio.presenter.BelveLioBaseActivity.DIALOG_MODE;
import com.tencent.belvelio.widget.dialog.PaySuccessDialog;
import com.tencent.wxpayface.widget.module.GuideWindowView;

import app.util.ApkUtils;
import app.device2.ConvertUtils;
import app.device2.ErrorUtils;
import app.facepay.presenter.PaymentViewCallbacks;
import app.device.util.DeviceUtils;
import d.d.v.log.XlogHelper;
import app.report.FunctionReport;
import app.report3.ChainReporter;
import app.resources.drawable.ColorResources;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.ResDimen;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;
import app.dialog.report.DialogMarker;
import app.dialog.report.DialogReportHelper;
import app.dialog.report.ErrorLayoutListener;
import d.d.v.face.util.SdkViewUtils;
import d.d.v.face.util.TimeoutConfig;
import app.countdown2.CountdownManager;
import app.face.session.SessionManager;
import app.ui.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnClickListener itself, so every inflated button routes into the single onClick
 * below, which tells them apart by view id.
 */
public class FaceErrorLayout extends RelativeLayout implements DialogMarker, View.OnClickListener {

    /**
     * Root of the inflated error card, pinned to the top of this layout; notifyView is swapped
     * against it.
     */
    public View errorView;
    /**
     * Created lazily by the first showNotify call and null until then, so every use checks for
     * null.
     */
    public View notifyView;
    /**
     * Only dismissed here; nothing shown assigns it.
     */
    public PaySuccessDialog successDialog;
    public TextView titleView;
    public View attentionBar;
    public LinearLayout watermarkLayout;
    public View topBarErrorCode; // 顶部bar
    /**
     * Rebound by applyContentView to whichever card's text view is active, and left unchanged when
     * a custom content view is supplied, so reports may read text from the previous dialog.
     */
    public TextView contentView;
    public ViewGroup contentContainer;

    public TextView leftButton;
    public TextView rightButton;
    /**
     * Rebound by applyContentView to the error card's or the notice card's center button, so
     * button text and countdown text land on the card that is showing.
     */
    public TextView centerButton;
    public TextView uploadButton;
    public TextView codeView;
    /**
     * Counts taps on the error code; the listener fires only on the sixth tap.
     */
    public int codeClickCount;
    public ErrorOperationListener errorListener;
    public TipsDialog.ClickListener leftClickListener;
    public TipsDialog.ClickListener rightClickListener;
    public TipsDialog.ClickListener centerClickListener;
    public TipsDialog.ClickListener codeClickListener;
    /**
     * Kept so the upload click and the chain report can send the code of the dialog currently
     * shown.
     */
    public String errorCodeText;
    /**
     * Holds the dialog's message text, passed to onUpload as the feedback payload.
     */
    public String uploadData;
    /**
     * True when only the center button is used; the countdown only rewrites the center button's
     * text in this mode.
     */
    public boolean centerMode;

    /**
     * 错误次数
     */
    public int faceErrorCount;
    /**
     * Like faceErrorCount, raised only through its increase method and never cleared by
     * resetState; at 6 or more, a countdown timeout quits instead of retrying.
     */
    public int apiErrorCount;

    public int getFaceErrorCount() {
        return faceErrorCount;
    }

    public int getApiErrorCount() {
        return apiErrorCount;
    }

    /**
     * Dialog模式
     */
    public DIALOG_MODE dialogMode;

    public DIALOG_MODE getDialogMode() {
        return dialogMode;
    }

    /**
     * 模式回调, KEY=模式, VALUE=回调
     */
    public HashMap<DIALOG_MODE, PaymentViewCallbacks.ProgressListener> modeCallbacks = new HashMap<>();

    /**
     * 错误布局可见性观察者
     */
    public VisibilityObserver visibilityObserver;

    public DialogReportHelper tracker;

    /**
     * The layout must be inflated before init because the watermark column is positioned below
     * errorView.
     */
    public FaceErrorLayout(Context context) {
        super(context);
        inflateLayout(context);
        init();
    }

    public FaceErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        init();
    }

    /**
     * Values are read once when the view is built, so the timestamp is the construction time in
     * whole seconds, not the time a dialog is shown.
     */
    private ArrayList<String> getDefaultWaterMarks() {
        ArrayList<String> list = new ArrayList<>();
        list.add(DeviceUtils.getSerialNumber());
        list.add(ApkUtils.getCurrentVersionName());
        list.add(SessionManager.getSessionId());
        list.add(String.valueOf(System.currentTimeMillis() / 1000));
        return list;
    }

    public final void inflateLayout(Context context) {
        // Inflated with attachToRoot false so that the fixed-width, top-aligned params below apply
        // instead of the XML ones.
        errorView = LayoutInflater.from(context).inflate(LayoutRes.layout_sdk_face_error, this, false);
        LayoutParams rlParams = new LayoutParams(
                getResources().getDimensionPixelOffset(ResDimen.wx880dp),
                LayoutParams.WRAP_CONTENT
        );
        rlParams.addRule(ALIGN_PARENT_TOP);
        addView(errorView, rlParams);

        // Must follow addView(errorView) because the watermark params refer to errorView's id.
        addWaterMarkViews();

        topBarErrorCode = findViewById(ViewIds.rl_top_bar_error_code);
        attentionBar = findViewById(ViewIds.ll_top_bar_attention);
        titleView = (TextView) findViewById(ViewIds.tv_sdk_face_error_title);
        codeView = (TextView) findViewById(ViewIds.tv_sdk_face_error_code);
        contentContainer = (ViewGroup) findViewById(ViewIds.container_sdk_face_error_content);
        leftButton = (TextView) findViewById(ViewIds.tv_sdk_face_error_left);
        rightButton = (TextView) findViewById(ViewIds.tv_sdk_face_error_right);
        centerButton = (TextView) findViewById(ViewIds.tv_sdk_face_error_center);
        uploadButton = (TextView) findViewById(ViewIds.tv_sdk_face_error_upload);

        // All five views share this layout as click handler; a view missing from the layout
        // resource would throw here.
        codeView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    }

    public final void init() {
        initTag();
        tracker = new DialogReportHelper();
    }

    /**
     * 初始化tag
     */
    public final void initTag() {
        // The tag is the runtime simple class name plus "#wx_base_dialog", so a subclass gets its
        // own name in the tag.
        try {
            StringBuilder sb = new StringBuilder(getClass().getSimpleName());
            sb.append("#");
            sb.append("wx_base_dialog");
            setTag(sb.toString());
        } catch (Exception e) {
            XlogHelper.logError("FaceErrorLayout", e);
        }

    }

    public void setFaceErrorOperationListener(ErrorOperationListener listener) {
        this.errorListener = listener;
    }

    public void setTitle(String title) {
        // The setter leaves the previous title in place when given an empty string, rather than
        // clearing it.
        if (titleView == null) {
            XlogHelper.logWarnMessage("FaceErrorLayout", "call FaceErrorLayout setTitle, but view is null");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            XlogHelper.logWarnMessage("FaceErrorLayout", "call FaceErrorLayout setTitle, but title is null");
            return;
        }
        titleView.setText(title);
    }

    /**
     * Besides setting the text, these setters clear or set centerMode and store the text as the
     * view tag, which the countdown later reads back as the untimed label.
     */
    public void setLeftBtnTxtAndTag(String leftTxt) {
        centerMode = false;
        leftButton.setText(leftTxt);
        leftButton.setTag(leftTxt);
    }

    public void setRightBtnTxtAndTag(String rightTxt) {
        centerMode = false;
        rightButton.setText(rightTxt);
        rightButton.setTag(rightTxt);
    }

    public void setCenterBtnTxtAndTag(String txt) {
        centerMode = true;
        centerButton.setText(txt);
        centerButton.setTag(txt);
    }

    /**
     * 设置错误布局可见性观察者
     */
    public void setVisibilityObserver(VisibilityObserver observer) {
        this.visibilityObserver = observer;
    }

    @Override
    public void onClick(View v) {
        // Every click is reported first, even on views with no listener set.
        reportClick(v);
        int vid = v.getId();
        if (vid == ViewIds.tv_sdk_face_error_left) {
            if (leftClickListener != null) leftClickListener.onClick(v);
        } else if (vid == ViewIds.tv_sdk_face_error_right) {
            if (rightClickListener != null) rightClickListener.onClick(v);
        } else if (vid == ViewIds.tv_sdk_face_error_center) {
            if (centerClickListener != null) centerClickListener.onClick(v);
        } else if (vid == ViewIds.tv_sdk_face_error_code) {
            // Taps one to five only raise the count from 0 to 5; the sixth finds 5, resets the
            // count and opens the error page.
            if (codeClickCount == 5) {
                codeClickCount = 0;
                if (codeClickListener != null) codeClickListener.onClick(v);
            } else
                codeClickCount++;
        } else if (vid == ViewIds.tv_sdk_face_error_upload) {
            // After reporting, the button becomes "已反馈" and stops taking clicks until
            // resetUploadButton runs for the next dialog.
            if (errorListener != null) errorListener.onUpload(errorCodeText, uploadData);
            try {
                uploadButton.setText("已反馈");
                uploadButton.setClickable(false);
            } catch (Exception e) {
                XlogHelper.logError("ConfirmTwoDialog", e);
            }
        } else if (vid == ViewIds.tv_sdk_notify_confirm) {
            // In no-network mode this relies on the context being a SdkModeFrameActivity; the cast
            // throws for any other host.
            if (dialogMode == DIALOG_MODE.DIALOG_TYPE_NO_NETWORK)
                ((SdkModeFrameActivity) getContext()).handlePaymentAction();
            else if (dialogMode == DIALOG_MODE.DIALOG_TYPE_ANNOUNCEMENT)
                hideNotifyView();
        } else if (dialogMode == DIALOG_MODE.DIALOG_TYPE_ANNOUNCEMENT) {
            hideNotifyView();
        }
    }

    /**
     * 重置
     */
    public void resetState() {
        // Also runs hideErrorLayout, so the whole overlay goes GONE and the observer's onShown
        // fires.
        hideErrorLayout();
        if (contentView != null) contentView.setText("");
        contentContainer.removeAllViewsInLayout();
        codeView.setText("");
        leftClickListener = null;
        rightClickListener = null;
        codeClickListener = null;
        // Only the entry for the current mode is dropped; entries stored under other modes stay in
        // the map.
        modeCallbacks.remove(dialogMode);
        // Face and API error counters are deliberately left out, so they keep counting across
        // dialogs.
        dialogMode = DIALOG_MODE.NO;
    }

    /**
     * 隐藏错误布局
     */
    public final void hideErrorLayout() {
        // The observer's onShown runs before the layout goes GONE.
        notifyVisibilityShown();
        setVisibility(GONE);
    }

    /**
     * 开始倒计时
     */
    public final void startCountDown() {
        // Reports and shows the layout, then calls the observer's onHidden, before starting the
        // countdown.
        reportErrorView();
        setVisibility(VISIBLE);
        notifyVisibilityHidden();
        // The countdown length comes from TimeoutConfig for the current mode; both callbacks read
        // dialogMode at call time, not when the countdown started.
        CountdownManager.startCountdownWithListener(
                TimeoutConfig.getDialogTimeout(dialogMode),
                new PaymentViewCallbacks.ProgressListener() {
                    @Override
                    public void onProgress(int second) {
                        if (getContext() == null) return;
                        // The tag holds the plain label; with 7 seconds left the text becomes the
                        // count-down string built from that label and 7, while values above 10 or
                        // at 0 show the plain label.
                        if (centerMode && centerButton != null && centerButton.getVisibility() == View.VISIBLE) {
                            String srcTip = (String) centerButton.getTag();
                            if (second <= 0) {
                                centerButton.setText(srcTip);
                            } else if (second <= 10) {
                                centerButton.setText(//
                                        getResources().getString(//
                                                StringIds.sdk_card_count_down_tip//
                                                , srcTip, second));
                            } else {
                                centerButton.setText(srcTip);
                            }
                        }
                        // A mode callback found in the map replaces the switch below;
                        // applyDialogContent always stores one for its mode, so the switch is
                        // reached mainly by showNotify with a null listener.
                        if (modeCallbacks.get(dialogMode) != null) {
                            modeCallbacks.get(dialogMode).onProgress(second);
                            return;
                        }
                        switch (dialogMode) {
                            case FACE_CHECKE_ERROR:
                                // From the sixth face error on, the left button shows the
                                // remaining seconds, e.g. "退出(8秒)".
                                if (getFaceErrorCount() >= 6) {
                                    leftButton.setText("退出(" + second + "秒)");
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onDismiss() {
                        if (getContext() == null) return;
                        // Page index 1 is used for the timeout report when no listener supplies
                        // one.
                        int pageIndex = 1;
                        if (errorListener != null) {
                            pageIndex = errorListener.getPageIndex();
                        }
                        FunctionReport.getInstance().addExposureData(
                                pageIndex,
                                "current_page",
                                "timeout_quit",
                                "",
                                "",
                                "",
                                ""
                        );

                        // As in onProgress, a registered mode callback overrides the retry or quit
                        // decision below.
                        if (modeCallbacks.get(dialogMode) != null) {
                            modeCallbacks.get(dialogMode).onDismiss();
                            return;
                        }
                        switch (dialogMode) {
                            case FACE_CHECKE_ERROR:
                                if (errorListener != null) {
                                    // A face error count of 5 still retries; at 6 the timeout
                                    // quits.
                                    if (getFaceErrorCount() < 6) {
                                        errorListener.onRetry();
                                    } else {
                                        errorListener.onQuit();
                                    }
                                }
                                break;
                            case PAY_API_TIPS:
                                if (errorListener != null) {
                                    if (getApiErrorCount() < 6) {
                                        errorListener.onRetry();
                                    } else {
                                        errorListener.onQuit();
                                    }
                                }
                                break;
                            // Forced-retry dialogs quit on timeout regardless of counts, the same
                            // as every mode not listed.
                            case PAY_API_FORCE_RETRY:
                                if (errorListener != null) {
                                    errorListener.onQuit();
                                }
                                break;
                            default:
                                // Also taken when dialogMode is NO, e.g. if the countdown ends
                                // after resetState.
                                if (errorListener != null) {
                                    errorListener.onQuit();
                                }
                                break;
                        }
                    }
                });
        // add chain log
        ChainReporter report = ChainReporter.newInstance();
        // The chain report converts errorCodeText to an int with 0 as the fallback and is sent
        // asynchronously.
        String dialogTitle = "Show ConfirmTwoDialog";
        report.setFullInfo("face.app.dialog.show", "",
                ConvertUtils.toIntOrDefault(errorCodeText, 0), 2, dialogTitle, 0L, "face_error");
        report.markStartTime();
        report.reportAsync();
    }

    public final void reportErrorView() {
        // Reads codeView and contentView, so it reports whatever text the current or previous
        // dialog left there.
        if (tracker != null)
            tracker.reportDialogShown(codeView, contentView);
    }

    /**
     * 恢复"一键反馈"到初始状态
     */
    public final void resetUploadButton() {
        try {
            // Only a visible upload button is restored, so a hidden one keeps its "已反馈" state.
            if (uploadButton != null && uploadButton.getVisibility() == View.VISIBLE) {
                uploadButton.setText("一键反馈");
                uploadButton.setClickable(true);
            }
        } catch (Exception e) {
            XlogHelper.logError("ConfirmTwoDialog", e);
        }
    }

    /**
     * 错误操作监听器
     */
    public interface ErrorOperationListener {
        /**
         * Called from applyContentView with the error-operation guide type, a null state and a
         * null bitmap.
         */
        void onErrorOperation(GuideWindowView.GuideType guideType, BelveLioRecognizeManager.RECOGNIZE_STATE state, String message, Bitmap bitmap);

        /**
         * Receives the error code and the dialog message when the upload button is tapped.
         */
        void onUpload(String errorCodeText, String msg);

        /**
         * onRetry and onQuit are called only from the countdown's onDismiss path.
         */
        void onRetry();

        void onQuit();

        int getPageIndex();
    }

    /**
     * Exactly one of the two button layouts is visible: the center button alone, or the left and
     * right pair.
     */
    public final void setButtonsVisibility(boolean centerMode) {
        if (centerMode) {
            centerButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            centerButton.setVisibility(View.GONE);
        }
    }

    public void hideNotifyView() {
        // resetState hides the whole overlay first, then the notice card is swapped back so the
        // next dialog starts from the error card.
        resetState();
        if (notifyView != null) {
            notifyView.setVisibility(GONE);
            errorView.setVisibility(VISIBLE);
        }
    }

    public void dismissSuccessDialog() {
        // A null context check guards against dismissing after the host is gone.
        if (successDialog != null && getContext() != null) {
            successDialog.dismiss();
        }
    }

    public final void addWaterMarkViews() {
        // Skipped in layout previews, where the device and session lookups are not available.
        if (isInEditMode()) {
            return;
        }
        ArrayList<String> defaultWaterMarks = getDefaultWaterMarks();
        // 相对布局RelativeLayout的布局参数
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        rlParams.addRule(CENTER_HORIZONTAL);
        rlParams.addRule(RelativeLayout.BELOW, errorView.getId());
        // The gap above the watermarks is larger in portrait than in landscape.
        int paddingTop = SdkViewUtils.isPortrait(getContext()) ?
                getResources().getDimensionPixelOffset(ResDimen.wx120dp)
                : getResources().getDimensionPixelOffset(ResDimen.wx30dp);
        rlParams.setMargins(0, paddingTop, 0, 0);
        watermarkLayout = new LinearLayout(getContext());
        watermarkLayout.setOrientation(LinearLayout.VERTICAL);
        addView(watermarkLayout, rlParams);
        // textView布局
        for (String s : defaultWaterMarks) {
            // 线性布局LinearLayout的布局参数
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            llParams.gravity = Gravity.CENTER;
            TextView textView = new TextView(getContext());
            textView.setTextColor(getResources().getColor(ColorResources.transparent_white_80));
            textView.setText(s);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            watermarkLayout.addView(textView, llParams);
        }
    }

    /**
     * Shared entry point for all showFaceDialog variants: any success dialog is closed before new
     * content is applied.
     */
    public final void dismissAndShowError(final DIALOG_MODE mode, String content, View customView, final String errorCode, final String leftTxt
            , final String rightTxt, final String topleftTxt, final ErrorLayoutListener leftListener, final ErrorLayoutListener rightListener
            , final PaymentViewCallbacks.ProgressListener onProgressListener, final boolean displayText) {
        dismissSuccessDialog();
        applyDialogContent(mode, content, customView, errorCode, leftTxt, rightTxt, topleftTxt, leftListener, rightListener, onProgressListener, displayText);
    }


    public final void reportClick(View v) {
        if (tracker != null) {
            tracker.reportDialogClicked(v, codeView, contentView);
        }
    }

    public final void applyContentView(View customView, String content) {
        // Notice modes hide the error card (INVISIBLE, keeping its space) and rebind contentView
        // and centerButton to the notice widgets; if notifyView was never created, both keep their
        // old targets.
        if (DIALOG_MODE.DIALOG_TYPE_NO_NETWORK == dialogMode
                || DIALOG_MODE.DIALOG_TYPE_ANNOUNCEMENT == dialogMode
        ) {
            if (errorView != null)
                errorView.setVisibility(View.INVISIBLE);
            if (notifyView != null) {
                notifyView.setVisibility(View.VISIBLE);
                contentView = (TextView) notifyView.findViewById(ViewIds.tv_sdk_no_network_content);
                centerButton = (TextView) notifyView.findViewById(ViewIds.tv_sdk_notify_confirm);
                contentView.setText(TextUtils.isEmpty(content) ? "" : content);
            }
        } else {
            if (notifyView != null)
                notifyView.setVisibility(View.GONE);
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
                // The default content view is inflated only when no custom view is given; a custom
                // view is added as is and its text is never set here.
                if (customView == null) {
                    customView = LayoutInflater.from(getContext()).inflate(LayoutRes.layout_sdk_face_error_content_default, contentContainer, false);
                    contentView = (TextView) customView.findViewById(ViewIds.tv_sdk_face_error_content);
                    contentView.setText(TextUtils.isEmpty(content) ? "" : content);
                }
                // Removes the previous content so only one content view is ever in the container.
                contentContainer.removeAllViewsInLayout();
                contentContainer.addView(customView);
                // Points centerButton back at the error card's button in case a notice had rebound
                // it.
                centerButton = (TextView) errorView.findViewById(ViewIds.tv_sdk_face_error_center);
            }
        }
        if (errorListener != null) {
            // Runs for both cards, with the raw content string, which may be null.
            errorListener.onErrorOperation(GuideWindowView.GuideType.TYPE_ERROR_OPERATION, null, content, null);
        }
    }

    /**
     * 普通对话框
     */
    public void showFaceDialogWithView(final DIALOG_MODE mode, String msg, View customView,
                                       final String errorCode, final String leftTxt, final String rightTxt,
                                       final String topLeftTxt, final ErrorLayoutListener leftListener
            , final ErrorLayoutListener rightListener, final PaymentViewCallbacks.ProgressListener onProgressListener) {
        // Starts the countdown, as do the other two show methods.
        dismissAndShowError(mode, msg, customView, errorCode, leftTxt, rightTxt, topLeftTxt,
                leftListener, rightListener, null, true);
    }


    /**
     * 普通对话框
     */
    public void showFaceDialog(final DIALOG_MODE mode, String msg, final String errorCode, final String leftTxt, final String rightTxt
            , final String topLeftTxt, final ErrorLayoutListener leftListener, final ErrorLayoutListener rightListener
            , final PaymentViewCallbacks.ProgressListener onProgressListener) {
        dismissAndShowError(mode, msg, null, errorCode, leftTxt, rightTxt, topLeftTxt,
                leftListener, rightListener, onProgressListener, true);
    }

    /**
     * 错误对话框(简单展示)
     */
    public void showFaceDialogSimple(final DIALOG_MODE mode, String msg, final String errorCode, final String leftTxt, final String rightTxt
            , final String topLeftTxt, final ErrorLayoutListener leftListener, final ErrorLayoutListener rightListener) {
        dismissAndShowError(mode, msg, null, errorCode, leftTxt, rightTxt, topLeftTxt,
                leftListener, rightListener, null, true);
    }

    /**
     * 对话框
     *
     * @param displayText true 时启动倒计时
     */
    public final void applyDialogContent(final DIALOG_MODE mode, String msg, View customView, final String errorCode,
                                         final String leftTxt, final String rightTxt, final String topLeftTxt,
                                         final ErrorLayoutListener leftListener, final ErrorLayoutListener rightListener,
                                         final PaymentViewCallbacks.ProgressListener onProgressListener, final boolean displayText) {
        // The mode is set first because it picks the notice or error view that the content and
        // buttons are bound to below.
        this.dialogMode = mode;
        applyContentView(customView, msg);
        // A non-empty topLeftTxt selects center mode; e.g. topLeftTxt "重试" shows only the center
        // button, while null or "" shows the left and right buttons.
        setButtonsVisibility(!TextUtils.isEmpty(topLeftTxt));
        this.errorCodeText = errorCode;
        this.uploadData = msg;
        this.dialogMode = mode;
        centerMode = !TextUtils.isEmpty(topLeftTxt);
        // A caller's listener wins; otherwise a default that logs each second and broadcasts a
        // user cancel on timeout is stored, so this path always has a mode callback.
        if (onProgressListener != null)
            modeCallbacks.put(this.dialogMode, onProgressListener);
        else
            modeCallbacks.put(this.dialogMode, new PaymentViewCallbacks.ProgressListener() {
                                  @Override
                                  public void onProgress(int second) {
                                      XlogHelper.logInfo("FaceErrorLayout", "[onSdkCountDown] second=" + second);
                                  }

                                  @Override
                                  public void onDismiss() {
                                      PaymentSession.broadcastUserCancel(getContext());
                                  }
                              }
            );
        if (centerMode) {
            // In center mode the center button reuses leftListener; rightListener is not used.
            this.centerClickListener = new TipsDialog.ClickListener() {
                @Override
                public void onClick(View target) {
                    if (leftListener != null) leftListener.onLayoutEvent(FaceErrorLayout.this, target);
                }
            };
            setCenterBtnTxtAndTag(topLeftTxt);
        } else {
            this.leftClickListener = new TipsDialog.ClickListener() {
                @Override
                public void onClick(View target) {
                    if (leftListener != null) leftListener.onLayoutEvent(FaceErrorLayout.this, target);
                }
            };
            this.rightClickListener = new TipsDialog.ClickListener() {
                @Override
                public void onClick(View target) {
                    if (rightListener != null) rightListener.onLayoutEvent(FaceErrorLayout.this, target);
                }
            };
            setLeftBtnTxtAndTag(leftTxt);
            setRightBtnTxtAndTag(rightTxt);
        }
        // Installed for every dialog; it takes effect only after six taps on the code.
        this.codeClickListener = new TipsDialog.ClickListener() {
            @Override
            public void onClick(View target) {
                ErrorUtils.showErrorPage(getContext(), errorCode);
            }
        };
        //如果为空
        if (TextUtils.isEmpty(errorCode)) {
            attentionBar.setVisibility(VISIBLE);
            topBarErrorCode.setVisibility(GONE);
        }
        //不为空
        else {
            attentionBar.setVisibility(GONE);
            topBarErrorCode.setVisibility(VISIBLE);
            codeView.setVisibility(View.VISIBLE);
            codeView.setText(errorCode);
        }

        // 恢复"一键反馈"到初始状态
        resetUploadButton();
        // Only normal announcement dialogs hide the watermark column; every other mode shows it.
        if (mode == DIALOG_MODE.ANNOUNCEMENT_NORMAL_DIALOG) {
            watermarkLayout.setVisibility(GONE);
        } else {
            watermarkLayout.setVisibility(VISIBLE);
        }

        // With false, the content is bound but the layout is not made visible or reported here.
        if (displayText) {
            startCountDown();
        }
    }

    /**
     * 显示提示（通知栏）
     */
    public void showNotify(DIALOG_MODE mode, String msg, boolean showBtn, View.OnClickListener listener, PaymentViewCallbacks.ProgressListener finalOnProgressListener) {
        // The notice card is inflated once and reused; being added after errorView, it is drawn
        // above it.
        if (notifyView == null) {
            notifyView = LayoutInflater.from(getContext()).inflate(LayoutRes.layout_sdk_face_notify, this, false);
            LayoutParams rlParams = new LayoutParams(
                    getResources().getDimensionPixelOffset(ResDimen.wx880dp),
                    LayoutParams.WRAP_CONTENT
            );
            rlParams.addRule(CENTER_HORIZONTAL);
            addView(notifyView, rlParams);
        }
        // The mode must be set before applyContentView, which only shows the notice card for the
        // no-network and announcement modes.
        this.dialogMode = mode;
        // A null listener is stored as is, so the countdown falls back to the mode switch.
        modeCallbacks.put(this.dialogMode, finalOnProgressListener);
        applyContentView(null, msg);
        // Sets centerMode to true and labels whichever button applyContentView bound as
        // centerButton.
        setCenterBtnTxtAndTag("知道了");
        if (contentView != null && !TextUtils.isEmpty(msg)) {
            contentView.setText(msg);
        }
        // With a button, the divider and confirm button show and the spacer hides; without one,
        // the reverse.
        if (showBtn) {
            notifyView.findViewById(ViewIds.v_sdk_notify_line).setVisibility(View.VISIBLE);
            notifyView.findViewById(ViewIds.tv_sdk_notify_confirm).setVisibility(View.VISIBLE);
            notifyView.findViewById(ViewIds.v_sdk_notify_block).setVisibility(View.GONE);
            if (listener != null) {
                // A caller's listener replaces any earlier one on the confirm button; a null
                // listener leaves the previous one in place.
                notifyView.findViewById(ViewIds.tv_sdk_notify_confirm).setOnClickListener(listener);
            }
        } else {
            notifyView.findViewById(ViewIds.v_sdk_notify_line).setVisibility(View.GONE);
            notifyView.findViewById(ViewIds.tv_sdk_notify_confirm).setVisibility(View.GONE);
            notifyView.findViewById(ViewIds.v_sdk_notify_block).setVisibility(View.VISIBLE);
        }
        setVisibility(VISIBLE);
        notifyVisibilityHidden();
        // Only the no-network notice times out; other notices stay until closed, and are only
        // reported.
        if (this.dialogMode == DIALOG_MODE.DIALOG_TYPE_NO_NETWORK) {
            // 无网络时启动倒计时
            startCountDown();
        } else {
            reportErrorView();
        }
    }

    public final void notifyVisibilityShown() {
        if (visibilityObserver != null) {
            visibilityObserver.onShown();
        }
    }

    public final void notifyVisibilityHidden() {
        if (visibilityObserver != null) {
            visibilityObserver.onHidden();
        }
    }

    public void increaseFaceErrorCount() {
        // Counters grow without bound, but only the thresholds of 6 in the countdown read them.
        this.faceErrorCount++;
    }

    public void increaseApiErrorCount() {
        this.apiErrorCount++;
    }

    /**
     * 错误布局可见性观察者
     */
    public interface VisibilityObserver {
        /**
         * onShown is called from hideErrorLayout, and onHidden from startCountDown and showNotify
         * when the layout becomes visible.
         */
        void onShown();

        void onHidden();
    }
}
