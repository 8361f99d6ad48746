/*
 * Stand-in for com.tencent.wcdb.database.SQLiteDatabaseCorruptException (Tencent WCDB), which no
 * registry here serves: thrown when a database file is corrupt. WCDBOpenHelperFactory's helper
 * throws it where the framework's SQLite reports a corrupt file.
 */
package com.tencent.wcdb.database;

import android.database.sqlite.SQLiteException;

public class SQLiteDatabaseCorruptException extends SQLiteException {
    public SQLiteDatabaseCorruptException() {
    }

    public SQLiteDatabaseCorruptException(String error) {
        super(error);
    }

    public SQLiteDatabaseCorruptException(String error, Throwable cause) {
        super(error, cause);
    }
}
