package app.cache;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lannodor.app.Database.AppDatabase_Impl;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DecryptedResponseMigration extends RoomOpenHelper.Delegate {

    public final AppDatabase_Impl database;

    /**
     * endVersion is handed to the Room delegate as the schema version this helper produces.
     */
    public DecryptedResponseMigration(AppDatabase_Impl database, int endVersion) {
        super(endVersion);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // etag is the primary key, so no two rows share an ETag; every column is NOT NULL,
        // matching the non-null checks in DecryptedResponse.
        db.execSQL("CREATE TABLE IF NOT EXISTS `decrypted_response` (`etag` TEXT NOT NULL, `body` TEXT NOT NULL, `path` TEXT NOT NULL, `header` TEXT NOT NULL, PRIMARY KEY(`etag`))");
        // The index name and column here must match the index expected in onValidateSchema, or
        // validation reports a mismatch.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_decrypted_response_etag` ON `decrypted_response` (`etag`)");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `decrypted_response`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.onOpen(db);
    }

    /**
     * One row of PRAGMA foreign_key_list: a column pair of foreign key id, in sequence order.
     */
    static final class ForeignKeyWithSequence {
        final int id;
        final int sequence;
        final String from;
        final String to;

        ForeignKeyWithSequence(int id, int sequence, String from, String to) {
            this.id = id;
            this.sequence = sequence;
            this.from = from;
            this.to = to;
        }
    }

    static List<ForeignKeyWithSequence> readForeignKeyFieldMappings(Cursor cursor) {
        List<ForeignKeyWithSequence> result = new ArrayList<>();
        int idColumn = cursor.getColumnIndex("id");
        int sequenceColumn = cursor.getColumnIndex("seq");
        int fromColumn = cursor.getColumnIndex("from");
        int toColumn = cursor.getColumnIndex("to");
        while (cursor.moveToNext()) {
            result.add(new ForeignKeyWithSequence(cursor.getInt(idColumn), cursor.getInt(sequenceColumn),
                    cursor.getString(fromColumn), cursor.getString(toColumn)));
        }
        result.sort((a, b) -> a.id != b.id ? Integer.compare(a.id, b.id) : Integer.compare(a.sequence, b.sequence));
        return result;
    }

    /**
     * The columns of one index in their order, or null when the index can't be read.
     */
    static TableInfo.Index readIndex(SupportSQLiteDatabase db, String name, boolean unique) {
        Cursor cursor = db.query("PRAGMA index_xinfo(`" + name + "`)");
        try {
            int seqnoColumn = cursor.getColumnIndex("seqno");
            int cidColumn = cursor.getColumnIndex("cid");
            int nameColumn = cursor.getColumnIndex("name");
            if (seqnoColumn == -1 || cidColumn == -1 || nameColumn == -1) {
                return null;
            }
            // A TreeMap keyed by seqno yields the columns in index order whatever order the rows
            // arrive in; for example, seqno 1 "b" then seqno 0 "a" gives [a, b].
            java.util.TreeMap<Integer, String> columns = new java.util.TreeMap<>();
            while (cursor.moveToNext()) {
                // Negative cid: the rowid or an expression, not a table column.
                if (cursor.getInt(cidColumn) >= 0) {
                    columns.put(cursor.getInt(seqnoColumn), cursor.getString(nameColumn));
                }
            }
            return new TableInfo.Index(name, unique, new ArrayList<>(columns.values()));
        } finally {
            cursor.close();
        }
    }

    // Compares the expected decrypted_response schema with the one found in the database
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // The expected schema has four TEXT NOT NULL columns, with etag at primary-key position 1
        // and the others at 0, no foreign keys, and one non-unique index on etag.
        final HashMap<String, TableInfo.Column> tableSchema = new HashMap<>(4);
        tableSchema.put("etag", new TableInfo.Column("etag", "TEXT", true, 1, null, 1));
        tableSchema.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, 1));
        tableSchema.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
        tableSchema.put("header", new TableInfo.Column("header", "TEXT", true, 0, null, 1));

        final HashSet<TableInfo.ForeignKey> foreignKeySchema = new HashSet<>(0);

        final HashSet<TableInfo.Index> indexSchema = new HashSet<>(1);
        indexSchema.add(new TableInfo.Index("index_decrypted_response_etag", false, Arrays.asList("etag")));

        final TableInfo decryptedResponseDao = new TableInfo("decrypted_response", tableSchema, foreignKeySchema, indexSchema);

        // Columns currently present in the table
        final HashMap<String, TableInfo.Column> existingColumns = new HashMap<>();
        Cursor columnCursor = supportSQLiteDatabase.query("PRAGMA table_info(`decrypted_response`)");
        try {
            if (columnCursor.getColumnCount() > 0) {
                int nameColumn = columnCursor.getColumnIndex("name");
                int typeColumn = columnCursor.getColumnIndex("type");
                int notNullColumn = columnCursor.getColumnIndex("notnull");
                int primaryKeyColumn = columnCursor.getColumnIndex("pk");
                int defaultValueColumn = columnCursor.getColumnIndex("dflt_value");
                // Each row describes one column; its notnull flag becomes a boolean and its pk
                // value keeps the column's position in the primary key, 0 when it is not part of
                // it.
                while (columnCursor.moveToNext()) {
                    String name = columnCursor.getString(nameColumn);
                    existingColumns.put(name, new TableInfo.Column(name,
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
        final HashSet<TableInfo.ForeignKey> existingForeignKeys = new HashSet<>();
        Cursor foreignKeyCursor = supportSQLiteDatabase.query("PRAGMA foreign_key_list(`decrypted_response`)");
        try {
            int idColumn = foreignKeyCursor.getColumnIndex("id");
            int sequenceColumn = foreignKeyCursor.getColumnIndex("seq");
            int tableColumn = foreignKeyCursor.getColumnIndex("table");
            int onDeleteColumn = foreignKeyCursor.getColumnIndex("on_delete");
            int onUpdateColumn = foreignKeyCursor.getColumnIndex("on_update");
            // This call consumes the cursor to its end, which is why the loop below moves to each
            // position explicitly instead of calling moveToNext.
            List<ForeignKeyWithSequence> columnMappings = readForeignKeyFieldMappings(foreignKeyCursor);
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
                // Collects this key's column pairs from the sorted mappings, so the from and to
                // lists stay aligned in sequence order.
                for (ForeignKeyWithSequence mapping : columnMappings) {
                    if (mapping.id == id) {
                        fromColumns.add(mapping.from);
                        toColumns.add(mapping.to);
                    }
                }
                existingForeignKeys.add(new TableInfo.ForeignKey(foreignKeyCursor.getString(tableColumn),
                        foreignKeyCursor.getString(onDeleteColumn),
                        foreignKeyCursor.getString(onUpdateColumn), fromColumns, toColumns));
            }
        } finally {
            foreignKeyCursor.close();
        }

        // Indices currently present in the table, or null when they cannot be read
        HashSet<TableInfo.Index> existingIndices;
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
                    // Only indexes with origin c, those made by CREATE INDEX, are compared;
                    // indexes SQLite creates for the primary key or UNIQUE constraints are
                    // skipped.
                    if (!"c".equals(indexCursor.getString(originColumn))) {
                        continue;
                    }
                    TableInfo.Index index = readIndex(supportSQLiteDatabase, indexCursor.getString(indexNameColumn),
                            indexCursor.getInt(uniqueColumn) == 1);
                    // One unreadable index makes the whole found set null and stops the scan.
                    if (index == null) {
                        existingIndices = null;
                        break;
                    }
                    existingIndices.add(index);
                }
            }
        } finally {
            indexCursor.close();
        }

        final TableInfo existingDecryptedResponseDao = new TableInfo("decrypted_response", existingColumns, existingForeignKeys, existingIndices);
        // On a mismatch the message lists the expected and found TableInfo, so the difference can
        // be read from the error.
        if (!decryptedResponseDao.equals(existingDecryptedResponseDao)) {
            return new RoomOpenHelper.ValidationResult(false, "decrypted_response(com.lannodor.app.Database.DecryptedResponse).\n"
                    + " Expected:\n" + decryptedResponseDao + "\n"
                    + " Found:\n" + existingDecryptedResponseDao);
        }

        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
