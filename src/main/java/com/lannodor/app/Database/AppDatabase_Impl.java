/*
 * Room database implementation backed by a single table, decrypted_response. createOpenHelper
 * hands schema handling to DecryptedResponseMigration, checked against IDENTITY_HASH, and builds
 * the open helper through the configured factory. onOpen then records the opened database and
 * starts the invalidation tracker on it. The DAO is created lazily, once, and shared.
 */
package com.lannodor.app.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.cache.DecryptedResponseDao;
import app.cache.DecryptedResponseDao_Impl;
import app.cache.DecryptedResponseMigration;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that a DAO assigned inside the synchronized block is visible to threads reading
     * it on the unsynchronized fast path.
     */
    public volatile DecryptedResponseDao _decryptedResponseDao;

    /**
     * Identifies this schema (the decrypted_response table, version 1) in room_master_table.
     */
    public static final String IDENTITY_HASH = "8e9a4d2026ed54b8ae3306fa8fda0f23";

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration,
                new DecryptedResponseMigration(this, 1), IDENTITY_HASH);
        return configuration.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only decrypted_response is tracked, the same single table that clearAllTables empties.
        return new InvalidationTracker(this, "decrypted_response");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM `decrypted_response`");
    }

    /**
     * Called by the open helper's delegate once the database is open.
     */
    public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    public DecryptedResponseDao decryptedResponseDao() {
        // Double-checked locking: the second null check under the lock stops two racing threads
        // from each building a DAO.
        if (_decryptedResponseDao != null) {
            return _decryptedResponseDao;
        } else {
            synchronized (this) {
                if (_decryptedResponseDao == null) {
                    _decryptedResponseDao = new DecryptedResponseDao_Impl(this);
                }
                return _decryptedResponseDao;
            }
        }
    }
}
