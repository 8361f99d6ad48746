/*
 * Stores and reads face data in three SQLite tables through one RoomDatabase: feature rows holding
 * a byte blob per user, vendor id and algorithm version; local user rows with face info, a state
 * code and two times; and face_cursor_entity records keyed by dbkey, vendor id and version. The
 * constructor builds the insert and update adapters and the reusable SQL statements once. Each
 * method that changes data binds its arguments and runs inside beginTransaction,
 * setTransactionSuccessful and endTransaction, so an exception rolls the change back. Read methods
 * take a pooled RoomSQLiteQuery, copy cursor columns into entity objects, and release both cursor
 * and query in finally. Four methods of the parent class are wrapped in the same transaction
 * pattern.
 */
package app.face.entity;

import app.sdk.core.face.entity.LocalUserEntity;
import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import face.recognition.result.UserInfoModel;
import app.face.feature.FaceFeatureEntity;
import app.face.feature.FacePayload;

import java.util.ArrayList;
import java.util.List;

/**
 * FeatureDao implementation bound to a single RoomDatabase. Each shared statement below is
 * acquired and then released in a finally block, so an exception still hands the compiled
 * statement back for the next call to reuse.
 */
@SuppressWarnings("unchecked")
public final class FaceDaoImpl extends FeatureDao {
    /**
     * Database that owns every adapter and statement here; its transactions bracket each write,
     * while the read methods call query on it without opening a transaction.
     */
    public final RoomDatabase __db;

    /**
     * Writes face_feature_entity rows with OR IGNORE, so a row that conflicts with a uniqueness
     * constraint is skipped and the stored row is kept as it was.
     */
    public final EntityInsertionAdapter<FaceFeatureEntity> __insertionAdapterOfFaceFeatureEntity;

    /**
     * Writes local_user_entity rows, also with OR IGNORE, so a conflicting insert leaves the
     * stored face info, state and times unchanged.
     */
    public final EntityInsertionAdapter<LocalUserEntity> __insertionAdapterOfLocalUserEntity;

    /**
     * Writes FeatureRecord objects into face_cursor_entity; which column receives each getter is
     * fixed by the bind order in the constructor, not by matching names.
     */
    public final EntityInsertionAdapter<FeatureRecord> __insertionAdapterOfFeatureRecord;

    /**
     * Updates one face_cursor_entity row found by cursor_id using OR ABORT, so a constraint
     * conflict throws instead of replacing another row.
     */
    public final EntityDeletionOrUpdateAdapter<FeatureRecord> __updateAdapterOfFeatureRecord;

    /**
     * Two-argument DELETE on feature rows (vendor id, then algorithm version); deleteFeatures
     * binds it and the query text explains how NULL behaves.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteFeatures;

    /**
     * UPDATE that sets face_info for one user_id; it removes no row even though
     * deleteUserFeatureById is the method that runs it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteUserFeatureById;

    /**
     * DELETE of the feature rows whose user_id equals the single bound argument.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteUserFeature;

    /**
     * Argument-free DELETE that empties face_feature_entity.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearFeatures;

    /**
     * Argument-free DELETE that empties local_user_entity.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearUserInfos;

    /**
     * DELETE of local user rows matching one bound user_id.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteUserInfo;

    /**
     * Builds each adapter and shared statement against the given database, so all of them use its
     * connection and take part in its transactions.
     */
    public FaceDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFaceFeatureEntity = new EntityInsertionAdapter<FaceFeatureEntity>(__db) {
            @Override
            public String createQuery() {
                // Eight placeholders filled in this column order by bind below; adding or moving a
                // column means changing this list and the bind indexes together.
                return "INSERT OR IGNORE INTO `face_feature_entity`(`feature_id`,`user_id`,`feature_data`,`vendor_id`,`algo_version`,`update_time`,`sync_time`,`ext_info`) VALUES (?,?,?,?,?,?,?,?)";
            }

            // Each object-typed getter is null-checked because bindString and bindBlob do not
            // accept null, while primitive getters such as vendor id and the two times are bound
            // directly as longs.
            @Override
            public void bind(SupportSQLiteStatement stmt, FaceFeatureEntity value) {
                if (value.getFeatureId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getFeatureId());
                }

                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }

                if (value.getFeatureData() == null) {
                    stmt.bindNull(3);
                } else {
                    // The feature bytes are stored as a BLOB, which is why the finder and page
                    // queries read them back with getBlob.
                    stmt.bindBlob(3, value.getFeatureData());
                }

                stmt.bindLong(4, value.getVendorId());

                if (value.getAlgoVersion() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAlgoVersion());
                }

                stmt.bindLong(6, value.getUpdateTime());

                stmt.bindLong(7, value.getSyncTime());

                if (value.getExtInfo() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getExtInfo());
                }

            }
        };

        // Insert adapter for local users, used by insertUserResult.
        this.__insertionAdapterOfLocalUserEntity = new EntityInsertionAdapter<LocalUserEntity>(__db) {
            @Override
            public String createQuery() {
                // Five placeholders: user id, face info, state code, then creation and update
                // times as longs.
                return "INSERT OR IGNORE INTO `local_user_entity`(`user_id`,`face_info`,`face_state`,`create_time`,`update_time`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalUserEntity value) {
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }

                if (value.getFaceInfo() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFaceInfo());
                }

                stmt.bindLong(3, value.getFaceState());

                stmt.bindLong(4, value.getCreateTime());

                stmt.bindLong(5, value.getUpdateTime());

            }
        };

        // Insert adapter for cursor records, used by insertFeatureRecord.
        this.__insertionAdapterOfFeatureRecord = new EntityInsertionAdapter<FeatureRecord>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so a record whose id is 0 is written
                // with cursor_id NULL and the column's own definition decides the value; any other
                // id is stored as given, for example id 7 binds 7.
                return "INSERT OR IGNORE INTO `face_cursor_entity`(`cursor_id`,`dbkey`,`vendor_id`,`algo_version`,`cursor_content`,`update_time`,`ext_info`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FeatureRecord value) {
                stmt.bindLong(1, value.getId());

                // The record's userId goes into dbkey, the column queryFeature later filters on.
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }

                // From here the getters do not match the column names: faceState goes to
                // vendor_id, faceInfo to algo_version, featureId to cursor_content, timestamp to
                // update_time and algoVersion to ext_info. queryFeature reads the columns back
                // with the same mapping.
                stmt.bindLong(3, value.getFaceState());

                if (value.getFaceInfo() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFaceInfo());
                }

                if (value.getFeatureId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFeatureId());
                }

                stmt.bindLong(6, value.getTimestamp());

                if (value.getAlgoVersion() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAlgoVersion());
                }

            }
        };

        // Created but not kept in a field
        new EntityDeletionOrUpdateAdapter<FaceFeatureEntity>(__db) {
            @Override
            public String createQuery() {
                // Updates the row whose feature_id equals the entity's own id; the ninth
                // placeholder repeats that id for the WHERE clause, and OR REPLACE resolves a
                // conflict by replacing the conflicting row instead of failing.
                return "UPDATE OR REPLACE `face_feature_entity` SET `feature_id` = ?,`user_id` = ?,`feature_data` = ?,`vendor_id` = ?,`algo_version` = ?,`update_time` = ?,`sync_time` = ?,`ext_info` = ? WHERE `feature_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FaceFeatureEntity value) {
                if (value.getFeatureId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getFeatureId());
                }

                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }

                if (value.getFeatureData() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindBlob(3, value.getFeatureData());
                }

                stmt.bindLong(4, value.getVendorId());

                if (value.getAlgoVersion() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAlgoVersion());
                }

                stmt.bindLong(6, value.getUpdateTime());

                stmt.bindLong(7, value.getSyncTime());

                if (value.getExtInfo() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getExtInfo());
                }

                // The WHERE key is bound last, after the eight SET values, to fill the ninth
                // placeholder.
                if (value.getFeatureId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFeatureId());
                }
            }
        };

        // Created but not kept in a field
        new EntityDeletionOrUpdateAdapter<LocalUserEntity>(__db) {
            @Override
            public String createQuery() {
                // Same shape for local users: five SET values, then user_id again for the WHERE. A
                // NULL user id matches no row, because NULL never compares equal in SQL.
                return "UPDATE OR REPLACE `local_user_entity` SET `user_id` = ?,`face_info` = ?,`face_state` = ?,`create_time` = ?,`update_time` = ? WHERE `user_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalUserEntity value) {
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }

                if (value.getFaceInfo() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFaceInfo());
                }

                stmt.bindLong(3, value.getFaceState());

                stmt.bindLong(4, value.getCreateTime());

                stmt.bindLong(5, value.getUpdateTime());

                if (value.getUserId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUserId());
                }
            }
        };

        // Update adapter for cursor records, used by updateFeatureRecord.
        this.__updateAdapterOfFeatureRecord = new EntityDeletionOrUpdateAdapter<FeatureRecord>(__db) {
            @Override
            public String createQuery() {
                // cursor_id in both SET and WHERE comes from getId, so the key itself never
                // changes; a record whose id matches no row updates nothing and the handle call
                // returns 0.
                return "UPDATE OR ABORT `face_cursor_entity` SET `cursor_id` = ?,`dbkey` = ?,`vendor_id` = ?,`algo_version` = ?,`cursor_content` = ?,`update_time` = ?,`ext_info` = ? WHERE `cursor_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FeatureRecord value) {
                stmt.bindLong(1, value.getId());

                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }

                stmt.bindLong(3, value.getFaceState());

                if (value.getFaceInfo() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFaceInfo());
                }

                if (value.getFeatureId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFeatureId());
                }

                stmt.bindLong(6, value.getTimestamp());

                if (value.getAlgoVersion() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAlgoVersion());
                }

                // The eighth placeholder is the WHERE key, the same id that was bound first.
                stmt.bindLong(8, value.getId());
            }
        };

        this.__preparedStmtOfDeleteFeatures = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Keeps only rows matching both arguments and deletes rows where either differs.
                // With 2 and "v1", row (2,"v1") stays while (3,"v1") and (2,"v0") go. A comparison
                // with NULL yields NULL, so a row with vendor 2 and NULL algo_version is kept. A
                // null version argument deletes only rows of other vendors.
                final String query = "DELETE FROM face_feature_entity where vendor_id != ? or algo_version != ?";
                return query;
            }
        };

        this.__preparedStmtOfDeleteUserFeatureById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Face info is the first argument and the user id the second, the order
                // deleteUserFeatureById binds them in. SQLite column names are case-insensitive,
                // so face_Info addresses face_info.
                final String query = "UPDATE local_user_entity SET face_Info = ? where user_id = ?";
                return query;
            }
        };

        this.__preparedStmtOfDeleteUserFeature = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM face_feature_entity WHERE user_id = ?";
                return query;
            }
        };

        // Created but not kept in a field
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM face_feature_entity WHERE feature_id = ?";
                return query;
            }
        };

        this.__preparedStmtOfClearFeatures = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every feature row goes, whatever its vendor or version;
                // local user rows are left alone.
                final String query = "DELETE FROM face_feature_entity";
                return query;
            }
        };

        this.__preparedStmtOfClearUserInfos = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every local user but no feature rows, so those features' user ids then
                // appear in listFeatureIds.
                final String query = "DELETE FROM local_user_entity";
                return query;
            }
        };

        this.__preparedStmtOfDeleteUserInfo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes one local user only; that user's feature rows remain and then show up in
                // listFeatureIds.
                final String query = "DELETE FROM local_user_entity WHERE user_id = ?";
                return query;
            }
        };
    }

    /**
     * Inserts one feature row in its own transaction and returns its SQLite rowid. When OR IGNORE
     * skips a conflicting row nothing is written, and Android's SQLite then reports -1.
     */
    @Override
    public long insertFaceFeature(FaceFeatureEntity faceFeatureEntity) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfFaceFeatureEntity.insertAndReturnId(faceFeatureEntity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same pattern for a local user row; the returned long is the rowid, not the user id string,
     * and -1 means the insert was ignored.
     */
    @Override
    public long insertUserResult(LocalUserEntity localUserEntity) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfLocalUserEntity.insertAndReturnId(localUserEntity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts a cursor record and returns the rowid, or -1 when ignored; the record object passed
     * in is not given that id, so a caller that needs it must set it from the result.
     */
    @Override
    public long insertFeatureRecord(FeatureRecord featureRecord) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfFeatureRecord.insertAndReturnId(featureRecord);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns how many rows the update changed; 0 means no row had the record's id and nothing was
     * written.
     */
    @Override
    public int updateFeatureRecord(FeatureRecord featureRecord) {
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __updateAdapterOfFeatureRecord.handle(featureRecord);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs the parent's refreshCache inside one transaction, so the transactions this DAO's write
     * methods open while it runs nest inside this one. All of its changes commit together, or none
     * do if it throws.
     */
    @Override
    public void refreshCache() {
        __db.beginTransaction();
        try {
            super.refreshCache();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Wraps the parent's clearAll the same way, so a partial clear is rolled back when an
     * exception escapes it.
     */
    @Override
    public void clearAll() {
        __db.beginTransaction();
        try {
            super.clearAll();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The boolean comes from the parent unchanged; the commit is marked only after the parent
     * returns normally, and an exception rolls back whatever it wrote.
     */
    @Override
    public boolean upsertFeature(String dbKey, int vendorId, String algoVersion, long updateTime, String cursorContent) {
        __db.beginTransaction();
        try {
            boolean _result = super.upsertFeature(dbKey, vendorId, algoVersion, updateTime, cursorContent);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Saves the whole list in one transaction, so a failure part-way through the list leaves none
     * of its rows written; the boolean is the parent's own result.
     */
    @Override
    public boolean saveUserInfos(List<UserInfoModel> userInfos) {
        __db.beginTransaction();
        try {
            boolean _result = super.saveUserInfos(userInfos);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The statement is acquired before the transaction and released after endTransaction in
     * finally, so it is returned even when the delete throws. The delete count is discarded.
     */
    @Override
    public void deleteFeatures(int vendorId, String algoVersion) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFeatures.acquire();
        __db.beginTransaction();
        try {
            _stmt.bindLong(1, vendorId);
            if (algoVersion == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, algoVersion);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteFeatures.release(_stmt);
        }
    }

    /**
     * Sets face_info of the matching user and returns the number of rows changed. The method takes
     * userId first, but the SQL needs faceInfo first, so binding order is reversed. For example
     * ("u1", null) sets u1's face_info to NULL and returns 1 if u1 exists.
     */
    @Override
    public int deleteUserFeatureById(String userId, String faceInfo) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserFeatureById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (faceInfo == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, faceInfo);
            }
            _argIndex = 2;
            if (userId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, userId);
            }
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUserFeatureById.release(_stmt);
        }
    }

    /**
     * Returns the number of feature rows deleted for the user; a null id binds NULL, matches
     * nothing and yields 0.
     */
    @Override
    public int deleteUserFeature(String user_id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserFeature.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (user_id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, user_id);
            }
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUserFeature.release(_stmt);
        }
    }

    /**
     * Empties the feature table inside a transaction; the row count from executeUpdateDelete is
     * not returned.
     */
    @Override
    public void clearFeatures() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearFeatures.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearFeatures.release(_stmt);
        }
    }

    /**
     * Empties the local user table the same way, again discarding the count.
     */
    @Override
    public void clearUserInfos() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearUserInfos.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearUserInfos.release(_stmt);
        }
    }

    /**
     * Returns how many user rows were deleted, so 0 shows the id was absent or null.
     */
    @Override
    public int deleteUserInfo(String user_id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserInfo.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (user_id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, user_id);
            }
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUserInfo.release(_stmt);
        }
    }

    /**
     * Returns the first matching feature row, or null when none matches. Column indexes are looked
     * up before moveToFirst, so a table missing any of these columns throws even on an empty
     * result.
     */
    @Override
    public FaceFeatureEntity findFeatureRowByFeatureId(String feature_id) {
        // LIMIT 1 caps the read at one row; a null feature id binds NULL, which matches nothing,
        // so the method returns null.
        final String _sql = "SELECT * from face_feature_entity where feature_id = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (feature_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, feature_id);
        }

        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfFeatureId = _cursor.getColumnIndexOrThrow("feature_id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfFeatureData = _cursor.getColumnIndexOrThrow("feature_data");
            final int _cursorIndexOfVendorId = _cursor.getColumnIndexOrThrow("vendor_id");
            final int _cursorIndexOfAlgoVersion = _cursor.getColumnIndexOrThrow("algo_version");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            final int _cursorIndexOfSyncTime = _cursor.getColumnIndexOrThrow("sync_time");
            final int _cursorIndexOfExtInfo = _cursor.getColumnIndexOrThrow("ext_info");
            final FaceFeatureEntity _result;
            if (_cursor.moveToFirst()) {
                _result = new FaceFeatureEntity();
                final String _tmpFeatureId;
                _tmpFeatureId = _cursor.getString(_cursorIndexOfFeatureId);
                _result.setFeatureId(_tmpFeatureId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final byte[] _tmpFeatureData;
                _tmpFeatureData = _cursor.getBlob(_cursorIndexOfFeatureData);
                _result.setFeatureData(_tmpFeatureData);
                final int _tmpVendorId;
                _tmpVendorId = _cursor.getInt(_cursorIndexOfVendorId);
                _result.setVendorId(_tmpVendorId);
                final String _tmpAlgoVersion;
                _tmpAlgoVersion = _cursor.getString(_cursorIndexOfAlgoVersion);
                _result.setAlgoVersion(_tmpAlgoVersion);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final long _tmpSyncTime;
                _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _result.setSyncTime(_tmpSyncTime);
                final String _tmpExtInfo;
                _tmpExtInfo = _cursor.getString(_cursorIndexOfExtInfo);
                _result.setExtInfo(_tmpExtInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the pooled query in finally runs on every
            // path, including a thrown lookup; the query object must not be touched after release.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same mapping, keyed by user_id. The query has no ORDER BY, so when several feature rows
     * share a user id, it does not fix which one comes back.
     */
    @Override
    public FaceFeatureEntity findFeatureRowByUserId(String user_id) {
        final String _sql = "SELECT * from face_feature_entity where user_id = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (user_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user_id);
        }

        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfFeatureId = _cursor.getColumnIndexOrThrow("feature_id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfFeatureData = _cursor.getColumnIndexOrThrow("feature_data");
            final int _cursorIndexOfVendorId = _cursor.getColumnIndexOrThrow("vendor_id");
            final int _cursorIndexOfAlgoVersion = _cursor.getColumnIndexOrThrow("algo_version");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            final int _cursorIndexOfSyncTime = _cursor.getColumnIndexOrThrow("sync_time");
            final int _cursorIndexOfExtInfo = _cursor.getColumnIndexOrThrow("ext_info");
            final FaceFeatureEntity _result;
            if (_cursor.moveToFirst()) {
                _result = new FaceFeatureEntity();
                final String _tmpFeatureId;
                _tmpFeatureId = _cursor.getString(_cursorIndexOfFeatureId);
                _result.setFeatureId(_tmpFeatureId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final byte[] _tmpFeatureData;
                _tmpFeatureData = _cursor.getBlob(_cursorIndexOfFeatureData);
                _result.setFeatureData(_tmpFeatureData);
                final int _tmpVendorId;
                _tmpVendorId = _cursor.getInt(_cursorIndexOfVendorId);
                _result.setVendorId(_tmpVendorId);
                final String _tmpAlgoVersion;
                _tmpAlgoVersion = _cursor.getString(_cursorIndexOfAlgoVersion);
                _result.setAlgoVersion(_tmpAlgoVersion);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final long _tmpSyncTime;
                _tmpSyncTime = _cursor.getLong(_cursorIndexOfSyncTime);
                _result.setSyncTime(_tmpSyncTime);
                final String _tmpExtInfo;
                _tmpExtInfo = _cursor.getString(_cursorIndexOfExtInfo);
                _result.setExtInfo(_tmpExtInfo);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds one cursor record by key, vendor id and version, or returns null. The SQL binds
     * vendor, version and then key, while the method takes the key first. A null key or version
     * never matches and gives null.
     */
    @Override
    public FeatureRecord queryFeature(String ReadWriteKey, int vendorId, String algoVersion) {
        final String _sql = "SELECT * from face_cursor_entity where vendor_id = ? and algo_version = ? and dbkey = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, vendorId);
        _argIndex = 2;
        if (algoVersion == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, algoVersion);
        }
        _argIndex = 3;
        if (ReadWriteKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ReadWriteKey);
        }

        final Cursor _cursor = __db.query(_statement);
        try {
            // Local names follow FeatureRecord's fields rather than the columns: dbkey fills
            // userId, vendor_id faceState, algo_version faceInfo, cursor_content featureId,
            // update_time timestamp and ext_info algoVersion, mirroring the insert binding.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("cursor_id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("dbkey");
            final int _cursorIndexOfFaceState = _cursor.getColumnIndexOrThrow("vendor_id");
            final int _cursorIndexOfFaceInfo = _cursor.getColumnIndexOrThrow("algo_version");
            final int _cursorIndexOfFeatureId = _cursor.getColumnIndexOrThrow("cursor_content");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("update_time");
            final int _cursorIndexOfExtInfo = _cursor.getColumnIndexOrThrow("ext_info");
            final FeatureRecord _result;
            if (_cursor.moveToFirst()) {
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final int _tmpFaceState;
                _tmpFaceState = _cursor.getInt(_cursorIndexOfFaceState);
                final String _tmpFaceInfo;
                _tmpFaceInfo = _cursor.getString(_cursorIndexOfFaceInfo);
                final String _tmpFeatureId;
                _tmpFeatureId = _cursor.getString(_cursorIndexOfFeatureId);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfCreateTime);
                final String _tmpAlgoVersion;
                _tmpAlgoVersion = _cursor.getString(_cursorIndexOfExtInfo);
                _result = new FeatureRecord(_tmpUserId, _tmpFaceState, _tmpFaceInfo, _tmpFeatureId, _tmpTimestamp, _tmpAlgoVersion);
                // The id is not a constructor argument, so it is set afterwards from cursor_id.
                _result.setId(_cursor.getInt(_cursorIndexOfId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one local user or null; the five columns are passed to the LocalUserEntity
     * constructor in table order.
     */
    @Override
    public LocalUserEntity findUserResult(String userId) {
        final String _sql = "SELECT * from local_user_entity where user_id = ? limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }

        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfFaceInfo = _cursor.getColumnIndexOrThrow("face_info");
            final int _cursorIndexOfFaceState = _cursor.getColumnIndexOrThrow("face_state");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            final LocalUserEntity _result;
            if (_cursor.moveToFirst()) {
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpFaceInfo;
                _tmpFaceInfo = _cursor.getString(_cursorIndexOfFaceInfo);
                final int _tmpFaceState;
                _tmpFaceState = _cursor.getInt(_cursorIndexOfFaceState);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result = new LocalUserEntity(_tmpUserId, _tmpFaceInfo, _tmpFaceState, _tmpCreateTime, _tmpUpdateTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts feature rows for a vendor and version and returns the count without updating
     * anything. COUNT returns one row even with no matches, so an empty match gives 0 through
     * getInt. For example, three rows with (1,"v2") return 3, and a null version returns 0.
     */
    @Override
    public int updateFeatureState(int vendorId, String algoVersion) {
        final String _sql = "SELECT Count(feature_id) from face_feature_entity where vendor_id = ? and algo_version = ?  ORDER BY feature_id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, vendorId);
        _argIndex = 2;
        if (algoVersion == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, algoVersion);
        }

        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the user_id of each feature row that has no local_user_entity row with the same id,
     * one entry per feature row. With features for a, b, b and a user row only for a, the result
     * is [b, b]. A feature row with NULL user_id matches no user and appears as null.
     */
    @Override
    public List<String> listFeatureIds() {
        final String _sql = "SELECT face.user_id from face_feature_entity face  where (SELECT count(1) AS num FROM local_user_entity user WHERE user.user_id = face.user_id) = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

        final Cursor _cursor = __db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmp;
                _tmp = _cursor.getString(0);
                _result.add(_tmp);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the user ids with the given state code, sorted ascending by SQLite's text ordering;
     * an unknown state gives an empty list.
     */
    @Override
    public List<String> listUserIds(int face_state) {
        final String _sql = "SELECT user_id from local_user_entity  where face_state = ? ORDER BY user_id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, face_state);

        final Cursor _cursor = __db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmp;
                _tmp = _cursor.getString(0);
                _result.add(_tmp);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * First page of features for a vendor and version, ordered by user_id and capped at count
     * rows. Each row becomes a FacePayload whose label is the user id and whose payload is the
     * blob. SQLite treats a negative LIMIT as no limit, and 0 returns an empty list.
     */
    @Override
    public List<FacePayload> queryFeatures(int vendorId, String algoVersion, long count) {
        final String _sql = "SELECT user_id,feature_data from face_feature_entity where vendor_id = ? and algo_version = ? ORDER BY user_id ASC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, vendorId);
        _argIndex = 2;
        if (algoVersion == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, algoVersion);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, count);

        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfFeatureData = _cursor.getColumnIndexOrThrow("feature_data");
            final List<FacePayload> _result = new ArrayList<FacePayload>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FacePayload _item;
                _item = new FacePayload();
                final String _tmpTraceNo;
                _tmpTraceNo = _cursor.getString(_cursorIndexOfUserId);
                _item.setLabel(_tmpTraceNo);
                final byte[] _tmpPayload;
                _tmpPayload = _cursor.getBlob(_cursorIndexOfFeatureData);
                _item.setPayload(_tmpPayload);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Next page after a given user_id: only ids strictly greater are returned, so passing the last
     * label of the previous page continues the scan. With ids a, b, c, d and count 2,
     * queryFeatures gives a, b; this method with "b" gives c, d and with "d" an empty list.
     * Because the test is strict, further rows sharing a page's last label are not returned. A
     * null user_id returns nothing.
     */
    @Override
    public List<FacePayload> queryFeatureRows(String user_id, int vendorId, String algoVersion, long count) {
        final String _sql = "SELECT user_id,feature_data from face_feature_entity where user_id > ? and vendor_id = ? and algo_version = ? ORDER BY user_id ASC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (user_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user_id);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, vendorId);
        _argIndex = 3;
        if (algoVersion == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, algoVersion);
        }
        _argIndex = 4;
        _statement.bindLong(_argIndex, count);

        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfFeatureData = _cursor.getColumnIndexOrThrow("feature_data");
            final List<FacePayload> _result = new ArrayList<FacePayload>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FacePayload _item;
                _item = new FacePayload();
                final String _tmpTraceNo;
                _tmpTraceNo = _cursor.getString(_cursorIndexOfUserId);
                _item.setLabel(_tmpTraceNo);
                final byte[] _tmpPayload;
                _tmpPayload = _cursor.getBlob(_cursorIndexOfFeatureData);
                _item.setPayload(_tmpPayload);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts local user rows rather than feature rows; COUNT(user_id) skips rows whose user_id is
     * NULL, and the empty table gives 0.
     */
    @Override
    public int countFeatures() {
        final String _sql = "SELECT Count(user_id) from local_user_entity ORDER BY user_id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all local users sorted by user id; DISTINCT only drops rows that are identical in
     * every column.
     */
    @Override
    public List<LocalUserEntity> listUserResults() {
        final String _sql = "SELECT DISTINCT* from local_user_entity ORDER BY user_id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfFaceInfo = _cursor.getColumnIndexOrThrow("face_info");
            final int _cursorIndexOfFaceState = _cursor.getColumnIndexOrThrow("face_state");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
            final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
            final List<LocalUserEntity> _result = new ArrayList<LocalUserEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LocalUserEntity _item;
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpFaceInfo;
                _tmpFaceInfo = _cursor.getString(_cursorIndexOfFaceInfo);
                final int _tmpFaceState;
                _tmpFaceState = _cursor.getInt(_cursorIndexOfFaceState);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item = new LocalUserEntity(_tmpUserId, _tmpFaceInfo, _tmpFaceState, _tmpCreateTime, _tmpUpdateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
