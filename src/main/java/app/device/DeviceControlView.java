/*
 * Shows a notice screen with a title, subtitle, QR code and back control. The constructor inflates
 * one of two layouts, in portrait or landscape form. The caller then passes the launching Intent
 * to setPara, which fills the texts, renders the QR code, wires listeners and may start a
 * countdown. setPara must come after construction because it writes into views found during
 * inflation. The QR bitmap is encoded on a pool thread and handed back to the main thread. In SDK
 * mode with mode 0, a 15-second timer counts down on the back label and then finishes the host
 * Activity; in mode 1 a hidden area opens settings after repeated taps, or a factory screen on
 * long press.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qbar.QbarNative;
import com.tencent.belvelio.DeviceManagementActivity;

import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;
import app.face.pipeline.ViewDimensions;
import d.d.v.log.XlogHelper;
import app.proxy.SupportModuleProxy;
import app.resources.DimenRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

/**
 * 设备禁用类的UI界面类
 */
public class DeviceControlView extends FrameLayout {

    /**
     * Host context saved by both init methods; the timer and listeners cast it to Activity to
     * finish it or to start activities for a result.
     */
    public Context context;
    /** 主标题文字框 */
    public TextView titleText;
    /** 副标题文字框 */
    public TextView sellerText;
    /** 下方的返回按钮文字框 */
    public TextView backText;
    /** 下方的返回按钮区域 */
    public View backWrap;
    /** 二维码图像显示框 */
    public ImageView qrCodeView;
    /** 触发设置入口的隐藏区域 */
    public View magicArea;

    /**
     * Taps on the hidden area still needed before settings opens; it counts down from 5 and is
     * reset to 5 when settings launches.
     */
    public int settingRetries = 5;
    /**
     * Content to encode, read from the Intent and replaced by a serial-number-based default when
     * empty.
     */
    public String qrCode;

    /**
     * Display mode from the MODE extra, -1 when absent; 0 enables the auto-close countdown in SDK
     * mode and 1 enables the hidden-area gestures.
     */
    public int mode;
    public String firstText;
    public String secondText;

    /**
     * 15秒倒计时结束后自动关闭当前界面
     */
    public CountDownTimer countDownTimer = new CountDownTimer(15 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining whole seconds, e.g. 14000 ms left gives 14.
            setCountDownTxt((int) millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            XlogHelper.logInfo("DeviceContorlManager", "on count down finish!");
            // Only an Activity can be finished; any other context leaves the screen open when time
            // runs out.
            if (context != null && context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    };

    /**
     * 设备管理类UI初始化
     */
    public DeviceControlView(Context context) {
        super(context);
        XlogHelper.logDebug("DeviceContorlManager", "DeviceManagementView");

        // Only initViews looks up backText, so with the risk layout it stays null and
        // setCountDownTxt does nothing.
        if (SdkFlavor.isOverseasMode()) {
            initViews(context);
        } else {
            initRiskViews(context);
        }
    }

    /**
     * 绑定返回按钮
     * 绑定隐藏区域的点击与长按事件
     */
    public final void bindListeners() {

        // findViewById returns null when the inflated layout has no back_wrap id, so the listener
        // is attached only if the view exists.
        if (null != backWrap) {
            backWrap.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                }
            });
        }

        // 挂载事件
        if (mode == 1 && magicArea != null) {
            // Gestures are wired only when the host is DeviceManagementActivity, since both
            // handlers cast the context to Activity to start activities for a result.
            if (context != null
                    && context instanceof DeviceManagementActivity) {
                XlogHelper.logDebug("DeviceContorlManager", "enable magicarea:");
                magicArea.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap only lowers settingRetries until the threshold is reached; see
                        // tryOpenSetting.
                        tryOpenSetting();
                    }
                });
                magicArea.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press skips the tap count and opens the factory screen at once;
                        // returning true consumes the event, so no click follows it.
                        Intent intent = SupportModuleProxy
                                .getApi()
                                .getFactoryIntent(context);
                        ((Activity) context).startActivityForResult(intent, 0);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 设置退出状态倒计时
     * @param n 倒计时时间 单位秒
     */
    public void setCountDownTxt(int n) {
        // Skipped when there is no countdown label or the value is zero, so the label keeps its
        // last positive number.
        if (backText != null && n > 0) {
            backText.setText(n + "秒");
        }
    }

    /**
     * 根据Intent参数设置显示模式、二维码内容和提示文字
     *
     * @param intent
     */
    public void setPara(Intent intent) {

        // Missing string extras come back null, which leaves the layout's default texts in place
        // below.
        mode = intent.getIntExtra("MODE", -1);
        qrCode = intent.getStringExtra("qrcode");
        intent.getIntExtra("next_action", 1);
        firstText = intent.getStringExtra("first_tx");
        secondText = intent.getStringExtra("second_tx");

        //修正提示文字
        if (!TextUtils.isEmpty(firstText)) {
            titleText.setText(firstText);
        }
        if (!TextUtils.isEmpty(secondText)) {
            sellerText.setText(secondText);
        }

        XlogHelper.logInfo("DeviceContorlManager", "mode is " + mode);

        // Order matters: the QR request uses the qrCode just read, and both the listeners and the
        // countdown depend on mode, which must already be set.
        generateQrCode();
        bindListeners();
        startCountDown();

    }

    /**
     * 初始化UI控件
     */
    public final void initViews(Context context) {
        // Orientation picks between portrait and landscape variants of the same layout, so the ids
        // looked up below must exist in both.
        if (ViewDimensions.isPortrait()) {
            LayoutInflater.from(context).inflate(
                    LayoutRes.ban_device_result_vertical, this);
        } else {
            LayoutInflater.from(context).inflate(
                    LayoutRes.ban_device_result, this);
        }
        this.context = context;
        ImageView imgWidget = (ImageView) findViewById(ResourceIds.ban_icon);
        titleText = (TextView) findViewById(ResourceIds.ban_txt);
        sellerText = (TextView) findViewById(ResourceIds.seller_txt);
        backText = (TextView) findViewById(ResourceIds.common_back_txt);
        backWrap = findViewById(ResourceIds.back_wrap);
        qrCodeView = (ImageView) findViewById(ResourceIds.qr_code);
        magicArea = findViewById(ResourceIds.magic_area);
    }

    /**
     * 风控模式的UI
     */
    public final void initRiskViews(Context context) {
        // Same pattern as initViews but with the risk layouts; no countdown label is looked up
        // here.
        if (ViewDimensions.isPortrait()) {
            LayoutInflater.from(context).inflate(
                    LayoutRes.layout_sdk_face_device_risk_vertical, this);
        } else {
            LayoutInflater.from(context).inflate(
                    LayoutRes.layout_sdk_face_device_risk_horizontal, this);
        }
        this.context = context;
        titleText = (TextView) findViewById(ResourceIds.ban_txt);
        sellerText = (TextView) findViewById(ResourceIds.seller_txt);
        backWrap = findViewById(ResourceIds.back_wrap);
        magicArea = findViewById(ResourceIds.magic_area);
        qrCodeView = (ImageView) findViewById(ResourceIds.qr_code);
    }

    /**
     * 二维码生成函数
     */
    public final void generateQrCode() {
        // Null or empty content falls back to a fixed address followed by the device serial
        // number.
        if (TextUtils.isEmpty(qrCode)) {
            qrCode = "http://miniprog.pay.weixin.qq.com/xphp/ciot_helper/" + DeviceUtils.getSerialNumber();
            XlogHelper.logInfo("DeviceContorlManager", "qrcode is empty");
        }
        // Encoding runs on the pool to keep the main thread free; views are touched only in the
        // runnable posted back to the main thread.
        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    // The bitmap is square, with both sides taken from the same dimension
                    // resource.
                    final Bitmap qrBitmap = QbarNative.encode(qrCode,
                            getResources().getDimensionPixelSize(DimenRes.wx300dp), getResources().getDimensionPixelSize(DimenRes.wx300dp),
                            12, 0, "UTF-8", 0xFFFFFFFF);
                    ThreadManager.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            qrCodeView.setImageBitmap(qrBitmap);
                            // The view is made visible only once a bitmap exists, so until then it
                            // keeps the visibility set in the layout.
                            qrCodeView.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                    // Any encoding failure is dropped, and the QR view keeps its previous state.
                    return;
                }
            }
        }
        );
    }


    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        // Stops further ticks and keeps onFinish from closing the Activity.
        countDownTimer.cancel();
    }

    // SDK模式下显示返回按钮，mode为0时开始倒计时
    public final void startCountDown() {
        // Outside SDK mode the back button is not shown here and the timer is not started.
        if (SdkFlavor.isSdkMode()) {
            backWrap.setVisibility(View.VISIBLE);
            if (mode == 0) {
                countDownTimer.start();
            }
        }
    }

    /**
     * 多次点击隐藏区域后打开设置页面
     */
    public final void tryOpenSetting() {
        XlogHelper.logDebug("DeviceContorlManager", "doTryOpenSetting:" + this.settingRetries);
        // Example: starting from 5, taps one to five lower the count to 0, and the sixth tap
        // launches settings and resets the count to 5.
        if (this.settingRetries == 0) {
            this.settingRetries = 5;
            if (context != null) {
                Intent intent = SupportModuleProxy.getApi().getSettingIntent(context);
                ((Activity) context).startActivityForResult(intent, 0);
            } else {
                XlogHelper.logErrorMessage("DeviceContorlManager", "Context is null");
            }
        } else {
            this.settingRetries--;
        }
    }
}
