/*
 * Backs a swipeable list of training groups, each parsed from a "count.seconds" entry of a
 * '|'-separated string such as "15.45|20.30|". The constructor splits that string into trainMap,
 * which sizes and fills the rows. Each row's buttons edit the shared trainsString, keep trainMap
 * in step, and post the new string to the caller's Handler as Message.obj. Tapping the count opens
 * SetFreeCountActivity with the whole current string and finishes the hosting activity. Only one
 * row stays slid open at a time, because opening another row shrinks the last one.
 */
package com.drarazo.FreeTrain;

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

import com.drarazo.Main.R;
import com.drarazo.Views.SwipeItemView;

import java.util.HashMap;
import java.util.Map;

public class FreeTrainAdapter extends BaseAdapter 
{
	/**
	 * Maps row position to its raw "count.seconds" entry; getCount is its size, so it must be
	 * rebuilt whenever groups are added or removed.
	 */
	Map<Integer, String> trainMap=new HashMap<Integer, String>();
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * The single row currently slid open, or null; it is shared by every row's slide listener.
	 */
	private SwipeItemView mLastSlideViewWithStatusOn;
	private String trainNameChinese;
	private String trainEnglishName;
	/**
	 * The full list string that every row's listeners read and rewrite, so an edit in one row is
	 * kept when another row is edited later.
	 */
	private String trainsString;
	private Handler handler;
	public FreeTrainAdapter(Context context,String trainChineseName,String trainEnglishName,String trainsString,Handler handler)
	{
		this.mInflater = LayoutInflater.from(context);
		this.context=context;
		this.trainNameChinese=trainChineseName;
		this.trainEnglishName=trainEnglishName;
		this.trainsString=trainsString;
		this.handler=handler;
		// Split drops trailing empty strings, so "15.45|20.30|" gives two groups, not three.
		String[] trainsStringArray = trainsString.split("\\|");
		for(int i=0;i<trainsStringArray.length;i++){
			trainMap.put(i, trainsStringArray[i]);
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
		// Recycled rows are reused with their ViewHolder from the tag, and only new rows get an
		// inflated layout and a slide listener.
		SwipeItemView slideView=(SwipeItemView) convertView;
		ViewHolder holder;
		if(slideView==null)
		{
			View itemView=mInflater.inflate(R.layout.freetrain_item, null);
			slideView=new SwipeItemView(context);
			slideView.setContentView(itemView);
			holder=new ViewHolder(slideView);
			slideView.setOnSlideListener(new SwipeItemView.OnSlideListener() {
				
				@Override
				public void onSlide(View view, int status) {
					 // Closes the previously opened row when a different row slides, which keeps
					 // at most one row open.
					 if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			                mLastSlideViewWithStatusOn.shrink();
			            }

			            // status 2: the item has been slid open
			            if (status == SwipeItemView.SLIDE_STATUS_ON) {
			                mLastSlideViewWithStatusOn = (SwipeItemView) view;
			            }
				}
			});
			 slideView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Positions are zero-based, so the label shows position + 1; the row at position 0 shows
		// group 1.
		holder.groupNumText.setText("第"+(position+1)+"组");
		// For the entry "15.45", index 0 gives the count text "15" and index 1 gives the seconds
		// text "45".
		final String[] trainDetail = trainMap.get(position).split("\\.");
		holder.groupNumButton.setText(trainDetail[0]+"个练习");
		holder.freeTrainTimeoutNumber.setText(trainDetail[1]+"秒");
		
		holder.groupNumButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				Intent intent=new Intent(context, SetFreeCountActivity.class);
				bundle.putInt("group", position);
				bundle.putString("trainChinese", trainNameChinese);
				bundle.putString("trainEnglish", trainEnglishName);
				// Sends the adapter's current string, including reduce, plus and delete edits, so
				// SetFreeCountActivity writes those edits back together with the new count.
				bundle.putString("detail", trainsString);
				intent.putExtra("mark", bundle);
				((Activity)context).startActivity(intent);
				((Activity)context).finish();
			}
		});
		// holder is assigned in two branches and cannot be final, so this final copy lets the
		// listeners below reach the row's views.
		final ViewHolder itemHolder=holder;
		holder.freeTrainReduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the first two characters of the shown text are read, so a value such as
				// "45秒" gives 45; seconds are taken as a two-digit number.
				String reduceTime=itemHolder.freeTrainTimeoutNumber.getText().subSequence(0, 2).toString();
				int time=Integer.valueOf(reduceTime);
				// Lowering is allowed only from 15 up, so the smallest value shown is 10; at 15
				// the row shows 10, and at 10 a toast appears instead.
				if(time>=15){
					itemHolder.freeTrainTimeoutNumber.setText(String.valueOf(time-5)+"秒");
					String trainList="";
					String[] trainsDetail = trainsString.split("\\|");
					for(int i=0;i<trainsDetail.length;i++)
					{
						if(position==i)
						{
							// Rebuilds the whole list with only this group's seconds reduced by 5,
							// e.g. "15.45|" becomes "15.40|". trainMap, which a rebound row reads,
							// takes the new value as well.
							trainMap.put(i, trainsDetail[i].split("\\.")[0]+"."+(Integer.valueOf(trainsDetail[i].split("\\.")[1])-5));
							trainList+=trainMap.get(i)+"|";
						}else {
							trainList+=trainsDetail[i]+"|";
						}
					}
					 Message msg=new Message();
					 // The field is updated before the message is sent, so the next edit in any
					 // row builds on this list.
					 trainsString=trainList;
					 msg.obj=trainsString;
					 handler.sendMessage(msg);
				}else {
					Toast.makeText(context, "再短肌肉都没有休息唉！", Toast.LENGTH_SHORT).show();;
				}
				
			}
		});
		holder.freeTrainPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String plusTime=itemHolder.freeTrainTimeoutNumber.getText().subSequence(0, 2).toString();
				int time=Integer.valueOf(plusTime);
				// Raising is allowed only up to 90, so the largest value shown is 95; at 90 the
				// row shows 95.
				if(time<=90){
					itemHolder.freeTrainTimeoutNumber.setText(String.valueOf(time+5)+"秒");
					String trainList="";
					String[] trainsDetail = trainsString.split("\\|");
					for(int i=0;i<trainsDetail.length;i++)
					{
						if(position==i)
						{
							// Adds 5 to this group's seconds in the stored list, e.g. "15.45"
							// becomes "15.50".
							trainMap.put(i, trainsDetail[i].split("\\.")[0]+"."+(Integer.valueOf(trainsDetail[i].split("\\.")[1])+5));
							trainList+=trainMap.get(i)+"|";
						}else {
							trainList+=trainsDetail[i]+"|";
						}
					}
					 Message msg=new Message();
					 trainsString=trainList;
					 msg.obj=trainsString;
					 handler.sendMessage(msg);
				}else {
					Toast.makeText(context, "再长第一组就白练习唉！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String trainList="";
				 String[] trainsDetail = trainsString.split("\\|");  
				 for(int i=0;i<trainsDetail.length;i++)  
				 {  
				     if(position!=i) 
				     {  
				         trainList+=trainsDetail[i]+"|";
				     }  
				 } 
				 // When the deleted row was the only group, nothing is appended and trainList
				 // stays the same literal, so it falls back to one default group of "15.45|".
				 if(trainList=="")
				 {
					 trainList="15.45|";
				 }
				 Message msg=new Message();
			     trainsString=trainList;
			     msg.obj=trainsString;
			     handler.sendMessage(msg);
			     // The map is rebuilt from the new string and the list is refreshed, so later rows
			     // move up one position and are rebound with listeners that capture their new
			     // positions.
			     trainMap.clear();
			     String[] trainsStringArray = trainsString.split("\\|");
			     for(int i=0;i<trainsStringArray.length;i++){
			     trainMap.put(i, trainsStringArray[i]);
			     }
			     notifyDataSetChanged();
			     Toast.makeText(context, String.valueOf(position), Toast.LENGTH_SHORT).show();;
			}
		});
			
		return slideView;
	}
	/**
	 * Holds the row's views once per recycled row, so getView doesn't call findViewById on every
	 * bind.
	 */
	public static class ViewHolder{
		private TextView groupNumText;
		private Button groupNumButton;
		private Button freeTrainReduce;
		private Button freeTrainPlus;
		private TextView freeTrainTimeoutNumber;
		public ViewGroup deleteHolder;
		ViewHolder(View view)
		{
			groupNumText=(TextView) view.findViewById(R.id.groupNumText);
			groupNumButton=(Button) view.findViewById(R.id.groupNumButton);
			freeTrainReduce=(Button) view.findViewById(R.id.freeTrainReduce);
			freeTrainPlus=(Button) view.findViewById(R.id.freeTrainPlus);
			freeTrainTimeoutNumber=(TextView) view.findViewById(R.id.freeTrainTimeoutNumber);
			deleteHolder=(ViewGroup) view.findViewById(R.id.holder);
		}
	}

}
