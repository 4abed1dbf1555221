package com.drarazo.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarazo.Main.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The reminder list: one row per userAlarm reminder with its name, time and on/off box. Switching
 * one on sets a daily alarm that broadcasts its alarmId to AlarmReceiver; switching it off
 * cancels it. Tapping a row opens alarmLayout, filled with the alarm_time panel (TimePicker
 * alarmTimePicker, buttons alarmSure and alarmCancel), to change the time. Every change is stored and then any message to
 * the handler makes SetAlarmActivity build a fresh adapter from the table.
 */
public class AlarmAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private RelativeLayout alarmLayout;
	private Handler handler;
	/**
	 * A copy of the table taken at construction. Changes go through store, and the adapter is then
	 * replaced rather than refreshed in place.
	 */
	private List<Alarm> alarms = new ArrayList<Alarm>();

	private static class Alarm {
		int alarmId;
		String alarmName;
		int hour, minute;
		boolean on;
	}

	public AlarmAdapter(Context context, RelativeLayout alarmLayout, Handler handler) {
		this.context = context;
		this.alarmLayout = alarmLayout;
		this.handler = handler;
		mInflater = LayoutInflater.from(context);
		AlarmDbHelper dbHelper = new AlarmDbHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Ordered by alarmId, so the rows keep their seeded order.
		Cursor cursor = db.query("userAlarm", new String[] { "alarmId", "alarmName", "hour",
				"minute", "alarmOn" }, null, null, null, null, "alarmId");
		while (cursor.moveToNext()) {
			Alarm alarm = new Alarm();
			alarm.alarmId = cursor.getInt(cursor.getColumnIndex("alarmId"));
			alarm.alarmName = cursor.getString(cursor.getColumnIndex("alarmName"));
			alarm.hour = cursor.getInt(cursor.getColumnIndex("hour"));
			alarm.minute = cursor.getInt(cursor.getColumnIndex("minute"));
			// Only 1 reads as on; any other value is off.
			alarm.on = cursor.getInt(cursor.getColumnIndex("alarmOn")) == 1;
			alarms.add(alarm);
		}
		// The cursor and database are closed right away; the adapter keeps only the copied rows.
		cursor.close();
		db.close();
		dbHelper.close();
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The stable id is the reminder's alarmId, not its position in the list.
		return alarms.get(position).alarmId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled. Views are looked up once per inflated row, and the listeners are set
		// again on every call, since a recycled row may have shown another reminder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.alarm_item, parent, false);
			holder.alarmName = (TextView) convertView.findViewById(R.id.alarmName);
			holder.alarmTime = (TextView) convertView.findViewById(R.id.alarmTime);
			holder.alarmSwitch = (CheckBox) convertView.findViewById(R.id.alarmSwitch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Alarm alarm = alarms.get(position);
		holder.alarmName.setText(alarm.alarmName);
		// E.g. hour 7, minute 5 shows as 07:05.
		holder.alarmTime.setText(String.format("%02d:%02d", alarm.hour, alarm.minute));
		holder.alarmSwitch.setChecked(alarm.on);
		// A click listener, not a checked-change one, so setChecked above fires nothing.
		holder.alarmSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box has already toggled when onClick runs, so isChecked gives the new state.
				alarm.on = ((CheckBox) v).isChecked();
				// The list is rebuilt below, so a time panel still open would store this old state.
				alarmLayout.setVisibility(View.GONE);
				store(alarm);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker(alarm);
			}
		});
		return convertView;
	}

	private void showTimePicker(final Alarm alarm) {
		// alarmLayout comes empty from the screen's layout; each tap fills it afresh with the
		// alarm_time panel.
		alarmLayout.removeAllViews();
		mInflater.inflate(R.layout.alarm_time, alarmLayout, true);
		final TimePicker timePicker = (TimePicker) alarmLayout.findViewById(R.id.alarmTimePicker);
		// The 24-hour view matches the stored hour range 0-23.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(alarm.hour);
		timePicker.setCurrentMinute(alarm.minute);
		((Button) alarmLayout.findViewById(R.id.alarmSure)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the time comes from the panel; alarm.on keeps its value, so a reminder that
				// is off stays off.
				alarm.hour = timePicker.getCurrentHour();
				alarm.minute = timePicker.getCurrentMinute();
				alarmLayout.setVisibility(View.GONE);
				store(alarm);
			}
		});
		((Button) alarmLayout.findViewById(R.id.alarmCancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel writes nothing, and the reminder keeps its old time.
				alarmLayout.setVisibility(View.GONE);
			}
		});
		alarmLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Writes the reminder's time and state, sets or cancels its alarm to match, and asks for the
	 * list to be rebuilt.
	 */
	private void store(Alarm alarm) {
		AlarmDbHelper dbHelper = new AlarmDbHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("hour", alarm.hour);
		cv.put("minute", alarm.minute);
		cv.put("alarmOn", alarm.on ? 1 : 0);
		// Matched by alarmId; the name and _id stay as they are.
		db.update("userAlarm", cv, "alarmId = ?", new String[] { String.valueOf(alarm.alarmId) });
		db.close();
		dbHelper.close();

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("alarmId", alarm.alarmId);
		// The alarmId is the request code, so each reminder has its own alarm and setting one again
		// replaces it.
		PendingIntent pi = PendingIntent.getBroadcast(context, alarm.alarmId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (alarm.on) {
			// The next time the clock shows hour:minute, today if it is still ahead, else tomorrow.
			Calendar next = Calendar.getInstance();
			next.set(Calendar.HOUR_OF_DAY, alarm.hour);
			next.set(Calendar.MINUTE, alarm.minute);
			next.set(Calendar.SECOND, 0);
			next.set(Calendar.MILLISECOND, 0);
			// With <=, a time equal to now moves to tomorrow. E.g. at 09:30 a 09:00 reminder first
			// fires tomorrow at 09:00, and a 22:00 one fires today.
			if (next.getTimeInMillis() <= System.currentTimeMillis()) {
				next.add(Calendar.DATE, 1);
			}
			// RTC_WAKEUP wakes the device, and the alarm repeats every 24 h from the first time.
			// The system may deliver repeating alarms late.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, pi);
		} else {
			// Cancel matches on the same request code and intent, so it removes this reminder's
			// alarm even though pi is a new object.
			alarmManager.cancel(pi);
		}
		// Sent last, once the table and the alarm agree, so the rebuilt list reads the new state.
		handler.sendEmptyMessage(0);
	}

	private static class ViewHolder {
		TextView alarmName, alarmTime;
		CheckBox alarmSwitch;
	}
}
