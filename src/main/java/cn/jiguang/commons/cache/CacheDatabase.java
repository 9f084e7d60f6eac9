/*
 * Opens the SQLite file jcommon_cache.db at version 1 through a single shared helper and reads one
 * cid's expiry as a CacheEntry.
 */
package cn.jiguang.commons.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Per-cid expiry times, in ms, in the table cache_expiry(cid, expire).
 */
public final class CacheDatabase extends SQLiteOpenHelper {
    private static CacheDatabase instance;
    private final Context context;

    private CacheDatabase(Context context) {
        super(context, "jcommon_cache.db", null, 1);
        this.context = context;
    }

    public static synchronized CacheDatabase getInstance() {
        Context context = AppContextProvider.getContext();
        // The helper is rebuilt, and the old one closed, whenever AppContextProvider returns a
        // different Context object, so the helper never keeps a stale Context.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.close();
            }
            instance = new CacheDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cache_expiry (cid INTEGER PRIMARY KEY, expire INTEGER NOT NULL)");
    }

    /**
     * The version is fixed at 1, so no upgrade path runs and the schema stays as onCreate made it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public CacheEntry getEntry(int cid) {
        // cid is bound as a text argument, and try-with-resources closes the cursor on every path.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT expire FROM cache_expiry WHERE cid = ?", new String[]{String.valueOf(cid)})) {
            // Returns null when the table has no row for the cid; because cid is the primary key,
            // at most one row matches.
            return cursor.moveToFirst() ? new CacheEntry(cursor.getLong(0)) : null;
        }
    }
}
