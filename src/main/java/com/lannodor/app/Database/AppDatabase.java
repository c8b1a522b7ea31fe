/*
 * Declares a Room database that exposes one DAO; the Companion builds it on the application
 * context under the file name app_database.
 */
package com.lannodor.app.Database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.cache.DecryptedResponseDao;

/**
 * The app's database: decrypted API bodies keyed by ETag. AppDatabase_Impl implements it.
 */
public abstract class AppDatabase extends RoomDatabase {

    public static final Companion Companion = new Companion();

    public static volatile AppDatabase instance;

    public abstract DecryptedResponseDao decryptedResponseDao();

    public static final class Companion {
        public AppDatabase buildDatabase(Context context) {
            // Each call builds a new database object, and the application context keeps it from
            // holding on to an Activity.
            return Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database").build();
        }
    }
}
