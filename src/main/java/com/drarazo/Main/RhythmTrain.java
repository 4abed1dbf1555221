package com.drarazo.Main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a rhythm command: for each "count.speed.relax|" entry of the commandInfo extra it gives
 * count beats speed ms apart, each with a voice cue, then relax seconds of rest (counted down per
 * second) before the next entry; no rest follows the last entry. The first beat of an entry comes
 * speed ms after the entry starts.
 */
public class RhythmTrain extends Activity {

	private View topBar;
	private TextView groupText;
	private TextView countText;
	private TextView tipText;

	private List<Item> items = new ArrayList<Item>();
	private int group = 0;     //当前组（从0开始）
	private int beat = 0;      //当前组已完成的节拍数
	private int relax = 0;     //剩余休息秒数

	/**
	 * Main-looper handler: both tasks run on the UI thread, so they may touch views.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable beatTask = new Runnable() {
		@Override
		public void run() {
			Item item = items.get(group);
			// beat goes up before it is shown, so the first cue shows 1/count and the last
			// count/count.
			beat++;
			playCue(1);
			countText.setText(beat + "/" + item.getCount());
			if (beat < item.getCount()) {
				handler.postDelayed(beatTask, item.getSpeed());
			} else if (group < items.size() - 1) {
				relax = item.getRelax();
				tipText.setText("休息" + relax + "秒");
				// E.g. relax 45 shows 45 now and 44 a second later, and the next entry starts 45 s
				// after the last beat. Relax 0 still waits 1 s.
				handler.postDelayed(relaxTask, 1000);
			} else {
				playCue(6);
				tipText.setText("完成");
			}
		}
	};

	private Runnable relaxTask = new Runnable() {
		@Override
		public void run() {
			relax--;
			if (relax > 0) {
				tipText.setText("休息" + relax + "秒");
				handler.postDelayed(relaxTask, 1000);
			} else {
				group++;
				startGroup();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rhythm_train);

		topBar = findViewById(R.id.topBar);
		((TextView) topBar.findViewById(R.id.topbarText)).setText("牢房节拍");
		topBar.findViewById(R.id.gobackLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				stopTimers();
				RhythmTrain.this.finish();
			}
		});

		groupText = (TextView) findViewById(R.id.rhythmGroup);
		countText = (TextView) findViewById(R.id.rhythmCount);
		tipText = (TextView) findViewById(R.id.rhythmTip);

		// Same format CommandAdapter edits, e.g. "15.2500.45|12.3000.30|".
		String[] entries = getIntent().getStringExtra("commandInfo").split("\\|");
		// split drops trailing empty strings, so the final "|" adds no empty entry. Each entry
		// needs three dot-separated integers, or parsing throws here.
		for (int i = 0; i < entries.length; i++) {
			String[] parts = entries[i].split("\\.");
			items.add(new Item(i, Integer.valueOf(parts[0]), Integer.valueOf(parts[1]),
					Integer.valueOf(parts[2])));
		}
		startGroup();
	}

	private void startGroup() {
		Item item = items.get(group);
		// beat restarts for each entry; only relaxTask moves group on.
		beat = 0;
		groupText.setText("第" + (group + 1) + "组/共" + items.size() + "组");
		countText.setText(beat + "/" + item.getCount());
		tipText.setText("训练中");
		handler.postDelayed(beatTask, item.getSpeed());
	}

	// Keys 1-6 are the man's voice; the woman's voice uses the same keys plus 100.
	private void playCue(int key) {
		// Any voice other than exactly "Man" uses the woman's keys, e.g. 6 becomes 106.
		if (!TheApplication.voice.matches("Man")) {
			key += 100;
		}
		TheApplication.soundPool.play(TheApplication.soundPoolMap.get(key), 1, 1, 0, 0, 1);
	}

	private void stopTimers() {
		// Removes every pending beatTask and relaxTask; without this they keep firing, and playing
		// cues, after the screen is gone.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDestroy() {
		stopTimers();
		super.onDestroy();
	}

}
