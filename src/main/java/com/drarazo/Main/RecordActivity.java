/*
 * Shows a calendar of training records: for the chosen day it reports how many days have passed
 * since the start date kept in the "myWorks" preferences, and lists that day's saved trainings.
 * onCreate wires the top bar so that back closes the screen and the add button opens
 * SetAlarmActivity, then fills the day count and the list for today. Picking another day
 * recomputes both through getPrisonTime and trainOrNot, which share the yyyyMMdd integer form of a
 * date.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Utils.DbHelper;
import com.drarazo.Utils.MainUtils;
import com.drarazo.Utils.TrainRecordAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class RecordActivity extends Activity {

	private View topBar;
	private TextView timeInJail;
	private CalendarView calendarView;
	private ImageButton topBarAddition;
	private ListView recordList;
	private TrainRecordAdapter trainRecordAdapter = null;
	private ImageView settingBg, notrainTip;
	/**
	 * Last day shown by the calendar listener, as yyyyMMdd; it starts at 0, so the first pick
	 * always refreshes.
	 */
	private int myDate;
	private SharedPreferences preferences;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);

		preferences = getSharedPreferences("myWorks", MODE_PRIVATE);

		topBar = findViewById(R.id.topBar);
		((TextView)topBar.findViewById(R.id.topbarText)).setText("服刑记录");
		((RelativeLayout)topBar.findViewById(R.id.gobackLayout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topBarAddition = (ImageButton) topBar.findViewById(R.id.topBarAddition);
		topBarAddition.setVisibility(View.VISIBLE);
		topBarAddition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RecordActivity.this,
						SetAlarmActivity.class));
			}
		});

		settingBg = (ImageView) findViewById(R.id.settingBg);
		settingBg.setImageBitmap(MainUtils.readBitMap(this, R.drawable.setting_bg,2));

		calendarView = (CalendarView) findViewById(R.id.calendarView);
		calendarView
				.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {

					@Override
					public void onSelectedDayChange(CalendarView view, int year,
							int month, int dayOfMonth) {
						// CalendarView months count from 0, so the day is packed as year*10000 +
						// (month+1)*100 + day: month index 2, day 5 of year Y gives Y*10000 + 305,
						// the form trainRecord's time column is queried with. Picking the same day
						// again does nothing.
						if (myDate != (year * 10000 + (month + 1) * 100 + dayOfMonth)) {
							if (getPrisonTime(
									new int[] { year, month + 1, dayOfMonth },
									false) >= 1) {
								timeInJail.setText("入狱第"
										+ getPrisonTime(new int[] { year,
												month + 1, dayOfMonth }, false)
										+ "天");
							} else {
								timeInJail.setText("还没入狱");
							}
							myDate = year * 10000 + (month + 1) * 100 + dayOfMonth;
							trainOrNot(myDate);
						}
					}
				});
		recordList = (ListView) findViewById(R.id.recordList);
		timeInJail = (TextView) findViewById(R.id.time_in_jail);
		// Passing true makes getPrisonTime read today from the system calendar, so the empty array
		// is never read.
		timeInJail.setText("入狱第" + getPrisonTime(new int[3], true) + "天");
		notrainTip = (ImageView) findViewById(R.id.notrainTip);
		// The dashed date from MainUtils.getTime loses its dashes to become the yyyyMMdd number
		// that trainOrNot matches.
		trainOrNot(Integer.valueOf(MainUtils.getTime().replace("-", "")));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Reads only the first trainRecord row whose time equals the date and splits its
	 * trainRecordInfo on '-' into one list entry per part. With no row the adapter is set to null,
	 * which empties the list, and the no-training tip shows instead. The database is opened and
	 * closed on every call.
	 */
	private void trainOrNot(int date) {
		Boolean empty = true;
		DbHelper dbHelper = new DbHelper(this);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String[] record = { "trainRecordInfo" };
		String[] time = { String.valueOf(date) };
		Cursor cursor = db.query("trainRecord", record, "time = ?", time,
				null, null, null);
		if (cursor.moveToFirst()) {
			empty = false;
			String recordInfo = cursor.getString(cursor
					.getColumnIndex("trainRecordInfo"));
			String[] trainsArray = recordInfo.split("-");
			trainRecordAdapter = new TrainRecordAdapter(trainsArray);
		}
		cursor.close();
		db.close();
		dbHelper.close();
		if (empty) {
			trainRecordAdapter = null;
			notrainTip.setVisibility(View.VISIBLE);
		} else {
			trainRecordAdapter.notifyDataSetChanged();
			notrainTip.setVisibility(View.INVISIBLE);
		}
		recordList.setAdapter(trainRecordAdapter);
	}

	/**
	 * Counts the day of the term, 1 on the start day, using 365 days per year and 30 per month of
	 * difference plus the day difference, which may be negative: start month 1 day 10 and month 3
	 * day 5 of the same year give 1 + 0 + 60 - 5 = 56. A later start year leaves the result at 1.
	 * Otherwise timeDetail holds year, 1-based month and day.
	 */
	private int getPrisonTime(int timeDetail[], boolean nowOrNot) {
		int year, month, day; // 入狱时间
		int yearNow, monthNow, dayNow;// 现在和选择时间
		int prisonTimeInt = 1;// 入狱时间
		// The stored start date is "yyyy-MM-dd" (LoadingActivity); without its dashes it reads as
		// yyyyMMdd. When nothing is stored, today is used, so the count is 1.
		String prisonTime = preferences.getString(TheApplication.TIME,
				String.valueOf(MainUtils.getTime())).replace("-", "");
		year = Integer.valueOf(prisonTime.substring(0, 4));
		month = Integer.valueOf(prisonTime.substring(4, 6));
		day = Integer.valueOf(prisonTime.substring(6, 8));

		Calendar c;
		if (nowOrNot) {
			c = Calendar.getInstance();
			yearNow = c.get(Calendar.YEAR);
			monthNow = c.get(Calendar.MONTH) + 1;
			dayNow = c.get(Calendar.DATE);
		} else {
			yearNow = timeDetail[0];
			monthNow = timeDetail[1];
			dayNow = timeDetail[2];
		}
		if ((yearNow - year) >= 0) {
			prisonTimeInt += 365 * (yearNow - year);
			if ((monthNow - month) >= 0) {
				prisonTimeInt += 30 * (monthNow - month);
				if ((dayNow - day) >= 0) {
					prisonTimeInt += dayNow - day;
				} else {
					prisonTimeInt -= (day - dayNow);
				}
			} else {
				prisonTimeInt += 30 * (monthNow - month);
				if ((dayNow - day) >= 0) {
					prisonTimeInt += dayNow - day;
				} else {
					prisonTimeInt -= (day - dayNow);
				}
			}
		}
		return prisonTimeInt;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return false;
	}
}
