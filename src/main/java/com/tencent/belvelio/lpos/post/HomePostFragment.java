/*
 * Shows a rotating list of image and video ads inside a frame layout, driven by a Gson array read
 * from global settings. Attaching to the window registers a local broadcast receiver and loads the
 * list. updateCurrentPlayInfo turns the entry at playIndex into playUrl, mediaType and
 * displayDurationMs. updateViewByPlayId then stops the previous task and either downloads and
 * shows an image or streams a video. Timers and player callbacks post the update, reset and play
 * runnables to the main thread, and those runnables act only while activityState is DEFAULT.
 * Failures route through resetRunnable, which hides the post and schedules another update.
 */
package com.tencent.belvelio.lpos.post;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mars.xlog.Log;
import com.tencent.oskplayer.player.PlayerType;
import com.tencent.oskplayer.player.StateMediaPlayer;

import app.player.MediaPlayerFactory;
import app.player.SdkContext;
import app.player.decoder.SourceAwarePlayer;
import app.player.cache.DiskCacheManager;
import app.player.cache.VideoHttpEvents;
import app.player.network.NetworkState;
import app.player.util.NetworkUtils;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import d.d.v.log.XlogHelper;
import app.device2.FileUtils2;
import app.device.util.GlobalSettings;
import app.device.util.MD5Utils;
import app.device.util.ThreadManager;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 主页广告Fragment(只支持显示两种类型的广告(图片与视频))
 * 图片与视频使用同一套广告列表
 * 整体流程：
 * 显示图片：
 * 1，下载图片,已缓存则直接显示
 * 2，失败之后直接加载默认帖子
 * 3，等待N秒之后,查看是否还有其他帖子,有就继续刷新UI
 * 显示视频:
 * 1，走http播放,播放完成后切换到下一个帖子
 */
public class HomePostFragment extends FrameLayout {
    /**
     * Gates the posted runnables: they do their work only in DEFAULT, which onAttachedToWindow
     * sets; in any other state they just switch the state to CHANGE_WHEN_PAUSE so the missed
     * change is recorded.
     */
    public enum HOME_ACTIVITY_STATE {
        INIT,//初始状态下不下载和播放
        DEFAULT,
        NORMAL_PAUSE,
        CHANGE_WHEN_PAUSE;
    }

    /**
     * Index into mediaInfoList of the entry being shown; updateCurrentPlayInfo either advances it
     * with wrap-around or resets it to 0.
     */
    public int playIndex = 0;
    /**
     * Address actually fetched or streamed: mediumUrl plus a sign query, the word default when no
     * usable entry exists, or empty after a reset; resetPostImg treats a non-empty value as a post
     * still on screen.
     */
    public String playUrl = "";// http,https
    public int mediumId = 0;// 广告id
    /**
     * Unsigned address; downloadPostImg derives the cache file name from it, so one image maps to
     * one file whatever its signature.
     */
    public String mediumUrl = "";// http,https 广告url
    /**
     * Selects the branch in updateViewByPlayId; anything other than IMG or VIDEO falls through to
     * resetPostImg.
     */
    public String mediaType = "DEFAULT";// IMG,VIDEO
    public LocalBroadcastManager broadcastHelper;
    /**
     * Used directly as milliseconds for the delayed updateRunnable, so a broadcast_time of 8000
     * keeps an image up for 8 seconds.
     */
    public int displayDurationMs = 5 * 1000;// 默认值，会从广告json中更新，轮流展示每个广告之间的时间间隔

    public TextureView playerView;// 显示video帧的view
    public RelativeLayout bgView;
    public ImageView centerView;// 显示图片

    /**
     * Starts as INIT, so a runnable that fires before attach only records CHANGE_WHEN_PAUSE
     * instead of playing.
     */
    public HOME_ACTIVITY_STATE activityState = HOME_ACTIVITY_STATE.INIT;
    public VideoPlayerListener playerListener;// 播放器及http错误监听器

    public com.tencent.oskplayer.player.StateMediaPlayer mediaPlayer;
    /**
     * Shared between the surface-texture callbacks, which create and release it, and
     * startPlayVideo, which hands it to each new player; it is null until the texture view reports
     * a surface.
     */
    public Surface surface;
    public long playStartTime;
    /**
     * Set from the player's source in startPlayVideo and compared in onHttpError, so only the
     * stream started last can trigger a reset.
     */
    public String currentUuid = "";// 当前正在被播放的uuid
    public DiskCacheManager videoCache;

    /**
     * Id of the last image download, paused by pauseLastTask; a cache hit creates no task and
     * leaves the earlier id here.
     */
    public int downloadTaskId;
    /**
     * updateViewByPlayId bumps the entry for an id each time it starts an image or a video.
     */
    public HashMap<Integer, Integer> attemptCounts = new HashMap<>();//保存不同id已经尝试播放了几次了
    /**
     * Notified with mediaType when an image is shown, when a video finishes fading in, and when
     * resetPostImg clears a post.
     */
    public AdTypeChangeListener adTypeChangeListener;

    /**
     * Current ad list; null before attach, after detach, or when settings hold none. Each entry is
     * read for type, medium_url, authorization, broadcast_time and medium_id.
     */
    public JsonArray mediaInfoList;
    /**
     * Advances to the next entry and shows it; posted after an image's display time, after a video
     * completes with several entries, and by resetPostImg.
     */
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            XlogHelper.logDebug("HomePostFragment", "mUpdateRunnable, mActivityState" + activityState);
            if (activityState == HOME_ACTIVITY_STATE.DEFAULT) {
                updateCurrentPlayInfo(false);
                updateViewByPlayId();
            } else {
                activityState = HOME_ACTIVITY_STATE.CHANGE_WHEN_PAUSE;
            }
        }
    };

    /**
     * Fallback path: stops everything and runs resetPostImg(true), which clears the post and
     * schedules updateRunnable, so a failed entry is skipped after a delay instead of stalling the
     * rotation.
     */
    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            XlogHelper.logDebug("HomePostFragment", "mResetRunnable , mActivityState" + activityState);
            if (activityState == HOME_ACTIVITY_STATE.DEFAULT) {
                pauseLastTask();
                resetPostImg(true);
            } else {
                activityState = HOME_ACTIVITY_STATE.CHANGE_WHEN_PAUSE;
            }
        }
    };

    /**
     * Shows the entry already chosen in playIndex without advancing; updatePlayList posts it when
     * a new list starts from the head.
     */
    public Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            XlogHelper.logDebug("HomePostFragment", "mPlayRunnable , mActivityState" + activityState);
            if (activityState == HOME_ACTIVITY_STATE.DEFAULT) {
                updateViewByPlayId();
            } else {
                activityState = HOME_ACTIVITY_STATE.CHANGE_WHEN_PAUSE;
            }
        }
    };

    /**
     * 日志监控当前poster是否停止执行导致异常
     **/
    private Runnable mPostErrorLogRunnable = new Runnable() {
        @Override
        public void run() {
            XlogHelper.logDebug("HomePostFragment", "poster video isPlaying:" + (mediaPlayer != null && mediaPlayer.isPlaying()));
            // Reports only when a player exists but is not playing; with no player nothing is
            // sent.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                ChainReporter chainReporter = ChainReporter.newInstance();
                chainReporter.setAction("POST_VIDEO_NOT_PLAYING");
                chainReporter.reportAsync();
            }
        }
    };

    /**
     * Listens for ACTION_ON_CHANGE_AD_POST; ad_change_type 2, which is also the value used when
     * the extra is missing, reloads and restarts from the first entry, while any other value
     * reloads without restarting.
     */
    public BroadcastReceiver adChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("HomePostFragment", "onReceive");
            if (TextUtils.equals(intent.getAction(), "ACTION_ON_CHANGE_AD_POST")) {
                XlogHelper.logDebug("HomePostFragment", "onReceive ACTION_ON_CHANGE_AD_POST");
                int adChangeType = intent.getIntExtra("ad_change_type", 2);
                XlogHelper.logDebug("HomePostFragment", "ACTION_ON_CHANGE_AD_POST adChangeType" + adChangeType);
                updatePlayList(adChangeType == 2);
            }
        }
    };

    /**
     * Each constructor inflates the layout at once, so the child views exist before the view is
     * attached.
     */
    public HomePostFragment(Context context) {
        super(context);
        initView();
    }

    public HomePostFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomePostFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        XlogHelper.logDebug("HomePostFragment", "onAttachedToWindow");
        registerAdReceiver();
        // The state is set after updatePlayList, so a runnable executed inside that call would
        // still see INIT and only mark CHANGE_WHEN_PAUSE; a posted one that runs later sees
        // DEFAULT.
        updatePlayList(true);
        activityState = HOME_ACTIVITY_STATE.DEFAULT;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        XlogHelper.logDebug("HomePostFragment", "onDetachedFromWindow");
        // Cancels the timers, the player and any download before dropping the list, so pending
        // runnables and playback stop along with the view.
        pauseLastTask();
        // Clearing the list makes a later attach treat any stored list as new and start from the
        // head.
        mediaInfoList = null;
        // The helper is cleared, so a second detach skips unregistering.
        if (broadcastHelper != null && adChangeReceiver != null) {
            broadcastHelper.unregisterReceiver(adChangeReceiver);
            broadcastHelper = null;
        }
    }

    public void setAdTypeChangeListener(AdTypeChangeListener adTypeChangeListener) {
        this.adTypeChangeListener = adTypeChangeListener;
    }

    /**
     * Rotation is needed only with at least two entries; with one, a video loops and an image
     * stays up.
     */
    public final Boolean hasMultipleMedia() {
        return mediaInfoList != null && mediaInfoList.size() > 1;
    }

    /**
     * Folder for downloaded images; downloadPostImg and trimImageCache both use it, so the trim
     * count covers only these files.
     */
    private String getImagePostDir() {
        return getContext().getExternalCacheDir() + File.separator + "image_cache" + File.separator;
    }

    /**
     * 停止一切任务
     */
    public final void pauseLastTask() {
        XlogHelper.logDebug("HomePostFragment", "pauseLastTask");
        // Removing all three runnables first keeps a queued switch from starting a new post after
        // this stop.
        ThreadManager.getInstance().removeFromMainThread(resetRunnable);
        ThreadManager.getInstance().removeFromMainThread(updateRunnable);
        ThreadManager.getInstance().removeFromMainThread(playRunnable);
        releasePlayer();
        // Pauses the image download started by downloadPostImg, found by the stored task id.
        FileDownloader.getImpl().pause(downloadTaskId);
    }

    public final void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                // Undoes the register call made in startPlayVideo for this uuid; currentUuid
                // itself is kept and cleared on the next start.
                if (!TextUtils.isEmpty(currentUuid)) {
                    DiskCacheManager.getInstance().cancel(currentUuid);
                }
                // Detaches the shared surface before release; the surface belongs to the texture
                // callbacks and outlives the player.
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 作用：
     * 1，将http地址设置到mediaplayer中
     * 2，设置loop
     */
    public final void startPlayVideo() {
        XlogHelper.logDebug("HomePostFragment", "startPlayVideo");
        // A fresh player is created on each call; updateViewByPlayId runs pauseLastTask first so
        // the old one is released before this field is overwritten.
        mediaPlayer = MediaPlayerFactory.getInstance().create(PlayerType.SELF_DECODE);
        // Looks the view up again if the field is null, since the surface listener is attached to
        // it below.
        if (playerView == null) {
            playerView = findViewById(ResourceIds.player_view);
        }
        try {
            // A new listener per video serves player events, HTTP errors and the texture view's
            // surface events.
            playerListener = new VideoPlayerListener();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(playerListener);
            mediaPlayer.setOnVideoSizeChangedListener(playerListener);
            mediaPlayer.setOnCompletionListener(playerListener);
            mediaPlayer.setOnErrorListener(playerListener);
            mediaPlayer.setOnCompletionListener(playerListener);
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.a(2);
            // With several entries the player must finish so onCompletion can post updateRunnable;
            // a single ad loops instead.
            if (hasMultipleMedia()) {
                mediaPlayer.setLooping(false);// 因为轮询起来,所以不循环
            } else {
                mediaPlayer.setLooping(true);// 因为只有一个广告，所以打开循环
            }
            playStartTime = System.currentTimeMillis();
            // Uses whatever surface the texture callbacks last created; if it is still null,
            // onSurfaceTextureAvailable attaches one later.
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
            // playUrl carries the sign query, so the signed address is what gets streamed.
            mediaPlayer.setDataSource(playUrl);// 走http
            playerView.setSurfaceTextureListener(playerListener);
            videoCache = DiskCacheManager.getInstance();
            // Drops the previous stream's cache registration before a new uuid replaces it.
            if (!TextUtils.isEmpty(currentUuid)) {
                videoCache.cancel(currentUuid);
                currentUuid = "";
            }
            IMediaPlayer player = mediaPlayer.b();
            // Only a source-aware player exposes its source; for other players currentUuid stays
            // empty and onHttpError ignores every event.
            if (player instanceof SourceAwarePlayer) {
                currentUuid = NetworkUtils.getUuid(((SourceAwarePlayer) player).getSource());
                XlogHelper.logDebug("HomePostFragment", "mCurrentUuid " + currentUuid);
                videoCache.register(currentUuid, playerListener);
            }
            // Preparation is asynchronous; playback starts in onPrepared, which also reveals the
            // player view.
            mediaPlayer.prepareAsync();
            StatisticReporter.reportSimpleItem("face.app.nonum.ad.video.onprepareasync");
        } catch (IOException e) {
            // Logs and returns; no reset runnable is posted from here.
            XlogHelper.logDebug("HomePostFragment", e.toString());
        }
    }

    /**
     * Shows the entry chosen by updateCurrentPlayInfo: it stops the previous task, then branches
     * on mediaType. The attempt count is bumped right after the image or video work is started,
     * not when it succeeds.
     */
    public final void updateViewByPlayId() {
        pauseLastTask();
        XlogHelper.logDebug("HomePostFragment", "updateViewByPlayId, mode: " + mediaType + ",Url:" + mediumUrl);
        if (TextUtils.equals(mediaType, "IMG")) {
            downloadPostImg();
            incrementAttemptCount(mediumId);
        } else if (TextUtils.equals(mediaType, "VIDEO")) {
            startPlayVideo();
            incrementAttemptCount(mediumId);
        } else {
            // DEFAULT or unknown types clear the post; with several entries resetPostImg schedules
            // the next switch, otherwise the view stays empty.
            resetPostImg(false);
        }
    }

    /**
     * Counts start at 1: the first call for id 7 stores 1, the second stores 2.
     */
    public final void incrementAttemptCount(int mediumId) {
        if (attemptCounts != null) {
            int count = 1;
            if (attemptCounts.get(mediumId) != null) {
                count = attemptCounts.get(mediumId) + 1;
            }
            attemptCounts.put(mediumId, count);
        } else {
            attemptCounts = new HashMap<>();
        }
    }

    /**
     * 注册广告变更广播
     */
    public final void registerAdReceiver() {
        // Uses the in-process broadcast manager, so only broadcasts sent through
        // LocalBroadcastManager reach adChangeReceiver; onDetachedFromWindow unregisters it.
        broadcastHelper = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter("ACTION_ON_CHANGE_AD_POST");
        broadcastHelper.registerReceiver(adChangeReceiver, filter);
    }

    public final void initView() {
        // Inflating with this view as root puts the layout's children inside this frame, where the
        // findViewById calls below look for them.
        LayoutInflater.from(getContext()).inflate(LayoutRes.fragment_home_video_layout, this);
        centerView = findViewById(ResourceIds.center_view);
        playerView = findViewById(ResourceIds.player_view);
        bgView = findViewById(ResourceIds.bg_view);
        // Everything starts hidden on a transparent background until an image or video is ready.
        if (bgView != null && centerView != null && playerView != null) {
            centerView.setVisibility(GONE);
            playerView.setVisibility(GONE);
            bgView.setBackgroundColor(Color.TRANSPARENT);
            activityState = HOME_ACTIVITY_STATE.INIT;
        }
    }

    /**
     * 隐藏当前帖子并清空播放地址
     * 有多个帖子或者defaultFlag为true时,定时刷新下一个帖子
     */
    public final void resetPostImg(Boolean defaultFlag) {
        XlogHelper.logDebug("HomePostFragment", "resetPostImg");
        // The view work runs only while playUrl is non-empty and it clears playUrl, so several
        // resets in a row hide the post once; the scheduling below still runs each time.
        if (!TextUtils.isEmpty(playUrl) && centerView != null && bgView != null && playerView != null) {
            playUrl = "";
            // Resets the delay to 5 s, so the retry after a failed entry waits 5 s rather than
            // that entry's broadcast_time.
            displayDurationMs = 5 * 1000;
            playerView.setVisibility(GONE);
            bgView.setBackgroundColor(Color.TRANSPARENT);
            centerView.setVisibility(GONE);
            centerView.setImageDrawable(null);
            if (adTypeChangeListener != null) {
                // Passes the current mediaType, which this method does not reset.
                adTypeChangeListener.onMediaTypeChanged(mediaType);
            }
        }
        // defaultFlag true, as passed by resetRunnable, keeps retrying even with a single entry;
        // with false and one entry nothing is scheduled.
        if (hasMultipleMedia() || defaultFlag) {
            ThreadManager.getInstance().postToMainThreadDelayed(updateRunnable, displayDurationMs);
        }
    }

    /**
     * @param isPlayFromHead true 从头播放 false 接着播放
     */
    public final void updateCurrentPlayInfo(Boolean isPlayFromHead) {
        // Example with 3 entries: index 2 becomes 3 and wraps to 0. Starting from the head, with
        // one entry, or with no list, the index is 0.
        if (!isPlayFromHead && hasMultipleMedia() && mediaInfoList != null) {
            playIndex += 1;
            playIndex = playIndex >= mediaInfoList.size() ? 0 : playIndex;
        } else {
            playIndex = 0;
        }
        // Defaults are set first so a missing or malformed field leaves a DEFAULT entry, which
        // updateViewByPlayId turns into a reset.
        mediumUrl = "default";
        mediaType = "DEFAULT";
        // playUrl becomes non-empty here, so the next resetPostImg still clears the views.
        playUrl = mediumUrl;
        mediumId = 0;
        displayDurationMs = 5 * 1000;
        try {
            if (mediaInfoList != null) {
                // get throws on an empty list or an out-of-range index, and the cast or a missing
                // key throws too; the catch below then keeps the defaults.
                JsonObject mediaInfo = (JsonObject) mediaInfoList.get(playIndex);
                if (mediaInfo != null) {
                    XlogHelper.logDebug("HomePostFragment", "updateCurrentPlayInfo, mediaInfo is not null");
                    String type = mediaInfo.get("type").getAsString();
                    mediumUrl = mediaInfo.get("medium_url").getAsString();
                    String authorization = mediaInfo.get("authorization").getAsString();
                    // An entry is taken only when type, url and authorization are all non-empty;
                    // otherwise mediumUrl keeps the parsed address while the type stays DEFAULT.
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(mediumUrl) && !TextUtils.isEmpty(authorization)) {
                        // Example: a medium_url u with authorization s gives u?sign=s.
                        playUrl = mediumUrl + "?sign=" + authorization;
                        // If broadcast_time or medium_id fails to parse, playUrl is already set
                        // but mediaType stays DEFAULT, so the entry is still treated as default.
                        displayDurationMs = mediaInfo.get("broadcast_time").getAsInt();
                        mediaType = type;
                        mediumId = mediaInfo.get("medium_id").getAsInt();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 更新播放列表
     * 如果广告列表不变的话,不要更新内存对象，防止临时数据丢失
     */
    public final void updatePlayList(Boolean isPlayFromHead) {
        XlogHelper.logDebug("HomePostFragment", "updatePlayList isPlayFromHead:" + isPlayFromHead);
        // Lists are compared by their JSON text, so an identical list returns early and keeps
        // playIndex and the post on screen.
        JsonArray newMediaInfoList = GlobalSettings.getAdMediaInfo();
        // A null new list matters only if one was loaded; it then clears mediaInfoList and the
        // current info falls back to DEFAULT.
        if (newMediaInfoList == null) {
            if (mediaInfoList == null) {
                return;
            }
        } else {
            if (mediaInfoList != null && TextUtils.equals(newMediaInfoList.toString(), mediaInfoList.toString())) {
                return;
            }
        }
        mediaInfoList = newMediaInfoList;
        XlogHelper.logDebug("HomePostFragment", "new mediaInfoList is " + mediaInfoList);
        updateCurrentPlayInfo(isPlayFromHead);
        // Only a restart posts playRunnable; otherwise nothing is shown from here and the current
        // post stays until a scheduled runnable fires.
        if (isPlayFromHead) {
            ThreadManager.getInstance().postToMainThread(playRunnable);
        }
    }

    /**
     * 下载指定地址的图片 FileDownLoader基本功能：多线程下载,支持断点重传,支持下载队列
     */
    public final void downloadPostImg() {
        // Trimming runs before each download and removes at most one file per call.
        if (trimImageCache(getImagePostDir())) {
            XlogHelper.logDebug("HomePostFragment", "checkImageCache : need delete file");
        }
        XlogHelper.logDebug("HomePostFragment", "download img url : " + mediumUrl);
        // The file name is derived from the unsigned mediumUrl, so a change of signature still
        // hits the same cached file.
        final String localPath = getImagePostDir() + MD5Utils.md5UpperHex(mediumUrl.getBytes());
        XlogHelper.logDebug("HomePostFragment", "download path is: " + localPath);
        // A cached file is shown straight away and no download task is created.
        if (FileUtils2.fileExists(localPath)) {
            XlogHelper.logDebug("HomePostFragment", "call downloadPostImg and postLocalPath exist");
            showImagePost(localPath);
            return;
        }
        // The download fetches the signed playUrl but saves it under the unsigned key.
        BaseDownloadTask task = FileDownloader.getImpl().create(playUrl);
        // Stored so pauseLastTask can pause this task when the post changes.
        downloadTaskId = task.getId();
        task.setPath(localPath).
                setListener(new FileDownloadListener() {
                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        XlogHelper.logDebug("HomePostFragment", "pending| soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        XlogHelper.logDebug("HomePostFragment", "connected| isContinue:" + isContinue + " soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        XlogHelper.logDebug("HomePostFragment", "progress| soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    public void blockComplete(BaseDownloadTask task) {
                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        XlogHelper.logDebug("HomePostFragment", "paused| soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    public void warn(BaseDownloadTask task) {
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        XlogHelper.logDebug("HomePostFragment", "download img completed: " + task.getPath());
                        // Shows from localPath, the same path set on the task.
                        showImagePost(localPath);
                    }

                    /**
                     * 下载失败的话,直接用默认帖子
                     */
                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        // Hands control to resetRunnable, which checks activityState before
                        // clearing the post and scheduling the next try.
                        ThreadManager.getInstance().postToMainThread(resetRunnable);
                        e.printStackTrace();
                    }

                    @Override
                    public void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                    }
                }).start();
    }

    /**
     * 检查图片缓存的目录,如果图片数量大于20张,删除最旧的一个文件
     *
     * @param dirPath
     * @return true 删除文件, false 没有删除文件
     */
    public final boolean trimImageCache(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        boolean ret = false;
        try {
            List<File> list = new ArrayList<File>();
            File dir = new File(dirPath);
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files == null) {
                    return ret;
                }
                for (File f : files) {
                    list.add(f);
                }
                XlogHelper.logDebug("HomePostFragment", "checkImageCache, list.size is " + list.size());
                // Example: 21 files sort newest first, and the last one, the oldest, is deleted,
                // leaving 20; starting from 25 files it takes five calls to reach 20.
                if (list.size() > 20) {
                    Collections.sort(list, new Comparator<File>() {
                        //降序
                        @Override
                        public int compare(File o1, File o2) {
                            // Newer timestamps sort first, giving descending order.
                            if (o1.lastModified() < o2.lastModified()) {
                                return 1;
                            } else if (o1.lastModified() == o2.lastModified()) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                    File item = list.get(list.size() - 1);
                    // If the oldest entry is a directory, nothing is deleted and false is
                    // returned.
                    if (item.exists() && item.isFile()) {
                        ret = item.delete();
                    }
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 显示image,隐藏视频view
     */
    public final void showImagePost(final String postLocalPath) {
        // Without the views the image cannot be shown; with several entries resetRunnable moves
        // on, with one the method just returns.
        if (centerView == null || bgView == null || playerView == null) {
            if (hasMultipleMedia()) {
                ThreadManager.getInstance().postToMainThread(resetRunnable);
            }
            return;
        }
        // The image view is sized to the background view's layout size, which is also the decode
        // size below.
        final int width = bgView.getLayoutParams().width;
        final int height = bgView.getLayoutParams().height;
        centerView.getLayoutParams().width = width;
        centerView.getLayoutParams().height = height;
        // Center-crop fills that size; a failed load shows the fallback drawable.
        ImageOptions imageOptions = new ImageOptions.Builder().setSize(width, height)
                .setUseMemCache(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(DrawableRes.wechatpay_icon_text)
                .build();
        // Binding is asynchronous: the views are switched and the next update scheduled below
        // without waiting for onSuccess; a later error or cancel posts resetRunnable, whose
        // pauseLastTask removes that scheduled update.
        x.image().bind(centerView, postLocalPath, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                XlogHelper.logDebug("HomePostFragment", "bind img onSuccess");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                XlogHelper.logDebug("HomePostFragment", "bind img onError");
                ThreadManager.getInstance().postToMainThread(resetRunnable);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                XlogHelper.logDebug("HomePostFragment", "bind img onCancelled");
                ThreadManager.getInstance().postToMainThread(resetRunnable);
            }

            @Override
            public void onFinished() {
                XlogHelper.logDebug("HomePostFragment", "bind img onFinished");
            }
        });
        if (bgView != null) {
            bgView.setBackgroundColor(Color.BLACK);
        }
        playerView.setVisibility(GONE);
        centerView.setVisibility(VISIBLE);

        if (adTypeChangeListener != null) {
            adTypeChangeListener.onMediaTypeChanged(mediaType);
        }

        XlogHelper.logDebug("HomePostFragment", "show img post ,update after " + displayDurationMs + "ms");
        // A single image gets no timed switch from here.
        if (hasMultipleMedia()) {
            ThreadManager.getInstance().postToMainThreadDelayed(updateRunnable, displayDurationMs);
        }
    }

    /**
     * Implemented by the host to react when the visible ad type changes.
     */
    public interface AdTypeChangeListener {
        void onMediaTypeChanged(String type);
    }

    /**
     * Listener for one video; startPlayVideo creates a new instance each time and registers it for
     * player events, HTTP errors by uuid, and surface changes.
     */
    public class VideoPlayerListener implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener,
            VideoHttpEvents.HttpErrorListener, IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {
        @Override
        public void onHttpError(String uuid, String url, final int respCode, Map<String, Object> cacheMap,
                                Map<String, List<String>> response, int curOffset, long tcpConnectTimeMs, long totalTimeMs) {
            XlogHelper.logDebug("HomePostFragment", "onHttpError");
            // Events without a uuid, or for a uuid other than currentUuid, are dropped, so only
            // the stream started last can trigger a reset.
            if (TextUtils.isEmpty(uuid)) {
                XlogHelper.logDebug("HomePostFragment", "onHttpError uuid is null");
                return;
            }
            if (!uuid.equals(currentUuid)) {
                XlogHelper.logDebug("HomePostFragment", "not current playing video");
                return;
            }
            // 16、17 这两个返回码不当作错误处理
            boolean isIgnoredCode = respCode == 16 || respCode == 17;
            if (isIgnoredCode) {
                XlogHelper.logDebug("HomePostFragment", "not real error responseCode=" + respCode);
                return;
            }

            // A reset happens only when one of the two checks reports the network down; if both
            // report it up, or the second state is unknown, the error is only logged.
            if (NetworkUtils.isNetworkAvailable()) {
                NetworkState networkState = SdkContext.getInstance().getNetworkState();
                if (networkState != null) {
                    if (networkState.isAvailable()) {
                        XlogHelper.logDebug("HomePostFragment", "onHttpError network is available");
                    } else {
                        XlogHelper.logDebug("HomePostFragment", "onHttpError network is unavailable");
                        StatisticReporter.reportSimpleItem("face.app.nonum.ad.video.disconnect");
                        ThreadManager.getInstance().postToMainThread(resetRunnable);
                    }
                } else {
                    XlogHelper.logDebug("HomePostFragment", "onHttpError is unjudgeable");
                }
            } else {
                StatisticReporter.reportSimpleItem("face.app.nonum.ad.video.disconnect");
                XlogHelper.logDebug("HomePostFragment", "onHttpError network is unavailable");
                ThreadManager.getInstance().postToMainThread(resetRunnable);
            }
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            XlogHelper.logDebug("HomePostFragment", "onCompletion");
            StatisticReporter.reportSimpleItem("face.app.nonum.ad.video.oncompletion");
            // With several entries the player does not loop, so completion is what advances to the
            // next entry.
            if (hasMultipleMedia()) {
                ThreadManager.getInstance().postToMainThread(updateRunnable);
            }
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            StatisticReporter.reportSimpleItem("face.app.nonum.ad.video.onerror");
            XlogHelper.logDebug("HomePostFragment", "reset default post, onError what=" + what + ",extra=" + extra);
            // Every player error falls back to resetRunnable, and the method returns false.
            ThreadManager.getInstance().postToMainThread(resetRunnable);
            return false;
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            XlogHelper.logDebug("HomePostFragment", "onPrepared timeCost=" + (System.currentTimeMillis() - playStartTime) + "ms");
            try {
                // Skips starting when releasePlayer has already cleared mediaPlayer.
                if (mediaPlayer != null) {
                    if (centerView != null && playerView != null) {
                        centerView.setVisibility(GONE);
                        // The player view fades in over one second; the background turns black
                        // when the fade starts, and the listener hears of the type change when it
                        // ends.
                        AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
                        anim.setDuration(1000);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                if (bgView != null) {
                                    bgView.setBackgroundColor(Color.BLACK);
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (adTypeChangeListener != null) {
                                    adTypeChangeListener.onMediaTypeChanged(mediaType);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        playerView.setVisibility(VISIBLE);
                        playerView.setAnimation(anim);
                        mediaPlayer.start();
                        StatisticReporter.reportSimpleItem("face.app.nonum.ad.video.onprepared");
                        XlogHelper.logDebug("HomePostFragment", "start play");
                    }
                }
            } catch (IMediaPlayer.InternalOperationException e) {

            }
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            XlogHelper.logDebug("HomePostFragment", "onSurfaceTextureAvailable");
            // Each new texture gets a fresh Surface. The old one is released first, and the new
            // one is handed to the current player, covering a player created before the surface
            // existed.
            if (surface != null) {
                surface.release();
            }
            surface = new Surface(surfaceTexture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            XlogHelper.logDebug("HomePostFragment", "onSurfaceTextureDestroyed");
            // The player is detached before the surface is released, so it is not left drawing
            // into a released surface.
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height) {
            // 按视频与父布局的宽高比例缩放播放view
            if (playerView != null) {
                // The cast requires the player view to sit in a RelativeLayout, and the parent's
                // measured size is used, so the parent must already have been laid out.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                int bgViewHeight = ((View) playerView.getParent()).getMeasuredHeight();
                float bgViewWidth = ((View) playerView.getParent()).getMeasuredWidth();
                float widthRatio = width / bgViewWidth;
                float bgViewHeightF = bgViewHeight;
                float heightRatio = height / bgViewHeightF;
                // Both results reduce to the video size divided by the larger ratio, fitting the
                // video inside the parent with its aspect kept. Example: a 1000x500 parent and a
                // 1920x1080 video give ratios 1.92 and 2.16, so the view becomes 888x500.
                int scaledHeight = (int) (bgViewHeightF * heightRatio / Math.max(widthRatio, heightRatio));
                int scaledWidth = (int) (bgViewWidth * widthRatio / Math.max(widthRatio, heightRatio));
                XlogHelper.logDebug("HomePostFragment", "onVideoSizeChanged width:" + scaledWidth + "height:" + scaledHeight);
                layoutParams.width = scaledWidth;
                layoutParams.height = scaledHeight;
                playerView.setLayoutParams(layoutParams);
            }
        }
    }
}
