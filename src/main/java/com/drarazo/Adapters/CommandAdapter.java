/*
 * Backs a list of exercise rows from a command string of '|'-separated entries, each holding three
 * dot-separated integers shown as a count, a speed in milliseconds and a relax time in seconds.
 * getView parses one entry into an Item, inflates a row and wires buttons. Each button steps one
 * field, refreshes its label, writes the entry back into commandMap, rebuilds the whole
 * commandString and posts it to the handler. Rows scroll sideways to reveal a delete button, and
 * regEvent snaps them open or shut.
 */
package com.drarazo.Adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarazo.Main.Item;
import com.drarazo.Main.R;

public class CommandAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Row whose scroll view was last released; it is scrolled back to 0 on the next release of any
	 * row.
	 */
	private HorizontalScrollView preScrollView;	
	private Handler handler;	
	/**
	 * Keys run 0..n-1 in split order, so a key always equals its index, which the setValueAt calls
	 * in getView rely on.
	 */
	SparseArray<String> commandMap = new SparseArray<String>();
	/**
	 * Full current string, shared by every row and replaced after each edit or delete; click
	 * handlers rebuild from this string, not from commandMap.
	 */
	private String commandString;
	private int screen_width;
	
	public CommandAdapter(Context context, String command, Handler handler) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		commandString = command;
		this.handler = handler;
		
		// split drops trailing empty strings, so a string ending in '|' such as "15.2500.45|"
		// yields one entry, not two.
		String[] commandStringArray = commandString.split("\\|");
		
		for (int i = 0; i < commandStringArray.length; i++) {
			commandMap.put(i, commandStringArray[i]);
		}
		
		// The context must be an Activity or the cast throws; the width is read once and later
		// makes each row exactly one screen wide.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screen_width = dm.widthPixels;
	}
	
	/**
	 * One row per parsed entry.
	 */
	@Override
	public int getCount() {
		return commandMap.size();
	}

	/**
	 * Rows are addressed by position through commandMap, so getItem and getItemId return only null
	 * and 0.
	 */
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
		String info = commandMap.get(position);
		
		// An entry without three dot-separated integers throws here; for example "15.2500.45"
		// passes 15, 2500 and 45 to Item along with the position.
		final Item item = new Item(position, Integer.valueOf(info.split("\\.")[0]), Integer.valueOf(info.split("\\.")[1]), Integer.valueOf(info.split("\\.")[2]));
		
		// A fresh view is inflated on every call and convertView is ignored, so each set of
		// listeners captures only this row's item and views.
		View commandView = mInflater.inflate(R.layout.command_item, null);
		final HorizontalScrollView freeTrainItem = (HorizontalScrollView) commandView
				.findViewById(R.id.commandItem);
		RelativeLayout mainItemLayout = (RelativeLayout) commandView.findViewById(R.id.mainItemLayout);
		final TextView interval = (TextView) commandView
				.findViewById(R.id.interval);
		final TextView trainCount = (TextView) commandView
				.findViewById(R.id.trainCount);
		final TextView timeoutCount = (TextView) commandView
				.findViewById(R.id.timeoutCount);
		Button trainReduce = (Button) commandView
				.findViewById(R.id.trainReduce);
		Button trainPlus = (Button) commandView.findViewById(R.id.trainPlus);
		Button intervalPlus = (Button) commandView
				.findViewById(R.id.intervalPlus);
		Button intervalReduce = (Button) commandView
				.findViewById(R.id.intervalReduce);
		Button timeReduce = (Button) commandView
				.findViewById(R.id.timeReduce);
		Button timePlus = (Button) commandView.findViewById(R.id.timePlus);
		Button btDel = (Button) commandView.findViewById(R.id.btDel);
		
		TextPaint tptrainCount = trainCount.getPaint();
		tptrainCount.setFakeBoldText(true);
		TextPaint tpTimeoutCount = timeoutCount.getPaint();
		tpTimeoutCount.setFakeBoldText(true);
		TextPaint tpInterval = interval.getPaint();
		tpInterval.setFakeBoldText(true);

		// Attaches the swipe snapping for this row's scroll view.
		regEvent(commandView, freeTrainItem, btDel);

		trainReduce.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The current count is checked before stepping, so a tap at 1 is refused with a
				// toast.
				if (item.getCount() <= 1) {
					Toast.makeText(context, "打算练空气吗？不要再减少咯",
							Toast.LENGTH_SHORT).show();
					return;
				}

				item.setCount(item.getCount() - 1);

				trainCount.setText(String.valueOf(item.getCount()) + "个");

				// setValueAt takes an index, which here equals the key position.
				commandMap.setValueAt(position, item.getCount() + "." + item.getSpeed() + "." + item.getRelax());

				// Only this row's count is replaced and every other entry is copied as is, each
				// followed by '|'; with "15.2500.45|10.3000.30" and position 0 the result is
				// "14.2500.45|10.3000.30|".
				String tmpString = "";
				String[] commandDetail = commandString.split("\\|");
				for (int i = 0; i < commandDetail.length; i++) {
					if (position == i) {
						tmpString += (item.getCount()	+ "."
								+ commandDetail[i].split("\\.")[1] + "."
								+ commandDetail[i].split("\\.")[2] + "|");
					} else {
						tmpString += commandDetail[i] + "|";
					}
				}

				// what 0 marks an edit; obj carries the whole rebuilt string.
				Message msg = new Message();
				commandString = tmpString;
				msg.obj = commandString;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});

		trainPlus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A count of 99 or more refuses the tap.
				if (item.getCount() >= 99) {
					Toast.makeText(context, "让肌肉放松下吧！不要再增加咯",
							Toast.LENGTH_SHORT).show();
					return;
				}

				item.setCount(item.getCount() + 1);

				trainCount.setText(String.valueOf(item.getCount()) + "个");
				
				commandMap.setValueAt(position, item.getCount() + "." + item.getSpeed() + "." + item.getRelax());
				
				String tmpString = "";
				String[] commandDetail = commandString.split("\\|");
				for (int i = 0; i < commandDetail.length; i++) {
					if (position == i) {
						tmpString += item.getCount()	+ "."
								+ commandDetail[i].split("\\.")[1] + "."
								+ commandDetail[i].split("\\.")[2] + "|";
					} else {
						tmpString += (commandDetail[i] + "|");
					}
				}

				Message msg = new Message();
				commandString = tmpString;
				msg.obj = commandString;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});

		intervalPlus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Speed moves in 100 ms steps; a value of 10000 or more refuses the tap.
				if (item.getSpeed() >= 10000) {
					Toast.makeText(context, "你是闪电吗？动作不能再慢咯",
							Toast.LENGTH_SHORT).show();
					return;
				}

				item.setSpeed(item.getSpeed() + 100);

				// Milliseconds are shown as seconds, so 2600 becomes "2.6秒".
				interval.setText(String.valueOf(Float.valueOf(item.getSpeed()) / 1000) + "秒");
				
				commandMap.setValueAt(position, item.getCount() + "." + item.getSpeed() + "." + item.getRelax());
				
				String tmpString = "";
				String[] commandDetail = commandString.split("\\|");
				for (int i = 0; i < commandDetail.length; i++) {
					if (position == i) {
						tmpString += commandDetail[i].split("\\.")[0] + "."
								+ item.getSpeed() + "."
								+ commandDetail[i].split("\\.")[2] + "|";
					} else {
						tmpString += commandDetail[i] + "|";
					}
				}

				Message msg = new Message();
				commandString = tmpString;
				msg.obj = commandString;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});

		intervalReduce.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A speed of 500 or less refuses the tap.
				if (item.getSpeed() <= 500) {
					Toast.makeText(context, "你是弹簧吗？动作不能再快咯",
							Toast.LENGTH_SHORT).show();
					return;
				}

				item.setSpeed(item.getSpeed() - 100);

				interval.setText(String.valueOf(Float.valueOf(item.getSpeed()) / 1000) + "秒");
				
				commandMap.setValueAt(position, item.getCount() + "." + item.getSpeed() + "." + item.getRelax());
				
				String tmpString = "";
				String[] commandDetail = commandString.split("\\|");
				for (int i = 0; i < commandDetail.length; i++) {
					if (position == i) {
						tmpString += commandDetail[i].split("\\.")[0] + "."
								+ item.getSpeed() + "."
								+ commandDetail[i].split("\\.")[2] + "|";
					} else {
						tmpString += commandDetail[i] + "|";
					}
				}

				Message msg = new Message();
				commandString = tmpString;
				msg.obj = commandString;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
		
		timeReduce.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Relax time moves in steps of 5 seconds; a value of 10 or less refuses the tap.
				if (item.getRelax() <= 10) {
					Toast.makeText(context, "肌肉需要适当休息，不要再减少咯",
							Toast.LENGTH_SHORT).show();
					return;
				}

				item.setRelax(item.getRelax() - 5);

				timeoutCount.setText(String.valueOf(item.getRelax()) + "秒");
				
				commandMap.setValueAt(position, item.getCount() + "." + item.getSpeed() + "." + item.getRelax());
				
				String tmpString = "";
				String[] commandDetail = commandString.split("\\|");
				for (int i = 0; i < commandDetail.length; i++) {
					if (position == i) {
						tmpString += commandDetail[i].split("\\.")[0] + "."
								+ commandDetail[i].split("\\.")[1] + "."
								+ item.getRelax() + "|";
					} else {
						tmpString += commandDetail[i] + "|";
					}
				}

				Message msg = new Message();
				commandString = tmpString;
				msg.obj = commandString;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});

		timePlus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A relax time of 99 or more refuses the tap.
				if (item.getRelax() >= 99) {
					Toast.makeText(context, "休息过久影响锻炼效果，不要再增加咯",
							Toast.LENGTH_SHORT).show();
					return;
				}

				item.setRelax(item.getRelax() + 5);

				timeoutCount.setText(String.valueOf(item.getRelax()) + "秒");
				
				commandMap.setValueAt(position, item.getCount() + "." + item.getSpeed() + "." + item.getRelax());
				
				String tmpString = "";
				String[] commandDetail = commandString.split("\\|");
				for (int i = 0; i < commandDetail.length; i++) {
					if (position == i) {
						tmpString += commandDetail[i].split("\\.")[0] + "."
								+ commandDetail[i].split("\\.")[1] + "."
								+ item.getRelax() + "|";
					} else {
						tmpString += commandDetail[i] + "|";
					}
				}

				Message msg = new Message();
				commandString = tmpString;
				msg.obj = commandString;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});

		btDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Rebuilds the string without this row's entry.
				String tmpString = "";
				String[] tasksDetail = commandString.split("\\|");
				for (int i = 0; i < tasksDetail.length; i++) {
					if (position != i) {
						tmpString += tasksDetail[i] + "|";
					}
				}
				
				// tmpString still refers to the literal "" only when nothing was appended, that is
				// when the sole entry was deleted; a default entry then replaces it so the list
				// keeps one row.
				if (tmpString == "") {
					tmpString = "15.2500.45|";
				}

				Message msg = new Message();
				commandString = tmpString;
				msg.obj = commandString;
				// what 1 marks a deletion.
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});

		// Initial labels use the parsed values: count plus 个, speed in seconds, and relax time in
		// seconds.
		trainCount.setText(String.valueOf(item.getCount()) + "个");
		interval.setText(String.valueOf(Float.valueOf(item.getSpeed()) / 1000) + "秒");
		timeoutCount.setText(String.valueOf(item.getRelax()) + "秒");
		// 更新view的宽度
		ViewGroup.LayoutParams layoutParams = mainItemLayout.getLayoutParams();
		layoutParams.width = screen_width;

		// 默认滚动状态为 button选项不可见
		if (freeTrainItem.getScrollX() > 0) {
			freeTrainItem.scrollTo(0, 0);// 初始状体时不可见
		}

		return commandView;
	}
	
	/**
	 * Makes a released row settle fully open or fully shut, judged against half the delete
	 * button's width.
	 */
	private void regEvent(View convertView,
			final HorizontalScrollView freeTrainItem, final Button btDel) {
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger lift is handled here.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (preScrollView != null) {
						// Closes the row opened by the previous release.
						preScrollView.smoothScrollTo(0, 0);// 弹回原位
					}

					// Half the delete button's width is the threshold; for a 120 px button it is
					// 60.
					int btn_width = btDel.getWidth() / 2;

					int scrol_width = freeTrainItem.getScrollX();

					// With a 120 px button, a scroll of 70 opens the row to 120 and a scroll of 40
					// closes it to 0.
					if (scrol_width < btn_width) {
						freeTrainItem.smoothScrollTo(0, 0);
					} else {
						freeTrainItem.smoothScrollTo(btn_width * 2, 0);
					}

					preScrollView = freeTrainItem;
					// The lift is consumed; other events return false so the scroll view still
					// tracks the drag.
					return true;
				} else {
					return false;
				}
			}
		});
	}
}
