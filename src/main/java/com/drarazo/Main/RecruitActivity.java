/*
 * Steps through a tutorial with one page per entry of PAGE_IMAGES and keeps the current index in
 * page. Each button listener moves page only within 0..PAGE_IMAGES.length - 1 and then calls
 * showPage. showPage redraws the image, series name, counter and button states from page alone. On
 * the last page the next button finishes the activity instead of moving on.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarazo.Utils.Converter;

/**
 * Tutorial for new users: one page per training series (its image and name), stepped through with
 * the previous and next buttons; the next button on the last page closes the tutorial.
 */
public class RecruitActivity extends Activity {

	// Page i shows series i + 1 in Converter's numbering.
	private static final int[] PAGE_IMAGES = {R.drawable.pushups_up, R.drawable.squats_up,
			R.drawable.pullups_up, R.drawable.legraise_up, R.drawable.bridges_up,
			R.drawable.handstandpushup_up};

	private View topBar;
	private ImageView recruitImage;
	private TextView recruitName;
	private TextView recruitPage;
	private Button recruitPrev;
	private Button recruitNext;
	/**
	 * Zero-based, and the listeners keep it within 0..PAGE_IMAGES.length - 1, since showPage
	 * indexes PAGE_IMAGES with it directly.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruit);

		topBar = findViewById(R.id.topBar);
		((TextView) topBar.findViewById(R.id.topbarText)).setText("新犯教程");
		topBar.findViewById(R.id.gobackLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RecruitActivity.this.finish();
			}
		});

		recruitImage = (ImageView) findViewById(R.id.recruitImage);
		recruitName = (TextView) findViewById(R.id.recruitName);
		recruitPage = (TextView) findViewById(R.id.recruitPage);
		recruitPrev = (Button) findViewById(R.id.recruitPrev);
		recruitNext = (Button) findViewById(R.id.recruitNext);

		recruitPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (page > 0) {
					page--;
					showPage();
				}
			}
		});
		recruitNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (page < PAGE_IMAGES.length - 1) {
					page++;
					showPage();
				} else {
					RecruitActivity.this.finish();
				}
			}
		});
		// Draws page 0 first, which also hides the previous button.
		showPage();
	}

	private void showPage() {
		recruitImage.setImageResource(PAGE_IMAGES[page]);
		recruitName.setText(Converter.getSeriesName(page + 1));
		// On the third of six pages this reads "3/6".
		recruitPage.setText((page + 1) + "/" + PAGE_IMAGES.length);
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		recruitPrev.setVisibility(page == 0 ? View.INVISIBLE : View.VISIBLE);
		// The label changes on the last page because that press finishes the activity instead of
		// moving on.
		recruitNext.setText(page == PAGE_IMAGES.length - 1 ? "完成" : "下一页");
	}

}
