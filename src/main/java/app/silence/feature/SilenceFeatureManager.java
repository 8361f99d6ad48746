/*
 * Decides whether a face seen by silent detection is new or already seen, by matching its 512-byte
 * feature against a bounded local gallery. startLoading loads the native retrieval engine on the
 * thread pool and registers this object as a result listener. Each successful payment result
 * (onEvent) then adds its face feature after a delay. checkFace compares the best face of a
 * detection frame with the gallery and adds it when no match is found. The methods that touch the
 * engine or featureQueue are synchronized on the singleton; engine ids and featureQueue are kept
 * in step by saveFeature alone.
 */
package app.silence.feature;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.YTFaceRetrievalInt;
import com.tencent.youtu.beans.YtImages;

import face.engine.FaceEngine;
import app.device.util.StringUtils;
import app.device.util.ThreadManager;
import app.facepay.result.FacePayResult;
import face.pipeline.callback.PipelineResultListener;
import app.report3.ChainReporter;
import d.d.v.log.XlogHelper;
import d.d.v.silencedetect.SilenceDetectStrategy;
import face.engine.LocalFaceEngine;

import java.util.LinkedList;
import java.util.Queue;

public class SilenceFeatureManager implements PipelineResultListener {
    static {
        System.loadLibrary("YTFaceFeature");
        System.loadLibrary("YTFaceRetrievalInt");
    }

    private static String TAG = "SilenceFeatureManager";
    /**
     * Becomes true as soon as loadModel starts, even if engine creation then returns null;
     * insertPayFeature and checkFace do nothing useful while it is false.
     */
    public boolean loaded = false;

    /**
     * Eager singleton; the delayed task in onEvent also goes through it.
     */
    public static SilenceFeatureManager instance = new SilenceFeatureManager();
    public YTFaceRetrievalInt mYTFaceRetrievalInt;

    /**
     * Feature ids in insertion order, matching what was inserted into the engine; the head is the
     * oldest and is evicted first, and an empty queue makes checkFace treat any face as new.
     */
    public Queue<String> featureQueue = new LinkedList<>();

    public static SilenceFeatureManager getInstance() {
        return instance;
    }

    /**
     * Returns before the model is ready because loading runs on the thread pool; the listener is
     * registered on every call that finds loaded still false.
     */
    public synchronized void startLoading() {
        if (loaded) {
            return;
        }
        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                loadModel();
            }
        });
        FaceEngine.getInstance().notifyResult(this);
    }

    /**
     * Clearing loaded lets a later startLoading build the engine again.
     */
    public synchronized void release() {
        if (mYTFaceRetrievalInt != null) {
            mYTFaceRetrievalInt.destroy();
            mYTFaceRetrievalInt = null;
            loaded = false;
        }
    }

    /**
     * Setting loaded before creation makes repeat calls return early. If creation returns null,
     * loaded stays true, saveFeature stores nothing, and checkFace reports not initialised once
     * the gallery lookup is reached.
     */
    public final synchronized void loadModel() {
        if (loaded) {
            return;
        }
        loaded = true;
        mYTFaceRetrievalInt = app.face.local.LocalFaceEngine.createRetrievalEngine();
        XlogHelper.logInfo(TAG, "loadCvtTableSuccess:" + (mYTFaceRetrievalInt != null));
        if (mYTFaceRetrievalInt != null) {
            XlogHelper.logInfo(TAG, "YTFaceRetrieval version: " + YTFaceRetrievalInt.getVersion());
        }
    }

    /**
     * Adds the face from a payment result to the gallery. Order of checks: strategy support, then
     * loaded, then that the landmarks and colour image data are present; a feature is stored only
     * when extraction returns 0.
     */
    public synchronized void insertPayFeature(FacePayResult result) {
        if (!SilenceDetectStrategy.getInstance().isEngineSupported() ||
            !SilenceDetectStrategy.getInstance().isDeviceSupported()) {
            return;
        }

        if (!loaded) {
            XlogHelper.logWarnMessage(TAG, "insertFacePayResultIntoFeature but not inited");
            return;
        }
        if (result == null || result.faceInfo == null
            || result.getColorImage() == null || result.faceInfo.xys5p == null
            || result.getColorImage().data == null) {
            return;
        }

        final byte[] feature = new byte[512];
        long extractStartTime = SystemClock.elapsedRealtime();
        int extractRet = LocalFaceEngine.getInstance().extractFeature(
                result.faceInfo.xys5p,
                result.getColorImage().data,
                result.getColorImage().width,
                result.getColorImage().height,
                feature);
        XlogHelper.logInfo(TAG, "insertFacePayResultIntoFeature after extract, ret: " +
                extractRet + " timeCost: " + (SystemClock.elapsedRealtime() - extractStartTime));
        if (extractRet != 0) {
            return;
        }
        saveFeature(feature);
    }

    /**
     * Returns one of several result strings. Not loaded or extraction failed gives
     * FACE_CHECK_NOT_INIT; no usable face gives FACE_CHECK_NO_PEOPLE_FOUND; an empty gallery or no
     * match stores the feature and gives FACE_CHECK_NEW_PEOPLE; a match with a valid id gives
     * FACE_CHECK_ALREADY_EXIST.
     */
    public synchronized String checkFace(PipelineCommon.SilenceDetectResult silenceDetectResult,
                                         YtImages images) {
        if (!loaded) {
            return "FACE_CHECK_NOT_INIT";
        }

        PipelineCommon.YtFaceInfo bestFace = null;
        // Exactly five landmarks are required because the loop below reads indices 0 to 4.
        if (silenceDetectResult.hasFaceFilterInfo() &&
            silenceDetectResult.getFaceFilterInfo().hasOptBgrFaceInfo() &&
            silenceDetectResult.getFaceFilterInfo().getOptBgrFaceInfo().getFace5PointsCount() == 5) {
            bestFace = silenceDetectResult.getFaceFilterInfo().getOptBgrFaceInfo();
        }
        if (bestFace == null) {
            return "FACE_CHECK_NO_PEOPLE_FOUND";
        }

        final byte[] feature = new byte[512];
        // Flattened as x0,y0,x1,y1 and so on; for example point 2 fills slots 4 and 5.
        float[] face5Points = new float[10];
        for (int i = 0; i < 5; i++) {
            face5Points[2 * i] = bestFace.getFace5Points(i).getX();
            face5Points[2 * i + 1] = bestFace.getFace5Points(i).getY();
        }
        long extractStartTime = SystemClock.elapsedRealtime();
        int extractRet = LocalFaceEngine.getInstance().extractFeature(
                face5Points,
                images.colorData,
                images.colorWidth,
                images.colorHeight,
                feature);
        XlogHelper.logInfo(TAG, "checkFaceResult after extract, ret: " +
                extractRet + " timeCost: " + (SystemClock.elapsedRealtime() - extractStartTime));
        if (extractRet != 0) {
            ChainReporter reporter = ChainReporter.create();
            reporter.setEventName("face.app.silence.detect.feature.extra.error");
            reporter.setErrorCode(extractRet);
            reporter.report();
            return "FACE_CHECK_NOT_INIT";
        }

        // With nothing stored there is nothing to compare, so the face counts as new. This check
        // comes before the engine null check; if the engine is null, saveFeature stores nothing
        // and the queue stays empty.
        if (featureQueue.size() == 0) {
            XlogHelper.logInfo(TAG, "第一次识别，认为是新人");
            saveFeature(feature);
            return "FACE_CHECK_NEW_PEOPLE";
        }

        if (mYTFaceRetrievalInt == null) {
            ChainReporter reporter = ChainReporter.create();
            reporter.setEventName("face.app.silence.detect.feature.retrive.error");
            reporter.setDetail("mYTFaceRetrievalInt == null");
            reporter.report();
            return "FACE_CHECK_NOT_INIT";
        }
        YTFaceRetrievalInt.RetrievedItem[] retrievedItems = mYTFaceRetrievalInt.retrieve(feature, 1, 75);
        if (retrievedItems == null || retrievedItems.length <= 0) {
            XlogHelper.logInfo(TAG, "发现新人");
            saveFeature(feature);
            return "FACE_CHECK_NEW_PEOPLE";
        } else {
            XlogHelper.logInfo(TAG, "retrievedItems size: " + retrievedItems.length);
            // A match must carry the silence_ prefix that saveFeature gives its ids; otherwise it
            // is reported and treated as no person found.
            if (!isRetrievedResultValid(retrievedItems)) {
                XlogHelper.logErrorMessage(TAG, "checkFeatureRetrievedResultValid error");
                ChainReporter reporter = ChainReporter.create();
                reporter.setEventName("face.app.silence.detect.feature.retrive.error");
                reporter.setDetail("RetrievedResultInValid");
                reporter.report();
                return "FACE_CHECK_NO_PEOPLE_FOUND";
            } else {
                XlogHelper.logInfo(TAG, "本地已经有记录了");
                return "FACE_CHECK_ALREADY_EXIST";
            }
        }
    }

    /**
     * Any single item with an empty id or an id without the prefix fails the whole array; a null
     * array fails, and an empty array passes.
     */
    public final boolean isRetrievedResultValid(YTFaceRetrievalInt.RetrievedItem[] retrievedItems) {
        if (retrievedItems == null) {
            return false;
        }
        for (YTFaceRetrievalInt.RetrievedItem item : retrievedItems) {
            if (TextUtils.isEmpty(item.featureId) || !item.featureId.startsWith("silence_")) {
                XlogHelper.logErrorMessage(TAG, "error featureId: " + item.featureId);
                return false;
            }
        }
        return true;
    }


    /**
     * Picks a random id not already in featureQueue, evicts the oldest entries until there is
     * room, then inserts the feature into the engine and appends its id. Example: max 3 and queue
     * size 3, so one id is polled and deleted, leaving 2, then the add makes 3. If the max is 0 or
     * below, eviction drains the queue, and the new id is still added.
     */
    public final void saveFeature(byte[] feature) {
        if (mYTFaceRetrievalInt == null) {
            return;
        }
        String featureId = null;
        while (true) {
            featureId = "silence_" + StringUtils.generateNonce(32);
            if (!featureQueue.contains(featureId)) {
                break;
            }
        }
        while (featureQueue.size() >= SilenceDetectStrategy.getInstance().getMaxFeatureNumber()) {
            String deleteFeatureId = featureQueue.poll();
            if (deleteFeatureId == null) {
                break;
            }
            if (mYTFaceRetrievalInt != null) {
                mYTFaceRetrievalInt.deleteFeatures(new String[] {deleteFeatureId});
            }
        }
        if (mYTFaceRetrievalInt != null) {
            mYTFaceRetrievalInt.insertFeature(feature, featureId);
        }
        featureQueue.add(featureId);
    }

    @Override
    public void onError(int code, String msg) {

    }

    /**
     * Only results with code 0 are used. The 1000 ms delay is applied on the single-thread queue,
     * and insertPayFeature then runs on the thread pool.
     */
    @Override
    public void onEvent(final FacePayResult event) {
        if (event.code != 0) {
            return;
        }
        if (!SilenceDetectStrategy.getInstance().isEngineSupported() ||
            !SilenceDetectStrategy.getInstance().isDeviceSupported()) {
            return;
        }

        ThreadManager.getInstance().postTaskOnSingleThreadDelay(new Runnable() {
            @Override
            public void run() {
                ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        getInstance().insertPayFeature(event);
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void onFaceFiltered(int code, String msg, PipelineCommon.FaceFilterResult result, YtImages images) {

    }
}
