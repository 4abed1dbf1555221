package com.drarazo.Main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Utils.MainUtils;

/**
 * Side menu opened from the main screen's settings button; MainUtils.addListView fills rightMenu
 * with the MenuListView and its seven entries.
 */
public class MenuActivity extends Activity {

	private View topBar;
	private RelativeLayout rightMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		// topbarText and gobackLayout are looked up inside topBar, so they must be its children.
		topBar = findViewById(R.id.topBar);
		((TextView) topBar.findViewById(R.id.topbarText)).setText("菜单");
		topBar.findViewById(R.id.gobackLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Back only closes this screen; the screen that opened it shows again.
				MenuActivity.this.finish();
			}
		});

		rightMenu = (RelativeLayout) findViewById(R.id.rightMenu);
		MainUtils.addListView(rightMenu, MenuActivity.this);
	}

}
