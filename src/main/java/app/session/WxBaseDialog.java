/*
 * Base dialog that sends every setContentView variant through one path: it tags the window's root
 * view, records the content view, and, when a subclass turns on watermarks, wraps the content in a
 * RelativeLayout with a centered white text watermark. It then sizes the dialog to the full screen
 * width and a capped height. When the watermark view is first laid out, a global-layout callback
 * adds a long-press icon under the content and moves the watermark below that icon. show() adjusts
 * the system UI and then sends an exposure report built from the title, message and footer texts.
 * reportButtonClick reuses the wording and error code that report stored, so it reports nothing
 * while wording is empty.
 */
package app.session;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManager;
import com.tencent.belvelio.utils.ActivityUtil;

import d.d.v.log.XlogHelper;
import app.util.ApkUtils;
import app.device2.DisplayUtils;
import app.device2.SystemUiUtils;
import app.device2.TimeFormatUtil;
import app.device2.ViewUtils;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.face.session.SessionManager;
import app.proxy.AppModuleProxy;
import app.proxy.SupportModuleProxy;
import app.report.FunctionReport;
import app.resources.DimenRes;
import app.resources.DrawableRes;
import env.domain.EnvironmentManager;

import java.util.ArrayList;

/**
 * 应用级Dialog基类，封装应用通用弹窗逻辑
 */
public class WxBaseDialog extends Dialog implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "WxBaseDialog";
    /**
     * Joins the dialog wording and the clicked button's text in click reports, e.g. "Network
     * error" + "//" + "Retry" gives "Network error//Retry".
     */
    public String separator = "//";

    /**
     * The last view passed to any setContentView variant; addFactoryIcon reads its top and height
     * to place the icon below it.
     */
    public View contentView;
    /**
     * Created on the first watermark setup and reused afterwards; it holds the watermark, the
     * content and the icon, and its view id is sent with both exposure and click reports.
     */
    public RelativeLayout container;//水印容器
    public TextView waterMarkView;
    /**
     * Filled by reportDialogShow and read by reportButtonClick, so a click before show finds it
     * null unless a subclass sets it.
     */
    public String wording;//弹窗主文案，拼接title/message/footer
    public String errorCode;
    public TextView titleView;//弹窗主标题文案
    public TextView messageView;//弹窗注意事项文案
    public TextView footerView;//弹窗底部文案
    public TextView errorView;//错误码文案View

    public WxBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 启用水印时，把内容View和水印一起放入容器，并作为dialog的内容
     */
    public final void setContentWithWaterMark(View view, ViewGroup.LayoutParams originParams) {
        // Called directly with watermarks off or with a null view, it returns without attaching
        // anything and leaves the dialog content unchanged.
        if (!isWaterMarkEnabled() || view == null) {
            return;
        }
        //水印文字
        if (waterMarkView == null) {
            // The layout listener is registered only here, when the view is created, and
            // onGlobalLayout removes it, so addFactoryIcon runs on the first layout of this view.
            waterMarkView = new TextView(getContext());
            //监听大小改变
            waterMarkView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        //优先使用定制水印文案，没有设置时，使用默认文案
        ArrayList<String> waterMarks = getCustomWaterMarks() != null && !getCustomWaterMarks().isEmpty()
                ? getCustomWaterMarks() : getDefaultWaterMarks();
        // Each entry becomes one text line with a trailing newline, e.g. ["SN1", "1.0"] becomes
        // "SN1\nSN1.0\n" minus the duplicate, i.e. "SN1\n1.0\n".
        StringBuilder builder = new StringBuilder();
        for (String item : waterMarks) {
            builder.append(item).append("\n");
        }
        setWaterMarkText(builder.toString());

        if (container == null) {
            container = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams coverView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A View can have only one parent, and addView throws IllegalStateException for a
            // child that is still attached, so the watermark is detached first.
            ViewGroup waterMask = (ViewGroup)waterMarkView.getParent();
            if (waterMask != null) {
                waterMask.removeView(waterMarkView);
            }
            container.addView(waterMarkView, coverView);
        }

        RelativeLayout.LayoutParams contentParams;//内容布局参数
        // Caller-supplied params are copied as they are, with no centering rule; otherwise the
        // size comes from getWaterMarkSize (WRAP_CONTENT when it returns null) and the content is
        // centered in the container.
        if (originParams != null) {
            contentParams = new RelativeLayout.LayoutParams(originParams);
        } else {
            Pair<Integer, Integer> size = getWaterMarkSize();
            int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (size != null) {
                width = size.first;
                height = size.second;
            }
            contentParams = new RelativeLayout.LayoutParams(width, height);
            XlogHelper.logInfo(TAG, "[handleWaterMarks] dialog的宽=" + width + ",dialog的高=" + height);
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // Same single-parent rule: content that is still attached elsewhere, e.g. from an earlier
        // dialog, must be removed before it is added here.
        ViewGroup oldParent = (ViewGroup)view.getParent();
        if (null != oldParent) {
            oldParent.removeView(view);
        }
        container.addView(view, contentParams);
        //根据内容View高度及屏幕尺寸，设置最终dialog高度
        int dialogMaxHeight = Math.round(DisplayUtils.getScreenHeight()*0.75f);
        int dialogMinWidth = Math.round(DisplayUtils.getScreenWidth());
        if (DisplayUtils.isLandscape()) {
            dialogMaxHeight = Math.round(DisplayUtils.getScreenHeight()*0.9f);
        }
        // Example with a 1440 limit: an explicit height of 500 is kept, while WRAP_CONTENT (-2) or
        // 2000 becomes 1440.
        int dialogHeight = contentParams.height;
        // The dialog height never exceeds that limit. A WRAP_CONTENT, MATCH_PARENT or taller content
        // height becomes the limit, and only a shorter explicit height is kept.
        if (dialogHeight < 0 || dialogHeight > dialogMaxHeight) {
            dialogHeight = dialogMaxHeight;
        } else {
            dialogHeight = contentParams.height;
        }
        ViewGroup.LayoutParams dialogLayoutParams = new ViewGroup.LayoutParams(dialogMinWidth, dialogHeight);
        // Calls the Dialog implementation directly, so the container is not sent back through this
        // class's overrides, which would tag it again and wrap it again.
        super.setContentView(container, dialogLayoutParams);
    }

    /**
     * Default watermark lines, in order: the device serial number, the current app version name,
     * and the session id joined with the current time.
     */
    public final ArrayList<String> getDefaultWaterMarks() {
        ApkUtils.getVersionName("com.tencent.belvelio.iotservice");
        try {
            IoTManager.getInstance().getIoTVersionName(AppGlobal.getContext());
        } catch (Exception e) {
            // A failure while querying the IoT version is only logged and does not stop the list
            // from being built.
            XlogHelper.logErrorTrace(TAG, "[getDefaultWaterMarks] getIoTVersionName exception" , e);
        }

        if (!EnvironmentManager.getInstance().isBetaEnv()) {
            EnvironmentManager.getInstance().isGammaEnv();
        }
        ILinkInterfaceManager.getInstance().isInit();

        ArrayList<String> list = new ArrayList<String>();
        list.add(DeviceUtils.getSerialNumber());
        list.add(ApkUtils.getCurrentVersionName());
        list.add(SessionManager.getSessionId() + ", " + TimeFormatUtil.getCurrentTimeString());
        return list;
    }

    @Override
    public void dismiss() {
        // Each guard returns with a log entry instead of calling Dialog.dismiss: when the dialog
        // is not showing, when the context is null, or when the decor view is missing or detached
        // from its window.
        if (!isShowing()) {
            XlogHelper.logInfo(TAG, "[dismiss] dialog is not showing");
            return;
        }
        if (getContext() == null) {
            XlogHelper.logWarnMessage(TAG, "[dismiss] context is null");
            return;
        }
        try {
            View decorView = null;
            if (getWindow() != null) {
                decorView = getWindow().getDecorView();
            }
            if (decorView == null || !decorView.isAttachedToWindow()) {
                XlogHelper.logWarnMessage(TAG, "[dismiss] fail, view is detached from window");
                return;
            }
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException thrown during dismissal is logged and not rethrown, so
            // callers never see it.
            XlogHelper.logExceptionTrace(TAG, "[dismiss] error:", e);
        }
    }

    /**
     * 给Dialog的根View设置Tag：类名#wx_base_dialog
     */
    public final void insertLayoutTag() {
        // For a subclass named LoginDialog, the tag is "LoginDialog#wx_base_dialog". Any
        // exception, such as one from a missing window, is logged and the tag is skipped.
        try {
            StringBuilder stringBuilder = new StringBuilder(this.getClass().getSimpleName());
            stringBuilder.append("#").append("wx_base_dialog");
            String layoutTag = stringBuilder.toString();
            View rootView = getWindow().getDecorView().getRootView();
            rootView.setTag(layoutTag);
        } catch (Exception e) {
            XlogHelper.logExceptionTrace(TAG, "[insertLayoutTag] error:", e);
        }
    }

    /**
     * Exposure report: the wording is the three texts joined in order, title then message then
     * footer, and it is kept in the fields for later click reports. Nothing is reported when the
     * joined text is empty.
     */
    public void reportDialogShow() {
        try {
            XlogHelper.logInfoWithFlag(TAG, "reportDialogShow:"+titleView, AppModuleProxy.getApi().isDebug());
            int viewID = ViewUtils.getViewId(container);//根View的ID
            wording = ViewUtils.getViewText(titleView) + ViewUtils.getViewText(messageView) + ViewUtils.getViewText(footerView);
            errorCode = ViewUtils.getViewText(errorView);
            String dialogType = getDialogType();
            String eventID = "dialog_view";
            if (TextUtils.isEmpty(wording)) {
                return;//无文案时不上报
            }
            String eventKey = "wording";
            String eventVal = wording;
            String eventKey2 = "";
            // The "error_code" key is sent only when the error text is non-empty, but the error
            // value itself is always passed along.
            if (!TextUtils.isEmpty(errorCode)) {
                eventKey2 = "error_code";
            }
            String eventVal2 = errorCode;
            //曝光上报
            FunctionReport.getInstance().addExposureData(
                    viewID,
                    dialogType,
                    eventID, eventKey, eventVal, eventKey2, eventVal2);
        } catch (Exception e) {
            XlogHelper.logError(TAG, e);
        }
    }

    @Override
    public void onClick(View view) {
        // Any view that uses this dialog as its click listener only produces a click report here;
        // subclasses add their own handling.
        reportButtonClick(view);
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so that later layout passes do not add another icon;
        // waterMarkView is non-null here because the listener is registered only after the view is
        // created.
        waterMarkView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        addFactoryIcon();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Tagging and recording contentView happen before any wrapping, so addFactoryIcon measures
        // the caller's view and not the container.
        insertLayoutTag();
        contentView = view;
        if (isWaterMarkEnabled()) {
            setContentWithWaterMark(view, params);
        } else {
            super.setContentView(view, params);
        }
    }

    @Override
    public void show() {
        // Focusability is changed before the window is shown, immersive mode and the UI refresh
        // are applied to the shown window, and the exposure report runs last, once the dialog is
        // showing.
        SystemUiUtils.setDialogNotFocusable(this);
        super.show();
        SystemUiUtils.setImmersiveMode(getWindow());
        SystemUiUtils.refreshDialogUi(this);
        reportDialogShow();
    }

    @Override
    public void setContentView(int layoutResID) {
        insertLayoutTag();
        // With a null root, attachToRoot has no effect and the inflated view itself is returned,
        // with no layout params from a parent.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, null, true);
        contentView = view;
        if (isWaterMarkEnabled()) {
            setContentWithWaterMark(view, null);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        insertLayoutTag();
        contentView = view;
        if (isWaterMarkEnabled()) {
            setContentWithWaterMark(view, null);
        } else {
            super.setContentView(view);
        }
    }

    /**
     * 是否启用默认的水印
     */
    public boolean isWaterMarkEnabled() {
        // Hook for subclasses: returning true sends every setContentView variant through
        // setContentWithWaterMark.
        return false;
    }

    /**
     * 自定义水印文案，为空时使用默认文案
     */
    public ArrayList<String> getCustomWaterMarks() {
        // Hook for subclasses: a non-empty list replaces getDefaultWaterMarks; null or an empty
        // list falls back to the defaults.
        return null;
    }

    /**
     * 未传入布局参数时内容View的宽高 (单位：px)，为null时使用WRAP_CONTENT
     */
    public Pair<Integer, Integer> getWaterMarkSize() {
        // Hook for subclasses: first is the width and second is the height, in px; it is used only
        // when no layout params were passed.
        return null;
    }

    public final void setWaterMarkText(String waterMarkText) {
        // Requires waterMarkView to exist, so it is called only after setContentWithWaterMark has
        // created it.
        waterMarkView.setText(waterMarkText);
        waterMarkView.setGravity(Gravity.CENTER);
        waterMarkView.setTextColor(Color.WHITE);
        waterMarkView.setVisibility(View.VISIBLE);
        Resources resources = AppGlobal.getContext().getResources();
        float waterMarkFontSize = 0;
        // The text size is set in raw pixels from the wx32dp dimension; when resources are null,
        // the size is left unchanged and only an error is logged.
        if (null != resources) {
            waterMarkFontSize = resources.getDimension(DimenRes.wx32dp);
            this.waterMarkView.setTextSize(TypedValue.COMPLEX_UNIT_PX, waterMarkFontSize);
        } else {
            XlogHelper.logErrorMessage(TAG, "[initWaterMaskView] resources is null");
        }
    }

    /**
     * 添加工厂图标，长按打开工厂页面
     */
    public void addFactoryIcon() {
        // Runs only in watermark mode, where the container exists. The local FrameLayout hides the
        // field name, so this.container refers to the RelativeLayout, and the 25dp icon sits
        // centered in an 80dp frame.
        if (container != null) {
            FrameLayout container = new FrameLayout(getContext());
            ImageView view = new ImageView(getContext());
            view.setImageResource(DrawableRes.factory_icon);
            FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                    getContext().getResources().getDimensionPixelSize(DimenRes.wx25dp),
                    getContext().getResources().getDimensionPixelSize(DimenRes.wx25dp)
            );
            viewParams.gravity = Gravity.CENTER;
            container.addView(view,viewParams);

            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                    getContext().getResources().getDimensionPixelSize(DimenRes.wx80dp),
                    getContext().getResources().getDimensionPixelSize(DimenRes.wx80dp));
            if (contentView != null) {
                //放在内容View底部
                int y = contentView.getTop() + contentView.getHeight();
                XlogHelper.logDebug(TAG, "[addFactoryIcon] y:"+y);
                containerParams.topMargin = y;
            } else {
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            ViewGroup parent = (ViewGroup)container.getParent();
            if (parent != null) {
                parent.removeView(container);
            }
            this.container.addView(container,containerParams);
            // A long press opens the factory screen through the intent that the support module
            // provides.
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.startActivityAuto(getContext(), SupportModuleProxy.getApi().getFactoryIntent(getContext()));
                    return true;
                }
            });
            //调整水印的高度
            int factoryLeftBottomY = containerParams.topMargin + containerParams.height;
            XlogHelper.logDebug(TAG, "[addFactoryIcon] factoryLeftBottomY:"+factoryLeftBottomY);
            // This cast holds because the watermark was added to the RelativeLayout with
            // RelativeLayout params.
            RelativeLayout.LayoutParams waterMaskParams = (RelativeLayout.LayoutParams) waterMarkView.getLayoutParams();
            waterMaskParams.topMargin += factoryLeftBottomY;
            XlogHelper.logDebug(TAG, "[addFactoryIcon] waterMaskParams.topMargin:"+waterMaskParams.topMargin);
            // Removing and re-adding the watermark applies the new margin and makes it the last
            // child, so it is drawn above the content and the icon.
            this.container.removeView(waterMarkView);//重排
            this.container.addView(waterMarkView, waterMaskParams);
            this.container.invalidate();//刷新
        }
    }

    /**
     * 上报弹窗按钮点击事件
     */
    public void reportButtonClick(View p_view) {
        try {
            XlogHelper.logInfoWithFlag(TAG, "reportBtnClick:"+wording, AppModuleProxy.getApi().isDebug());
            // Works on a local copy so that appending the button text does not change the stored
            // wording used by later clicks.
            String wording = this.wording;//弹窗内容（主文案）
            if (TextUtils.isEmpty(wording)) {
                return;
            }
            String btnWording = ViewUtils.getViewText(p_view);//点击的按钮文案
            // The view's tag is used as the event id, so buttons without a tag are reported with
            // whatever ViewUtils returns for them.
            String eventID = ViewUtils.getViewTag(p_view);//页面元素ID
            String errorcode = errorCode;//错误码
            //拼接点击按钮的文案
            if (!TextUtils.isEmpty(btnWording)) {
                wording += separator + btnWording;
            }
            int viewID = ViewUtils.getViewId(container);//根View的ID
            String eventKey = "";
            if (!TextUtils.isEmpty(wording)) {
                eventKey = "wording";
            }
            String eventVal = wording;
            String eventKey2 = "";
            if (!TextUtils.isEmpty(errorcode)) {
                eventKey2 = "error_code";
            }
            String eventVal2 = errorcode;
            //按钮点击上报
            FunctionReport.getInstance().addClickData(
                    viewID,
                    eventID,
                    "click", eventKey, eventVal, eventKey2, eventVal2);
        } catch (Exception e) {
            XlogHelper.logError(TAG, e);
        }
    }

    /**
     * 曝光上报时使用的弹窗类型，子类可重载
     */
    public String getDialogType() {
        // Sent as the type with each exposure report; subclasses override it to tell dialogs
        // apart.
        return "dialog";
    }
}
