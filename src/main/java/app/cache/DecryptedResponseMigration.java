package app.cache;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lannodor.app.Database.AppDatabase_Impl;

import e.u.h_2;
import e.u.m.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Checks that the decrypted_response table on disk matches the layout this code expects, reporting
 * both layouts on mismatch.
 */
public class DecryptedResponseMigration extends h_2.a_2 {

    public final AppDatabase_Impl database;

    public DecryptedResponseMigration(AppDatabase_Impl database, int endVersion) {
        super(endVersion);
        this.database = database;
    }

    // Compares the expected decrypted_response schema with the one found in the database
    @Override
    public h_2.b a(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Expected columns: all four are TEXT NOT NULL, and etag alone carries primary-key
        // position 1.
        final HashMap<String, c_2.a_2> tableSchema = new HashMap<>(4);
        tableSchema.put("etag", new c_2.a_2("etag", "TEXT", true, 1, null, 1));
        tableSchema.put("body", new c_2.a_2("body", "TEXT", true, 0, null, 1));
        tableSchema.put("path", new c_2.a_2("path", "TEXT", true, 0, null, 1));
        tableSchema.put("header", new c_2.a_2("header", "TEXT", true, 0, null, 1));

        // The table is expected to have no foreign keys, so any found one fails the comparison.
        final HashSet<c_2.b> foreignKeySchema = new HashSet<>(0);

        final HashSet<c_2.d_2> indexSchema = new HashSet<>(1);
        // One non-unique index on etag is expected; its name must match exactly.
        indexSchema.add(new c_2.d_2("index_decrypted_response_etag", false, Arrays.asList("etag")));

        final c_2 decryptedResponseDao = new c_2("decrypted_response", tableSchema, foreignKeySchema, indexSchema);

        // Columns currently present in the table
        final HashMap<String, c_2.a_2> existingColumns = new HashMap<>();
        Cursor columnCursor = supportSQLiteDatabase.query("PRAGMA table_info(`decrypted_response`)");
        try {
            // An absent table yields a cursor with no columns, leaving the column map empty so the
            // comparison fails.
            if (columnCursor.getColumnCount() > 0) {
                int nameColumn = columnCursor.getColumnIndex("name");
                int typeColumn = columnCursor.getColumnIndex("type");
                int notNullColumn = columnCursor.getColumnIndex("notnull");
                int primaryKeyColumn = columnCursor.getColumnIndex("pk");
                int defaultValueColumn = columnCursor.getColumnIndex("dflt_value");
                while (columnCursor.moveToNext()) {
                    String name = columnCursor.getString(nameColumn);
                    existingColumns.put(name, new c_2.a_2(name,
                            columnCursor.getString(typeColumn),
                            columnCursor.getInt(notNullColumn) != 0,
                            columnCursor.getInt(primaryKeyColumn),
                            columnCursor.getString(defaultValueColumn),
                            2));
                }
            }
        } finally {
            columnCursor.close();
        }

        // Foreign keys currently present in the table
        final HashSet<c_2.b> existingForeignKeys = new HashSet<>();
        Cursor foreignKeyCursor = supportSQLiteDatabase.query("PRAGMA foreign_key_list(`decrypted_response`)");
        try {
            int idColumn = foreignKeyCursor.getColumnIndex("id");
            int sequenceColumn = foreignKeyCursor.getColumnIndex("seq");
            int tableColumn = foreignKeyCursor.getColumnIndex("table");
            int onDeleteColumn = foreignKeyCursor.getColumnIndex("on_delete");
            int onUpdateColumn = foreignKeyCursor.getColumnIndex("on_update");
            // Column pairs for every foreign key are read once up front and grouped below by key
            // id.
            List<c_2.c_3> columnMappings = c_2.a(foreignKeyCursor);
            int count = foreignKeyCursor.getCount();
            for (int position = 0; position < count; position++) {
                foreignKeyCursor.moveToPosition(position);
                // Only the first row of each foreign key describes it
                if (foreignKeyCursor.getInt(sequenceColumn) != 0) {
                    continue;
                }
                int id = foreignKeyCursor.getInt(idColumn);
                ArrayList<String> fromColumns = new ArrayList<>();
                ArrayList<String> toColumns = new ArrayList<>();
                for (c_2.c_3 mapping : columnMappings) {
                    if (mapping.c == id) {
                        fromColumns.add(mapping.e);
                        toColumns.add(mapping.f);
                    }
                }
                existingForeignKeys.add(new c_2.b(foreignKeyCursor.getString(tableColumn),
                        foreignKeyCursor.getString(onDeleteColumn),
                        foreignKeyCursor.getString(onUpdateColumn), fromColumns, toColumns));
            }
        } finally {
            foreignKeyCursor.close();
        }

        // Indices currently present in the table, or null when they cannot be read
        HashSet<c_2.d_2> existingIndices;
        Cursor indexCursor = supportSQLiteDatabase.query("PRAGMA index_list(`decrypted_response`)");
        try {
            int indexNameColumn = indexCursor.getColumnIndex("name");
            int originColumn = indexCursor.getColumnIndex("origin");
            int uniqueColumn = indexCursor.getColumnIndex("unique");
            if (indexNameColumn == -1 || originColumn == -1 || uniqueColumn == -1) {
                existingIndices = null;
            } else {
                existingIndices = new HashSet<>();
                while (indexCursor.moveToNext()) {
                    // Only indices with origin "c" are compared; those SQLite creates for
                    // constraints are skipped.
                    if (!"c".equals(indexCursor.getString(originColumn))) {
                        continue;
                    }
                    c_2.d_2 index = c_2.b(supportSQLiteDatabase, indexCursor.getString(indexNameColumn),
                            indexCursor.getInt(uniqueColumn) == 1);
                    if (index == null) {
                        // One unreadable index makes the whole index set null rather than a
                        // partial set.
                        existingIndices = null;
                        break;
                    }
                    existingIndices.add(index);
                }
            }
        } finally {
            indexCursor.close();
        }

        final c_2 existingDecryptedResponseDao = new c_2("decrypted_response", existingColumns, existingForeignKeys, existingIndices);
        if (!decryptedResponseDao.equals(existingDecryptedResponseDao)) {
            // The message lists both layouts so a mismatch can be diagnosed from the failure text.
            return new h_2.b(false, "decrypted_response(com.lannodor.app.Database.DecryptedResponse).\n"
                    + " Expected:\n" + decryptedResponseDao + "\n"
                    + " Found:\n" + existingDecryptedResponseDao);
        }

        return new h_2.b(true, null);
    }
}
