/*
 * Pre-fetches the media named in marketing configurations (images, videos, audio, Lottie
 * animations) and picks which configuration a payment result page should show. The preload entry
 * points walk either a map of OperationConfigModel entries, one config per user group, or the URL
 * lists of a PreResultOperationConfigModel. Each per-URL method drops empty URLs and then submits
 * one task to the ThreadManager pool, so callers never wait for a download. The lookup side turns
 * a PayReturnIntent into an operation position (from its page mode) and a user group (from its
 * new-user flag). queryResultOperationConfigModel fetches the model for the position from
 * OperationConfigManager, and queryResultOperationConfig selects the entry for position and group
 * inside a model such as that one.
 */
package app.operation.config;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import animation.util.JsonUtil;
import d.d.v.log.XlogHelper;
import app.tts.TTSEngine;
import app.pay.result.PayReturnIntent;
import app.device.util.ThreadManager;
import app.device.util.AppGlobal;
import app.payresult.coupon.OperationConfigModel;
import app.payresult.coupon.OperationConfigManager;
import app.payresult.coupon.PreResultOperationConfigModel;
import app.media.cache.download.DiskCacheManager;
import interact.InteractUpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * @Description 营销配置工具类
 */

public class OperationConfigUtil {

    private static final String LOG_TAG_OPERATION_CONFIG_UTIL = "OperationConfigUtil";

    /**
     * Position keys returned by getOperationPosition and used as lookup keys in
     * OperationConfigManager and OperationConfigModel.
     */
    private static final String OPERATION_POSITION_CODEPAY_QUERYORDER_PAGE = "CODEPAY_QUERYORDER_PAGE";
    private static final String OPERATION_POSITION_FACEPAY_REDPACK_QUERYORDER_PAGE = "FACEPAY_REDPACK_QUERYORDER_PAGE";
    private static final String OPERATION_POSITION_FACEPAY_QUERYORDER_PAGE = "FACEPAY_QUERYORDER_PAGE";

    /**
     * User-group keys returned by getUserGroup; they select the per-group entry inside an
     * OperationConfigModel.
     */
    private static final String OPERATION_GROUP_NEW_USER = "NEW_USER";
    private static final String OPERATION_GROUP_EXIST_USER = "EXIST_USER";

    /**
     * 预加载营销配置
     * 使用后台任务在线程池中执行预加载
     * 不需要等待线程池执行完成（不阻塞当前线程）
     */
    public static void preloadAllConfigs(HashMap<String, OperationConfigModel> configModelMap) {
        // A null or empty map only logs an error; no task is scheduled.
        if (configModelMap == null || configModelMap.size() < 1) {
            XlogHelper.logErrorMessage(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadOperationConfigModelMap] configModelMap null");
            return;
        }

        XlogHelper.logFormatted(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadOperationConfigModelMap] configModelMap size:%d", configModelMap.size());
        // Each non-empty URL of each user-group config becomes its own pool task; this loop does
        // no de-duplication, so a URL shared by two groups is submitted twice.
        for (String key : configModelMap.keySet()) {
            OperationConfigModel configModel = configModelMap.get(key);
            // Map values and their group maps are dereferenced without null checks, so every model
            // in the map and every config in its group map must be non-null.
            HashMap<String, OperationConfigModel.OperationConfig> configMap = configModel.getUserGroupConfigs();
            Set<String> set = configMap.keySet();
            for (String userGroupKey : set) {
                OperationConfigModel.OperationConfig config = configMap.get(userGroupKey);

                // 预加载营销配置的图片
                if (!TextUtils.isEmpty(config.getImageInfoUrl())) {
                    preloadOperationImage(config.getImageInfoUrl());
                }
                // 预加载营销配置的视频
                if (!TextUtils.isEmpty(config.getVideoInfoUrl())) {
                    preloadOperationVideo(config.getVideoInfoUrl());
                }
                // 预加载营销配置的音频
                if (!TextUtils.isEmpty(config.getAudioInfoUrl())) {
                    preloadOperationAudio(config.getAudioInfoUrl());
                }
                // 预加载营销配置的动画
                if (!TextUtils.isEmpty(config.getLottieInfoUrl())) {
                    preloadOperationAnimation(config.getLottieInfoUrl());
                }

            }
        }

    }

    /**
     * 预加载营销配置中的音频
     *
     * @param audioUrl 音频下载地址
     */
    public static void preloadOperationAudio(String audioUrl) {
        // TextUtils.isEmpty covers both null and "", so either one is rejected before anything is
        // scheduled.
        if (TextUtils.isEmpty(audioUrl)) {
            XlogHelper.logErrorMessage(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadOperationAudio] invalid audioUrl");
            return;
        }

        // The method returns as soon as the task is queued; the work runs later on a pool thread.
        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                XlogHelper.logFormatted(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadOperationAudio] audioUrl:%s", audioUrl);
                // Both callbacks are empty, so neither success nor failure of the audio preload is
                // logged or reported by this method.
                TTSEngine.getInstance().preloadAudioFromUrl(audioUrl, new TTSEngine.PlayCallback() {
                    @Override
                    public void onPlayStarted(String udid, int playId) {
                    }

                    @Override
                    public void onFailed(int errorCode) {
                    }
                });
            }
        });


    }

    /**
     * 预加载营销配置中的图片
     *
     * @param imageUrl 图片下载地址
     */
    public static void preloadOperationImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            XlogHelper.logErrorMessage(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadOperationImage] invalid imageUrl");
            return;
        }

        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                XlogHelper.logFormatted(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadOperationImage] imageUrl:%s", imageUrl);
                // The Drawable passed to onSuccess is not kept; the call is made only for what
                // loading leaves behind, and every callback just logs.
                x.image().loadDrawable(imageUrl, null, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {
                        XlogHelper.logInfo(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadOperationImage] load imageUrl succeed");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        XlogHelper.logInfo(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadOperationImage] load imageUrl cancelled");
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Only a fixed message is logged; the Throwable and isOnCallback flag are
                        // dropped.
                        XlogHelper.logErrorMessage(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadOperationImage] load imageUrl error");
                    }

                    @Override
                    public void onFinished() {
                        XlogHelper.logInfo(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadOperationImage] load imageUrl finished");
                    }
                });
            }
        });
    }

    /**
     * 预加载营销配置中的视频
     *
     * @param videoUrl 视频下载地址
     */
    public static void preloadOperationVideo(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            XlogHelper.logErrorMessage(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadOperationVideo] invalid videoUrl");
            return;
        }

        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                XlogHelper.logFormatted(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadVideoFromUrl] videoUrl:%s", videoUrl);
                // The cache lookup runs inside the task, off the caller's thread; an already
                // cached URL is skipped, otherwise it is wrapped in a one-element list because
                // preloadVideoFromUrl takes a list.
                if (!DiskCacheManager.getInstance().isCached(videoUrl)) {
                    ArrayList<String> urlList = new ArrayList<>();
                    urlList.add(videoUrl);
                    InteractUpdateManager.getInstance().preloadVideoFromUrl(urlList);
                }
            }
        });

    }

    /**
     * 获取当前缴费结果页场景对应的广告坑位
     *
     * @param returnIntent 提单结果信息
     */
    public static String getOperationPosition(PayReturnIntent returnIntent) {

        // returnIntent is dereferenced without a check; the query methods in this class call
        // checkValidQueryResultParams first so null never reaches here from them.
        int pageMode = returnIntent.getPageMode();

        // 页面模式: 10 对应付款码结果页, 9 对应刷脸结果页
        switch (pageMode) {
            case 10:
                return OPERATION_POSITION_CODEPAY_QUERYORDER_PAGE;
            case 9:
                // Example: page mode 9 with isShowFlag() true gives
                // FACEPAY_REDPACK_QUERYORDER_PAGE, with false gives FACEPAY_QUERYORDER_PAGE.
                return returnIntent.isShowFlag() ? OPERATION_POSITION_FACEPAY_REDPACK_QUERYORDER_PAGE : OPERATION_POSITION_FACEPAY_QUERYORDER_PAGE;
            default:
                // Any other page mode, for example 1, yields the empty string, which both query
                // methods treat as "no position" and answer with null.
                return "";
        }

    }

    /**
     * 获取当前缴费结果页面向的用户群体
     *
     * @param returnIntent 提单结果信息
     */
    public static String getUserGroup(PayReturnIntent returnIntent) {
        // Every intent maps to one of the two group keys; the result is never empty.
        return returnIntent.isNewUser() ? OPERATION_GROUP_NEW_USER : OPERATION_GROUP_EXIST_USER;
    }

    /**
     * 查询最新的缴费结果页的营销配置模型
     *
     * @param returnIntent 提单结果信息
     */
    public static OperationConfigModel queryResultOperationConfigModel(PayReturnIntent returnIntent) {

        // A null intent ends the lookup with null instead of failing in getOperationPosition.
        if (!checkValidQueryResultParams(returnIntent)) {
            XlogHelper.logErrorMessage(LOG_TAG_OPERATION_CONFIG_UTIL, "[queryResultOperationConfigModel] invalid params");
            return null;
        }

        String operationPosition = getOperationPosition(returnIntent);
        if (TextUtils.isEmpty(operationPosition)) {
            XlogHelper.logErrorMessage(LOG_TAG_OPERATION_CONFIG_UTIL, "[queryResultOperationConfigModel] invalid operationPosition");
            return null;
        }

        // The position string is the only key passed to the manager; the user group is applied
        // later by queryResultOperationConfig.
        return OperationConfigManager.getInstance().getQueryResultConfig(operationPosition);

    }

    /**
     * 预加载结果页前的营销配置参数
     *
     * @param preResultOperationConfigModel 结果页前的营销配置
     */
    public static void preloadPreResultOperationConfig(PreResultOperationConfigModel preResultOperationConfigModel) {

        // A null model logs an error and schedules nothing.
        if (null == preResultOperationConfigModel) {
            XlogHelper.logErrorMessage(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadPreResultOperationConfig] configModel null");
            return;
        }

        // The three lists are iterated directly, so each getter must return a non-null list; empty
        // entries inside them are rejected by the per-URL methods with an error log. No audio URLs
        // are read here, unlike preloadAllConfigs.
        XlogHelper.logInfo(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadPreResultOperationConfig]");

        // 预加载图片
        for (String url : preResultOperationConfigModel.getImageUrlList()) {
            // 预加载营销配置的图片
            preloadOperationImage(url);
        }

        // 预加载视频
        for (String url : preResultOperationConfigModel.getVideoUrlList()) {
            // 预加载营销配置的视频
            preloadOperationVideo(url);
        }

        // 预加载动画
        for (String url : preResultOperationConfigModel.getLottieUrlList()) {
            // 预加载营销配置的动画
            preloadOperationAnimation(url);
        }
    }

    /**
     * 预加载营销配置中的动画
     *
     * @param animationUrl 动画下载地址
     */
    public static void preloadOperationAnimation(String animationUrl) {
        if (TextUtils.isEmpty(animationUrl)) {
            XlogHelper.logErrorMessage(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadOperationAnimation] invalid animationUrl");
            return;
        }

        // Submitted to the pool like the other media kinds, so the download never runs on the
        // caller's thread.
        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                XlogHelper.logFormatted(LOG_TAG_OPERATION_CONFIG_UTIL, "[preloadOperationAnimation] animationUrl:%s", animationUrl);
                // The application-wide context from AppGlobal is used because no caller context is
                // passed in.
                JsonUtil.downloadAnimation(AppGlobal.getContext(), animationUrl);
            }
        });
    }

    /**
     * Only rejects a null intent, logging a warning; any non-null intent passes.
     */
    public static boolean checkValidQueryResultParams(PayReturnIntent returnIntent) {

        if (null == returnIntent) {
            XlogHelper.logWarnMessage(LOG_TAG_OPERATION_CONFIG_UTIL, "[checkValidQueryResultParams] invalid params");
            return false;
        }

        return true;
    }

    /**
     * Valid only when the model exists and reports isQueryOrderPage(); a null model is rejected
     * before isQueryOrderPage is called.
     */
    public static boolean checkValidQueryResultConfigModel(OperationConfigModel configModel) {

        if (null == configModel || !configModel.isQueryOrderPage()) {
            XlogHelper.logWarnMessage(LOG_TAG_OPERATION_CONFIG_UTIL, "[checkValidQueryResultConfigModel] invalid configModel");
            return false;
        }

        return true;
    }

    /**
     * 查询最新的缴费结果页的营销配置
     *
     * @param returnIntent 提单结果信息
     */
    public static OperationConfigModel.OperationConfig queryResultOperationConfig(OperationConfigModel configModel, PayReturnIntent returnIntent) {

        // The intent is checked first; with a null intent the || short-circuits and the model
        // check is not evaluated.
        if (!checkValidQueryResultParams(returnIntent) || !checkValidQueryResultConfigModel(configModel)) {
            XlogHelper.logErrorMessage(LOG_TAG_OPERATION_CONFIG_UTIL, "[queryResultOperationConfig] invalid params");
            return null;
        }

        String userGroup = getUserGroup(returnIntent);
        if (TextUtils.isEmpty(userGroup)) {
            XlogHelper.logErrorMessage(LOG_TAG_OPERATION_CONFIG_UTIL, "[queryResultOperationConfig] invalid userGroup");
            return null;
        }

        String operationPosition = getOperationPosition(returnIntent);
        if (TextUtils.isEmpty(operationPosition)) {
            XlogHelper.logErrorMessage(LOG_TAG_OPERATION_CONFIG_UTIL, "[queryResultOperationConfig] invalid operationPosition");
            return null;
        }

        // The final lookup uses both keys: position from the page mode and group from the new-user
        // flag.
        return configModel.getOperationConfig(operationPosition, userGroup);
    }

}
