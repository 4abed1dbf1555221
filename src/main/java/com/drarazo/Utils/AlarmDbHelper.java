package com.drarazo.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens "alarm.db", holding the reminders of the reminder screen: one userAlarm row per reminder
 * with its id (the alarm's request code and the "alarmId" extra), name, daily time and on/off
 * state.
 */
public class AlarmDbHelper extends SQLiteOpenHelper {

	private static final String DATABASENAME = "alarm.db";
	private static final int DBVERSION = 1;

	/**
	 * The reminders a fresh install holds, all off: 起床 and 熄灯, and one per series between.
	 * AlarmDialogActivity speaks of 起床 and 熄灯 by name and of any other name as an exercise.
	 * Ids start at 1, since a broadcast without the extra reads as 0.
	 */
	private static final String[] NAMES = { "起床", "俯卧撑", "深蹲", "引体向上", "举腿", "桥", "倒立撑", "熄灯" };
	/**
	 * TIMES[i] is the hour and minute of NAMES[i], e.g. 熄灯 at 22:00; both arrays must keep the
	 * same length.
	 */
	private static final int[][] TIMES = { { 7, 0 }, { 9, 0 }, { 11, 0 }, { 14, 0 }, { 16, 0 },
			{ 18, 0 }, { 20, 0 }, { 22, 0 } };

	public AlarmDbHelper(Context context) {
		super(context, DATABASENAME, null, DBVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when alarm.db does not exist yet, so the seeded rows are written once.
		db.execSQL("CREATE TABLE IF NOT EXISTS userAlarm (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "alarmId INTEGER,"
				+ "alarmName TEXT,"
				+ "hour INTEGER,"
				+ "minute INTEGER,"
				+ "alarmOn INTEGER)");
		for (int i = 0; i < NAMES.length; i++) {
			ContentValues cv = new ContentValues();
			// Ids follow NAMES order: 起床 is 1 and 熄灯 is 8.
			cv.put("alarmId", i + 1);
			cv.put("alarmName", NAMES[i]);
			cv.put("hour", TIMES[i][0]);
			cv.put("minute", TIMES[i][1]);
			cv.put("alarmOn", 0);
			db.insert("userAlarm", null, cv);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
