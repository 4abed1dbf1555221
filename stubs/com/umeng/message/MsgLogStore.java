// Stand-in for the Umeng push SDK's MsgLogStore: the device-side store of the push messages the
// app received (id and type) and of the log entries written for them. It keeps both in a small
// SQLite database, so what it holds survives a new instance and a restart of the app.
package com.umeng.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MsgLogStore {
    private static final String DB_NAME = "MsgLogStore.db";
    private static final String TABLE_ID_TYPE = "MsgLogIdType";
    private static final String TABLE_LOG = "MsgLog";
    private static MsgLogStore instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    /** A received message: its id and its type, e.g. "notification". */
    public static class MsgLogIdType {
        public final String msgId;
        public final String msgType;

        MsgLogIdType(String msgId, String msgType) {
            this.msgId = msgId;
            this.msgType = msgType;
        }
    }

    /** The log entry of a message: what was done with it, and when. */
    public static class MsgLog {
        public final String msgId;
        public final int actionType;
        public final long time;

        MsgLog(String msgId, int actionType, long time) {
            this.msgId = msgId;
            this.actionType = actionType;
            this.time = time;
        }
    }

    private MsgLogStore(Context context) {
        this.context = context;
        this.helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_ID_TYPE
                        + " (msgId TEXT PRIMARY KEY, msgType TEXT)");
                db.execSQL("CREATE TABLE " + TABLE_LOG
                        + " (msgId TEXT PRIMARY KEY, actionType INTEGER, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The store of the application the context belongs to. */
    public static synchronized MsgLogStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new MsgLogStore(app);
        }
        return instance;
    }

    /** Remembers a received message; the SDK calls this when a push arrives. */
    public synchronized void addLogIdType(String msgId, String msgType) {
        ContentValues values = new ContentValues();
        values.put("msgId", msgId);
        values.put("msgType", msgType);
        helper.getWritableDatabase().insertWithOnConflict(TABLE_ID_TYPE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Every received message, in the order they arrived. */
    public synchronized List<MsgLogIdType> getMsgLogIdTypes() {
        List<MsgLogIdType> list = new ArrayList<MsgLogIdType>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE_ID_TYPE,
                new String[] {"msgId", "msgType"}, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                list.add(new MsgLogIdType(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The log entry of a message, or null when it has none. */
    public synchronized MsgLog getMsgLog(String msgId) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE_LOG,
                new String[] {"actionType", "time"}, "msgId=?", new String[] {msgId},
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return new MsgLog(msgId, cursor.getInt(0), cursor.getLong(1));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /** Writes the log entry of a message, replacing the one it had. */
    public synchronized void addLog(String msgId, int actionType, long time) {
        ContentValues values = new ContentValues();
        values.put("msgId", msgId);
        values.put("actionType", actionType);
        values.put("time", time);
        helper.getWritableDatabase().insertWithOnConflict(TABLE_LOG, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
