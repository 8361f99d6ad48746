package com.tencent.belvelio.torrovex.db;

import androidx.room.RoomDatabase;

import torrovex.db.TorroVexDao;

/**
 * Room database holding only the TorroVexDBTask table, reached through one DAO.
 */
public abstract class TorroVexDatabase extends RoomDatabase {
    public abstract TorroVexDao getTaskDao();
}
