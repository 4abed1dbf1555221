package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarazo.Utils.MainUtils;

/**
 * Shows one exercise as MainUtils.initTrainDetail hands it over: its Chinese name, its English key
 * and its info text, with the exercise's detail image.
 */
public class TrainDetailActivity extends Activity {

	private View topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_detail);

		Intent intent = getIntent();
		// trainENG is the English key; it also picks the detail image below.
		String trainENG = intent.getStringExtra("trainENG");
		String trainCNI = intent.getStringExtra("trainCNI");
		String trainInfo = intent.getStringExtra("trainInfo");

		topBar = findViewById(R.id.topBar);
		((TextView) topBar.findViewById(R.id.topbarText)).setText("动作详情");
		// Back only finishes this screen; no result is set for the caller.
		topBar.findViewById(R.id.gobackLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TrainDetailActivity.this.finish();
			}
		});

		((TextView) findViewById(R.id.trainDetailName)).setText(trainCNI);
		((TextView) findViewById(R.id.trainDetailEng)).setText(trainENG);
		((TextView) findViewById(R.id.trainDetailInfo)).setText(trainInfo);

		// The detail image is the stored action's background, found by its English key; without a
		// key the image stays hidden.
		ImageView detailImage = (ImageView) findViewById(R.id.trainDetailImage);
		int resId = trainENG == null ? 0 : MainUtils.getBackGround(trainENG);
		// 0 means no image was found for the key, so the view keeps its layout visibility.
		if (resId != 0) {
			detailImage.setImageResource(resId);
			detailImage.setVisibility(View.VISIBLE);
		}
	}

}
