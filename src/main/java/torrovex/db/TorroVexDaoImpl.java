/*
 * Implements the task DAO on a RoomDatabase. The constructor builds three statement adapters once,
 * and they bind a task's ten columns in a fixed order for insert, update and delete. Each write
 * method wraps its adapter call in a transaction that commits only if no exception escapes. Each
 * read method takes a pooled query, binds its arguments and maps every cursor row into a new task,
 * using DateConverter for the two date columns. Every read closes the cursor and releases the
 * query in a finally block and returns rows in ascending id order.
 */
package torrovex.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TorroVexDaoImpl implements TorroVexDao {
  /**
   * Owns the connection and the transactions; every method here runs against it.
   */
  public final RoomDatabase __db;

  /**
   * Reused by insertAll; its placeholder order must match the column list in its createQuery.
   */
  public final EntityInsertionAdapter<TorroVexDbTask> __insertionAdapterOfTorroVexDBTask;

  /**
   * Deletes by primary key only; the task's other fields play no part.
   */
  public final EntityDeletionOrUpdateAdapter<TorroVexDbTask> __deletionAdapterOfTorroVexDBTask;

  /**
   * Rewrites all ten columns of the row whose id matches; insert uses it.
   */
  public final EntityDeletionOrUpdateAdapter<TorroVexDbTask> __updateAdapterOfTorroVexDBTask;

  public TorroVexDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders 1 to 10 follow the column list in createQuery exactly, so adding or reordering
    // a column means changing both together.
    this.__insertionAdapterOfTorroVexDBTask = new EntityInsertionAdapter<TorroVexDbTask>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, TorroVexDbTask value) {
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.deviceType);
        // Each nullable string column binds SQL NULL when its field is null and the text
        // otherwise, so a null comes back as null on read.
        if (value.providerCode == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.providerCode);
        }
        if (value.hardwareModel == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.hardwareModel);
        }
        if (value.fwVersion == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.fwVersion);
        }
        long _tmp;
        // Dates are stored as epoch milliseconds. There is no null branch, so taskCreateTime must
        // be non-null or toMillis throws NullPointerException while binding.
        _tmp = DateConverter.toMillis(value.taskCreateTime);
        statement.bindLong(6, _tmp);
        if (value.upgradeStatus == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.upgradeStatus);
        }
        if (value.fwPath == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.fwPath);
        }
        if (value.fileMd5 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.fileMd5);
        }
        long _tmp_1;
        // The same rule holds for lastUpgradeTime: a null value throws here during binding.
        _tmp_1 = DateConverter.toMillis(value.lastUpgradeTime);
        statement.bindLong(10, _tmp_1);
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, and SQLite then assigns the next rowid. A task
        // from the field constructor (id 0) therefore gets a fresh key, while a nonzero id that
        // already exists makes OR ABORT throw.
        return "INSERT OR ABORT INTO `TorroVexDBTask`(`id`,`deviceType`,`providerCode`,`hardwareModel`,`fwVersion`,`taskCreateTime`,`upgradeStatus`,`fwPath`,`fileMd5`,`lastUpgradeTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deletionAdapterOfTorroVexDBTask = new EntityDeletionOrUpdateAdapter<TorroVexDbTask>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, TorroVexDbTask value) {
        // Only the id is bound; a task whose id matches no row deletes nothing and raises no
        // error.
        statement.bindLong(1, value.id);
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `TorroVexDBTask` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfTorroVexDBTask = new EntityDeletionOrUpdateAdapter<TorroVexDbTask>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, TorroVexDbTask value) {
        // Placeholders 1 to 10 set the columns in the same order, and with the same null handling,
        // as the insert binding.
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.deviceType);
        if (value.providerCode == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.providerCode);
        }
        if (value.hardwareModel == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.hardwareModel);
        }
        if (value.fwVersion == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.fwVersion);
        }
        long _tmp;
        _tmp = DateConverter.toMillis(value.taskCreateTime);
        statement.bindLong(6, _tmp);
        if (value.upgradeStatus == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.upgradeStatus);
        }
        if (value.fwPath == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.fwPath);
        }
        if (value.fileMd5 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.fileMd5);
        }
        long _tmp_1;
        _tmp_1 = DateConverter.toMillis(value.lastUpgradeTime);
        statement.bindLong(10, _tmp_1);
        // Placeholder 11 is the WHERE key. The SET also writes this same id, so the row keeps its
        // key, and an id that matches no row writes nothing.
        statement.bindLong(11, value.id);
      }

      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with a uniqueness constraint, the clashing
        // row is deleted and the update does not fail.
        return "UPDATE OR REPLACE `TorroVexDBTask` SET `id` = ?,`deviceType` = ?,`providerCode` = ?,`hardwareModel` = ?,`fwVersion` = ?,`taskCreateTime` = ?,`upgradeStatus` = ?,`fwPath` = ?,`fileMd5` = ?,`lastUpgradeTime` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public void insertAll(TorroVexDbTask... torroVexTasks) {
    // All tasks go in one transaction. If any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back every row of the call, so a batch is stored whole or not at
    // all.
    this.__db.beginTransaction();
    try {
      // Inserts the array elements in order, one statement execution per task.
      this.__insertionAdapterOfTorroVexDBTask.insert(torroVexTasks);
      this.__db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike; without it the transaction would stay open on the
      // connection.
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(TorroVexDbTask... torroVexTasks) {
    this.__db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per task, all inside this transaction, so a
      // failure partway through also undoes the earlier deletions of this call.
      this.__deletionAdapterOfTorroVexDBTask.handleMultiple(torroVexTasks);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<TorroVexDbTask> getAll() {
    final String _sql = "SELECT * FROM TorroVexDBTask ORDER BY id ASC";
    // acquire takes a query object sized for zero arguments from a shared pool; the finally block
    // must release it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = this.__db.query(_statement);
    try {
      // Each column is found by name once, before the loop; a missing column throws
      // IllegalArgumentException rather than reading the wrong index.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
      final int _cursorIndexOfProviderCode = _cursor.getColumnIndexOrThrow("providerCode");
      final int _cursorIndexOfHardwareModel = _cursor.getColumnIndexOrThrow("hardwareModel");
      final int _cursorIndexOfFwVersion = _cursor.getColumnIndexOrThrow("fwVersion");
      final int _cursorIndexOfTaskCreateTime = _cursor.getColumnIndexOrThrow("taskCreateTime");
      final int _cursorIndexOfUpgradeStatus = _cursor.getColumnIndexOrThrow("upgradeStatus");
      final int _cursorIndexOfFwPath = _cursor.getColumnIndexOrThrow("fwPath");
      final int _cursorIndexOfFileMd5 = _cursor.getColumnIndexOrThrow("fileMd5");
      final int _cursorIndexOfLastUpgradeTime = _cursor.getColumnIndexOrThrow("lastUpgradeTime");
      // The list is presized to the row count; an empty table gives an empty list, never null.
      final List<TorroVexDbTask> _result = new ArrayList<TorroVexDbTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TorroVexDbTask _item;
        // Each row gets a fresh task from the no-argument constructor, then every field is
        // assigned from its column.
        _item = new TorroVexDbTask();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _item.providerCode = _cursor.getString(_cursorIndexOfProviderCode);
        _item.hardwareModel = _cursor.getString(_cursorIndexOfHardwareModel);
        _item.fwVersion = _cursor.getString(_cursorIndexOfFwVersion);
        final Date _tmpTaskCreateTime;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfTaskCreateTime);
        // Stored epoch milliseconds become a Date again: 1000 gives one second after the epoch.
        _tmpTaskCreateTime = DateConverter.toDate(_tmp);
        _item.taskCreateTime = _tmpTaskCreateTime;
        _item.upgradeStatus = _cursor.getString(_cursorIndexOfUpgradeStatus);
        _item.fwPath = _cursor.getString(_cursorIndexOfFwPath);
        _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        final Date _tmpLastUpgradeTime;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpgradeTime);
        _tmpLastUpgradeTime = DateConverter.toDate(_tmp_1);
        _item.lastUpgradeTime = _tmpLastUpgradeTime;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement here keeps both from leaking even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(TorroVexDbTask torroVexTask) {
    this.__db.beginTransaction();
    try {
      // Uses the update adapter, not the insert adapter. It rewrites the row with the task's id
      // and adds nothing when no row has that id, all inside one transaction.
      this.__updateAdapterOfTorroVexDBTask.handle(torroVexTask);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<TorroVexDbTask> findByDeviceProviderModel(int deviceType, String providerCode,
      String hardwareModel) {
    final String _sql = "SELECT * FROM TorroVexDBTask WHERE deviceType = ? AND providerCode = ? AND hardwareModel = ?  ORDER BY id ASC";
    // The query is sized for three arguments, bound to placeholders 1 to 3 in the order they
    // appear in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceType);
    _argIndex = 2;
    // A null providerCode binds SQL NULL, and providerCode = NULL is never true in SQL, so a null
    // argument matches no rows, not even rows whose column is NULL.
    if (providerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, providerCode);
    }
    _argIndex = 3;
    // The same applies to hardwareModel: passing null returns an empty list.
    if (hardwareModel == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hardwareModel);
    }
    final Cursor _cursor = this.__db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
      final int _cursorIndexOfProviderCode = _cursor.getColumnIndexOrThrow("providerCode");
      final int _cursorIndexOfHardwareModel = _cursor.getColumnIndexOrThrow("hardwareModel");
      final int _cursorIndexOfFwVersion = _cursor.getColumnIndexOrThrow("fwVersion");
      final int _cursorIndexOfTaskCreateTime = _cursor.getColumnIndexOrThrow("taskCreateTime");
      final int _cursorIndexOfUpgradeStatus = _cursor.getColumnIndexOrThrow("upgradeStatus");
      final int _cursorIndexOfFwPath = _cursor.getColumnIndexOrThrow("fwPath");
      final int _cursorIndexOfFileMd5 = _cursor.getColumnIndexOrThrow("fileMd5");
      final int _cursorIndexOfLastUpgradeTime = _cursor.getColumnIndexOrThrow("lastUpgradeTime");
      final List<TorroVexDbTask> _result = new ArrayList<TorroVexDbTask>(_cursor.getCount());
      // Rows map exactly as in getAll, with both dates going through DateConverter.
      while (_cursor.moveToNext()) {
        final TorroVexDbTask _item;
        _item = new TorroVexDbTask();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _item.providerCode = _cursor.getString(_cursorIndexOfProviderCode);
        _item.hardwareModel = _cursor.getString(_cursorIndexOfHardwareModel);
        _item.fwVersion = _cursor.getString(_cursorIndexOfFwVersion);
        final Date _tmpTaskCreateTime;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfTaskCreateTime);
        _tmpTaskCreateTime = DateConverter.toDate(_tmp);
        _item.taskCreateTime = _tmpTaskCreateTime;
        _item.upgradeStatus = _cursor.getString(_cursorIndexOfUpgradeStatus);
        _item.fwPath = _cursor.getString(_cursorIndexOfFwPath);
        _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        final Date _tmpLastUpgradeTime;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfLastUpgradeTime);
        _tmpLastUpgradeTime = DateConverter.toDate(_tmp_1);
        _item.lastUpgradeTime = _tmpLastUpgradeTime;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TorroVexDbTask> findCreatedBefore(Date dueDate) {
    final String _sql = "SELECT * FROM TorroVexDBTask WHERE taskCreateTime < ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final long _tmp;
    // The cutoff becomes epoch milliseconds and the comparison is strict: for a dueDate at 1000
    // ms, a task created at 999 ms is returned and one created at 1000 ms is not. A null dueDate
    // throws in toMillis before the query runs.
    _tmp = DateConverter.toMillis(dueDate);
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = this.__db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDeviceType = _cursor.getColumnIndexOrThrow("deviceType");
      final int _cursorIndexOfProviderCode = _cursor.getColumnIndexOrThrow("providerCode");
      final int _cursorIndexOfHardwareModel = _cursor.getColumnIndexOrThrow("hardwareModel");
      final int _cursorIndexOfFwVersion = _cursor.getColumnIndexOrThrow("fwVersion");
      final int _cursorIndexOfTaskCreateTime = _cursor.getColumnIndexOrThrow("taskCreateTime");
      final int _cursorIndexOfUpgradeStatus = _cursor.getColumnIndexOrThrow("upgradeStatus");
      final int _cursorIndexOfFwPath = _cursor.getColumnIndexOrThrow("fwPath");
      final int _cursorIndexOfFileMd5 = _cursor.getColumnIndexOrThrow("fileMd5");
      final int _cursorIndexOfLastUpgradeTime = _cursor.getColumnIndexOrThrow("lastUpgradeTime");
      final List<TorroVexDbTask> _result = new ArrayList<TorroVexDbTask>(_cursor.getCount());
      // Each row maps field by field, as in getAll.
      while (_cursor.moveToNext()) {
        final TorroVexDbTask _item;
        _item = new TorroVexDbTask();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _item.providerCode = _cursor.getString(_cursorIndexOfProviderCode);
        _item.hardwareModel = _cursor.getString(_cursorIndexOfHardwareModel);
        _item.fwVersion = _cursor.getString(_cursorIndexOfFwVersion);
        final Date _tmpTaskCreateTime;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfTaskCreateTime);
        _tmpTaskCreateTime = DateConverter.toDate(_tmp_1);
        _item.taskCreateTime = _tmpTaskCreateTime;
        _item.upgradeStatus = _cursor.getString(_cursorIndexOfUpgradeStatus);
        _item.fwPath = _cursor.getString(_cursorIndexOfFwPath);
        _item.fileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
        final Date _tmpLastUpgradeTime;
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpgradeTime);
        _tmpLastUpgradeTime = DateConverter.toDate(_tmp_2);
        _item.lastUpgradeTime = _tmpLastUpgradeTime;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
