package com.nhn.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLiteOpenHelper that knows its database name; in debug mode (this helper's, or setDebugMode for all) each open
 * is logged.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
    private static boolean debugModeAll;
    private final String name;
    private final boolean debugMode;

    public BaseDatabaseHelper (Context context, String name, SQLiteDatabase.CursorFactory factory, int version, boolean debugMode) {
        super(context, name, factory, version);
        this.name = name;
        this.debugMode = debugMode;
    }

    public static void setDebugMode (boolean debug) {
        debugModeAll = debug;
    }

    public String getName () {
        return name;
    }

    @Override
    public void onConfigure (SQLiteDatabase db) {
        if (debugMode || debugModeAll) {
            Log.d("BaseDatabaseHelper", "open " + name + " (version " + db.getVersion() + ")");
        }
    }
}
