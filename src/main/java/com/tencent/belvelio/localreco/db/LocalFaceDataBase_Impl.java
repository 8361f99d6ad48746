/*
 * Implements LocalFaceDataBase for Room by supplying the schema, the open helper and the dao.
 * createOpenHelper wraps a schema delegate in a RoomOpenHelper and passes it to the factory from
 * the database configuration, which LocalFaceDataBase.getDatabase sets to the WCDB factory with
 * the passphrase. The delegate creates three tables and Room's master table and checks on open
 * that each table has the expected columns and indices. It also forwards create and open events to
 * the registered callbacks through the static helpers at the end, which reach base class fields.
 * getFaceDao lazily creates one FaceDaoImpl per instance.
 */
package com.tencent.belvelio.localreco.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.face.entity.FaceDaoImpl;
import app.face.entity.FeatureDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Room finds this class by appending _Impl to the name given to databaseBuilder in getDatabase, so
 * the name must stay as it is.
 */
public final class LocalFaceDataBase_Impl extends LocalFaceDataBase {
    /**
     * Volatile so the unlocked first check in getFaceDao sees a fully built dao.
     */
    public volatile FeatureDao faceDao;

    /**
     * 创建数据库的 OpenHelper
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper.Delegate 创建时预定义的版本号
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {

            // 回调，创建所有表
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // These statements must match the column checks in validateMigration exactly. Any mismatch makes
                // opening throw IllegalStateException.
                db.execSQL("CREATE TABLE IF NOT EXISTS `local_user_entity` (`user_id` TEXT NOT NULL, `face_info` TEXT, `face_state` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
                // user_id here has no foreign key to local_user_entity, so SQLite does not remove
                // a user's features when the user row is deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `face_feature_entity` (`feature_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `feature_data` BLOB, `vendor_id` INTEGER NOT NULL, `algo_version` TEXT, `update_time` INTEGER NOT NULL, `sync_time` INTEGER NOT NULL, `ext_info` TEXT, PRIMARY KEY(`feature_id`))");
                // The unique index allows at most one feature row per user_id; an insert with a
                // repeated user_id violates it.
                db.execSQL("CREATE UNIQUE INDEX `feature_user_id` ON `face_feature_entity` (`user_id`)");
                // cursor_id is assigned by SQLite and, with AUTOINCREMENT, not reused; dbkey is
                // nullable and not unique, so the schema allows several cursor rows per
                // identifier.
                db.execSQL("CREATE TABLE IF NOT EXISTS `face_cursor_entity` (`cursor_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dbkey` TEXT, `vendor_id` INTEGER NOT NULL, `algo_version` TEXT, `cursor_content` TEXT, `update_time` INTEGER NOT NULL, `ext_info` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room compares the hash stored here with the identity hash passed to
                // RoomOpenHelper below; if they differ, opening throws.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9e39498fb21ea2a5101adfe3c9fcc8c2\")");
            }

            // 回调，清除旧表时调用
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Called by the destructive fallback set in getDatabase; data is dropped without
                // copying, and room_master_table is left for createAllTables to overwrite.
                db.execSQL("DROP TABLE IF EXISTS `local_user_entity`");
                db.execSQL("DROP TABLE IF EXISTS `face_feature_entity`");
                db.execSQL("DROP TABLE IF EXISTS `face_cursor_entity`");
            }

            // 回调，数据库创建时通知已注册的回调
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Create and open events read the same mCallbacks list; the size is taken once
                // before the loop, so a callback added during iteration is not called.
                if (LocalFaceDataBase_Impl.getCreateCallbacksRef(LocalFaceDataBase_Impl.this) != null) {
                    int size = LocalFaceDataBase_Impl.getCreateCallbacks(LocalFaceDataBase_Impl.this).size();
                    for (int index = 0; index < size; ++index) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback) LocalFaceDataBase_Impl.getCreateCallbackList(LocalFaceDataBase_Impl.this).get(index);
                        callback.onCreate(db);
                    }
                }

            }

            // 回调，打开数据库
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker is initialised, so the base class already
                // holds the open connection when tracking starts.
                LocalFaceDataBase_Impl.setDatabase(LocalFaceDataBase_Impl.this, db);
                LocalFaceDataBase_Impl.initInvalidationTracker(LocalFaceDataBase_Impl.this, db);

                if (LocalFaceDataBase_Impl.getOpenCallbacksRef(LocalFaceDataBase_Impl.this) != null) {
                    int size = LocalFaceDataBase_Impl.getOpenCallbacks(LocalFaceDataBase_Impl.this).size();

                    for (int index = 0; index < size; ++index) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback) LocalFaceDataBase_Impl.getOpenCallbackList(LocalFaceDataBase_Impl.this).get(index);
                        callback.onOpen(db);
                    }
                }

            }

            // 回调，校验数据库表结构
            @Override
            public void validateMigration(SupportSQLiteDatabase db) {
                // 验证表结构
                HashMap<String, TableInfo.Column> columns = new HashMap<>(5);
                // Column arguments are name, type, not-null and primary key position; 1 marks the
                // only key column, 0 a column outside the key.
                columns.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1));
                columns.put("face_info", new TableInfo.Column("face_info", "TEXT", false, 0));
                columns.put("face_state", new TableInfo.Column("face_state", "INTEGER", true, 0));
                columns.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
                columns.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo userExpected = new TableInfo("local_user_entity", columns, foreignKeys, indices);
                // Reads the live schema from the file; equals compares columns, foreign keys and
                // indices, so any added or changed column fails the check.
                TableInfo userFound = TableInfo.read(db, "local_user_entity");
                // Tables are checked in order and the first mismatch throws, so later tables are
                // then not checked.
                if (!userExpected.equals(userFound)) {
                    throw new IllegalStateException("Migration didn't properly handle local_user_entity(com.tencent.belvelio.localreco.db.LocalUserEntity).\n Expected:\n" + userExpected + "\n Found:\n" + userFound);
                } else {
                    columns = new HashMap<>(8);
                    columns.put("feature_id", new TableInfo.Column("feature_id", "TEXT", true, 1));
                    columns.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0));
                    columns.put("feature_data", new TableInfo.Column("feature_data", "BLOB", false, 0));
                    columns.put("vendor_id", new TableInfo.Column("vendor_id", "INTEGER", true, 0));
                    columns.put("algo_version", new TableInfo.Column("algo_version", "TEXT", false, 0));
                    columns.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
                    columns.put("sync_time", new TableInfo.Column("sync_time", "INTEGER", true, 0));
                    columns.put("ext_info", new TableInfo.Column("ext_info", "TEXT", false, 0));
                    foreignKeys = new HashSet<>(0);
                    indices = new HashSet<>(1);
                    // Must be unique and cover only user_id, matching the CREATE UNIQUE INDEX
                    // statement in createAllTables.
                    indices.add(new TableInfo.Index("feature_user_id", true, Arrays.asList("user_id")));
                    TableInfo featureExpected = new TableInfo("face_feature_entity", columns, foreignKeys, indices);
                    TableInfo featureFound = TableInfo.read(db, "face_feature_entity");
                    if (!featureExpected.equals(featureFound)) {
                        throw new IllegalStateException("Migration didn't properly handle face_feature_entity(com.tencent.belvelio.db.model.FaceFeatureEntity).\n Expected:\n" + featureExpected + "\n Found:\n" + featureFound);
                    } else {
                        columns = new HashMap<>(7);
                        // cursor_id is expected as a not-null INTEGER at key position 1, matching
                        // the AUTOINCREMENT primary key declared in createAllTables.
                        columns.put("cursor_id", new TableInfo.Column("cursor_id", "INTEGER", true, 1));
                        columns.put("dbkey", new TableInfo.Column("dbkey", "TEXT", false, 0));
                        columns.put("vendor_id", new TableInfo.Column("vendor_id", "INTEGER", true, 0));
                        columns.put("algo_version", new TableInfo.Column("algo_version", "TEXT", false, 0));
                        columns.put("cursor_content", new TableInfo.Column("cursor_content", "TEXT", false, 0));
                        columns.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
                        columns.put("ext_info", new TableInfo.Column("ext_info", "TEXT", false, 0));
                        foreignKeys = new HashSet<>(0);
                        indices = new HashSet<>(0);
                        TableInfo cursorExpected = new TableInfo("face_cursor_entity", columns, foreignKeys, indices);
                        TableInfo cursorFound = TableInfo.read(db, "face_cursor_entity");
                        if (!cursorExpected.equals(cursorFound)) {
                            throw new IllegalStateException("Migration didn't properly handle face_cursor_entity(com.tencent.belvelio.localreco.db.FaceCursorEntity).\n Expected:\n" + cursorExpected + "\n Found:\n" + cursorFound);
                        }
                    }
                }
            }
        }, "9e39498fb21ea2a5101adfe3c9fcc8c2", "ee4fe3df3db9f8ca18535a38d76fe391");
        // The delegate becomes the callback of the helper configuration, so create, open and
        // validation all run on the connection built by the configured factory.
        SupportSQLiteOpenHelper.Configuration.Builder configBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        configBuilder.name(configuration.name);
        configBuilder.callback(openHelper);
        SupportSQLiteOpenHelper.Configuration openHelperConfig = configBuilder.build();
        return configuration.sqliteOpenHelperFactory.create(openHelperConfig);
    }

    // 清空所有表
    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, which
        // getDatabase does not.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes commit together; if one throws, endTransaction in the finally
            // block rolls back those before it.
            super.beginTransaction();
            db.execSQL("DELETE FROM `local_user_entity`");
            db.execSQL("DELETE FROM `face_feature_entity`");
            db.execSQL("DELETE FROM `face_cursor_entity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full checkpoint copies WAL pages into the main file before VACUUM rebuilds it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an
            // outer one.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    // 创建表变更追踪器
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Names every table whose writes notify observers; a table added to the schema must be
        // listed here too.
        return new InvalidationTracker(this, "local_user_entity", "face_feature_entity", "face_cursor_entity");
    }

    // 获取FeatureDao对象
    @Override
    public FeatureDao getFaceDao() {
        // The unlocked fast path returns the existing dao; the check under the lock keeps two
        // threads from each creating one.
        if (this.faceDao != null) {
            return this.faceDao;
        } else {
            synchronized (this) {
                if (this.faceDao == null) {
                    this.faceDao = new FaceDaoImpl(this);
                }

                return this.faceDao;
            }
        }
    }

    // 以下方法用于在内部类中访问父类成员
    public static List getOpenCallbacksRef(LocalFaceDataBase_Impl instance) {
        // All six accessors return the same mCallbacks list; the Ref and non-Ref names do not
        // change what they return.
        return instance.mCallbacks;
    }

    public static List getOpenCallbacks(LocalFaceDataBase_Impl instance) {
        return instance.mCallbacks;
    }

    public static List getOpenCallbackList(LocalFaceDataBase_Impl instance) {
        return instance.mCallbacks;
    }

    public static SupportSQLiteDatabase setDatabase(LocalFaceDataBase_Impl instance, SupportSQLiteDatabase database) {
        // Gives RoomDatabase the connection opened by the helper; onOpen calls this first.
        instance.mDatabase = database;
        return database;
    }

    public static void initInvalidationTracker(LocalFaceDataBase_Impl instance, SupportSQLiteDatabase db) {
        // Hands the newly opened database to the base class's own tracker setup.
        instance.internalInitInvalidationTracker(db);
    }

    public static List getCreateCallbacks(LocalFaceDataBase_Impl instance) {
        return instance.mCallbacks;
    }

    public static List getCreateCallbackList(LocalFaceDataBase_Impl instance) {
        return instance.mCallbacks;
    }

    public static List getCreateCallbacksRef(LocalFaceDataBase_Impl instance) {
        return instance.mCallbacks;
    }
}
