package com.drarazo.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarazo.Main.TheApplication;

/**
 * Opens "free.db", holding the older free-training screens' group lists: one userFree row per
 * move, actionName the English key (e.g. "incline_pushups") and actionContent its groups as
 * "count.relax|" entries.
 */
public class FreeDbHelper extends SQLiteOpenHelper {

	private static final String DATABASENAME = "free.db";
	private static final int DBVERSION = 1;

	public FreeDbHelper(Context context) {
		super(context, DATABASENAME, null, DBVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when free.db does not exist yet, so the rows below are written once.
		db.execSQL("CREATE TABLE IF NOT EXISTS userFree (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "actionName TEXT,"
				+ "actionContent TEXT)");
		// The screens only read and update rows, so every move starts with one group of 15 and
		// a 45 s rest, the group SetFreeActivity adds.
		String[][] series = { TheApplication.pushupsE, TheApplication.squatsE,
				TheApplication.pullupsE, TheApplication.legraiseE,
				TheApplication.bridgesE, TheApplication.handstandpushupE };
		// Series first, then move, so in a fresh table _id 1-10 are the pushups keys, 11-20 the
		// squats keys, and so on.
		for (String[] keys : series) {
			for (String key : keys) {
				ContentValues cv = new ContentValues();
				cv.put("actionName", key);
				// One group of 15 repetitions and a 45 s rest; the trailing "|" ends the entry.
				cv.put("actionContent", "15.45|");
				db.insert("userFree", null, cv);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
