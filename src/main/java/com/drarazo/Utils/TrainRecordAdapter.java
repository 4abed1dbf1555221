/*
 * Shows one row per string in the given array, each a colon-separated record turned into a name, a
 * difficulty and a set count through MainUtils lookups. Rows are inflated once and then reused
 * through the ViewHolder stored in their tag.
 */
package com.drarazo.Utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarazo.Main.R;

public class TrainRecordAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; its length is the row count, so a null array fails on the
	 * first getCount.
	 */
	private String[] strArray;

	public TrainRecordAdapter(String[] strArray) {
		this.strArray = strArray;

	}

	@Override
	public int getCount() {
		return strArray.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.train_record_item, null);

			holder.trainName = (TextView) convertView.findViewById(R.id.trainName);
			holder.trainDifficulty = (TextView) convertView.findViewById(R.id.trainDifficulty);
			holder.trainNumber = (TextView) convertView.findViewById(R.id.trainNumber);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// 记录格式：项目:难度:组数
		String[] detailInfo = strArray[position].split(":");
		// A record needs at least three fields: for a:b:4, a and b go to the MainUtils lookups and
		// the count shows 4组; fewer fields throw ArrayIndexOutOfBoundsException.
		holder.trainName.setText(MainUtils.getTrainChinese(detailInfo[0]));
		holder.trainDifficulty.setText(MainUtils.getDifficultyChinese(detailInfo[1]));
		holder.trainNumber.setText(detailInfo[2] + "组");

		return convertView;
	}

	public static class ViewHolder {
		TextView trainName;
		TextView trainDifficulty;
		TextView trainNumber;
	}
}
