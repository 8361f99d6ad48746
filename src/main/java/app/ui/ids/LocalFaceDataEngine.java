/*
 * Connects a per-merchant local face database to the shared local face engine. openDatabase binds
 * the database and its DAO, and the DAO-backed methods check that reference and return a fallback
 * (null, 0, -1 or false) when it is unset. loadFeatureFromDb pages feature payloads from the DAO
 * into the engine, wiping stored rows and the cursor first when the saved key version differs from
 * the current one. getFaceVerifyResultList extracts a feature from a camera frame and retrieves
 * the closest engine entries. release and handleDatabaseCorrupt clear both references, so
 * openDatabase must run again before the DAO-backed methods do anything.
 */
package app.ui.ids;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.belvelio.localreco.db.LocalFaceDataBase;
import com.tencent.youtu.YTFaceRetrievalInt.RetrievedItem;

import app.facepay.result.FacePayResult;
import facepay.AuthInfo;
import app.device.util.AppGlobal;
import app.device.util.StringUtils;
import app.device.control.UiConfig;
import face.engine.LocalFaceEngine;
import app.face.feature.FaceFeatureEntity;
import app.face.feature.FacePayload;
import app.face.entity.FeatureDao;
import app.sdk.core.face.entity.LocalUserEntity;
import face.recognition.result.UserInfoModel;
import d.d.v.localrecogn.LocalMemoryUtils;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import d.d.v.localversion.LocalReconVersionUtils;
import d.d.v.localversion.SecurityUtils;
import app.device2.LazyValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Held as one shared instance via getInstance; database and faceDao are set together by
 * openDatabase and cleared together by release and handleDatabaseCorrupt.
 */
public class LocalFaceDataEngine {

    /**
     * Null until openDatabase gets a database back; each DAO-backed method tests this field and
     * returns its fallback when it is null.
     */
    public FeatureDao faceDao;
    public LocalFaceDataBase database;

    /**
     * getInstance passes null for the Void argument, which compute ignores.
     */
    public static final LazyValue<LocalFaceDataEngine, Void> instanceHolder = new LazyValue<LocalFaceDataEngine, Void>() {
        @Override
        public LocalFaceDataEngine compute(Void aVoid) {
            return new LocalFaceDataEngine();
        }
    };

    public static LocalFaceDataEngine getInstance() {
        return instanceHolder.get(null);
    }


    /**
     * Replaces any bound database with the one looked up for these four merchant identifiers; if
     * the lookup yields null, database becomes null but faceDao keeps its previous value.
     */
    public void openDatabase(String mPayMchId, String mPaySubMchId, String mAuthMchId, String mAuthSubMchId) {
        database = LocalFaceDataBase.getDatabase(AppGlobal.getContext(), mPayMchId, mPaySubMchId, mAuthMchId, mAuthSubMchId);
        if (database != null) {
            faceDao = database.getFaceDao();
        }
    }

    public LocalUserEntity getFace(String user_id){
        if (faceDao != null){
            return faceDao.findUserResult(user_id);
        }
        return null;
    }

    /**
     * Returns whatever updateFeatureState(1, current key version) reports, the same call
     * loadFeatureFromDb uses as its row total; -1 means no DAO is bound, which is distinct from a
     * real zero.
     */
    public int getFeatureCount() {
        if (faceDao == null) {
            return -1;
        }
        return faceDao.updateFeatureState(1, SecurityUtils.getKeyVersionA());
    }

    /**
     * 获取引擎底库人数
     */
    public int getEngineFeatureCount() {
        // Reads the engine's getStatus value directly, whether or not a database is open.
        return LocalFaceEngine.getInstance().getStatus();
    }

    /**
     * Returns the cursor stored in the database, which setFeatureCursor writes, or null when no
     * database is open.
     */
    public String getFeatureCursor() {
        if (database != null) {
            return database.loadCursor();
        }
        return null;
    }

    public int getFaceCount() {
        //这个函数需要获取当前数据库中特征个数
        if (faceDao != null) {
            return faceDao.countFeatures();
        }
        return 0;
    }

    /**
     * True when the saved key version differs from the current one; TextUtils.equals treats two
     * nulls as equal, so both versions missing counts as unchanged. A null application context
     * returns false, so loadFeatureFromDb then skips the wipe.
     */
    public boolean hasFeatureVersionChanged() {
        if(AppGlobal.getContext() == null){
            XlogHelper.logErrorMessage("LocalFaceDataEngine","context is null");
            return false;
        }
        String lastVersion = LocalReconVersionUtils.getLastVersion();
        String version = SecurityUtils.getKeyVersionA();
        return !TextUtils.equals(lastVersion, version);
    }

    /**
     * 从本地数据库加载底库（插脸引擎）
     */
    public boolean loadFeatureFromDb() {
        if (faceDao == null){
            return false;
        }

        // Stays true unless some addFace call fails; a failure does not stop the load, and the
        // remaining rows are still pushed to the engine.
        boolean flag = true;

        // The engine must be ready before anything is wiped or loaded; otherwise the method
        // returns false and leaves the database untouched.
        if (!LocalFaceEngine.getInstance().isReady()){
            XlogHelper.logInfo("LocalFaceDataEngine","loadFeatureFromDb FaceEngine clear lib fail");
            return false;
        }
        // Stored rows and the cursor are wiped first, then the current version is saved, so the
        // next call sees no change and does not wipe again.
        if (hasFeatureVersionChanged()){
            XlogHelper.logInfo("LocalFaceDataEngine","loadFeatureFromDb hasFeatureVersionChanged clear");
            clearCursorAndData();
            LocalReconVersionUtils.saveLastVersion(SecurityUtils.getKeyVersionA());

        }

        faceDao.refreshCache();

        // This total bounds the loop and is later compared with the engine's count for the report.
        int featureCount
                = faceDao.updateFeatureState(1, SecurityUtils.getKeyVersionA());

        long startTime = System.currentTimeMillis();
        long loadedCount = 0;
        long pageSize = 3000;
        // Three separate caps bound the load: featureCount, the expected device feature size and
        // the configured maximum; the loop stops at whichever is reached first.
        long expect_device_feature_size = LocalMemoryUtils.getExpectDeviceFeatureSize(0);

        long maxFeatureCount = UiConfig.getInstance().getMaxFeatureCount();

        String lastCursor = null;
        FacePayload lastItem = null;

        // load page by page, continuing after the label of the last loaded row
        while (loadedCount < featureCount
                && loadedCount < expect_device_feature_size
                && loadedCount < maxFeatureCount) {
            // A full page of 3000 unless fewer rows remain. With featureCount 7500 the pages are
            // 3000, 3000, then 7500 - 6000 = 1500, after which loadedCount is 9000 and the loop
            // ends.
            long calCount = pageSize;
            if (featureCount > (loadedCount + pageSize)) {
                calCount = pageSize;
            } else {
                calCount = (featureCount - loadedCount);
            }

            List<FacePayload> faceList = null;
            // The first page is queried without a cursor; each later page continues from the label
            // of the previous page's last row.
            if (TextUtils.isEmpty(lastCursor)) {
                faceList = faceDao.queryFeatures(1, SecurityUtils.getKeyVersionA(), calCount);
            } else {
                faceList = faceDao.queryFeatureRows(lastCursor, 1, SecurityUtils.getKeyVersionA(), calCount);
            }

            if (faceList != null && faceList.size() > 0) {
                for (int index = 0; index < faceList.size(); index++) {
                    lastItem = faceList.get(index);

                    // Rows with no payload are skipped but still count toward loadedCount, and
                    // they can still end up as lastItem.
                    if (lastItem == null || lastItem.getPayload() == null || lastItem.getPayload().length == 0) {
                        continue;
                    }

                    byte[] faceFeature = lastItem.getPayload();
                    if (faceFeature != null && !TextUtils.isEmpty(lastItem.getLabel())) {
                        boolean result
                                =
                                LocalFaceEngine.getInstance().addFace(faceFeature, lastItem.getLabel());
                        if (!result) {
                            flag = false;
                            XlogHelper.logErrorMessage("LocalFaceDataEngine", "loadFeatureFromDb insertFaceFeature fail");
                        }
                    }

                }

                // lastCursor moves only when the page's final row is non-null; an empty or null
                // page leaves it unchanged.
                if (lastItem != null) {
                    lastCursor = lastItem.getLabel();
                }
            }
            // Grows by the full page size rather than by the rows returned, so an empty page still
            // moves the loop toward its bounds and the loop ends.
            loadedCount += pageSize;
            if (faceList != null) {
                faceList.size();
            }

        }


        long costTime = System.currentTimeMillis() - startTime;

        int enginefeatureCount = LocalFaceDataEngine.getInstance().getEngineFeatureCount();

        int bsCode = 0;
        int code = 0;
        // A mismatch between the database total and the engine total is reported with a fixed
        // business code and code 2; equal totals are reported as 0 and 0.
        if (featureCount != enginefeatureCount) {
            bsCode = 271378711;
            code = 2;
        }
        // The expected size goes into the report both as a float extension value and as the cost
        // field of setErrorMsgAndCost.
        float expect_device_feature_size_showutf8 = expect_device_feature_size;
        ChainReporter reporter = ChainReporter.create();
        reporter.setFullInfo("faceapp.action.localRecogn.localFeatureLoadExceed", "",bsCode, code, "", costTime, "face_run");
        reporter.setExtValue1Object(featureCount);
        reporter.setExtValue2Object(expect_device_feature_size_showutf8);
        reporter.setExtKey2Object(maxFeatureCount);
        reporter.setErrorMsgAndCost("expect_device_feature_size", expect_device_feature_size);
        reporter.reportAsync();

        XlogHelper.logInfo("LocalFaceDataEngine", "loadFeatureFromDb enginefeatureCount:" + enginefeatureCount + ",dbFeatureCount:" + featureCount + ",costTime:" + costTime);

        // False only for a missing DAO, an engine that is not ready, or a failed addFace; a count
        // mismatch by itself is only reported.
        return flag;
    }


    /**
     * 释放资源
     */
    public void release() {
        // Only drops the references; nothing here closes the database, and DAO-backed calls return
        // their fallbacks until openDatabase runs again.
        database = null;
        faceDao = null;
    }

    /**
     * 获取人脸列表
     */
    public List<LocalUserEntity> getFaceList() {
        if (faceDao != null) {
            return faceDao.listUserResults();
        }
        return null;
    }

    /**
     * Passes both ids to the DAO's deleteUserFeatureById and returns its int result, or -1 when no
     * DAO is bound.
     */
    public int countFaces(String labelId, String imageId) {
        if (faceDao != null) {
            return faceDao.deleteUserFeatureById(labelId, imageId);
        }
        return -1;
    }

    /**
     * Logs every cursor that was not saved, including the null written by clearCursorAndData; with
     * no database open the result is false.
     */
    public boolean setFeatureCursor(String cursor) {
       boolean result = false;
        if (database != null) {
            result = database.saveCursor(cursor);
        }
        if(!result){
            XlogHelper.logInfo("LocalFaceDataEngine","setFeatureCursor false cursor:"+cursor);
        }
        return result;
    }

    /**
     * The cursor is reset to null only after clearAll, and only when a DAO exists; with no DAO
     * neither step happens.
     */
    public void clearCursorAndData() {
        if (faceDao != null) {
            faceDao.clearAll();
            setFeatureCursor(null);
        } else {
            XlogHelper.logErrorMessage("LocalFaceDataEngine","clearCursorAndData mFaceDao is null");
        }
    }


    /**
     * 根据人脸ID获取人脸库中的人脸特征
     *
     * @param faceId 人脸ID
     * @return 人脸特征
     */
    public FaceFeatureEntity getFaceFeature(String faceId) {
        if (faceDao != null) {
            return faceDao.findFeatureRowByFeatureId(faceId);
        }
        return null;
    }

    /**
     * 特征对比
     */
    public FaceVerifyResult getFaceVerifyResultList(FacePayResult stat) {
        // Returns null before any engine call when the face info or the colour image is missing.
        if(stat == null || stat.faceInfo == null || stat.getColorImage() == null){
            return null;
        }

        // The engine's current size, used only in the log line.
        int needSearchCount = LocalFaceEngine.getInstance().getStatus();
        // Retrieves up to 3 candidates with search threshold 1.0; the configured match threshold
        // is applied afterwards to choose matchedItems.
        int topN = 3;
        float thresHold = 1.0f;

        float showMaxScore = 0.0f;
        List<RetrievedItem> showMatchedList = null;


        long extractStartTime = SystemClock.elapsedRealtime();
        // Fixed 512-byte output buffer that extractFeature fills with the feature.
        byte[] data = new byte[512];

        // The return code is logged; retrieval runs on the 512-byte buffer only when extraction succeeded.
        int extractResult
                = LocalFaceEngine.getInstance().extractFeature(stat.faceInfo.xys5p,
                                                               stat.getColorImage().data,
                                                               stat.getColorImage().width,
                                                               stat.getColorImage().height,
                                                               data);
        long extractResultCost = SystemClock.elapsedRealtime() - extractStartTime;
        XlogHelper.logInfo("LocalFaceDataEngine", "getFaceVerifyResultList extractFaceFeature ret:" + extractResult + ",cost:" + extractResultCost +
                ",topN:" + topN + ",thresHold:" + thresHold + ",facecount:" + needSearchCount + " ,THRESHOLD_MATCH_LOCALRECOGN:" + UiConfig.getInstance().getMatchThreshold());

        long startTime = SystemClock.elapsedRealtime();
        if (extractResult == 0 && data.length > 0) {
            RetrievedItem[] results
                    = LocalFaceEngine.getInstance().retrieveFaces(data, topN, thresHold);
            if(results != null && results.length > 0){
                showMatchedList = new ArrayList<RetrievedItem>();
                RetrievedItem showMatchedItem = null;
                // bestItem follows the highest score above 0.0 whatever the threshold is, while
                // matchedItems keeps only scores at or above the match threshold. Scores 0.9, 0.7
                // and 0.4 with threshold 0.8 give bestItem 0.9 and one matched item; if every
                // score is 0 or below, bestItem stays null.
                for(RetrievedItem resultItem : results){

                    if(showMaxScore < resultItem.score){
                        showMaxScore = resultItem.score;
                        showMatchedItem = resultItem;
                    }
                    if (resultItem.score >= UiConfig.getInstance().getMatchThreshold()) {
                        showMatchedList.add(resultItem);
                    }
                }

                int showMatchedCount = showMatchedList.size();
                FaceVerifyResult verifyResult = new FaceVerifyResult();
                verifyResult.matchedItems = showMatchedList;
                // A fixed-size list view backed by the results array.
                verifyResult.allItems = Arrays.asList(results);
                verifyResult.bestItem = showMatchedItem;

                long retrieveResultCost = SystemClock.elapsedRealtime() - startTime;

                String resultsValue = formatRetrievedItems(results);
                String rgbmd5 = StringUtils.getOrGenerateNonce(stat.getRgbJpegMd5());
                String thresHoldStr = "THRESHOLD_SEARCH:" + thresHold + ",THRESHOLD_MATCH_LOCALRECOGN:" + UiConfig.getInstance().getMatchThreshold();
                int bsCode = 0;
                int code = 0;
                String msg = "";
                // When no item passes the match threshold, the high-result report carries a fixed
                // business code, code 2 and a fixed message; the retrieve report always sends 0
                // and 0.
                if (showMatchedList.size() == 0){
                    bsCode = 271378656;
                    code = 2;
                    msg = "本地识别无结果";
                }
                /*
                上报 获取检索结果
                */
                ChainReporter retrieveReporter = ChainReporter.create();
                retrieveReporter.setFullInfo("faceapp.action.localRecogn.getretrieveresults", rgbmd5, 0, 0, "", retrieveResultCost, "face_run");
                retrieveReporter.setExtValue1(thresHoldStr);
                retrieveReporter.setExtValue2Object(showMatchedCount);
                retrieveReporter.setExtKey2(resultsValue);
                retrieveReporter.setErrorMsgAndCost("extract_time", extractResultCost);
                retrieveReporter.markStartTime();
                retrieveReporter.reportAsync();

                /*
                上报 本地识别openid + score
                */
                String openid = "";
                // openid stays empty when there is no best item or its featureId is empty.
                if (showMatchedItem != null && !TextUtils.isEmpty(showMatchedItem.featureId)) {
                    openid = showMatchedItem.featureId;
                }
                ChainReporter highResultReporter = ChainReporter.create();
                highResultReporter.setFullInfo("faceapp.action.localRecogn.getHighResult", rgbmd5, bsCode, code, msg, retrieveResultCost, "face_run");
                highResultReporter.setExtValue1(openid);
                highResultReporter.setExtValue2Object(showMaxScore);
                highResultReporter.reportAsync();
                XlogHelper.logInfo("LocalFaceDataEngine", "getFaceVerifyResultList retrieve cost:" + retrieveResultCost + ",result count:" + ( (results != null) ? results.length : "null" ) + ",match count:" + showMatchedCount);
                return verifyResult;

            } else {
                // With no retrieval results only the cost is logged, and the method returns null,
                // as it does after a failed extraction.
                long retrieveResultCost = SystemClock.elapsedRealtime() - startTime;
                XlogHelper.logInfo("LocalFaceDataEngine", "getFaceVerifyResultList retrieve cost:" + retrieveResultCost + ",result count:0");
            }
        }
        return null;
    }

    /**
     * Appends one "{ userId:..,score:..}," block per non-null item, trailing comma included; null
     * or empty input gives an empty string.
     */
    public final String formatRetrievedItems(RetrievedItem[] results) {
        String resultsValue = "";
        if(results != null) {
            for(RetrievedItem resultItem : results){
                if(resultItem != null){
                    resultsValue += "{ userId:" + resultItem.featureId + ",score:" + resultItem.score + "},";
                }
            }
        }
        return resultsValue;
    }


    /**
     * Returns false without a DAO; otherwise returns the result of the DAO's saveUserInfos.
     */
    public boolean insertFaces(List<UserInfoModel> userInfoModels) {

        System.currentTimeMillis();
        if (faceDao != null) {
            return faceDao.saveUserInfos(userInfoModels);
        }
        return false;
    }


    /**
     * Deletes the database file keyed by the auth info's merchant, sub-merchant, app and sub-app
     * ids, then clears the shared database instance and both references, so openDatabase must run
     * before the DAO is usable again. A null auth info leaves everything untouched.
     */
    public void handleDatabaseCorrupt(AuthInfo lposAuthinfo) {

        if(lposAuthinfo == null){
            XlogHelper.logErrorMessage("LocalFaceDataEngine","handleDatabaseCorrupt lposAuthinfo is null");
            return;
        }
        boolean deleteResult =  LocalFaceDataBase.deleteDbFile(lposAuthinfo.getMchId(),lposAuthinfo.getSubMchId(),
                lposAuthinfo.getAppId(),lposAuthinfo.getSubAppId());
        XlogHelper.logInfo("LocalFaceDataEngine","handleDatabaseCorrupt deleteDbFile:" + deleteResult);
        if (database != null) {
            LocalFaceDataBase.clearInstance();
            database = null;
        }
        faceDao = null;
    }



    /**
     * Result of getFaceVerifyResultList: matchedItems passed the match threshold, allItems holds
     * every retrieved item, and bestItem is the top positive score, which can be null even when
     * allItems is not empty.
     */
    public static class FaceVerifyResult{
        public List<RetrievedItem> matchedItems;
        public List<RetrievedItem> allItems;
        public RetrievedItem bestItem;
    }
}
