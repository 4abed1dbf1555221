/*
 * Shows one list row per exercise group, parsed from a '|'-separated string of "count.seconds"
 * entries; each row has a group label, a count button and a rest-time label. The count button
 * opens SetFreeCountActivity with the group index, both train names and the whole string, then
 * finishes the host activity. The minus and plus buttons change that row's rest by five seconds,
 * rebuild trainsString with that group replaced, store the new entry in trainMap and send the full
 * string to the handler as the message object. Every row's listeners share trainMap and
 * trainsString, so each edit builds on the earlier ones.
 */
package com.drarazo.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarazo.FreeTrain.SetFreeCountActivity;
import com.drarazo.Main.R;

import java.util.HashMap;
import java.util.Map;

public class FreeTrainAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private String trainNameChinese;
	private String trainEnglishName;
	private String trainsString;
	private Handler handler;
	/**
	 * Keys run from 0 to n-1, so a list position looks up its group directly.
	 */
	Map<Integer,String> trainMap = new HashMap<Integer,String>();
	public FreeTrainAdapter(Context context,String trainNameChinese,String trainEnglishName,String trainsString,Handler handler) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.trainNameChinese = trainNameChinese;
        this.trainEnglishName = trainEnglishName;
        this.trainsString = trainsString;
        this.handler = handler;
        // Groups are separated by '|', each group is "count.seconds"
        String[] trainsStringArray = trainsString.split("\\|");
        // With "10.30|12.45", entry 0 is "10.30" and entry 1 is "12.45", and getCount then reports
        // 2.
        for(int j = 0;j<trainsStringArray.length;j++){
        		trainMap.put(j, trainsStringArray[j]);
        }
	}
	
	@Override
	public int getCount() {
		return trainMap.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.freetrain_item, parent,false);
			viewHolder.groupNumText = (TextView) convertView.findViewById(R.id.groupNumText);
			viewHolder.groupNumButton = (Button) convertView.findViewById(R.id.groupNumButton);
			viewHolder.freeTrainReduce = (Button)convertView.findViewById(R.id.freeTrainReduce);
			viewHolder.freeTrainPlus = (Button)convertView.findViewById(R.id.freeTrainPlus);
			viewHolder.freeTrainTimeoutNumber = (TextView) convertView.findViewById(R.id.freeTrainTimeoutNumber);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.groupNumText.setText("第"+(position+1)+"组");
		// Index 0 is the exercise count and index 1 is the rest in seconds; an entry without a dot
		// has no index 1.
		String[] trainDetail = trainMap.get(position).split("\\.");
		viewHolder.groupNumButton.setText(trainDetail[0]+"个练习");
		viewHolder.freeTrainTimeoutNumber.setText(trainDetail[1]+"秒");
		viewHolder.groupNumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Bundle bundle=new Bundle();
				 Intent intent = new Intent(context, SetFreeCountActivity.class);
				 bundle.putInt("group", position);
				 bundle.putString("trainChinese", trainNameChinese);
				 bundle.putString("trainEnglish", trainEnglishName);
				 bundle.putString("detail", trainsString);
				 intent.putExtra("mark", bundle);
				 ((Activity)context).startActivity(intent);
		         ((Activity)context).finish();		
			}
		});
		// A final copy lets the anonymous listeners below reach this row's views.
		final ViewHolder holder = viewHolder;
		viewHolder.freeTrainReduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the first two characters of the label, so "30秒" gives 30; this relies on
				// the seconds having exactly two digits.
				int currentTime = Integer.valueOf(holder.freeTrainTimeoutNumber.getText().subSequence(0, 2).toString());
				// Only values of 15 or more step down by 5, so rest never drops below 10 seconds.
				if(currentTime>=15){
					holder.freeTrainTimeoutNumber.setText(currentTime-5+"秒");
					String trainList = "";
			        String[] trainsDetail = trainsString.split("\\|");
			        for(int i=0;i<trainsDetail.length;i++){
			        	if(position==i){
			        		// The new seconds come from trainsString rather than from the label,
			        		// so "10.30" becomes "10.25".
			        		trainMap.put(i, trainsDetail[i].split("\\.")[0]+"."+(Integer.valueOf(trainsDetail[i].split("\\.")[1])-5));
			        		trainList += trainMap.get(i)+"|";
			        	}else{
			        		trainList += trainsDetail[i]+"|";
			        	}
			        }
			        Message msg = new Message();
			        // The rebuilt string ends with '|', but split drops trailing empty strings, so
			        // later splits still yield the same number of groups.
			        trainsString =  trainList;
			        msg.obj = trainsString;
					handler.sendMessage(msg);
				}else{
					Toast.makeText(context, "再短肌肉都没有休息唉！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		viewHolder.freeTrainPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {                          
				int currentTime = Integer.valueOf(holder.freeTrainTimeoutNumber.getText().subSequence(0, 2).toString());
				// Only values of 90 or less are raised, so rest tops out at 95 seconds and keeps
				// two digits for the two-character parse above.
				if(currentTime<=90){
					holder.freeTrainTimeoutNumber.setText(currentTime+5+"秒");
					String trainList = "";
			        String[] trainsDetail = trainsString.split("\\|");
			        for(int i=0;i<trainsDetail.length;i++){
			        	if(position==i){
			        		trainMap.put(i, trainsDetail[i].split("\\.")[0]+"."+(Integer.valueOf(trainsDetail[i].split("\\.")[1])+5));
			        		trainList += trainMap.get(i)+"|";
			        	}else{
			        		trainList += trainsDetail[i]+"|";
			        	}
			        }
			        Message msg = new Message();
			        trainsString =  trainList;
			        msg.obj = trainsString;
					handler.sendMessage(msg);
				}else{
					Toast.makeText(context, "再长第一组就白练习呐！", Toast.LENGTH_SHORT).show();
				}			
			}
		});

		return convertView;
	}
	
	/**
	 * Cached in each row view's tag so that recycled rows skip findViewById.
	 */
	public static class ViewHolder {              
        private TextView groupNumText;
        private TextView freeTrainTimeoutNumber;
        private Button groupNumButton;
        private Button freeTrainReduce;
        private Button freeTrainPlus;
    }

}
