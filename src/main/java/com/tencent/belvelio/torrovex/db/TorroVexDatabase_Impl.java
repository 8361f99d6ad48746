/*
 * Implements the Room task database. createOpenHelper wires a RoomOpenHelper delegate that creates
 * the TorroVexDBTask table and room_master_table, checks the table's shape after migrations, and
 * forwards create and open events to registered callbacks. The identity hash inserted into the
 * master table is the same string passed as RoomOpenHelper's first hash, and RoomOpenHelper
 * compares the two on open. clearAllTables empties the table, and getTaskDao lazily builds a
 * single DAO for this database.
 */
package com.tencent.belvelio.torrovex.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import torrovex.db.TorroVexDao;
import torrovex.db.TorroVexDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class TorroVexDatabase_Impl extends TorroVexDatabase {
  /**
   * volatile so the unlocked null check in getTaskDao sees a fully built DAO created on another
   * thread.
   */
  public volatile TorroVexDao _torroVexDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 5 is the schema version handed to RoomOpenHelper along with the configured migrations.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and nullability must match the expected TableInfo in
        // validateMigration; only id and deviceType are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TorroVexDBTask` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceType` INTEGER NOT NULL, `providerCode` TEXT, `hardwareModel` TEXT, `fwVersion` TEXT, `taskCreateTime` INTEGER, `upgradeStatus` TEXT, `fwPath` TEXT, `fileMd5` TEXT, `lastUpgradeTime` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash; keep it equal to the first hash string passed to
        // RoomOpenHelper below, or the open-time check will not match.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a92426a0acf930679f24f01a8bc9babc\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `TorroVexDBTask`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and the callbacks run,
        // so both see the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema. The boolean marks NOT NULL and the last argument is the primary-key
        // position: 1 for id, 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsTorroVexDBTask = new HashMap<String, TableInfo.Column>(10);
        _columnsTorroVexDBTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTorroVexDBTask.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0));
        _columnsTorroVexDBTask.put("providerCode", new TableInfo.Column("providerCode", "TEXT", false, 0));
        _columnsTorroVexDBTask.put("hardwareModel", new TableInfo.Column("hardwareModel", "TEXT", false, 0));
        _columnsTorroVexDBTask.put("fwVersion", new TableInfo.Column("fwVersion", "TEXT", false, 0));
        _columnsTorroVexDBTask.put("taskCreateTime", new TableInfo.Column("taskCreateTime", "INTEGER", false, 0));
        _columnsTorroVexDBTask.put("upgradeStatus", new TableInfo.Column("upgradeStatus", "TEXT", false, 0));
        _columnsTorroVexDBTask.put("fwPath", new TableInfo.Column("fwPath", "TEXT", false, 0));
        _columnsTorroVexDBTask.put("fileMd5", new TableInfo.Column("fileMd5", "TEXT", false, 0));
        _columnsTorroVexDBTask.put("lastUpgradeTime", new TableInfo.Column("lastUpgradeTime", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTorroVexDBTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTorroVexDBTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTorroVexDBTask = new TableInfo("TorroVexDBTask", _columnsTorroVexDBTask, _foreignKeysTorroVexDBTask, _indicesTorroVexDBTask);
        final TableInfo _existingTorroVexDBTask = TableInfo.read(_db, "TorroVexDBTask");
        // Any difference, for example a migration leaving fwPath as INTEGER, makes the TableInfo
        // objects unequal and throws with both schemas printed.
        if (! _infoTorroVexDBTask.equals(_existingTorroVexDBTask)) {
          throw new IllegalStateException("Migration didn't properly handle TorroVexDBTask(com.tencent.belvelio.torrovex.db.TorroVexDBTask).\n"
                  + " Expected:\n" + _infoTorroVexDBTask + "\n"
                  + " Found:\n" + _existingTorroVexDBTask);
        }
      }
    }, "a92426a0acf930679f24f01a8bc9babc", "2f7d62aa8afbcf6e0d32e13d14512a5c");
    // The helper is built from the configuration's context, name and factory, plus the open
    // callback above.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Only TorroVexDBTask is tracked for invalidation.
    return new InvalidationTracker(this, "TorroVexDBTask");
  }

  @Override
  public void clearAllTables() {
    // Clearing must run off the main thread; the delete is committed inside a transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TorroVexDBTask`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs. VACUUM runs only when no outer
      // transaction is still open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TorroVexDao getTaskDao() {
    // Double-checked locking: the fast path reads without a lock, and the second null check under
    // synchronized ensures concurrent first calls create only one DAO.
    if (_torroVexDao != null) {
      return _torroVexDao;
    } else {
      synchronized(this) {
        if(_torroVexDao == null) {
          _torroVexDao = new TorroVexDaoImpl(this);
        }
        return _torroVexDao;
      }
    }
  }
}
