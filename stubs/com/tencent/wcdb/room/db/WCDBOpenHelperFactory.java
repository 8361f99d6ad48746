/*
 * Stand-in for com.tencent.wcdb.room.db.WCDBOpenHelperFactory (Tencent WCDB's Room open-helper
 * factory), which no registry here serves. It hands on to the framework's SQLite through
 * androidx.sqlite's FrameworkSQLiteOpenHelperFactory. The passphrase and cipher spec are kept but
 * not applied: the framework's SQLite stores the database unencrypted. Write-ahead logging is
 * applied; asynchronous checkpointing has no framework counterpart and is only recorded. A
 * corrupt file reported by the framework is rethrown as WCDB's SQLiteDatabaseCorruptException.
 */
package com.tencent.wcdb.room.db;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabaseCorruptException;

public class WCDBOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private byte[] passphrase;
    private SQLiteCipherSpec cipherSpec;
    private boolean writeAheadLogging;
    private boolean asyncCheckpoint;

    public WCDBOpenHelperFactory passphrase(byte[] passphrase) {
        this.passphrase = passphrase;
        return this;
    }

    public WCDBOpenHelperFactory cipherSpec(SQLiteCipherSpec cipherSpec) {
        this.cipherSpec = cipherSpec;
        return this;
    }

    public WCDBOpenHelperFactory writeAheadLoggingEnabled(boolean enabled) {
        this.writeAheadLogging = enabled;
        return this;
    }

    public WCDBOpenHelperFactory asyncCheckpointEnabled(boolean enabled) {
        this.asyncCheckpoint = enabled;
        return this;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        final SupportSQLiteOpenHelper delegate = new FrameworkSQLiteOpenHelperFactory().create(configuration);
        if (writeAheadLogging) {
            delegate.setWriteAheadLoggingEnabled(true);
        }
        return new SupportSQLiteOpenHelper() {
            @Override
            public String getDatabaseName() {
                return delegate.getDatabaseName();
            }

            @Override
            public void setWriteAheadLoggingEnabled(boolean enabled) {
                delegate.setWriteAheadLoggingEnabled(enabled);
            }

            @Override
            public SupportSQLiteDatabase getWritableDatabase() {
                try {
                    return delegate.getWritableDatabase();
                } catch (android.database.sqlite.SQLiteDatabaseCorruptException e) {
                    throw new SQLiteDatabaseCorruptException(e.getMessage(), e);
                }
            }

            @Override
            public SupportSQLiteDatabase getReadableDatabase() {
                try {
                    return delegate.getReadableDatabase();
                } catch (android.database.sqlite.SQLiteDatabaseCorruptException e) {
                    throw new SQLiteDatabaseCorruptException(e.getMessage(), e);
                }
            }

            @Override
            public void close() {
                delegate.close();
            }
        };
    }
}
