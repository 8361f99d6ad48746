/*
 * Holds a list of interactive material items that arrives as JSON, works out how each new list
 * differs from the one already held, downloads the files that are needed and reports the result to
 * the front screen over IPC. updateInteractInfo is the entry point. It empties the download
 * queues, then picks a state code using setInteractList when nothing is held and
 * updateInteractList otherwise, and finally runs doDownload and notifyBackScreen.
 * updateInteractItem classifies each incoming item and fills pendingItems and videoUrls as it
 * goes. Image and cover files download through FileDownloader into an external cache folder, and
 * video URLs go through DiskCacheManager. State carries from one call to the next in the
 * singleton's public fields, and an incoming empty list clears everything only on its third
 * consecutive arrival.
 */
package interact;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.belvelio.widget.interact.InteractItemModel;

import app.device.util.AppGlobal;
import d.d.v.frontscreen.ipc.FrontScreenIpcCenter;
import d.d.v.log.XlogHelper;
import app.media.cache.download.DiskCacheManager;
import app.media.cache.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class InteractUpdateManager {

    static {
        // Runs once, when the class is first initialised; if the library cannot be loaded, the
        // class fails to initialise and cannot be used.
        System.loadLibrary("YTCommon");
    }

    private final static String TAG = "InteractUpdateManager";

    /**
     * File name under the app's internal files directory that saveToStorage writes the serialized
     * list to.
     */
    private final static String INTERACT_LIST_FILE = "interact_material_list";
    private final static String CACHE_DIR = "interact";

    /**
     * The holder class is initialised only when it is first used, so INSTANCE is created on the
     * first getInstance() call.
     */
    public static class InstanceHolder {
        public static InteractUpdateManager INSTANCE = new InteractUpdateManager();
        public static InteractUpdateManager getInstance() {
            return INSTANCE;
        }
    }
    /**
     * Stays null until startVideoMultiDownLoad runs, and removeOutdatedFiles and clearCache skip
     * their video cache removals while it is null.
     */
    public DiskCacheManager downloadManager;
    /**
     * Receives video cache callbacks, not image ones; each startVideoMultiDownLoad call replaces
     * it.
     */
    public InteractDownloadListener imageDownloadListener;

    /**
     * Counts the empty updates that arrive while the state is already 2 (pre-clear); at 2 the list
     * is cleared and the counter goes back to 0.
     */
    public int retryCount = 0;

    // 0 update, 1 cut down, 2 pre-clear, 3 clear, 4 unchanged
    public int updateState = 4;
    /**
     * When true, removeOutdatedFiles deletes nothing. notifyBackScreen takes its own parameter of
     * the same name and does not read this field.
     */
    public Boolean forceFlag = false;
    /**
     * Held items, in the reverse order of the last JSON list. This is null after resetInteractList
     * or after setInteractList receives an empty list.
     */
    public ArrayList<InteractItemModel> interactItems = new ArrayList<>();
    /**
     * Items whose image or cover file must be downloaded. updateInteractInfo empties it each
     * round, and startImageMultiDownLoad reads it.
     */
    public ArrayList<InteractItemModel> pendingItems = new ArrayList<>();
    /**
     * Parameter maps sent to the front screen, kept in the same reversed order as interactItems.
     */
    public ArrayList<HashMap> notifyItems = new ArrayList<>();
    /**
     * Video URLs for the disk cache download, cleared and filled alongside pendingItems.
     */
    public ArrayList<String> videoUrls = new ArrayList<>();

    /**
     * Compares each incoming item with interactItems and then replaces interactItems and
     * notifyItems. Items that fail createItemModel are dropped from the held lists, but they stay
     * in the JSON that gets saved.
     */
    public final void updateInteractList(JsonArray list) {
        XlogHelper.logDebug(TAG, "updateInteractList");
        ArrayList<InteractItemModel> tmpList = new ArrayList<>();
        ArrayList<HashMap> tmpString = new ArrayList<>();
        boolean haveUpdate = false;
        boolean haveOverTime = false;
        for (int i = 0; i < list.size(); i++) {
            JsonObject interactObj = (JsonObject) list.get(i);
            InteractItemModel model = createItemModel(interactObj, false);
            if (model != null) {
                // Codes: 7 is new, 8 is modified, 9 is unchanged and 10 is an unchanged item whose
                // file must be fetched again. Each call may also add to pendingItems and
                // videoUrls.
                int ret = updateInteractItem(interactItems, model);
                if (ret == 8) {
                    // modified
                    haveUpdate = true;
                } else if (ret == 7) {
                    // new
                    haveUpdate = true;
                    model.setNew(true);
                    model.setItemTimeStamp(System.currentTimeMillis());
                } else if (ret == 10) {
                    // sign overtime
                    haveOverTime = true;
                }
                // Only new items get a real time stamp (others get -1). setInteractList later
                // reads this from the saved JSON to decide whether an item still counts as new
                // within 24 hours.
                interactObj.addProperty(
                        "item_time_stamp",
                        ret == 7 ?
                                System.currentTimeMillis() : -1
                );
                list.set(i,interactObj);
                tmpList.add(model);
                tmpString.add(model.toParamMap());
            }
        }
        //各种状态转化
        if (!haveUpdate) {
            // With no new or modified items, a shorter list means some items were removed. For
            // example, 5 held items and 3 incoming ones gives state 1.
            if (interactItems.size() > tmpList.size()) {
                updateState = 1;
                // Drops the held entries equal to incoming ones, so that only the removed items
                // are left to have their files deleted. This happens only when nothing was
                // updated; if an update and a removal arrive together, the old files are kept.
                interactItems.removeAll(tmpList);
                removeOutdatedFiles(interactItems);
            } else {
                // State 6 is sent to the front screen just as an update is, even though the list
                // itself did not change.
                if (haveOverTime) {
                    updateState = 6;
                } else {
                    updateState = 4;
                }
            }
        } else {
            // Any new or modified item outweighs a removal or a refetch, so the state becomes 0.
            updateState = 0;
        }

        // Both lists are reversed together so that entries at the same index in interactItems and
        // notifyItems still describe the same item.
        Collections.reverse(tmpList);
        Collections.reverse(tmpString);
        interactItems = tmpList;
        notifyItems = tmpString;
        // Only state 4 skips saving, so the saved JSON, including the item_time_stamp values
        // written above, stays in step with the held list.
        if (updateState != 4) {
            XlogHelper.logDebug(TAG, "updateInteractInfo CUTDOWN or UPDATE");
            saveInteractList(list);
        } else {
            XlogHelper.logDebug(TAG, "updateInteractInfo UNCHANGE");
        }

    }

    /**
     * Deletes the cached file named by getMediumId() for every item. Video items also drop their getMediumUrl() entry
     * from the disk cache, and only after a video download has created downloadManager.
     */
    public final void removeOutdatedFiles(List<InteractItemModel> list) {
        // Reads the field, not any parameter: when it is true, every outdated file stays on disk.
        if (forceFlag) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            InteractItemModel model = list.get(i);
            if (model.getMediumType() == InteractItemModel.MEDIUM_TYPE.VIDEO) {
                if (downloadManager != null) {
                    downloadManager.remove(model.getMediumUrl());
                }
                // The cache directory path already ends with a separator, so the medium id is
                // appended directly as the file name.
                File file = new File(getImageCacheDir(AppGlobal.getContext()) + model.getMediumId());
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            } else {
                File file = new File(getImageCacheDir(AppGlobal.getContext()) + model.getMediumId());
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            }
        }

    }

    public final void resetInteractList() {
        // clearCache walks interactItems, so it must run before the list is set to null; if the
        // order were swapped, its loop would throw inside its try and the video entries would stay
        // cached.
        clearCache();
        interactItems = null;
        saveInteractList(null);
    }
    public final void clearCache() {
        try {
            File cacheDir = new File(getImageCacheDir(AppGlobal.getContext()));
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                // listFiles() can return null, for example on an I/O error, so null is checked
                // before looping.
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only plain files directly in the cache folder are deleted; subfolders
                        // are left as they are.
                        if (file != null && file.exists() && file.isFile()) {
                            file.delete();
                        }
                    }
                }
            }

            // downloadManager.clear() runs first, then each held video URL is removed one by one.
            // An exception at any step ends the rest of the cleanup without logging.
            if (downloadManager != null) {
                downloadManager.clear();
                for(int j = 0; j < interactItems.size(); j++) {
                    InteractItemModel model = interactItems.get(j);
                    if (model.getMediumType() == InteractItemModel.MEDIUM_TYPE.VIDEO) {
                        downloadManager.remove(model.getMediumUrl());
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Matches on getMediumId(). It returns a code and, as a side effect, appends to pendingItems and
     * videoUrls, which updateInteractInfo empties first each round.
     */
    public final int updateInteractItem(List<InteractItemModel> interactionItemModels, InteractItemModel itemModel) {
        XlogHelper.logDebug(TAG, "updateInteractItem");
        for (int i = 0; i < interactionItemModels.size(); i++) {
            InteractItemModel item = interactionItemModels.get(i);
            if (item.getMediumId() == itemModel.getMediumId()) {
                XlogHelper.logDebug(TAG, "updateInteractInfo this item is found");
                // A getModifyTime() change counts as modified (8) even when neither getMediumUrl() nor getCoverUrl() differs, in
                // which case nothing is queued. A changed getMediumUrl() queues image items for download and
                // video items for the video cache. A changed getCoverUrl() on a video item queues its file
                // download.
                if (item.getModifyTime() != itemModel.getModifyTime()) {
                    // material changed
                    if (itemModel.getMediumType() == InteractItemModel.MEDIUM_TYPE.IMG) {
                        if (!TextUtils.equals(item.getMediumUrl(), itemModel.getMediumUrl())) {
                            pendingItems.add(itemModel);
                        }
                    } else {
                        if (!TextUtils.equals(item.getMediumUrl(), itemModel.getMediumUrl())) {
                            videoUrls.add(itemModel.getMediumUrl());
                        }
                        if (!TextUtils.equals(item.getCoverUrl(), itemModel.getCoverUrl())) {
                            pendingItems.add(itemModel);
                        }
                    }

                    XlogHelper.logDebug(TAG, "updateInteractInfo this item is modified");
                    return 8;
                } else if ((TextUtils.isEmpty(getExistingFilePath("" + item.getMediumId()))) && (!TextUtils.equals(item.getMediumUrl(), itemModel.getMediumUrl()) || !TextUtils.equals(item.getCoverUrl(), itemModel.getCoverUrl()))) {
                    XlogHelper.logDebug(TAG, "updateInteractInfo this item's sign is overtime");
                    pendingItems.add(itemModel);
                    return 10;
                } else {
                    XlogHelper.logDebug(TAG, "updateInteractInfo this item is unchange");
                    return 9;
                }
            }
        }
        // Not found, so the item is new: its file is always queued, and video items also queue getMediumUrl()
        // for the video cache.
        pendingItems.add(itemModel);

        if (itemModel.getMediumType() == InteractItemModel.MEDIUM_TYPE.VIDEO) {
            videoUrls.add(itemModel.getMediumUrl());
        }
        XlogHelper.logDebug(TAG, "updateInteractInfo this item is new");
        return 7;
    }

    public final InteractItemModel createItemModel(JsonObject result, Boolean isNew) {
        if (result == null) {
            return null;
        }
        // Needs all four keys to be present (any value type), and returns null otherwise; every
        // caller skips null models.
        if (result.get("medium_id") == null
                || result.get("medium_type") == null
                || result.get("medium_url") == null
                || result.get("create_time") == null) {
            XlogHelper.logDebug(TAG, "互动物料参数校验不通过，不展示");
            return null;
        }
        return new InteractItemModel(result, isNew);
    }

    public final void doDownload() {
        XlogHelper.logDebug(TAG, "doDownload");
        // The two downloads are independent: images and covers come from pendingItems and videos
        // from videoUrls, and either one can run without the other.
        if (pendingItems != null && pendingItems.size() > 0) {
            String dir = getImageCacheDir(AppGlobal.getContext());
            startImageMultiDownLoad(dir);
        }
        if (videoUrls != null && videoUrls.size() > 0) {
            startVideoMultiDownLoad();
        }

    }

    public FileDownloadListener downloadListener;
    /**
     * Video items download getCoverUrl() and other items download getMediumUrl(), in both cases to basePath + getMediumId().
     * Items with an empty URL are skipped. An existing file at the target path is deleted first.
     */
    public final void startImageMultiDownLoad(String basePath) {
        XlogHelper.logDebug(TAG, "startImageMultiDownLoad");

        // Each batch gets a fresh listener that replaces the field, so callbacks from tasks of an
        // earlier batch fail the listener check and are no longer logged.
        downloadListener = createDownloadListener();

        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);

        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (int i = 0; i < pendingItems.size(); i++) {
            InteractItemModel item = pendingItems.get(i);
            String url;
            if (item.getMediumType() == InteractItemModel.MEDIUM_TYPE.VIDEO) {
                url = item.getCoverUrl();
            } else {
                url = item.getMediumUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                String savePath = basePath + item.getMediumId();
                File destFile = new File(savePath);
                // Deleting the file first means the downloader writes a fresh copy instead of
                // finding an old file at the same path.
                if (destFile.exists() && destFile.isFile()) {
                    destFile.delete();
                }
                XlogHelper.logDebug(TAG, "startImageMultiDownLoad imgUrl: " + url + "path: " + savePath);
                // 设置网络地址,以及存储路径
                BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(savePath);
                tasks.add(task);
            }

        }

        // The queue reports progress up to 100 times per task, at least 100 ms apart, retries each
        // task up to 3 times, and runs the tasks one after another.
        queueSet.setCallbackProgressTimes(100);
        queueSet.setCallbackProgressMinInterval(100);
        queueSet.setAutoRetryTimes(3);
        FileDownloader.enableAvoidDropFrame();
        queueSet.downloadSequentially(tasks);
        queueSet.start();
    }


    /**
     * Every callback only logs. Each one first checks that the task belongs to the current
     * downloadListener, so logging from a replaced batch is skipped.
     */
    public FileDownloadListener createDownloadListener() {
        FileDownloadListener downloadListener = new FileDownloadSampleListener() {

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                FileDownloadListener listener = InteractUpdateManager.this.downloadListener;
                if (task.getListener() != listener) {
                    return;
                }
                // The percentage uses double division, so a totalBytes of 0 logs NaN or Infinity
                // instead of throwing.
                XlogHelper.logDebug(TAG, "pending taskId:" + task.getId() + ",fileName:" + task.getFilename() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes+ ",percent:" + soFarBytes * 1.0 / totalBytes);
            }

            @Override
            public void blockComplete(BaseDownloadTask task) {
                FileDownloadListener listener = InteractUpdateManager.this.downloadListener;
                if (task.getListener() != listener) {
                    return;
                }
                XlogHelper.logDebug(TAG, "blockComplete taskId:" + task.getId() + ",filePath:" + task.getPath() + ",fileName:" + task.getFilename() + ",speed:" + task.getSpeed() + ",isReuse:" + task.reuse());
            }

            @Override
            public void completed(BaseDownloadTask task) {
                FileDownloadListener listener = InteractUpdateManager.this.downloadListener;
                if (task.getListener() != listener) {
                    return;
                }
                XlogHelper.logDebug(TAG, "completed taskId:" + task.getId() + ",isReuse:" + task.reuse());
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                FileDownloadListener listener = InteractUpdateManager.this.downloadListener;
                if (task.getListener() != listener) {
                    return;
                }
                XlogHelper.logDebug(TAG, "paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes+ ",percent:" + soFarBytes * 1.0 / totalBytes);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                FileDownloadListener listener = InteractUpdateManager.this.downloadListener;
                if (task.getListener() != listener) {
                    return;
                }
                XlogHelper.logDebug(TAG, "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage());
            }

            @Override
            public void warn(BaseDownloadTask task) {
                FileDownloadListener listener = InteractUpdateManager.this.downloadListener;
                if (task.getListener() != listener) {
                    return;
                }
                XlogHelper.logDebug(TAG, "warn taskId:" + task.getId());

            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                FileDownloadListener listener = InteractUpdateManager.this.downloadListener;
                if (task.getListener() != listener) {
                    return;
                }
                XlogHelper.logDebug(TAG, "progress taskId:" + task.getId() + ",fileName:" + task.getFilename() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes+ ",percent:" + soFarBytes * 1.0 / totalBytes + ",speed:" + task.getSpeed());
            }
        };
        return downloadListener;
    }

    public final void startVideoMultiDownLoad() {
        XlogHelper.logDebug(TAG, "startVideoMultiDownLoad: " + videoUrls);
        imageDownloadListener = new InteractDownloadListener();
        // The disk cache manager is created here, the first time a video download happens, and
        // only after that can the removal paths reach it.
        if (downloadManager == null) {
            downloadManager = DiskCacheManager.getInstance();
        }
        downloadManager.download(videoUrls, 1, Integer.MAX_VALUE, imageDownloadListener);
    }

    /**
     * Only logs start and finish; progress is ignored.
     */
    public class InteractDownloadListener implements DownloadListener {

        @Override
        public void onStart(String item) {
            XlogHelper.logDebug(TAG, "DownloadListener onStart");
        }

        @Override
        public void onProgress(String item, long current, long total, long
            rate) {

        }

        @Override
        public void onFinish(String item) {
            XlogHelper.logDebug(TAG, "DownloadListener onFinish");
        }
    }

    public InteractUpdateManager() {
    }

    public static InteractUpdateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 更新互动物料列表
     */
    public void updateInteractInfo(JsonArray newInteractList) {
        // The state from the previous round decides how an empty list is handled and whether a
        // non-empty list after a pre-clear is forced to 0.
        int oldState = updateState;
        XlogHelper.logDebug(TAG, "updateInteractInfo new: " + newInteractList);
        try {
            // The queues are emptied before classifying, so each round downloads only what this
            // round found.
            pendingItems.clear();
            videoUrls.clear();
            // If nothing is held, the whole incoming list is taken as new. A non-null but empty
            // list still sets state 0, even though setInteractList then leaves interactItems null.
            if (interactItems == null || interactItems.size() == 0) {
                //第一次或者已被清空
                if (newInteractList != null) {
                    XlogHelper.logDebug(TAG, "updateInteractInfo UPDATE");
                    updateState = 0;
                    setInteractList(newInteractList, true);

                } else {
                    //两个都没有
                    XlogHelper.logDebug(TAG, "updateInteractInfo UNCHANGE");
                    updateState = 4;
                }
            } else {
                // Trace for repeated empty lists: the first sets state 2 with retryCount 0; the
                // second leaves state 2 with retryCount 1; the third reaches retryCount 2, clears
                // everything and sets state 3.
                if (newInteractList == null || newInteractList.size() == 0) {
                    if (oldState == 2) {
                        retryCount += 1;
                        if (retryCount >= 2) {
                            //第三次 清空物料
                            XlogHelper.logDebug(TAG, "updateInteractInfo CLEAR");
                            updateState = 3;
                            retryCount = 0;
                            resetInteractList();
                        }
                    } else {
                        // 第一次 preCLear
                        XlogHelper.logDebug(TAG, "updateInteractInfo PRECLEAR");
                        updateState = 2;
                        retryCount = 0;
                    }
                } else {
                    updateInteractList(newInteractList);
                    // A real list that arrives after a pre-clear always counts as an update, so
                    // the front screen gets fresh data even if nothing changed.
                    if (oldState == 2) {
                        updateState = 0;
                    }
                }
            }
            // Runs in every branch that does not throw. An exception skips the download, but
            // notifyBackScreen below still runs.
            doDownload();
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "updateInteractInfo parse json exception", e);
        }
        notifyBackScreen(false);

    }


    /**
     * 保存互动物料列表
     *
     * @param interactList 互动物料列表
     */
    public static void saveInteractList(JsonArray interactList) {
        // A null list is saved as an empty string, which is how resetInteractList clears the
        // stored list.
        String data = "";
        if (interactList != null) {
            data = interactList.toString();
        }
        XlogHelper.logDebug(TAG, "saveInteractList: " + data);
        saveToStorage(data, INTERACT_LIST_FILE);
    }

    public void notifyBackScreen(Boolean forceFlag) {
        XlogHelper.logDebug(TAG, "judge if it is notifyBackScreen");
        boolean needForceUpdate = false;
        if (forceFlag) {
            if (notifyItems != null && notifyItems.size() != 0) {
                needForceUpdate = true;
            }
        }
        // A forced call notifies whenever notifyItems is non-empty. Otherwise only states 0, 1, 2,
        // 5 and 6 are sent, so states 3 and 4 are not notified.
        if (needForceUpdate || updateState == 1 || updateState == 0 || updateState == 2 || updateState == 5
            || updateState == 6) {
            XlogHelper.logDebug(TAG, "notifyBackScreen needForceUpdate " + needForceUpdate);
            FrontScreenIpcCenter.getInstance().noteInteractAction("data_update", updateState, notifyItems);
        }

    }

    /**
     * With forceUpdate true, every valid item is new: it is stamped with the current time, queued
     * for download and saved. With false, the item only becomes new if the item_time_stamp stored
     * in the JSON is under 24 hours old.
     */
    public final void setInteractList(JsonArray list, Boolean forceUpdate) {
        XlogHelper.logDebug(TAG, "setInteractList list: " + list);
        if (list != null && list.size() > 0) {
            ArrayList<InteractItemModel> tmpList = new ArrayList<>();
            ArrayList<HashMap> tmpString = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                JsonObject interactObj = (JsonObject) list.get(i);
                InteractItemModel model = createItemModel(interactObj, forceUpdate);
                if (model != null) {
                    if (forceUpdate) {
                        model.setNew(true);
                        model.setItemTimeStamp(System.currentTimeMillis());
                        interactObj.addProperty(
                                "item_time_stamp",
                                System.currentTimeMillis()
                        );
                        list.set(i,interactObj);
                    } else {
                        JsonElement timeStampEl = interactObj.get("item_time_stamp");
                        // 86400000 ms is 24 hours. For example, a stamp 3 hours old keeps the item
                        // marked new, while one 25 hours old, or -1, does not.
                        if (timeStampEl != null && timeStampEl.getAsLong() > 0 && System.currentTimeMillis() - timeStampEl.getAsLong() < 86400000L) {
                            model.setNew(true);
                            model.setItemTimeStamp(timeStampEl.getAsLong());
                        }
                    }
                    tmpList.add(model);
                    tmpString.add(model.toParamMap());
                    // Only forced loads queue downloads, because on those the files are assumed to
                    // be missing.
                    if (forceUpdate) {
                        pendingItems.add(model);
                        if (model.getMediumType() == InteractItemModel.MEDIUM_TYPE.VIDEO) {
                            videoUrls.add(model.getMediumUrl());
                        }
                    }
                }
            }
            // Reversed like in updateInteractList, so the held order is the opposite of the JSON
            // order; the saved JSON keeps its original order.
            Collections.reverse(tmpList);
            Collections.reverse(tmpString);
            interactItems = tmpList;
            notifyItems = tmpString;
            if (forceUpdate) {
                saveInteractList(list);
            }
        } else {
            // A null or empty list leaves interactItems null rather than empty; callers check for
            // both.
            interactItems = null;
        }

    }

    /**
     * Downloads through the shared DiskCacheManager instance without setting downloadManager, so
     * these videos are not part of the removal paths.
     */
    public void preloadVideoFromUrl(List<String> videoUrlList) {
        if (videoUrlList != null && videoUrlList.size() >= 1) {
            XlogHelper.logErrorFormat(TAG, "[preloadVideoFromUrl] videoUrlList count:%d", videoUrlList.size());
            InteractDownloadListener downloadListener = new InteractDownloadListener();
            DiskCacheManager.getInstance().download(videoUrlList, 1, Integer.MAX_VALUE, downloadListener);
        } else {
            XlogHelper.logErrorMessage(TAG, "[preloadVideoFromUrl] invalid videoUrlList");
        }
    }

    /**
     * Writes the string with Java object serialization, not as plain text, so it has to be read
     * back with an ObjectInputStream. Errors are logged and the method returns without throwing.
     */
    public static void saveToStorage(final String content, final String filename) {
        ObjectOutputStream out = null;
        FileOutputStream fos = null;
        try {
            // The file sits in internal app storage, and any old copy is deleted before the new
            // one is written.
            File file = new File(AppGlobal.getContext().getFilesDir().getAbsoluteFile(), filename);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
            XlogHelper.logDebug(TAG, "saveStorage2SDCard filepath" + file.getAbsolutePath());
            fos = new FileOutputStream(file.toString());
            out = new ObjectOutputStream(fos);
            out.writeObject(content);
        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "saveStorage2SDCard exception", e);
        } finally {
            // Closing the object stream also closes fos. The second close is a separate step so
            // that a failure in the first one is only logged.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    XlogHelper.logErrorTrace(TAG, "saveStorage2SDCard exception", ex);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    XlogHelper.logErrorTrace(TAG, "saveStorage2SDCard exception", ex);
                }
            }
        }
    }



    /**
     * Returns the full cache path when a plain file with that name exists, and otherwise returns
     * "". Any exception also gives "".
     */
    public String getExistingFilePath(String name) {
        try {
            File file = new File(getImageCacheDir(AppGlobal.getContext()) + name);
            if (file.isFile() && file.exists()) {
                return getImageCacheDir(AppGlobal.getContext()) + name;
            }
        } catch (Exception e) {
        }
        return "";
    }

    public final String getImageCacheDir(Context context) {
        // Builds <external cache dir>/image_cache/interact/ with a trailing separator, so callers
        // can append a file name directly.
        String cachePath = context.getExternalCacheDir()
            + File.separator
            + "image_cache" + File.separator + CACHE_DIR + File.separator;
        return cachePath;
    }
}
