/*
 * Stand-in for com.tencent.wcdb.database.SQLiteCipherSpec (Tencent WCDB), which no registry here
 * serves: the page size and key-derivation iteration count of an encrypted database. The
 * stand-in database (the framework's SQLite) does not encrypt; the values are only kept.
 */
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {
    public int pageSize = 4096;
    public int kdfIteration;

    public SQLiteCipherSpec setPageSize(int size) {
        this.pageSize = size;
        return this;
    }

    public SQLiteCipherSpec setKDFIteration(int iter) {
        this.kdfIteration = iter;
        return this;
    }
}
