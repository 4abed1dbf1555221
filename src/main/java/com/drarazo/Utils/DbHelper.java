/*
 * Creates and opens the SQLite database "action.db" at version 1 with three tables: exercises with
 * counts per difficulty, user-defined exercises with gap and out values, and timed training
 * records.
 */
package com.drarazo.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper{

	private static final String DATABASENAME = "action.db";
	private static final int DBVERSION = 1;

	public DbHelper(Context context) {
		super(context, DATABASENAME,null,DBVERSION);
	}
	/**
	 * Runs only when the database file is first created, so tables added here never reach an
	 * existing database.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS qtaction (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "actionName TEXT," 
				+ "actionNameE Text,"
				+ " branch VARCHAR,"
				+ "beginner INTEGER,"
				+ "intermediate INTEGER,"
				+ "progression INTEGER,"
				+ " freeCount INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS qtdefined(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "actionName TEXT," 
				+ "actionNameE Text,"
				+ "branch VARCHAR,"
				+ "gap INTEGER,"
				+ "out INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS trainRecord"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "time TEXT,"
				+ " trainRecordInfo TEXT)");
	}
	/**
	 * With an empty body, raising DBVERSION would run this without changing any table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
