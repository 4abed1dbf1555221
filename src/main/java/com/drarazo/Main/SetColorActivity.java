/*
 * Lets the user tap a colour swatch, which writes that colour's lowercase name to preferences and
 * shows a matching label, then leave for the main screen by the back arrow, the save button or the
 * Back key. A single onClick handler serves every button. Each swatch case stages a putString on
 * the shared editor, and the commit after the switch writes it on every click, so the last swatch
 * tapped wins. Analytics session timing is started and stopped in the resume and pause callbacks.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * Screen for choosing a wall colour from 18 swatches. The chosen name is kept under
 * TheApplication.COLOR in the "myWorks" preferences, and the screen returns to MainActivity when it
 * closes.
 */
public class SetColorActivity extends Activity implements View.OnClickListener{
				
	/**
	 * Both are set in onCreate. The one editor is reused by every click, so onClick relies on
	 * onCreate having run first.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	/**
	 * These are the eighteen swatch buttons plus the save button. Each id has its own case in
	 * onClick.
	 */
	private ImageButton lightred,lightorange,lightgreen,lightpurple,lightblue,lightgray,
			red,orange,green,purple,blue,gray,darkred,darkorange,darkgreen,darkpurple,darkblue,darkgray,
			setSave;
			
	private RelativeLayout goBackLayout;
	/**
	 * Only swatch clicks update this label. Nothing here fills it from the stored colour when the
	 * screen opens.
	 */
	private TextView colorTextView;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_color);
		
		// MODE_PRIVATE keeps the "myWorks" file readable only by this app.
		preferences=getSharedPreferences("myWorks", Activity.MODE_PRIVATE);
		editor=preferences.edit();
		
		goBackLayout=(RelativeLayout) findViewById(R.id.goBackLayout);
		colorTextView=(TextView) findViewById(R.id.colorTextView);
		setSave=(ImageButton) findViewById(R.id.setSave);
		lightred=(ImageButton) findViewById(R.id.lightred);
		lightorange=(ImageButton) findViewById(R.id.lightorange);
		lightgreen=(ImageButton) findViewById(R.id.lightgreen);
		lightpurple=(ImageButton) findViewById(R.id.lightpurple);
		lightblue=(ImageButton) findViewById(R.id.lightblue);
		lightgray=(ImageButton) findViewById(R.id.lightgray);
		red=(ImageButton) findViewById(R.id.red);
		orange=(ImageButton) findViewById(R.id.orange);
		green=(ImageButton) findViewById(R.id.green);
		purple=(ImageButton) findViewById(R.id.purple);
		blue=(ImageButton) findViewById(R.id.blue);
		gray=(ImageButton) findViewById(R.id.gray);
		darkred=(ImageButton) findViewById(R.id.darkred);
		darkorange=(ImageButton) findViewById(R.id.darkorange);
		darkgreen=(ImageButton) findViewById(R.id.darkgreen);
		darkpurple=(ImageButton) findViewById(R.id.darkpurple);
		darkblue=(ImageButton) findViewById(R.id.darkblue);
		darkgray=(ImageButton) findViewById(R.id.darkgray);
		
		// Every button shares this activity as its listener, so onClick must tell them apart by
		// view id.
		lightred.setOnClickListener(this);
		lightorange.setOnClickListener(this);
		lightgreen.setOnClickListener(this);
		lightpurple.setOnClickListener(this);
		lightblue.setOnClickListener(this);
		lightgray.setOnClickListener(this);
		red.setOnClickListener(this);
		orange.setOnClickListener(this);
		green.setOnClickListener(this);
		purple.setOnClickListener(this);
		blue.setOnClickListener(this);
		gray.setOnClickListener(this);
		darkred.setOnClickListener(this);
		darkorange.setOnClickListener(this);
		darkgreen.setOnClickListener(this);
		darkpurple.setOnClickListener(this);
		darkblue.setOnClickListener(this);
		darkgray.setOnClickListener(this);
		goBackLayout.setOnClickListener(this);
		setSave.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This is paired with MobclickAgent.onPause below so the analytics agent can time how long
		// this screen stays in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		// Any id without a case reaches default and changes nothing, but the commit after the
		// switch still runs.
		switch (v.getId()) {
		case R.id.lightred:
			// The stored value is the plain name, not a colour number. For example, tapping
			// lightred stages "lightred" and shows its label. A later darkblue tap overwrites the
			// same key with "darkblue".
			editor.putString(TheApplication.COLOR, "lightred");
			colorTextView.setText("淡红色墙面");
			break;
		case R.id.lightorange:
			editor.putString(TheApplication.COLOR, "lightorange");
			colorTextView.setText("淡橙色墙面");
			break;
		case R.id.lightgreen:
			editor.putString(TheApplication.COLOR, "lightgreen");
			colorTextView.setText("淡绿色墙面");
			break;
		case R.id.lightpurple:
			editor.putString(TheApplication.COLOR, "lightpurple");
			colorTextView.setText("淡紫色墙面");
			break;
		case R.id.lightblue:
			editor.putString(TheApplication.COLOR, "lightblue");
			colorTextView.setText("淡蓝色墙面");
			break;
		case R.id.lightgray:
			editor.putString(TheApplication.COLOR, "lightgray");
			colorTextView.setText("淡灰色墙面");
			break;
		case R.id.red:
			editor.putString(TheApplication.COLOR, "red");
			colorTextView.setText("红色墙面");
			break;
		case R.id.orange:
			editor.putString(TheApplication.COLOR, "orange");
			colorTextView.setText("橙色墙面");
			break;
		case R.id.green:
			editor.putString(TheApplication.COLOR, "green");
			colorTextView.setText("绿色墙面");
			break;
		case R.id.purple:
			editor.putString(TheApplication.COLOR, "purple");
			colorTextView.setText("紫色墙面");
			break;
		case R.id.blue:
			editor.putString(TheApplication.COLOR, "blue");
			colorTextView.setText("蓝色墙面");
			break;
		case R.id.gray:
			editor.putString(TheApplication.COLOR, "gray");
			colorTextView.setText("灰色墙面");
			break;
		case R.id.darkred:
			editor.putString(TheApplication.COLOR, "darkred");
			colorTextView.setText("深红色墙面");
			break;
		case R.id.darkorange:
			editor.putString(TheApplication.COLOR, "darkorange");
			colorTextView.setText("深橙色墙面");
			break;
		case R.id.darkgreen:
			editor.putString(TheApplication.COLOR, "darkgreen");
			colorTextView.setText("深绿色墙面");
			break;
		case R.id.darkpurple:
			editor.putString(TheApplication.COLOR, "darkpurple");
			colorTextView.setText("深紫色墙面");
			break;
		case R.id.darkblue:
			editor.putString(TheApplication.COLOR, "darkblue");
			colorTextView.setText("深蓝色墙面");
			break;
		case R.id.darkgray:
			editor.putString(TheApplication.COLOR, "darkgray");
			colorTextView.setText("深灰色墙面");
			break;
			
		// Both ids fall through to the same code. No value is written here, because the colour was
		// already committed on the swatch tap, so save and back behave the same.
		case R.id.goBackLayout:
		case R.id.setSave:
			startActivity(new Intent(SetColorActivity.this,MainActivity.class));
			// Calling finish drops this screen from the back stack. Execution still continues past
			// the switch to the commit.
			SetColorActivity.this.finish();
			break;
		default:
			break;
		}
		// The commit runs after every click, including navigation clicks that staged nothing. It
		// writes to disk synchronously before returning.
		editor.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking ACTION_DOWN means only the key press, not its release, triggers the move back
		// to MainActivity.
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
			startActivity(new Intent(SetColorActivity.this,MainActivity.class));
			SetColorActivity.this.finish();
		}
		return false;
	}
}
