/*
 * Wraps one SQLite database whose schema is a list of Table definitions supplied by a subclass.
 * init gets the tables, builds the private helper and opens a writable database. Each writable
 * open re-runs every table's create SQL, and version changes go to the subclass's upgrade hook
 * with SQLException caught. Queries run through a retry loop that drops and recreates the table
 * after repeated SQLException failures. The public database field is null until init has run, so
 * open, close, isOpen and queries all depend on init first.
 */
package com.nhn.android.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

abstract public class DBAdapter {
    /**
     * Filled by init from createTables before the helper exists; the helper's onOpen iterates it,
     * so it must not be null when the database opens.
     */
    private DBAdapter.Table[] tables;
    public SQLiteDatabase database;
    public DatabaseHelper helper;
    private String name;

    /**
     * Supplies the SQL for one table; an empty or null index statement is skipped by createTable.
     */
    public interface Table {
        String tableName();
        String getCreateIndexSql();
        String getCreateTableSql();
    }

    private class DatabaseHelper extends BaseDatabaseHelper {
        private final DBAdapter adapter;

        public DatabaseHelper (Context context, String name, int version, boolean debugMode, DBAdapter adapter) {
            super (context, name, null, version, debugMode);
            this.adapter = adapter;
        }

        @Override
        public void onCreate (SQLiteDatabase db) {
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // Read-only opens cannot run DDL, so table creation is skipped for them.
            if (db.isReadOnly()) {
                return;
            }

            // Runs on every writable open, not only the first, so each create statement must
            // succeed against an existing table (for example CREATE TABLE IF NOT EXISTS), or
            // execSQL throws and the open fails.
            for (DBAdapter.Table table : tables) {
                createTable(db, table);
            }
        }

        @Override
        public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion) {
            // SQLiteOpenHelper calls onOpen after onUpgrade, so any table dropped during the
            // upgrade is created again there.
            if (adapter != null) {
                adapter.upgradeDatabase(db, oldVersion, newVersion);
            }

            onCreate(db);
        }
    }

    private void createTable (SQLiteDatabase db, DBAdapter.Table table) {
        db.execSQL(table.getCreateTableSql());

        String sql = table.getCreateIndexSql();
        if (!TextUtils.isEmpty(sql)) {
            db.execSQL(sql);
        }
    }

    protected void dropTable (String tableName) {
        database.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /**
     * Discards every row of the table: the drop removes the existing data before the create SQL
     * rebuilds an empty table on the open database.
     */
    private void recreateTable (DBAdapter.Table table) {
        dropTable(table.tableName());
        createTable(database, table);
    }

    protected Cursor query (DBAdapter.Table table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return queryWithRetry(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, 0);
    }

    /**
     * tryCount counts failures so far. Calls with 0, 1 and 2 that throw recurse, and the fourth
     * call, with 3, rebuilds the table, so callers must handle a null cursor.
     */
    protected Cursor queryWithRetry (DBAdapter.Table table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, int tryCount) {
        // After three failed attempts the table is recreated and no cursor is returned.
        if (tryCount == 3) {
            recreateTable(table);
            return null;
        }

        try {
            return database.query(table.tableName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (SQLException e) {
            e.printStackTrace();
            // Pauses 10 ms between attempts on the calling thread, so the caller blocks through up
            // to three waits.
            com.nhn.android.util.ThreadUtils.sleep(10L);
            return queryWithRetry(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, tryCount + 1);
        }
    }


    /** Returns the database name held by the helper. */
    public String getDatabaseName () {
        return helper.getName();
    }

    /** Sets the debug mode. */
    public static void setDebugMode(boolean debug) {
        BaseDatabaseHelper.setDebugMode(debug);
    }

    protected abstract DBAdapter.Table[] createTables();

    /**
     * Creates the tables and the database helper, then opens the database.
     */
    public void init (Context context, String databaseName, int databaseVersion, boolean firstCall) {
        // Tables must be set before the helper is built, because open() below triggers onOpen,
        // which reads them.
        tables = createTables();

        name = databaseName;
        // firstCall is passed as the helper's debugMode argument, and this is passed so that
        // onUpgrade can reach upgradeDatabase.
        helper = new DBAdapter.DatabaseHelper(context, databaseName, databaseVersion, firstCall, this);
        open();
    }

    protected abstract void upgrade (SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Swallows SQLException from the subclass, so a failing migration is logged and the open still
     * completes; other exceptions propagate.
     */
    final void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            upgrade(db, oldVersion, newVersion);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * getWritableDatabase may create or upgrade the file and fires the helper callbacks; it throws
     * SQLException if the database cannot be opened.
     */
    public void open() throws SQLException {
        database = helper.getWritableDatabase();
    }

    public void close() {
        database.close();
    }

    public boolean isOpen() {
        return database.isOpen();
    }
}
