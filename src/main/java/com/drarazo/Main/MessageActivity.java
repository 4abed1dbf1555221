/*
 * Action detail screen: it loads the Action row whose id comes in the "actionID" extra, and its
 * image button opens ImageActivity with that action's detail background resource and actionNameCn.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Utils.Action;

import org.litepal.crud.DataSupport;

/**
 * 动作图片浏览，
 */
public class MessageActivity extends Activity{
	private View topBar;
	private ImageView messageImage;
	private Button toVedio;
	private Button toImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		topBar=findViewById(R.id.topBar);
		((TextView) topBar.findViewById(R.id.topbarText)).setText("训练视频");
		((RelativeLayout) topBar.findViewById(R.id.gobackLayout))
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The Action is read once here and captured as final by the image button's listener.
		final Action action=DataSupport.find(Action.class, this.getIntent().getExtras().getInt("actionID"));
		messageImage=(ImageView) findViewById(R.id.messageImage);
		toVedio=(Button) findViewById(R.id.toVedio);
		toVedio.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
			}
		});
		toImage=(Button) findViewById(R.id.toImage);
		toImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// These extra keys must match the ones ImageActivity reads: "actionBackground" as
				// an int and "actionName" as a string.
				Intent intent=new Intent(MessageActivity.this, ImageActivity.class);
				intent.putExtra("actionBackground", action.getBackground_detail());
				intent.putExtra("actionName", action.getActionNameCn());
				MessageActivity.this.startActivity(intent);
			}
		});
	}
}
