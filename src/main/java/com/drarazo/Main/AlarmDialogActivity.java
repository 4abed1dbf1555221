/*
 * Shows the prompt for an alarm that has gone off. It takes the alarm id from the launching
 * intent, reads that alarm's name from the userAlarm table, and puts the name into a tip whose
 * wording depends on which name it is. Cancel closes the prompt; join opens LoadingActivity and
 * then closes the prompt.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarazo.Utils.AlarmDbHelper;

public class AlarmDialogActivity extends Activity {

	private TextView alarmTip2;
	private Button cancel,join;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_dialog);
		
		alarmTip2 = (TextView)findViewById(R.id.alarmTip2);
		cancel = (Button)findViewById(R.id.cancel);
		join = (Button)findViewById(R.id.join);
		
		// Expects an int extra named alarmId; Bundle.getInt gives 0 when the key is absent.
		int alarmId  = this.getIntent().getExtras().getInt("alarmId");
		
		AlarmDbHelper dbHelper = new AlarmDbHelper(this);
		SQLiteDatabase db = dbHelper
				.getReadableDatabase();
		String[] columns = new String[] { "alarmName" };
		String selection = "alarmId"+" = ?";
		String[] selectionArgs = { String.valueOf(alarmId) };
		Cursor cursor = db.query("userAlarm", columns, selection,
				selectionArgs, null, null, null);
		// Only the first matching row is read, and its alarmName column is used.
		cursor.moveToFirst();
		String alarmName = cursor.getString(cursor
				.getColumnIndex("alarmName"));
		cursor.close();
		// The name is already held as a String, so the database and helper can be closed before
		// the views are filled in.
		db.close();
		dbHelper.close();
		
		// Two fixed names get a short phrasing, and every other name goes into the longer phrase
		// below.
		if(alarmName.matches("起床") || alarmName.matches("熄灯")){
			alarmTip2.setText("该"+alarmName+"咯");
		}
		else{
		alarmTip2.setText("是时候来一组"+alarmName+"咯");
		}
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		join.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AlarmDialogActivity.this, LoadingActivity.class));
				// Finishing after starting the next screen means Back will not return to this
				// prompt.
				finish();
			}
		});
	}
}
