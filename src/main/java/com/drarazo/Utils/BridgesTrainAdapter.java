/*
 * Supplies a list of six fixed bridge exercise rows, each with an image, labels, four difficulty
 * buttons and a detail button. getView builds or reuses a row and binds its content and listeners
 * by position. The difficulty buttons go through startTrainIntent to the free-training setup or
 * the training info screen, and ShowDetail opens a screen built by MainUtils.initTrainDetail. The
 * row position is also the index into TheApplication's bridgesE, bridges and bridgesInfo arrays,
 * so those need at least six entries.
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

public class BridgesTrainAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private Context context;
	
	public BridgesTrainAdapter(Context c){
		mInflater = LayoutInflater.from(c);
		context = c;
	}
	/**
	 * The count is hard-coded rather than taken from TheApplication's arrays, so adding an
	 * exercise means changing this value and the switch in getView.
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
	 * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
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
		// leftTextCnBig is set only on fresh inflation because its prefix is the same for every
		// row and stays in place when a row is recycled.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.train_item, parent, false);
			holder.beginner = (ImageButton) convertView.findViewById(R.id.beginner);
			holder.intermediate = (ImageButton) convertView.findViewById(R.id.intermediate);
			holder.progression = (ImageButton) convertView.findViewById(R.id.progression);
			holder.free = (ImageButton) convertView.findViewById(R.id.free);
            holder.leftTextCnBig = (TextView) convertView.findViewById(R.id.leftTextCnBig);
            holder.leftTextCnBig.setText("桥 — ");
            holder.leftTextCnSmall = (TextView) convertView.findViewById(R.id.leftTextCnSmall);
            holder.leftTextEn = (TextView) convertView.findViewById(R.id.leftTextEn);
            holder.trainImage = (ImageView) convertView.findViewById(R.id.trainImage);
            holder.trainDetail = (ImageButton) convertView.findViewById(R.id.trainDetail);
            convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Listeners are reattached on every call, even for recycled rows. A row reused for another
		// position then starts the training for its new position, not its old one.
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
		// Positions outside 0–5 match no case and would leave a recycled row showing its previous
		// content; with getCount at 6 this does not happen.
		switch(position){
		case 0:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.shortbridges_bridges_bg, 2));
			holder.leftTextCnSmall.setText("短式");
			holder.leftTextEn.setText("Shortbridges");
			holder.trainDetail.setOnClickListener(new ShowDetail(0));
			break;
		case 1:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.straightbridges_bridges_bg, 2));
			holder.leftTextCnSmall.setText("直式");
			holder.leftTextEn.setText("Straightbridges");
			holder.trainDetail.setOnClickListener(new ShowDetail(1));
			break;
		case 2:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.angledbridges_bridges_bg, 2));
			holder.leftTextCnSmall.setText("高低式");
			holder.leftTextEn.setText("Angledbridges");
			holder.trainDetail.setOnClickListener(new ShowDetail(2));
			break;
		case 3:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.headbridges_bridges_bg, 2));
			holder.leftTextCnSmall.setText("顶式");
			holder.leftTextEn.setText("Headbridges");
			holder.trainDetail.setOnClickListener(new ShowDetail(3));
			break;
		case 4:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.halfbridges_bridges_bg, 2));
			holder.leftTextCnSmall.setText("半式");
			holder.leftTextEn.setText("Halfbridges");
			holder.trainDetail.setOnClickListener(new ShowDetail(4));
			break;
		case 5:
			holder.trainImage.setImageBitmap(MainUtils.readBitMap(context, R.drawable.fullbridges_bridges_bg, 2));
			holder.leftTextCnSmall.setText("全式");
			holder.leftTextEn.setText("Fullbridges");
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
			// The id argument is the position plus 36, so row 0 passes 36 and row 5 passes 41. The
			// unshifted position indexes the English name, name and info arrays.
			context.startActivity(MainUtils.initTrainDetail(context, position + 36, TheApplication.bridgesE[position]
					, TheApplication.bridges[position], TheApplication.bridgesInfo[position]));
		}
	}
	/**
	 * Packs the difficulty and the exercise's English and Chinese names at this position into a
	 * Bundle, sent under the "mark" extra.
	 */
	private void startTrainIntent(int position,String difficulty){
		Bundle bundle = new Bundle();
		Intent intent = null;
		// matches does a full regular-expression match, and "freeCount" has no special characters,
		// so this holds only for exactly "freeCount".
		if(difficulty.matches("freeCount")){
			intent = new Intent(context,SetFreeActivity.class);
			// Only the free-training screen gets trainList, as an empty string; the three graded
			// difficulties go to TrainInfoActivity without it.
			bundle.putString("trainList", "");
		}else{
			intent = new Intent(context,TrainInfoActivity.class);
		}
		bundle.putString("difficulty", difficulty);
		bundle.putString("train", TheApplication.bridgesE[position]);
		bundle.putString("trainChinese", TheApplication.bridges[position]);
		intent.putExtra("mark",bundle);
		context.startActivity(intent);
	}
}
