/*
 * Shows one action picture full screen: the title comes from the "actionName" extra, the bitmap is
 * decoded by MainUtils.readBitMap from the resource id in "actionBackground", and a tap on the
 * image closes the screen.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarazo.Utils.MainUtils;

public class ImageActivity extends Activity{
	private ImageView trainImage;
	private TextView actionName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		actionName=(TextView) findViewById(R.id.actionName);
		actionName.setText(getIntent().getExtras().getString("actionName"));
		trainImage=(ImageView) findViewById(R.id.trainImage);
		trainImage.setImageBitmap(MainUtils.readBitMap(getApplicationContext(), getIntent().getExtras().getInt("actionBackground"), 1));
		trainImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		System.gc();
	}
}
