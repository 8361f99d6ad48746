/*
 * Runs one global overlay window showing a configurable poster banner, with all state held in
 * static fields. updateBannerParam parses the poster config from PosterManager into image URL,
 * size, position, close-button and drag settings; addContainerWindow builds a BannerView if none
 * exists and adds it through WindowManager, and removeContainerWindow takes it down.
 * refreshBannerState and updateBannerState decide to show, hide or rebuild it from config
 * presence, a persisted state and overlay permission. After a close or finished payment, a
 * once-per-second message on the main-thread handler counts down and shows the banner again when
 * canShowBanner allows.
 */
package ui.banner;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tencent.mars.xlog.Log;

import app.faceid.config.ConfigDataWrapper;
import app.faceid.config.IoTConfigData;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.SharePrefUtils;
import app.device2.ScreenUtils;
import app.device2.ViewUtils;
import app.poster.PosterManager;
import app.report.FunctionReport;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import app.resources.drawable2.JsonObjectWrapper2;
import d.d.v.log.XlogHelper;

public class BannerWindowManager {

    /**
     * Values for resetShowTimeCountDown choosing the end-of-payment or close re-show interval.
     */
    public static int TYPE_ENDPAY = 1;
    public static int TYPE_CLOSE = 2;

    public static WindowManager windowManager;
    public static WindowManager.LayoutParams layoutParams;
    public static BannerView bannerView = null;//全局唯一，只有一个
    /**
     * Filled by updateBannerParam and copied into layoutParams by initLayoutParams.
     */
    public static int screenX, screenY, screenWidth, screenHeight;// banner窗口位置及窗口大小
    public static int closeButtonWidth, closeButtonHeight;// 关闭按钮大小
    public static int baseX;// 关闭按钮基准位置
    public static int baseY;

    // 海报状态：0 打开海报，1 关闭海报，2 打开小海报
    public static int bannerState = SharePrefUtils.getInt(AppGlobal.getContext(), "banner_state", 0);
    /**
     * Only compared with each other in canShowBanner; both start at -1, so that check passes while
     * they stay equal.
     */
    public static int previousState = -1;
    public static int currentState = -1;
    public static boolean bannerViewAdded = false;//大海报是否正在显示
    public static boolean heartBeatHasBanner = false;
    public static boolean isIopConfigBanner = false;//本地线上云端海报是否配置
    public static boolean suppressed = false;//是否禁止显示海报

    public static int reshowTimeEndPay;//缓存 支付成功回来的 重新显示时间 默认30秒
    public static int reshowTimeClose;//缓存 关闭 海报的重新显示时间 默认300秒
    public static String imageUrl = null;
    /**
     * Version of the last parsed poster config; updateBannerParam skips parsing when the current
     * version equals it.
     */
    public static String configVersion = null;
    /**
     * Time the window was last added, used to report on-screen duration when it is removed.
     */
    public static long viewStartTime = 0;

    /**
     * Bound to the main looper, so posted refreshes and countdown ticks run on the UI thread.
     */
    public static BannerHandler handler = new BannerHandler(Looper.getMainLooper());
    /**
     * Seconds left before the banner may reappear; each 1001 message takes one off.
     */
    public static int showCountdown = 0;//海报重新显示的倒计时
    public static boolean closeButtonEnabled = true;//是否有海报的关闭按钮
    public static boolean draggable = true;//海报是否可拖动

    /**
     * A square screen counts as portrait, since width must be strictly greater.
     */
    public static boolean isLandscape() {//返回true为横屏板，返回false为竖屏板
        return ScreenUtils.getScreenWidth(AppGlobal.getContext()) > ScreenUtils.getScreenHeight(AppGlobal.getContext());
    }

    /**
     * Every condition must hold: state not 1 (closed), not suppressed, config present, countdown
     * finished, the two states equal, and overlay permission granted on Android M and later.
     */
    public static boolean canShowBanner() {
        return bannerState != 1 && !suppressed && isIopConfigBanner && showCountdown <= 0 &&
                currentState == previousState &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(AppGlobal.getContext()));
    }

    public static boolean isIopConfigBanner() {
        return isIopConfigBanner;
    }

    /**
     * 启动显示海报
     */
    public static void addContainerWindow() {
        // Guards in turn: special device, already shown, no config, closed state, no overlay
        // permission; each returns before the handler or window is touched.
        if (DeviceUtils.isSpecialDevice()) {
            XlogHelper.logInfo("BannerWindowManager", "addContainerWindow,is isLpodDevice");
            return;
        }
        if (bannerViewAdded) {
            Log.d("BannerWindowManager", "addContainerWindow,mIsBannerViewAdded = true");
            return;
        }
        if (!isIopConfigBanner) {
            Log.d("BannerWindowManager", "addContainerWindow,isIopConfigBanner = false");
            return;
        }
        if (bannerState == 1) {
            Log.d("BannerWindowManager", "addContainerWindow,mbannerState = BANNER_DISABLE_SHOW");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(AppGlobal.getContext())) {
            Log.d("BannerWindowManager", "addContainerWindow,canDrawOverlays = false");
            return;
        }

        XlogHelper.logInfo("BannerWindowManager", "addContainerWindow");
        // Clears any pending countdown tick or posted refresh, since the banner is being shown now
        // and a later tick would try to add it twice.
        handler.removeCallbacksAndMessages(null);

        //展开海报展示
        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setFullInfo("face.app.sdk.banner.show", "", 0, 2, "", 0L, "face_error");
        chainReporter.reportAsync();

        WindowManager wm = getWindowManager(AppGlobal.getContext());
        // The view is kept across hide and show; callers set bannerView to null to force a rebuild
        // with newly parsed image and button settings.
        if (null == bannerView) {
            bannerView = new BannerView(AppGlobal.getContext());
            bannerView.bindBannerImage(imageUrl, screenWidth, screenHeight);
            if(closeButtonEnabled) {
                bannerView.setCloseButtonSize(baseX, baseY, closeButtonWidth, closeButtonHeight);
            } else {
                bannerView.setCloseButtonSize(baseX, baseY, 0, 0);
            }
            bannerView.setCanDrag(draggable);
        }
        // Params are refreshed on every show so the window takes the current size and the saved or
        // configured position.
        initLayoutParams();
        wm.addView(bannerView, layoutParams);
        // Set only after addView returns, so an exception from addView leaves the flag false.
        bannerViewAdded = true;//海报展示
        bannerView.measure(0, 0);
        viewStartTime = System.currentTimeMillis();
        StatisticReporter.reportItem("face.app.banner.exposure.count");
        FunctionReport.getInstance().addExposureData(ViewUtils.getPageId(bannerView), "",
                "page_view", "AD_URL", imageUrl, "", "");
    }

    public static void initLayoutParams() {
        if (null == layoutParams) {
            layoutParams = new WindowManager.LayoutParams();
        }
        // A system-level window type, which is why overlay permission is checked before adding.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app underneath while the banner floats over
        // it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//设置不可聚焦
        // Top-left gravity makes x and y absolute screen offsets, matching the raw coordinates
        // used while dragging.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = screenX;
        layoutParams.y = screenY;
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        // Must run after x and y are set: for draggable banners the saved position replaces the
        // configured one, falling back to screenX and screenY when nothing is saved.
        recoverBannerViewPosition();
    }

    public static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {//如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public static void updateBannerPosition(int x, int y) {
        // Does nothing until a window manager, a view and layout params all exist.
        if (windowManager != null && bannerView != null && layoutParams != null) {
            WindowManager wm = getWindowManager(AppGlobal.getContext());
            layoutParams.x = x;
            layoutParams.y = y;
            wm.updateViewLayout(bannerView, layoutParams);
            // Each drag step is saved, so recoverBannerViewPosition restores it the next time the
            // banner is shown.
            saveBannerViewPosition();
        }
    }

    public static void recoverBannerViewPosition() {
        XlogHelper.logInfo("BannerWindowManager", "recoverBannerViewPosition:");
        // Non-draggable banners, such as screen posters, keep their configured coordinates.
        if(draggable) {
            layoutParams.x = SharePrefUtils.getInt(AppGlobal.getContext(), "banner_x", screenX);
            layoutParams.y = SharePrefUtils.getInt(AppGlobal.getContext(), "banner_y", screenY);
        }
    }

    /**
     * 检查读取线上参数设置
     */
    public static void refreshBannerState() {
        // Runs later on the main looper; a handler clear from addContainerWindow, destroyBanner or
        // resetShowTimeCountDown drops it if it has not yet run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty poster config value counts as configured.
                setIopConfigBanner(!TextUtils.isEmpty(PosterManager.getInstance().getPosterConfig().getValue()));
                if (isIopConfigBanner() && canShowBanner() && !DeviceUtils.isSpecialDevice()) {
                    // When not shown, a changed config discards the old view so addContainerWindow
                    // builds a new one; when shown, only a changed config rebuilds the UI, and an
                    // unchanged version leaves it alone.
                    if(!isBannerViewAdded()) {//如果是首次显示，则需要这一步骤
                        if(updateBannerParam()) {
                            bannerView = null;
                        }
                        addContainerWindow();
                    } else if(updateBannerParam()) {
                        refreshBannerUI();
                    }
                }
                // Config removed while the banner is up hides it.
                if (!isIopConfigBanner() && isBannerViewAdded()) {
                    removeContainerWindow();
                }
            }
        });
    }

    public static boolean setIopConfigBanner(boolean isConfig) {
        isIopConfigBanner = isConfig;
        return isConfig;
    }

    public static boolean isBannerViewAdded() {
        return bannerViewAdded;
    }

    public static boolean hasIopConfigBanner() {
        return isIopConfigBanner;
    }

    /**
     * 移除海报并清除倒计时
     */
    public static void destroyBanner() {
        // Clearing handler work after removal stops a pending countdown from adding the banner
        // back.
        removeContainerWindow();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 重新读取配置并显示海报
     */
    public static void resetBannerView() {
        // Drops the view and re-parses before adding; the parse result is ignored, so an unchanged
        // version keeps the earlier parameters but still gets a fresh view.
        if(!TextUtils.isEmpty(PosterManager.getInstance().getPosterConfig().getValue())) {
            bannerView = null;
            updateBannerParam();
            addContainerWindow();
        }
    }

    /**
     * 移除海报
     */
    public static void removeContainerWindow() {
        // Both guards make a repeated removal a no-op.
        if (!bannerViewAdded) {
            Log.d("BannerWindowManager", "removeContainerWindow,mIsBannerViewAdded = false");
            return;
        }
        if (null == bannerView) {
            return;
        }
        WindowManager wm = getWindowManager(AppGlobal.getContext());
        wm.removeView(bannerView);
        bannerViewAdded = false;//海报移除
        StatisticReporter.reportItem("face.app.banner.remove.count");
        // Reports how long the banner stayed on screen since viewStartTime.
        StatisticReporter.reportItemValue("face.app.banner.exposure.timecost", System.currentTimeMillis() - viewStartTime);
    }

    /**
     * 保存海报坐标
     */
    public static void saveBannerViewPosition() {
        XlogHelper.logInfo("BannerWindowManager", "saveBannerViewPosition:");
        SharePrefUtils.putInt(AppGlobal.getContext(), "banner_x", layoutParams.x);
        SharePrefUtils.putInt(AppGlobal.getContext(), "banner_y", layoutParams.y);
    }

    public static boolean updateBannerParam() {
        IoTConfigData posterConfig = PosterManager.getInstance().getPosterConfig();
        // A non-null version equal to the current one means nothing changed, and false tells
        // callers no rebuild is needed; a null configVersion always parses.
        if (null != configVersion && TextUtils.equals(configVersion, posterConfig.getVersion())) {
            //xlog大海报配置信息未更新  currentVersion
            XlogHelper.logWarnMessage("BannerWindowManager", "banner config version is not update:" + configVersion);
            return false;
        } else {
            //xlog大海报配置信息有更新
            XlogHelper.logDebug("BannerWindowManager", "updateBannerParam");
        }

        // The version is recorded before parsing, so a config that later returns false is not
        // parsed again until its version changes.
        configVersion = posterConfig.getVersion();
        JsonObjectWrapper2 objectWrapper = new JsonObjectWrapper2(posterConfig.getValue());
        reshowTimeEndPay = objectWrapper.getInt("reshow_time_endpay", 30);//默认30
        reshowTimeClose = objectWrapper.getInt("reshow_time_close", 300);//默认300

        int sdkPosterType = objectWrapper.getInt("sdk_poster_type", 0);
        closeButtonEnabled = true;//默认有关闭按钮
        // Type 10 is a screen poster with a 180x160 close button, type 11 a floating poster with
        // 50x50; other types keep the previous sizes.
        if(sdkPosterType == 10) {//屏幕海报
            closeButtonWidth = 180;
            closeButtonHeight = 160;
        } else if(sdkPosterType == 11) {//悬浮海报
            closeButtonWidth = 50;
            closeButtonHeight = 50;
        }
        // An optional close_button object overrides size and can turn the button off; missing keys
        // keep the type defaults.
        JsonObjectWrapper2 closeButton = objectWrapper.getJsonObject("close_button");
        if(null != closeButton) {//有配置时覆盖关闭按钮参数
            closeButtonWidth = closeButton.getInt("button_width", closeButtonWidth);
            closeButtonHeight = closeButton.getInt("button_height", closeButtonHeight);
            closeButtonEnabled = closeButton.getBoolean("enable", true);//默认有关闭
        }
        if(sdkPosterType == 10) {//屏幕海报
            JsonObjectWrapper2[] screenPosterList = objectWrapper.getJsonArray("screen_poster_list");
            if(null != screenPosterList) {
                // Each item overwrites the same fields, so the last item carrying a poster for the
                // current orientation decides the image and geometry.
                for (JsonObjectWrapper2 itemObject : screenPosterList) {
                    int broadcastTime = itemObject.getInt("broadcast_time", 0);//播放时长
                    JsonObjectWrapper2 jsonPoster = null;
                    if (isLandscape()) {//横屏机竖屏机需要加以区分
                        jsonPoster = itemObject.getJsonObject("horizontal_poster");//横屏海报
                    } else {
                        jsonPoster = itemObject.getJsonObject("vertical_poster");//竖屏海报
                    }
                    if(null != jsonPoster) {
                        imageUrl = jsonPoster.getString("medium_url");//使用medium_url
                        boolean custom_screen = jsonPoster.getBoolean("custom_screen", true);//是否自定义屏幕事
                        screenWidth = jsonPoster.getInt("screen_width", 0);
                        screenHeight = jsonPoster.getInt("screen_height", 0);
                        screenX = jsonPoster.getInt("screen_x", 0);
                        screenY = jsonPoster.getInt("screen_y", 0);
                    }
                    // Screen posters are never draggable, so initLayoutParams keeps their
                    // configured position instead of a saved one.
                    draggable = false;//屏幕海报不可拖动
                }
                // True whenever the list exists, even if it is empty or no item had a poster for
                // this orientation; the earlier image and geometry then stay.
                return true;
            }
        } else if(sdkPosterType == 11) {//悬浮海报
            JsonObjectWrapper2 jsonPoster = objectWrapper.getJsonObject("floating_poster");
            // Without floating_poster this returns false, yet the reshow times and close-button
            // settings above have already changed.
            if(null == jsonPoster) {
                return false;
            }
            imageUrl = jsonPoster.getString("medium_url");//使用medium_url
            screenWidth = jsonPoster.getInt("screen_width", 200);//默认200
            screenHeight = jsonPoster.getInt("screen_height", 200);//默认200
            screenX = jsonPoster.getInt("screen_x", 0);
            screenY = jsonPoster.getInt("screen_y", 0);
            draggable = jsonPoster.getBoolean("draggable", false);//默认不可拖动
            return true;
        } else {
            //新增更多类型，需要在这里进行处理
            XlogHelper.logWarnMessage("BannerWindowManager", "unknown poster type:" + sdkPosterType);
        }
        // Also reached for type 10 when screen_poster_list is missing.
        return false;
    }

    /**
     * Returns the operate_ads config array as a JSON string, or an empty string when it is missing
     * or not an array, since Gson's getAsJsonArray throws in that case.
     */
    public static String getOperateAdsJson() {
        try {
            JsonElement configJson = ConfigDataWrapper.getInstance().getConfigJson("operate_ads");
            if (configJson == null) {
                Log.e("BannerWindowManager", "getNewStrConfJson null: + ");
                return "";
            }

            JsonArray jsonArray = configJson.getAsJsonArray();
            String result = jsonArray.toString();//获取operate_ads json

            Log.i("BannerWindowManager", "getNewStrConfJson reponse: + " + result);
            return result;
        } catch (Exception e) {
            XlogHelper.logErrorMessage("BannerWindowManager", "getNewStrConfJson exception" + e.toString());
            return "";
        }
    }

    /**
     * Removes and re-adds the existing view so the new image, button settings and layout params
     * take effect; bannerView must be attached, which refreshBannerState checks before calling.
     */
    public static void updateBannerUI() {
        XlogHelper.logDebug("BannerWindowManager", "updateBannerUI");
        WindowManager wm = getWindowManager(AppGlobal.getContext());
        wm.removeView(bannerView);
        bannerView.bindBannerImage(imageUrl, screenWidth, screenHeight);
        if(closeButtonEnabled) {
            bannerView.setCloseButtonSize(baseX, baseY, closeButtonWidth, closeButtonHeight);
        } else {
            bannerView.setCloseButtonSize(baseX, baseY, 0, 0);
        }
        bannerView.setCanDrag(draggable);
        initLayoutParams();
        wm.addView(bannerView, layoutParams);
        bannerViewAdded = true;//海报展示
        bannerView.measure(0, 0);
    }

    public static void refreshBannerUI () {
        updateBannerUI();
    }

    // 更新海报状态
    public static void updateBannerState(int state){
        // Persisted so the initializer of bannerState restores it on the next start.
        bannerState = state;
        SharePrefUtils.putInt(AppGlobal.getContext(), "banner_state", bannerState);
        // State 1 while showing hides the banner.
        if (isBannerViewAdded() && bannerState == 1) {
            removeContainerWindow();
        }
        // State 0 while hidden but configured shows it at once and cancels any countdown.
        if (!isBannerViewAdded() && bannerState == 0 && hasIopConfigBanner()) {
            addContainerWindow();
            showCountdown = 0;//马上显示
            handler.removeCallbacksAndMessages(null);
        }
        // States 0 and 2 then also remove and rebuild the banner from fresh config through
        // resetBannerView, so both end up showing a new view; they differ only in the saved
        // hasOpenedBanner flag and the reported item.
        if (state == 0) {//打开海报
            StatisticReporter.reportSimpleItem("face.app.facepay.openbanner");
            removeContainerWindow();
            SharePrefUtils.putBoolean(AppGlobal.getContext(), "hasOpenedBanner", true);
            resetBannerView();
        } else if (state == 2) {//打开小海报
            StatisticReporter.reportSimpleItem("face.app.facepay.opensmallbanner");
            removeContainerWindow();
            SharePrefUtils.putBoolean(AppGlobal.getContext(), "hasOpenedBanner", false);
            resetBannerView();
        } else if (state == 1) {//关闭海报
            StatisticReporter.reportSimpleItem("face.app.facepay.closebanner");
        }
        Log.d("BannerWindowManager", "updateBannerState,bannerState = " + state + ",isBannerShowing = " + bannerViewAdded + ",mbannerState = " + bannerState + ",mIsHeartBeatHasBanner = " + heartBeatHasBanner);
    }

    /**
     * 设置海报重新显示的倒计时
     * @param type TYPE_ENDPAY 或 TYPE_CLOSE
     */
    public static void resetShowTimeCountDown(int type) {
        // Drops any pending tick so only one countdown chain runs at a time.
        handler.removeCallbacksAndMessages(null);
        // Types other than the two constants leave showCountdown as it is but still start ticking.
        if (type == TYPE_ENDPAY) {//支付成功后海报重新弹出
            showCountdown = reshowTimeEndPay;//默认30秒，支付成功后海报多少秒秒之后弹出
        } else if (type == TYPE_CLOSE) {//关闭后处理
            showCountdown = reshowTimeClose;//默认300秒，关闭海报多少秒之后才显示
        }
        // Starts the one-second tick handled by BannerHandler; with reshowTimeClose 300 the banner
        // can return after about 300 ticks, and before any config parse both times are 0.
        handler.sendEmptyMessageDelayed(1001, 1000);
        Log.d("BannerWindowManager", "resetShowTimeCountDonw, type = " + type);
    }

    /**
     * Only blocks showing through canShowBanner; a banner already on screen stays.
     */
    public static void setSuppressed(boolean isDefenseAlert) {
        suppressed = isDefenseAlert;
    }

    public static class BannerHandler extends Handler {

        public BannerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each tick counts down to zero, then shows the banner; while canShowBanner fails,
            // e.g. when suppressed, it keeps ticking every second until it passes or the handler
            // is cleared.
            if (msg.what == 1001) {
                if (showCountdown > 0) {
                    showCountdown--;
                }
                if (showCountdown <= 0 && canShowBanner()) {
                    addContainerWindow();
                } else {
                    handler.sendEmptyMessageDelayed(1001, 1000);
                }
            }
        }
    }

}
