/*
 * Abstract local store for face feature rows and user rows: subclasses provide the query, insert,
 * update and delete primitives, and the concrete methods here combine them. saveUserInfos walks a
 * backend user list. When an item's faceState is 1 it removes that user; otherwise it writes the
 * item through saveUserInfo and then pushes its feature into the LocalFaceEngine singleton, so
 * local rows and engine faces change together. Inserts and updates report failure as a result
 * below 0. refreshCache and clearAll are bulk purges built on the same primitives and never call
 * the engine.
 */
package app.face.entity;

import app.sdk.core.face.entity.LocalUserEntity;
import android.text.TextUtils;

import d.d.v.log.XlogHelper;
import face.engine.LocalFaceEngine;
import app.face.feature.FaceFeatureEntity;
import app.face.feature.FacePayload;
import app.face.feature.base.FaceFeatureBase;
import d.d.v.localversion.SecurityUtils;
import face.recognition.result.UserInfoModel;

import java.util.Iterator;
import java.util.List;

public abstract class FeatureDao extends FaceFeatureBase {

    public abstract List<FacePayload> queryFeatureRows(String userId, int faceState, String faceInfo, long timestamp);

    public abstract List<String> listFeatureIds();

    public abstract int updateFeatureState(int faceState, String faceInfo);

    /**
     * 插入或者更新
     */
    public boolean upsertFeature(String userInfo, int faceState, String faceInfo, long updateTime, String algoVersion) {
        // An empty userInfo fails at once. Otherwise the row keyed by (userInfo, faceState,
        // faceInfo) is inserted if absent. If it exists, only its featureId and timestamp are
        // overwritten. A result below 0 from either path is logged and returned as false, with no
        // retry.
        if (TextUtils.isEmpty(userInfo)) {
            XlogHelper.logErrorMessage("LocalFeatureDao", "insertOrUpdateCursor dbkey is null");
            return false;
        }

        boolean isSuccess = false;
        FeatureRecord localFaceFeature = queryFeature(userInfo, faceState, faceInfo);
        long featureLocalId = -1L;
        if (localFaceFeature == null) {
            // The constructor's fourth parameter is featureId, so algoVersion is stored there, as
            // in the update branch, and the record's own algoVersion is an empty string.
            featureLocalId = insertFeatureRecord(new FeatureRecord(userInfo, faceState, faceInfo, algoVersion, updateTime, ""));
            if (featureLocalId < 0L) {
                XlogHelper.logErrorMessage("LocalFeatureDao", "insertCursor fail:" + featureLocalId);
            }
            isSuccess = (featureLocalId >= 0L);
        } else {
            localFaceFeature.setFeatureId(algoVersion);
            localFaceFeature.setTimestamp(updateTime);
            featureLocalId = updateFeatureRecord(localFaceFeature);
            if (featureLocalId < 0L) {
                XlogHelper.logErrorMessage("LocalFeatureDao", "updateCursor fail:" + featureLocalId);
            }
            isSuccess = (featureLocalId >= 0);
        }

        return isSuccess;
    }

    public abstract FeatureRecord queryFeature(String userInfo, int faceState, String faceInfo);

    /**
     * 根据 userId 清除本地用户信息和人脸数据
     *
     * @param userId
     */
    public final void removeUser(String userId) {
        // Null or empty ids are ignored. Calls deleteUserInfo, then deleteUserFeature; the face
        // engine is left alone, so saveUserInfos clears it separately.
        if (!TextUtils.isEmpty(userId)) {
            deleteUserInfo(userId);
            deleteUserFeature(userId);
        }
    }

    public abstract void deleteFeatures(int vendorId, String keyVersion);

    public abstract List<String> listUserIds(int vendorId);

    /**
     * Three passes in order. First it deletes vendor 1 features for the key version from
     * SecurityUtils.getKeyVersionA. Then it runs removeUser on each vendor 1 user id. Finally it
     * hands each id from listFeatureIds to deleteUserFeature. A null list skips its pass.
     */
    public void refreshCache() {
        deleteFeatures(1, SecurityUtils.getKeyVersionA());
        List<String> userIds = listUserIds(1);
        if (userIds != null) {
            Iterator userIdIterator = userIds.iterator();

            while (userIdIterator.hasNext()) {
                String uidFromLocalBatch = (String) userIdIterator.next();
                removeUser(uidFromLocalBatch);
            }
        }

        List<String> featureIds = listFeatureIds();
        if (featureIds != null) {
            Iterator featureIdIterator = featureIds.iterator();

            while (featureIdIterator.hasNext()) {
                String featureId = (String) featureIdIterator.next();
                deleteUserFeature(featureId);
            }
        }
    }

    public void clearAll() {
        //清除 人脸特征值
        clearFeatures();
        //清除用户信息
        clearUserInfos();
    }

    public abstract void clearFeatures();


    public abstract void clearUserInfos();


    //保存用户人脸信息
    public boolean saveUserInfos(List<UserInfoModel> userInfoList) {

        // Starts true, so a null or empty list, or one holding only null items, reports success. A
        // failing item sets it false but the loop continues: of three items where the second
        // fails, all three are still processed and false is returned. An exception stops the loop
        // at that item and also returns false.
        boolean devUserInfoSaveSuccess = true;
        try {
            if (userInfoList == null || userInfoList.size() <= 0) {
                return devUserInfoSaveSuccess;
            }
            //遍历后台接口返回的 用户人脸数据
            for (UserInfoModel userIntoItem : userInfoList) {
                if (userIntoItem == null) {
                    continue;
                }
                //状态为 1 时，删除本地的用户信息、人脸特征以及引擎中的人脸
                if (userIntoItem.isFaceRegistered()) {
                    // faceState 1 means removal: local rows and the engine face are deleted and
                    // nothing is saved.
                    String userId = userIntoItem.getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        removeUser(userId);
                        LocalFaceEngine.getInstance().deleteFace(userId);
                    }
                    continue;
                }
                //保存到本地数据库
                boolean updateLocalResult = saveUserInfo(userIntoItem);
                if (!updateLocalResult) {
                    XlogHelper.logInfo("LocalFeatureDao", "insertOrUpdateUserInfoFromNetWork fail");
                    devUserInfoSaveSuccess = false;
                }
                //没有用户id 或者没有人脸特征时，从引擎中删除人脸
                if (TextUtils.isEmpty(userIntoItem.getUserId()) || userIntoItem.getFeature() == null) {
                    // Runs even if saveUserInfo failed. With no feature bytes, saveUserInfo has
                    // already dropped the local feature rows, and this drops the engine face too.
                    // deleteFace is called even for an empty userId.
                    LocalFaceEngine.getInstance().deleteFace(userIntoItem.getUserId());
                    continue;
                }
                //插入或者更新引擎中的人脸特征值
                byte[] img = userIntoItem.getFeature();
                // A false result marks the sync as failed, but the local rows written above stay.
                if (!LocalFaceEngine.getInstance().verifyFace(img, userIntoItem.getUserId())) {
                    XlogHelper.logInfo("LocalFeatureDao", "FaceEngine updateOrInsertFaceFeature fail");
                    devUserInfoSaveSuccess = false;
                }
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace("LocalFeatureDao", "updateLocalUserModelFromNetwork  onReqSuccess exception:", e);
            devUserInfoSaveSuccess = false;
        }
        return devUserInfoSaveSuccess;
    }

    //保存用户人脸信息
    public final boolean saveUserInfo(UserInfoModel userInfoModel) {
        // A null model or empty userId returns true with nothing written. Otherwise the feature
        // row is written, or the user's feature rows are deleted when feature bytes or featureId
        // are missing, and the user row is then always written. Each insert below 0 gets one
        // delete-and-retry; only a failed retry makes the result false.
        boolean updateLocalResult = true;
        //过滤用户 id
        if (userInfoModel == null || TextUtils.isEmpty(userInfoModel.getUserId())) {
            return updateLocalResult;
        }
        //没有人脸特征或者没有 featureId 时，
        if (userInfoModel.getFeature() == null || TextUtils.isEmpty(userInfoModel.getFeatureId())) {
            // 删除本地用户对应的人脸数据
            deleteUserFeature(userInfoModel.getUserId());
        } else {
            // 标准人脸数据模型，用于添加到本地数据库的脸数据
            FaceFeatureEntity entity = new FaceFeatureEntity(userInfoModel.getFeatureId(), //注册标识
                    userInfoModel.getUserId(),// 用户 ID
                    userInfoModel.getFeature(), // 用户特征
                    userInfoModel.getVendorId(),//厂商id
                    userInfoModel.getAlgoVersion(),  //算法版本
                    userInfoModel.getUpdateTime(),  //更新时间
                    userInfoModel.getUpdateTime()   //更新时间
            );
            //插入人脸模型数据
            long insertLocalCursorId = insertFaceFeature(entity);
            //插入失败时，先清除冲突的人脸数据再重新插入
            if (insertLocalCursorId < 0) {
                //先删除本地用户的人脸识别数据
                int deleteFeatureSameUid = deleteUserFeature(userInfoModel.getUserId());
                //根据 featureId 查找本地是否已有相同标识的人脸数据
                FaceFeatureEntity sameFeatureIdEntity = findFeatureRowByFeatureId(userInfoModel.getFeatureId());
                // A failed first insert is treated as a conflict: after deleteUserFeature for this
                // user, any row still holding the same featureId has its owner removed from both
                // the engine and local storage. For example, if user B's row holds featureId F
                // that user A needs, B's engine face and feature rows are deleted before A is
                // inserted again.
                if (sameFeatureIdEntity != null) {
                    XlogHelper.logInfo("LocalFeatureDao", "needDelete sameFeatureIdEntity ");
                    String userId = sameFeatureIdEntity.getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        //通过 用户 id 从引擎中删除人脸
                        boolean deleteYtFeatureSameFId = LocalFaceEngine.getInstance().deleteFace(userId);
                        //通过用户id 删除本地人脸数据
                        int deleteFeatureSameFId = deleteUserFeature(userId);
                        XlogHelper.logInfo("LocalFeatureDao", "deleteFeatureSameFId:" + deleteFeatureSameFId + ",deleteYtFeatureSameFId:" + deleteYtFeatureSameFId);
                    }
                }
                //然后再去插入
                insertLocalCursorId = insertFaceFeature(entity);
                // Last attempt; the deletions made above are not rolled back if it fails.
                if (insertLocalCursorId < 0) {
                    //对 updateResult 进行赋值
                    updateLocalResult = false;
                    XlogHelper.logInfo("LocalFeatureDao", "updateFeature Success:" + insertLocalCursorId + ",deleteMatchUserId:" + deleteFeatureSameUid);
                }
            }
        }
        // Written even when the feature rows were just deleted, keeping faceInfo, faceState and
        // both times in step with the model.
        LocalUserEntity userEntity = new LocalUserEntity(userInfoModel.getUserId(),
                userInfoModel.getFaceInfo(),
                userInfoModel.getFaceState(),
                userInfoModel.getCreateTime(),
                userInfoModel.getUpdateTime());
        //插入用户数据
        long insertLocalUserCursorId = insertUserResult(userEntity);
        // Same single retry as the feature row: delete this userId's user row, then insert again.
        if (insertLocalUserCursorId < 0) {
            //删除本地用户数据
            int deleteCountUid = deleteUserInfo(userInfoModel.getUserId());
            //然后再插入
            insertLocalUserCursorId = insertUserResult(userEntity);
            if (insertLocalUserCursorId < 0) {
                //对 updateResult 进行赋值
                updateLocalResult = false;
                XlogHelper.logInfo("LocalFeatureDao", "updateUserInfo Success:" + insertLocalUserCursorId + "," + deleteCountUid + "," + userEntity);
            }
        }

        return updateLocalResult;
    }


    public abstract long insertFeatureRecord(FeatureRecord localFaceFeature);

    public abstract LocalUserEntity findUserResult(String userId);

    public abstract int updateFeatureRecord(FeatureRecord localFaceFeature);

    public abstract List<LocalUserEntity> listUserResults();

    public abstract int countFeatures();


    public abstract long insertFaceFeature(FaceFeatureEntity faceFeatureEntity);

    /**
     * 根据userId 删除该用户人脸数据
     *
     * @param userId
     */
    public abstract int deleteUserFeature(String userId);

    /**
     * 根据 userId 和 faceInfo 删除人脸数据
     *
     * @param userId
     * @param faceInfo
     */
    public abstract int deleteUserFeatureById(String userId, String faceInfo);


    public abstract long insertUserResult(LocalUserEntity userEntity);

    public abstract FaceFeatureEntity findFeatureRowByUserId(String userId);

    public abstract int deleteUserInfo(String userId);

    public abstract FaceFeatureEntity findFeatureRowByFeatureId(String userId);

    public abstract List<FacePayload> queryFeatures(int vendorId, String featureId, long algoVersion);
}
