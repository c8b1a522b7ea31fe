/*
 * Room access for the decrypted_response table. Inserts run inside a write transaction through an
 * adapter that holds the insert statement. Lookups run a one-row query by ETag and map that row
 * into a DecryptedResponse. Both methods assert that they are not inside a suspending transaction
 * before touching the database.
 */
package app.cache;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DecryptedResponseDao_Impl implements DecryptedResponseDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<DecryptedResponse> insertionAdapter;

    public DecryptedResponseDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DecryptedResponse>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, inserting an ETag that already exists replaces the stored row
                // instead of failing.
                return "INSERT OR REPLACE INTO `decrypted_response` (`etag`,`body`,`path`,`header`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DecryptedResponse value) {
                // Indexes 1 to 4 follow the column list in the query above, so reordering either
                // side misplaces the values.
                statement.bindString(1, value.eTag);
                statement.bindString(2, value.body);
                statement.bindString(3, value.path);
                statement.bindString(4, value.header);
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public long insert(DecryptedResponse response) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the SQLite row id of the inserted row. The transaction is marked successful
            // only after the insert returns, so a throwing insert is rolled back by
            // endTransaction.
            long id = insertionAdapter.insertAndReturnId(response);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public DecryptedResponse findByEtag(String etag) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM decrypted_response WHERE etag = ? LIMIT 1", 1);
        // A null ETag binds NULL, and since etag = NULL matches no row, the lookup then returns
        // null.
        if (etag == null) query.bindNull(1);
        else query.bindString(1, etag);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query);
        try {
            // No matching row yields null rather than an exception.
            if (!cursor.moveToFirst()) return null;
            return new DecryptedResponse(cursor.getString(cursor.getColumnIndexOrThrow("etag")),
                    cursor.getString(cursor.getColumnIndexOrThrow("body")),
                    cursor.getString(cursor.getColumnIndexOrThrow("path")),
                    cursor.getString(cursor.getColumnIndexOrThrow("header")));
        } finally {
            // The cursor is closed and the pooled query released on every path, including the
            // early null return.
            cursor.close();
            query.release();
        }
    }

}
