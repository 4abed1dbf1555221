/*
 * Shows a list of alarm entries under a title bar whose back area closes the screen. The list's
 * adapter is given this screen, the layout holding the list and a handler, and any message sent to
 * that handler throws away the current adapter and installs a new one, so the whole list is
 * rebuilt.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Utils.AlarmAdapter;
import com.drarazo.Utils.MainUtils;

public class SetAlarmActivity extends Activity{
	private View topBar;	
	private ImageView settingBg;	
	private ListView alarmList;
	private RelativeLayout alarmLayout;	
	/**
	 * The message contents are ignored: every message, whatever its what or data, causes the same
	 * full adapter rebuild.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			alarmList.setAdapter(new AlarmAdapter(SetAlarmActivity.this, alarmLayout, handler));
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_alarm);
		topBar = findViewById(R.id.topBar);
		((TextView) (topBar.findViewById(R.id.topbarText))).setText("集合提醒");
		((RelativeLayout) (topBar.findViewById(R.id.gobackLayout)))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
		settingBg = (ImageView) findViewById(R.id.settingBg);
		settingBg.setImageBitmap(MainUtils.readBitMap(this,R.drawable.setting_bg,2));
		alarmList = (ListView) findViewById(R.id.alarmList);
		alarmLayout = (RelativeLayout) findViewById(R.id.alarmLayout);
		alarmList.setAdapter(new AlarmAdapter(this, alarmLayout, handler));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		// Returns false even after finishing, so the key event is reported as not handled.
		return false;
	}	
}
