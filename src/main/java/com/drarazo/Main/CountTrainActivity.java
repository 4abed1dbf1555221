/*
 * Runs a counted exercise session: a 3-2-1 spoken countdown, then repetitions paced by a timer,
 * then a timed rest between groups, ending on CompleteActivity. Three java.util.Timer tasks only
 * post messages (what 1 = countdown, 2 = repetition, 3 = rest) to the Handler, so every view and
 * sound change happens on the main thread. The handler cases share the counters number, indexSkip,
 * indexCount, indexGroup, timeout and loopCount. onCreate must create the timer tasks and load the
 * sounds, and loadCount then starts the countdown. Back asks for confirmation, then stops every
 * timer, the relax-sound thread and the music.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarazo.Utils.MainUtils;
import com.drarazo.Utils.SoundService;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class CountTrainActivity extends Activity {

	private String train, difficulty, trainChinese;
	/**
	 * actionGap is the repetition timer's period in ms, and timeout holds the rest seconds while
	 * they count down. done is filled on a background thread in onCreate and passed to
	 * changeTheAction when the last group ends.
	 */
	private int totalGroup, totalNum, actionGap, timeout, done;
	private TextView tipText, groText, numText;
	private ImageView fullTrain, halfUp, halfDown;
	/**
	 * indexSkip counts the repetition ticks in the current group, where an odd tick shows the
	 * lowered image and an even tick completes one repetition. indexCount counts repetitions in
	 * the group, and indexGroup counts finished groups.
	 */
	private int indexCount = 0, indexGroup = 0, indexSkip = 0;
	private SoundPool soundPool;
	/**
	 * Keys 1-3 are spoken digits, 4 is start, 5 is finish, 97 is recovery, and 98/99 are the two
	 * alternating relax sounds.
	 */
	private SparseIntArray soundPoolMap = new SparseIntArray();

	/**
	 * Set true when a repetition task is built and when a rest begins, and false when a rest ends;
	 * only the relax-sound check reads it.
	 */
	private boolean wait = false;
	private Timer countTimer = new Timer(), outTimer = new Timer(), 
				  trainTimer = new Timer();
	private TimerTask countTimerTask = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}, outTimerTask = null, trainTimerTask = null;
	/**
	 * Countdown value, spoken and shown as 3, 2, 1 before the start sound plays.
	 */
	private int number = 3;
	/**
	 * Volatile because the relax-sound thread reads it while the main thread can set it to 0 to
	 * stop that thread.
	 */
	private volatile int loopCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_train);
		Bundle bundle = this.getIntent().getBundleExtra("mark");
		trainChinese = bundle.getString("trainChinese");
		train = bundle.getString("train");
		difficulty = bundle.getString("difficulty");
		
		initTrain();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; its result is read only when the final group
				// completes.
				done = MainUtils.checkTheAction(CountTrainActivity.this, difficulty, train);
			}
		}).start();
		
		tipText = (TextView) findViewById(R.id.tip);
		halfUp = (ImageView) findViewById(R.id.halfUp);
		halfDown = (ImageView) findViewById(R.id.halfDown);
		groText = (TextView) findViewById(R.id.gro);
		numText = (TextView) findViewById(R.id.num);
		// Background music plays only when a music setting is present, and the relax sounds during
		// rests play only when it is empty, so only one of the two is heard.
		if(!TheApplication.music.matches("")){
		Intent soundIntent = new Intent(CountTrainActivity.this,
				SoundService.class);
		soundIntent.putExtra("playing", true);
		startService(soundIntent);
		}

		// A TimerTask can be scheduled only once, so fresh repetition and rest tasks are built
		// here and again after each cancel.
		newTrainTimerTask();
		newOutTimerTask();
		loadCount();
	}

	private void initTrain() {
		// getFullTrainId
		fullTrain = (ImageView) findViewById(R.id.fullTrain);

		Bitmap bmp = MainUtils.readBitMap(this,
				MainUtils.getBackGround(train), 1);

		fullTrain.setImageBitmap(bmp);
	}

	private void newTrainTimerTask() {
		wait = true;
		trainTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		};
	}

	private void newOutTimerTask() {
		outTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 3;
				handler.sendMessage(message);
			}
		};
	}

	private void loadCount() {
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap.put(97, soundPool.load(this, R.raw.recovery, 1));
		soundPoolMap.put(98, soundPool.load(this, R.raw.relax1, 1));
		soundPoolMap.put(99, soundPool.load(this, R.raw.relax2, 1));
		// Only the exact value "Man" picks the first voice set, and any other value gives the
		// woman set under the same keys.
		if(TheApplication.voice.matches("Man")){
		soundPoolMap.put(1, soundPool.load(this, R.raw.one, 1));
		soundPoolMap.put(2, soundPool.load(this, R.raw.two, 1));
		soundPoolMap.put(3, soundPool.load(this, R.raw.three, 1));
		soundPoolMap.put(4, soundPool.load(this, R.raw.start, 1));
		soundPoolMap.put(5, soundPool.load(this, R.raw.finish, 1));
		}
		else{
		soundPoolMap.put(1, soundPool.load(this, R.raw.one_woman, 1));
		soundPoolMap.put(2, soundPool.load(this, R.raw.two_woman, 1));
		soundPoolMap.put(3, soundPool.load(this, R.raw.three_woman, 1));
		soundPoolMap.put(4, soundPool.load(this, R.raw.start_woman, 1));
		soundPoolMap.put(5, soundPool.load(this, R.raw.finish_woman, 1));
		}
		// The first tick comes at 1 s and then one every 2 s: ticks 1-3 show 3, 2 and 1, and the
		// fourth tick, at 7 s, starts the training.
		countTimer.schedule(countTimerTask, 1000, 2000);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			// 倒计时Timer
			case 1:
				if (number != 0) {
					tipText.setText("" + number);
					soundPool.play(soundPoolMap.get(number), 1f, 1f, 0, 0, 1f);
					number--;
				} else {
					tipText.setVisibility(View.INVISIBLE);
					tipText.setBackground(getResources().getDrawable(R.drawable.alpha0));
					halfDown.setVisibility(View.VISIBLE);
					soundPool.play(soundPoolMap.get(4), 1f, 1f, 0, 0, 1f);
					countTimer.cancel();
					countTimer = null;
					countTimerTask = null;

					// Each call returns a map, and these read its num, gro, gap and out entries,
					// which are the reps per group, the group count, the tick period and the rest
					// seconds.
					totalNum = MainUtils.getGroAndNum(train, difficulty, CountTrainActivity.this).get("num");
					totalGroup = MainUtils.getGroAndNum(train, difficulty, CountTrainActivity.this).get("gro");
					actionGap = MainUtils.getGroAndNum(train, difficulty, CountTrainActivity.this).get("gap");
					timeout = MainUtils.getGroAndNum(train, difficulty, CountTrainActivity.this).get("out");
					
					groText.setText("第1组" + "   共" + totalGroup + "组");
					numText.setText(0 + "/" + totalNum);
					
					// The first repetition tick comes after 1.5 s, then one every actionGap ms.
					trainTimer.schedule(trainTimerTask, 1500, actionGap);
				}
				break;

			// 训练Timer
			case 2:
				indexSkip++;
				// With totalNum 10, a group takes 20 ticks: ticks 1, 3, … show the lowered image,
				// and ticks 2, 4, … count a repetition, with the tenth ending the group.
				if (indexSkip % 2 == 1) {
						soundPool.play(soundPoolMap.get(1), 1f, 1f, 0, 0, 1f);
						halfUp.setVisibility(View.INVISIBLE);
						halfDown.setVisibility(View.VISIBLE);
				} else if(indexSkip % 2 == 0){
					indexCount++;
					halfUp.setVisibility(View.VISIBLE);
					halfDown.setVisibility(View.INVISIBLE);
						numText.setText(String.valueOf(indexCount) + "/"
								+ totalNum);
						if (indexCount != totalNum) {
							soundPool.play(soundPoolMap.get(2), 1f, 1f, 0, 0, 1f);
						} else {
							indexGroup++;
							// With totalGroup 3, indexGroup 1 and 2 lead to a rest, and 3 ends the
							// session.
							if (indexGroup != totalGroup) {
								indexSkip = 0;
								indexCount = 0;
								soundPool.play(soundPoolMap.get(97), 1f, 1f, 0, 0, 1f);
								halfDown.setVisibility(View.VISIBLE);
								tipText.setText("休息" + timeout + "秒");
								tipText.setVisibility(View.VISIBLE);
								// A cancelled Timer cannot schedule again, so the rest handler
								// creates a new repetition Timer.
								trainTimer.cancel();
								trainTimer = null;
								trainTimerTask = null;
								// The group and count texts are hidden during the rest but already
								// set for the next group.
								groText.setVisibility(View.INVISIBLE);
								numText.setVisibility(View.INVISIBLE);
								groText.setText("第" + (indexGroup + 1) + "组" + "   共"
										+ totalGroup + "组");
								numText.setText("0/" + totalNum);
								if (outTimer != null) outTimer.cancel(); // the one it replaces
								outTimer = new Timer();
								newOutTimerTask();
								outTimer.schedule(outTimerTask, 1000, 1000);
								wait = true;
								if(wait && TheApplication.music.matches("")){
								// Each relax loop lasts about 10 s (4950 + 5050 ms), so with
								// integer division a 30 s rest gives 3 loops and a 9 s rest gives
								// none.
								loopCount = timeout/10;
								Runnable r = new Runnable() {
									@Override
									public void run() {
										while (true) {
											try {
												while (loopCount > 0) {
													soundPool.play(
															soundPoolMap.get(98),
															1f, 1f, 0, 0, 1f);
													Thread.sleep(4950);
													// Stops before the second sound if loopCount was set
													// to 0 during the sleep.
													if (loopCount == 0) {
														break;
													}
													soundPool.play(
															soundPoolMap.get(99),
															1f, 1f, 0, 0, 1f);
													loopCount--;
													Thread.sleep(5050);
												}
												return;
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}
								};
								new Thread(r).start();
								}
							} else {
								// Last group finished: the finish sound plays, the music stops,
								// the result is recorded, and CompleteActivity receives the same
								// three keys under "mark".
								soundPool.play(soundPoolMap.get(5), 1f, 1f, 0, 0, 1f);
								stopService(new Intent(CountTrainActivity.this, SoundService.class));

								trainTimer.cancel();
								trainTimer = null;
								trainTimerTask = null;
								
								MainUtils.changeTheAction(CountTrainActivity.this, difficulty, train, done);
								MainUtils.storeData(CountTrainActivity.this,train,difficulty);
								
								Intent intent = new Intent(CountTrainActivity.this,
										CompleteActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("difficulty", difficulty);
								bundle.putString("train", train);
								bundle.putString("trainChinese", trainChinese);
								intent.putExtra("mark", bundle);
								startActivity(intent);
								finish();
							}
						}
					}
				break;

			// 休息Timer
			case 3:
				// Runs once a second; when timeout falls to 3, 2 and 1, the matching spoken digit
				// (keys 1-3) plays.
				timeout--;
				if (timeout >= 1 && timeout <= 3) {
					soundPool.play(soundPoolMap.get(timeout), 1f, 1f, 0, 0, 1f);
				}
				if (timeout == 0) {
					wait = false;
					// Restores the full rest length for the next rest, so the text set below shows
					// that value while it is hidden.
					timeout = MainUtils.getGroAndNum(train, difficulty, CountTrainActivity.this).get("out");
					outTimer.cancel();
					outTimer = null;
					soundPool.play(soundPoolMap.get(97), 1f, 1f, 0, 0, 1f);
					tipText.setVisibility(View.INVISIBLE);
					groText.setVisibility(View.VISIBLE);
					numText.setVisibility(View.VISIBLE);
					trainTimer = new Timer();
					newTrainTimerTask();
					// The repetition Timer is rebuilt because the old one was cancelled, and it
					// resumes 2 s after the rest ends.
					trainTimer.schedule(trainTimerTask, 2000, actionGap);
				}
				tipText.setText("休息" + timeout + "秒");
				break;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// However the screen closes (the system included), its timers, queued ticks, relax
		// sounds, sound pool and music stop with it.
		loopCount = 0;
		if (countTimer != null) countTimer.cancel();
		if (trainTimer != null) trainTimer.cancel();
		if (outTimer != null) outTimer.cancel();
		handler.removeCallbacksAndMessages(null);
		if (soundPool != null) soundPool.release();
		stopService(new Intent(this, SoundService.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the confirmation dialog, and no key is passed on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog();
		}
		return false;
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出训练吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Setting loopCount to 0 ends the relax-sound thread. The null checks let this
				// cleanup and onDestroy's run in either order without a second cancel on a cleared
				// timer.
				loopCount = 0;
				if (countTimer != null) {
					countTimer.cancel();
					countTimer = null;
				}
				if (trainTimer != null) {
					trainTimer.cancel();
					trainTimer = null;
				}
				if (outTimer != null) {
					outTimer.cancel();
					outTimer = null;
				}
				handler.removeCallbacksAndMessages(null); // ticks already queued
				stopService(new Intent(CountTrainActivity.this, SoundService.class));
				finish();
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
