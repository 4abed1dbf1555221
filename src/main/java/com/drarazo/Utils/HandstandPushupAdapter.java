/*
 * Supplies six fixed handstand push-up rows in the same shape as the bridges list: four difficulty
 * buttons routed through startTrainIntent and a detail button handled by ShowDetail. The position
 * indexes TheApplication's handstandpushupE, handstandpushup and handstandpushupInfo arrays, which
 * need six entries. Unlike the bridges list, every row shows the same image and English label,
 * with only the Chinese subtitle differing. The detail screen always gets 0 as its id, and graded
 * trainings also carry a boolean "mode".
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

public class HandstandPushupAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private Context context;
	
	public HandstandPushupAdapter(Context c){
		mInflater = LayoutInflater.from(c);
		context = c;
	}
	/**
	 * Hard-coded to match the six cases in getView; changing one needs changing the other.
	 */
	@Override
	public int getCount() {
		return 6;
	}
	/**
	 * Rows are addressed only by position, so no item object or distinct id is provided.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder{
        private ImageButton beginner;
        private ImageButton intermediate;
        private ImageButton progression;
        private ImageButton free;
        private TextView leftTextCnBig;
        private TextView leftTextCnSmall;
        private TextView leftTextEn;
        private ImageView trainImage;
        private ImageButton trainDetail;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The leftTextCnBig prefix is the same for all rows, so it is set only when a row is first
		// inflated.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.train_item, parent, false);
			holder.beginner = (ImageButton) convertView.findViewById(R.id.beginner);
			holder.intermediate = (ImageButton) convertView.findViewById(R.id.intermediate);
			holder.progression = (ImageButton) convertView.findViewById(R.id.progression);
			holder.free = (ImageButton) convertView.findViewById(R.id.free);
            holder.leftTextCnBig = (TextView) convertView.findViewById(R.id.leftTextCnBig);
            holder.leftTextCnBig.setText("倒立撑 — ");
            holder.leftTextCnSmall = (TextView) convertView.findViewById(R.id.leftTextCnSmall);
            holder.leftTextEn = (TextView) convertView.findViewById(R.id.leftTextEn);
            holder.trainImage = (ImageView) convertView.findViewById(R.id.trainImage);
            holder.trainDetail = (ImageButton) convertView.findViewById(R.id.trainDetail);
            convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Rebound on every call so a recycled row's buttons act on its current position, not the
		// one it last showed.
		holder.beginner.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startTrainIntent(position, "beginner");
			}
		});
		holder.intermediate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startTrainIntent(position, "intermediate");
			}
		});
		holder.progression.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startTrainIntent(position, "progression");
			}
		});
		holder.free.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startTrainIntent(position, "freeCount");
			}
		});
		// Every case loads the same handstandpushup_bg image and English text; only the Chinese
		// subtitle and the ShowDetail index vary.
		switch(position){
		case 0:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.handstandpushup_bg, 2));
			holder.leftTextCnSmall.setText("靠墙顶立");
			holder.leftTextEn.setText("Handstandpushup");
			holder.trainDetail.setOnClickListener(new ShowDetail(0));
			break;
		case 1:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.handstandpushup_bg, 2));
			holder.leftTextCnSmall.setText("乌鸦式");
			holder.leftTextEn.setText("Handstandpushup");
			holder.trainDetail.setOnClickListener(new ShowDetail(1));
			break;
		case 2:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.handstandpushup_bg, 2));
			holder.leftTextCnSmall.setText("靠墙倒立");
			holder.leftTextEn.setText("Handstandpushup");
			holder.trainDetail.setOnClickListener(new ShowDetail(2));
			break;
		case 3:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.handstandpushup_bg, 2));
			holder.leftTextCnSmall.setText("半式");
			holder.leftTextEn.setText("Handstandpushup");
			holder.trainDetail.setOnClickListener(new ShowDetail(3));
			break;
		case 4:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.handstandpushup_bg, 2));
			holder.leftTextCnSmall.setText("全式");
			holder.leftTextEn.setText("Handstandpushup");
			holder.trainDetail.setOnClickListener(new ShowDetail(4));
			break;
		case 5:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.handstandpushup_bg, 2));
			holder.leftTextCnSmall.setText("窄距式");
			holder.leftTextEn.setText("Handstandpushup");
			holder.trainDetail.setOnClickListener(new ShowDetail(5));
			break;
		}
		return convertView;
	}
	public class ShowDetail implements View.OnClickListener{
		private int position;
		public ShowDetail(int pos){
			position = pos;
		}
		@Override
		public void onClick(View v) {
			// The id argument is always 0, unlike the bridges list's position offset; the position
			// still selects the English name, name and info entries.
			context.startActivity(MainUtils.initTrainDetail(context, 0, TheApplication.handstandpushupE[position]
					, TheApplication.handstandpushup[position], TheApplication.handstandpushupInfo[position]));
		}
	}
	/**
	 * Packs the difficulty and this position's English and Chinese names into a Bundle sent under
	 * the "mark" extra.
	 */
	private void startTrainIntent(int position,String difficulty){
		Bundle bundle = new Bundle();
		Intent intent = null;
		// A full regular-expression match on a literal without special characters, so only the
		// exact string "freeCount" takes this branch.
		if(difficulty.matches("freeCount")){
			intent = new Intent(context,SetFreeActivity.class);
			bundle.putString("trainList", "");
		}else{
			// Rows 0–2 get mode true and rows 3–5 get false. For example, position 4 with
			// "beginner" sends mode false to TrainInfoActivity, while free training gets no mode
			// key at all.
			if(position == 0 || position == 1 || position == 2){
				bundle.putBoolean("mode", true);
			}else{
				bundle.putBoolean("mode", false);
			}
			intent = new Intent(context,TrainInfoActivity.class);
		}
		bundle.putString("difficulty", difficulty);
		bundle.putString("train", TheApplication.handstandpushupE[position]);
		bundle.putString("trainChinese", TheApplication.handstandpushup[position]);
		intent.putExtra("mark",bundle);
		context.startActivity(intent);
	}
}
