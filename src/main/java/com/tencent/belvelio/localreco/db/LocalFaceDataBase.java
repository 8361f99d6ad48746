/*
 * Opens and caches one encrypted Room database per set of merchant ids plus the device serial
 * number, and keeps a sync cursor inside it. getDatabase builds an identifier from the ids with
 * buildDbIdentifier. It then compares that identifier, through handleDbKeyChange, with the one
 * saved in shared preferences, and deletes the old database file when they differ. Both the file
 * name and the passphrase come from SecurityUtils applied to that identifier. The shared static
 * instance is replaced whenever the ids change, and saveCursor and loadCursor read and write the
 * cursor keyed by that instance's own ids.
 */
package com.tencent.belvelio.localreco.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.RoomDatabase;

import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.SharePrefUtils;
import d.d.v.log.XlogHelper;
import app.face.entity.FeatureDao;
import app.face.entity.FeatureRecord;
import d.d.v.localversion.SecurityUtils;

import androidx.room.Room;

import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.room.db.WCDBOpenHelperFactory;

import java.io.File;

public abstract class LocalFaceDataBase extends RoomDatabase {
    /**
     * Assigned inside getDatabase under the class lock; clearInstance sets it to null without
     * taking that lock.
     */
    public static volatile LocalFaceDataBase instance;

    /**
     * Ids the open instance was built for; getDatabase compares them with TextUtils.equals to
     * decide whether to reopen, and the cursor methods rebuild the identifier from them.
     */
    public String mchId;
    public String subMchId;
    public String appId;
    public String subAppId;

    public static String getDbName(String dbKey) {
        // Two different suffixes on the same identifier give the file name here and the passphrase
        // in getWcdbName.
        return "local_db_" + SecurityUtils.getSecurityValueForDB(dbKey + "_dbName");
    }

    public static String getWcdbName(String dbKey) {
        return "local_db_" + SecurityUtils.getSecurityValueForDB(dbKey + "_wcdb");
    }

    public static String getCursorName(String dbKey) {
        // Preference key of a cursor; only handleDbKeyChange uses it, to clear the entry of the
        // previous identifier.
        return "cursor_" + dbKey;
    }

    public static void saveDbKey(String dbKey) {
        // Holds the identifier of the database last opened successfully; getDatabase saves it only
        // after the open.
        SharePrefUtils.putString(AppGlobal.getContext(), "face_dbkey", dbKey);
    }

    public static String getSavedDbKey() {
        return SharePrefUtils.getString(AppGlobal.getContext(), "face_dbkey", null);
    }

    public static void clearInstance() {
        // Drops the reference without closing the database, so the next getDatabase call builds a
        // new instance even when the ids are unchanged.
        instance = null;
    }

    public abstract FeatureDao getFaceDao();

    public synchronized boolean saveCursor(String cursor) {
        // Synchronized on this instance so concurrent cursor writes run one at a time; the row is
        // keyed by the identifier, the constant 1 and the current key version A, and loadCursor
        // must use the same three values to find it.
        FeatureDao dao = this.getFaceDao();
        if (dao == null) {
            return false;
        } else {
            return dao.upsertFeature(buildDbIdentifier(this.mchId, this.subMchId, this.appId, this.subAppId), 1, SecurityUtils.getKeyVersionA(), System.currentTimeMillis(), cursor);
        }
    }

    public String loadCursor() {
        FeatureDao dao = this.getFaceDao();
        if (dao == null) {
            return null;
        } else {
            // Looks up the key saveCursor writes; the cursor text comes back in the record's
            // feature id field, and null means no dao or no row.
            FeatureRecord record = dao.queryFeature(buildDbIdentifier(this.mchId, this.subMchId, this.appId, this.subAppId), 1, SecurityUtils.getKeyVersionA());
            return record != null ? record.getFeatureId() : null;
        }
    }

    public static LocalFaceDataBase getDatabase(Context context, String mchId, String subMchId, String appId, String subAppId) {
        // The whole method holds the class lock, so the check, close and rebuild of the instance
        // cannot interleave between threads.
        synchronized (LocalFaceDataBase.class) {
            if (context == null) {
                return null;
            }

            XlogHelper.logInfo("LocalFaceDataBase", "getDatabase instance:" + instance + ",mchId:" + mchId + ",subMchId:" + subMchId + ",appId:" + appId + ",subAppId:" + subAppId);
            // 商户信息变化时重新打开对应的数据库
            if (instance != null) {
                boolean changed;
                // All four ids must match; TextUtils.equals treats null and an empty string as
                // different, so a switch between them also reopens.
                if (TextUtils.equals(mchId, instance.mchId) && TextUtils.equals(subMchId, instance.subMchId) && TextUtils.equals(appId, instance.appId) && TextUtils.equals(subAppId, instance.subAppId)) {
                    changed = false;
                } else {
                    changed = true;
                }

                if (changed) {
                    // Closed before the replacement is built, so only one instance is held at a
                    // time.
                    instance.close();
                    instance = null;
                }
            }

            XlogHelper.logInfo("LocalFaceDataBase", "getDatabase final instance:" + instance);
            if (instance == null) {
                synchronized (LocalFaceDataBase.class) {
                    if (instance == null) {
                        // Cipher settings applied to every file this class opens, including files
                        // already written with them.
                        SQLiteCipherSpec cipherSpec = (new SQLiteCipherSpec()).setPageSize(4096).setKDFIteration(64000);
                        String dbKey = buildDbIdentifier(mchId, subMchId, appId, subAppId);
                        try {
                            // Runs before the file check so a changed identifier deletes the
                            // previous database and marks the cursor for reset; with no key saved
                            // yet, as on first run, it also returns true.
                            boolean needClearCursor = handleDbKeyChange(context, dbKey);
                            String dbName = getDbName(dbKey);
                            String dbPassword = getWcdbName(dbKey);
                            if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(dbPassword)) {
                                return null;
                            }

                            File dbFile = context.getDatabasePath(dbName);
                            // A fresh file has no cursor row, so the cursor is reset even when the
                            // identifier is unchanged, for example after deleteDbFile removed the
                            // file.
                            if (dbFile == null || !dbFile.exists()) {
                                XlogHelper.logInfo("LocalFaceDataBase", "getDatabase db not exist");
                                needClearCursor = true;
                            }

                            if (!TextUtils.isEmpty(dbName) && !TextUtils.isEmpty(dbPassword)) {
                                // The passphrase is the bytes of the derived name in the platform
                                // default charset; write-ahead logging and asynchronous
                                // checkpoints are turned on.
                                WCDBOpenHelperFactory factory = (new WCDBOpenHelperFactory()).passphrase(dbPassword.getBytes()).cipherSpec(cipherSpec).writeAheadLoggingEnabled(true).asyncCheckpointEnabled(true);
                                RoomDatabase.Builder<LocalFaceDataBase> builder = Room.databaseBuilder(context.getApplicationContext(), LocalFaceDataBase.class, dbName);
                                builder.openHelperFactory(factory);
                                // No migrations are added, so a schema version change drops and
                                // recreates every table through dropAllTables and createAllTables
                                // in LocalFaceDataBase_Impl.
                                builder.fallbackToDestructiveMigration();
                                instance = builder.build();
                                // Ids are set before the open because the cursor reset below
                                // rebuilds the identifier from them.
                                instance.mchId = mchId;
                                instance.subMchId = subMchId;
                                instance.appId = appId;
                                instance.subAppId = subAppId;
                                // Forces the actual open now, so a wrong passphrase or a schema
                                // mismatch throws inside this try instead of on the first query.
                                instance.getOpenHelper().getWritableDatabase();
                                // Saved only after a successful open. If the open fails, the old
                                // key stays saved and the next call sees the change again.
                                saveDbKey(dbKey);
                                // 新建或更换数据库后清空同步游标
                                if (needClearCursor) {
                                    XlogHelper.logInfo("LocalFaceDataBase", "needClearCursor");
                                    // Writes an empty cursor rather than deleting the row.
                                    instance.saveCursor("");
                                }
                            }
                        } catch (Exception e) {
                            XlogHelper.logErrorMessage("LocalFaceDataBase", "getDatabase error:" + e);
                            // Only an instance that is not open is discarded; if the failure came
                            // after a successful open, such as in saveCursor, the open instance is
                            // kept and returned.
                            if (instance != null && !instance.isOpen()) {
                                instance.close();
                                instance = null;
                            }
                        }
                    }
                }
            }

            // Null when context is null, a derived name is empty, or the build failed before
            // instance was assigned.
            return instance;
        }
    }

    public static String buildDbIdentifier(String mchId, String subMchId, String appId, String subAppId) {
        // Joins the four ids and the device serial with underscores, each passed through
        // nullToEmpty first; ids m, s, a, b and serial X that pass through unchanged give
        // m_s_a_b_X.
        return (new StringBuilder(SecurityUtils.nullToEmpty(mchId))).append("_").append(SecurityUtils.nullToEmpty(subMchId)).append("_").append(SecurityUtils.nullToEmpty(appId)).append("_").append(SecurityUtils.nullToEmpty(subAppId)).append("_").append(SecurityUtils.nullToEmpty(DeviceUtils.getSerialNumber())).toString();
    }

    // 数据库标识变化时清除旧游标并删除旧数据库
    public static boolean handleDbKeyChange(Context context, String dbKey) {
        if (context == null) {
            return false;
        } else {
            String savedDbKey = getSavedDbKey();
            // With no key saved, savedDbKey is null and the concatenations below use the text
            // null, giving the cursor key cursor_null.
            if (!TextUtils.equals(dbKey, savedDbKey)) {
                String cursorName = getCursorName(savedDbKey);
                // Stores null under the cursor preference key of the previous identifier.
                SharePrefUtils.putString(AppGlobal.getContext(), cursorName, null);
                String oldDbName = getDbName(savedDbKey);
                File oldDbFile = context.getDatabasePath(oldDbName);
                boolean deleted = false;
                if (oldDbFile != null) {
                    boolean exists = oldDbFile.exists();
                    if (exists) {
                        // Context.deleteDatabase also removes the journal and WAL side files; the
                        // result is only logged, so the method returns true even if the delete
                        // failed.
                        deleted = context.deleteDatabase(oldDbName);
                    }
                }

                XlogHelper.logInfo("LocalFaceDataBase", "handleDbKeyChange deleteSuccess:" + deleted + "," + oldDbName);
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean deleteDbFile(String mchId, String subMchId, String appId, String subAppId) {
        // Returns true only when the file existed and Context.deleteDatabase succeeded; it neither
        // closes nor clears instance.
        Context context = AppGlobal.getContext();
        if (context == null) {
            return false;
        } else {
            String dbKey = buildDbIdentifier(mchId, subMchId, appId, subAppId);
            String dbName = getDbName(dbKey);
            File dbFile = context.getDatabasePath(dbName);
            boolean deleted = false;
            if (dbFile != null) {
                boolean exists = dbFile.exists();
                if (exists) {
                    deleted = context.deleteDatabase(dbName);
                    XlogHelper.logErrorMessage("LocalFaceDataBase", "deleteDbFile:" + deleted + "," + dbName);
                }
            }

            return deleted;
        }
    }
}
