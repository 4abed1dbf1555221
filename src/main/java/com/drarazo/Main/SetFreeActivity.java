/*
 * Lets the user edit a free-training plan for one action, kept as a pipe-separated string in the
 * action's freeInfo column. The list adapter reports edits back through the handler, which saves
 * the new string and, for message 1, rebuilds the list. The footer button appends an entry in the
 * same way. Starting the training splits the saved string into ActionDetail items and hands them
 * to NewTrain.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Adapters.FreeTrainAdapter;
import com.drarazo.Utils.Action;
import com.drarazo.Utils.ActionDetail;
import com.drarazo.Utils.MainUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SetFreeActivity extends Activity {
	private Action action;
	private int actionID;
	private ListView trainListView;
	private FreeTrainAdapter freeTrainAdapter;
	private Button beginTrain;
	private View topBar;
	/**
	 * Working copy of the plan string; storeChange writes every change to it to the database.
	 */
	private String freeInfo;

	/**
	 * Receives the full plan string from the adapter in msg.obj. It is stored on every message,
	 * but only what == 1 also rebuilds the list.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			freeInfo = String.valueOf(msg.obj);
			storeChange();
			switch (msg.what) {
			case 1:
				// Clearing the adapter first detaches the old one before a fresh adapter is
				// attached.
				trainListView.setAdapter(null);
				freeTrainAdapter = new FreeTrainAdapter(SetFreeActivity.this,
						actionID, handler);
				trainListView.setAdapter(freeTrainAdapter);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_free);
		// The launching intent must carry a "mark" bundle with actionID, which LitePal then uses
		// to load that Action row.
		Bundle b = getIntent().getBundleExtra("mark");
		actionID = b.getInt("actionID");
		action = DataSupport.find(Action.class, actionID);

		// Voice loading for this action runs on a separate thread so onCreate does not wait on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				MainUtils.voiceLoad(SetFreeActivity.this, action.getActionID());
			}
		}).start();

		freeInfo = action.getFreeInfo();

		topBar = findViewById(R.id.topBar);
		((TextView) topBar.findViewById(R.id.topbarTitle))
				.setVisibility(View.INVISIBLE);
		((TextView) topBar.findViewById(R.id.topbarText)).setText(action
				.getActionNameCn() + "自由训练");
		((RelativeLayout) topBar.findViewById(R.id.gobackLayout))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		freeTrainAdapter = new FreeTrainAdapter(this, actionID, handler);
		trainListView = (ListView) findViewById(R.id.trainList);
		// The footer is added before setAdapter, the order that older ListView versions require.
		trainListView.addFooterView(getFooterButton());
		trainListView.setAdapter(freeTrainAdapter);

		beginTrain = (Button) findViewById(R.id.beginTrain);
		beginTrain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved first so the stored plan matches what is about to be trained.
				storeChange();
				List<ActionDetail> ad = new ArrayList<ActionDetail>();
				// split takes a regex, so the pipe is escaped. Trailing empty pieces are dropped,
				// so "a|b|" gives two details.
				String[] detail = freeInfo.split("\\|");
				for (int i = 0; i < detail.length; i++) {
					ad.add(new ActionDetail(actionID, detail[i], false, true));
				}
				Intent intent = new Intent(SetFreeActivity.this, NewTrain.class);
				Bundle b = new Bundle();
				b.putSerializable("trainList", (Serializable) ad);
				b.putString("difficulty", "free");
				b.putInt("actionID", actionID);
				intent.putExtra("bundle", b);
				startActivity(intent);
			}
		});
	}

	private ImageButton getFooterButton() {
		ImageButton button = new ImageButton(this);
		Drawable image = getResources().getDrawable(R.drawable.addtrain);
		button.setImageDrawable(image);
		button.setBackgroundResource(0);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each appended entry ends with its own pipe, which keeps the string in the same
				// pipe-terminated form.
				freeInfo = freeInfo + "10.45|";
				storeChange();
				// The adapter gets only actionID and handler, not the string, so storeChange runs
				// before it is rebuilt.
				freeTrainAdapter = new FreeTrainAdapter(SetFreeActivity.this,
						actionID, handler);
				trainListView.setAdapter(freeTrainAdapter);
			}
		});
		return button;
	}

	private void storeChange() {
		// Reloads the row by ID and writes the current freeInfo back to it.
		Action action = DataSupport.find(Action.class, actionID);
		action.setFreeInfo(freeInfo);
		action.update(actionID);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
