// Stands in for the LitePal ORM library (org.litepal), which no registry serves here: opens the
// one database that the models are stored in. Tables are created by DataSupport when first used.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

public class Connector {

    /**
     * Fixed here; LitePal itself reads the name from litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";

    private static SQLiteDatabase sDatabase;
    private static Context sOpenedWith;

    /** Opens (creating if needed) the database; reopens it when the application context changed. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (sDatabase == null || !sDatabase.isOpen() || sOpenedWith != context) {
            sDatabase = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            sOpenedWith = context;
        }
        return sDatabase;
    }
}
