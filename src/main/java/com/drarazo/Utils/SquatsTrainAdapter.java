/*
 * Fills a list with six fixed squat rows, each with a picture, Chinese and English labels, four
 * difficulty buttons and a detail button. getView inflates or reuses a row, caches its views in a
 * ViewHolder, then rebinds listeners, image and labels for the current position. Difficulty
 * buttons go through startTrainIntent, which launches the free-set or training-info screen with
 * the squat names at that index. ShowDetail opens the detail screen.
 */
package com.drarazo.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarazo.FreeTrain.SetFreeActivity;
import com.drarazo.Main.TheApplication;
import com.drarazo.Main.R;
import com.drarazo.Main.TrainInfoActivity;

/**
 * List adapter for the six fixed squat levels; row position indexes the TheApplication squat
 * arrays, which need at least six entries in this order.
 */
public class SquatsTrainAdapter extends BaseAdapter {

	/**
	 * Used to decode row images and to start every activity launched from a row.
	 */
	private Context context;
	/**
	 * Built once in the constructor and reused for each inflation.
	 */
	private LayoutInflater mInflater;

	public SquatsTrainAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Holds a row's child views and is stored as the row's tag so recycled rows skip repeated
	 * findViewById lookups.
	 */
	private class ViewHolder {
		private ImageView trainImage;
		private ImageButton beginner;
		private ImageButton intermediate;
		private ImageButton progression;
		private ImageButton free;
		private TextView leftTextCnBig;
		private TextView leftTextCnSmall;
		private TextView leftTextEn;
		private ImageButton trainDetail;
	}

	@Override
	public int getCount() {
		// Fixed count matching the switch cases 0 to 5 in getView and the first six entries of the
		// squat arrays.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		// No item objects back the rows; data is reached only through the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a brand-new row is inflated and looked up; a recycled row brings its holder back
		// through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.train_item, parent, false);
			holder.beginner = (ImageButton) convertView.findViewById(R.id.beginner);
			holder.intermediate = (ImageButton) convertView.findViewById(R.id.intermediate);
			holder.progression = (ImageButton) convertView.findViewById(R.id.progression);
			holder.free = (ImageButton) convertView.findViewById(R.id.free);
			holder.leftTextCnBig = (TextView) convertView.findViewById(R.id.leftTextCnBig);
			// Identical on every row, so setting it once at inflation is enough even after
			// recycling.
			holder.leftTextCnBig.setText("深蹲 " + "—" + " ");
			holder.leftTextCnSmall = (TextView) convertView.findViewById(R.id.leftTextCnSmall);
			holder.leftTextEn = (TextView) convertView.findViewById(R.id.leftTextEn);
			holder.trainImage = (ImageView) convertView.findViewById(R.id.trainImage);
			holder.trainDetail = (ImageButton) convertView.findViewById(R.id.trainDetail);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Rebound on each call because a recycled row may still hold listeners for an earlier
		// position; the listener uses the final position captured here.
		holder.beginner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTrainIntent(position, "beginner");
			}
		});

		holder.intermediate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTrainIntent(position, "intermediate");
			}
		});
		holder.progression.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTrainIntent(position, "progression");
			}
		});
		holder.free.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// freeCount switches startTrainIntent to the free-set screen instead of naming a
				// difficulty.
				startTrainIntent(position, "freeCount");
			}
		});

		// Sets the per-level image, labels and detail listener; the bitmap is decoded again on
		// each bind, always with third argument 2.
		switch (position) {
		case 0:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.shoulderstand_squats_bg, 2));
			holder.leftTextCnSmall.setText("肩倒立");
			holder.leftTextEn.setText("Shoulderstand Squats");
			holder.trainDetail.setOnClickListener(new ShowDetail(position));
			break;
		case 1:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.jackknife_squats_bg, 2));
			holder.leftTextCnSmall.setText("折刀式");
			holder.leftTextEn.setText("Jackknife Squats");
			holder.trainDetail.setOnClickListener(new ShowDetail(position));
			break;
		case 2:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.supported_squats_bg, 2));
			holder.leftTextCnSmall.setText("支撑式");
			holder.leftTextEn.setText("Supported Squats");
			holder.trainDetail.setOnClickListener(new ShowDetail(position));
			break;
		case 3:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.half_squats_bg, 2));
			holder.leftTextCnSmall.setText("半式");
			holder.leftTextEn.setText("Half Squats");
			holder.trainDetail.setOnClickListener(new ShowDetail(position));
			break;
		case 4:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.full_squats_bg, 2));
			holder.leftTextCnSmall.setText("全式");
			holder.leftTextEn.setText("Full Squats");
			holder.trainDetail.setOnClickListener(new ShowDetail(position));
			break;
		case 5:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.close_squats_bg, 2));
			holder.leftTextCnSmall.setText("窄距式");
			holder.leftTextEn.setText("Close Squats");
			holder.trainDetail.setOnClickListener(new ShowDetail(position));
			break;
		}
		return convertView;
	}

	/**
	 * 根据选择的难度，直接开始训练或者设置自由组数
	 * 
	 * @param position
	 *            项目
	 * @param string
	 *            难度，freeCount 表示自由组数
	 */
	private void startTrainIntent(int position, String string) {

		Bundle bundle = new Bundle();
		Intent intent;
		// True only for the exact string freeCount, since it contains no regex metacharacters; the
		// free path alone adds an empty trainList.
		if (string.matches("freeCount")) {
			intent = new Intent(context, SetFreeActivity.class);
			bundle.putString("trainList", "");
		} else
			intent = new Intent(context, TrainInfoActivity.class);
		// Example: position 4 with beginner starts TrainInfoActivity with difficulty beginner,
		// train squatsE[4] and trainChinese squats[4], all inside the Bundle under the key mark.
		bundle.putString("difficulty", string);
		bundle.putString("train", TheApplication.squatsE[position]);
		bundle.putString("trainChinese", TheApplication.squats[position]);
		intent.putExtra("mark", bundle);
		context.startActivity(intent);
	}

	/**
	 * Non-static so onClick can reach the adapter's context; remembers the row position it was
	 * built for.
	 */
	public class ShowDetail implements View.OnClickListener {
		private int position;

		public ShowDetail(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The id sent is position plus 16, so rows send 16 to 21, e.g. row 0 sends 16, which
			// comes right after the 10 to 15 sent by the pushup rows.
			context.startActivity(MainUtils.initTrainDetail(context, position + 16, TheApplication.squatsE[position],
					TheApplication.squats[position], TheApplication.squatsInfo[position]));
		}
	}

}
