/*
 * Runs one timed training session: a spoken count-in, then groups of timed holds separated by
 * rests, ending on a completion screen. Three java.util.Timer tasks only post messages (1 for the
 * count-in, 2 for each hold tick, 3 for each rest second) to one Handler, so counters and views
 * change on the main thread. The train and difficulty strings from the "mark" bundle pick the
 * background image and, through MainUtils.getGroAndNum, the hold count, group count, tick interval
 * and rest length. Leaving through the dialog or onDestroy cancels the timers and sounds.
 */
package com.drarazo.Main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
@SuppressWarnings({ "deprecation", "unchecked" })
public class SecondTrainActivity extends Activity {

	private ImageView fullTrain;
	private ImageView halfUp;
	private ImageView halfDown;
	private TextView tipText;
	private TextView groText;
	private TextView numText;
	// Count-in digit still to be spoken; it runs 3, 2, 1, and at 0 the session starts.
	private int number = 3;
	private String trainChinese;
	private SoundPool soundPool;
	private String train;
	private String difficulty;
	private int done;
	// Session values from MainUtils.getGroAndNum: totalNum ticks per group, totalGroup groups,
	// actionGap milliseconds between ticks, timeout rest seconds. totalNum and timeout are counted
	// down and reloaded for each group or rest.
	private int totalNum, totalGroup, actionGap, timeout;

	// Maps fixed keys to SoundPool sample ids: 1 to 3 the spoken digits, 4 start, 5 finish, 97
	// rest, 98 and 99 the two relax sounds.
	private SparseIntArray soundPoolMap = new SparseIntArray();

	// Remaining relax rounds; volatile because the relax thread reads it while the main thread
	// sets it to 0 to stop that thread.
	private volatile int loopCount;
	private Timer outTimer = new Timer();
	private TimerTask outTimerTask = null;
	private Timer trainTimer = new Timer();
	private TimerTask trainTimerTask = null;
	private boolean wait = false;
	private int indexGroup = 0;

	private Timer countTimer = new Timer();
	// Posts message 1 every 2000 ms after a 1000 ms delay once loadCount schedules it.
	private TimerTask countTimerTask = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	@SuppressLint({ "InflateParams", "InlinedApi" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_train);

		Bundle bundle = getIntent().getBundleExtra("mark");
		train = bundle.getString("train");
		trainChinese = bundle.getString("trainChinese");
		difficulty = bundle.getString("difficulty");
		done = MainUtils.checkTheAction(this, difficulty, train);
		fullTrain = (ImageView) findViewById(R.id.fullTrain);
		fullTrain.setImageBitmap(MainUtils.readBitMap(getApplicationContext(),
				MainUtils.getBackGround(train),1));

		new Thread(new Runnable() {
			@Override
			public void run() {
				done = MainUtils.checkTheAction(SecondTrainActivity.this,
						difficulty, train);
			}
		}).start();

		tipText = (TextView) findViewById(R.id.tip);
		groText = (TextView) findViewById(R.id.gro);
		numText = (TextView) findViewById(R.id.num);
		halfUp = (ImageView) findViewById(R.id.halfUp);
		halfDown = (ImageView) findViewById(R.id.halfDown);

		// With no music setting SoundService is not started, and rests play the relax sounds
		// instead.
		if (!TheApplication.music.matches("")) {
			Intent intent = new Intent(this, SoundService.class);
			intent.putExtra("playing", true);
			startService(intent);
		}

		newTrainTimerTask();
		newOutTimerTask();
		loadCount();
	}

	private void loadCount() {
		// Up to 10 streams at once; male or female voice is fixed when the samples load.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// 组间休息
		soundPoolMap.put(97, soundPool.load(this, R.raw.recovery, 1));

		// 背景音乐
		soundPoolMap.put(98, soundPool.load(this, R.raw.relax1, 1));
		soundPoolMap.put(99, soundPool.load(this, R.raw.relax2, 1));

		// 语音播报
		if (TheApplication.voice.matches("Man")) {
			soundPoolMap.put(1, soundPool.load(this, R.raw.one, 1));
			soundPoolMap.put(2, soundPool.load(this, R.raw.two, 1));
			soundPoolMap.put(3, soundPool.load(this, R.raw.three, 1));
			soundPoolMap.put(4, soundPool.load(this, R.raw.start, 1));
			soundPoolMap.put(5, soundPool.load(this, R.raw.finish, 1));
		} else {
			soundPoolMap.put(1, soundPool.load(this, R.raw.one_woman, 1));
			soundPoolMap.put(2, soundPool.load(this, R.raw.two_woman, 1));
			soundPoolMap.put(3, soundPool.load(this, R.raw.three_woman, 1));
			soundPoolMap.put(4, soundPool.load(this, R.raw.start_woman, 1));
			soundPoolMap.put(5, soundPool.load(this, R.raw.finish_woman, 1));
		}
		countTimer.schedule(countTimerTask, 1000, 2000);
	}

	private Handler handler = new Handler() {
		@SuppressLint("InflateParams")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (number != 0) {
					tipText.setText(String.valueOf(number));
					soundPool.play(soundPoolMap.get(number), 1, 1, 0, 0, 1);
					number--;
				} else {
					tipText.setVisibility(View.INVISIBLE);
					tipText.setBackground(getResources().getDrawable(
							R.drawable.alpha0));
					// Count-in over: plays start, stops the count timer for good, reads the
					// session values, shows the pose halves and starts hold ticks after 1500 ms.
					soundPool.play(soundPoolMap.get(4), 1, 1, 0, 0, 1);

					// 关闭计时器
					countTimer.cancel();
					countTimer = null;
					countTimerTask = null;

					// 根据难度设置训练数据
					totalNum = MainUtils.getGroAndNum(train,
							difficulty, SecondTrainActivity.this).get("num");
					totalGroup = MainUtils.getGroAndNum(train,
							difficulty, SecondTrainActivity.this).get("gro");
					actionGap = MainUtils.getGroAndNum(train,
							difficulty, SecondTrainActivity.this).get("gap");
					timeout = MainUtils.getGroAndNum(train,
							difficulty, SecondTrainActivity.this).get("out");

					// 显示动作
					halfUp.setVisibility(View.VISIBLE);
					halfDown.setVisibility(View.VISIBLE);

					groText.setText("第1组" + "  " + "共" + totalGroup + "组");
					numText.setText("还要坚持" + totalNum + "秒");
					trainTimer.schedule(trainTimerTask, 1500, actionGap);
				}
				break;
			case 2:
				// Each hold tick lowers totalNum; at 0 the group ends and either a rest begins or,
				// after the last group, the session is saved.
				totalNum--;
				numText.setText("还要坚持" + totalNum + "秒");
				if (totalNum == 0) {
					indexGroup++;
					if (indexGroup != totalGroup) {
						// 组间休息
						soundPool.play(soundPoolMap.get(97), 1, 1, 0, 0, 1);
						tipText.setText("休息" + timeout + "秒");
						tipText.setVisibility(View.VISIBLE);
						// A cancelled java.util.Timer cannot schedule again, so the hold timer is
						// dropped here and a new one is built when the rest ends.
						trainTimer.cancel();
						trainTimer = null;
						trainTimerTask = null;
						groText.setVisibility(View.INVISIBLE);
						numText.setVisibility(View.INVISIBLE);

						// 重置Num
						totalNum = MainUtils.getGroAndNum(train,
								difficulty, SecondTrainActivity.this).get(
								"num");

						groText.setText("第" + (indexGroup + 1) + "组" + "   "
								+ "共" + totalGroup + "组");
						numText.setText("还要坚持" + totalNum + "秒");
						if (outTimer != null) outTimer.cancel(); // the one it replaces
						outTimer = new Timer();
						newOutTimerTask();
						outTimer.schedule(outTimerTask, 1000, 1000);
						wait = true;

						if (wait && TheApplication.music.matches("")) {
							// Each round plays relax sound 98, waits 4950 ms, plays 99 and waits
							// 5050 ms, about 10 s in all, so a 30 s rest gives 3 rounds; setting
							// loopCount to 0 ends the thread at its next check.
							loopCount = timeout / 10;
							Runnable soundLoop = new Runnable() {
								public void run() {
									while (true) {
										if (loopCount > 0) {
											try {
												soundPool.play(
														soundPoolMap.get(98),
														1, 1, 0, 0, 1);
												Thread.sleep(4950);// 播放第一首音乐等待时间
												if (loopCount == 0) {
													break;
												}
												soundPool.play(
														soundPoolMap.get(99),
														1, 1, 0, 0, 1);
												loopCount--;
												Thread.sleep(5050);// 播放第二首音乐等待时间
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										} else {
											break;
										}
									}
								}
							};
							new Thread(soundLoop).start();
						}
					} else {
						soundPool.play(soundPoolMap.get(5), 1, 1, 0, 0, 1);
						stopService(new Intent(SecondTrainActivity.this,
								SoundService.class));
						trainTimer.cancel();
						trainTimer = null;
						trainTimerTask = null;
						// The done value read in onCreate goes back to MainUtils.changeTheAction,
						// and storeData saves the session before CompleteActivity opens with mode
						// true.
						MainUtils.changeTheAction(SecondTrainActivity.this,
								difficulty, train, done);
						MainUtils.storeData(SecondTrainActivity.this, train,
								difficulty);
						Bundle bundle = new Bundle();
						Intent intent = new Intent(
								SecondTrainActivity.this,
								CompleteActivity.class);
						bundle.putString("difficulty", difficulty);
						bundle.putString("train", train);
						bundle.putString("trainChinese", trainChinese);
						bundle.putBoolean("mode", true);
						intent.putExtra("mark", bundle);
						startActivity(intent);
						finish();
					}
				}
				break;
			case 3:
				// Each rest second lowers timeout and speaks it as 3, 2, 1. At 0 timeout is
				// reloaded for the next rest, the rest timer stops, and a new hold timer with a
				// new task starts after 2000 ms, since a scheduled TimerTask cannot be scheduled
				// again.
				timeout--;
				if (timeout >= 1 && timeout <= 3) {
					soundPool.play(soundPoolMap.get(timeout), 1, 1, 0, 0, 1);
				}
				if (timeout == 0) {
					wait = false;
					timeout = MainUtils.getGroAndNum(train,
							difficulty, SecondTrainActivity.this).get("out");
					outTimer.cancel();
					outTimer = null;
					soundPool.play(soundPoolMap.get(97), 1, 1, 0, 0, 1);
					tipText.setVisibility(View.INVISIBLE);
					groText.setVisibility(View.VISIBLE);
					numText.setVisibility(View.VISIBLE);
					trainTimer = new Timer();
					newTrainTimerTask();
					trainTimer.schedule(trainTimerTask, 2000, actionGap);
				}
				// Runs on every rest tick, so at 0 it writes the reloaded rest length into the
				// tip, which stays hidden until the next rest.
				tipText.setText("休息" + timeout + "秒");
				break;
			default:
				break;
			}
		}
	};

	// Builds a new hold-tick task posting message 2; each schedule needs a new one because a
	// TimerTask can be scheduled only once.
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

	// Builds a new rest-tick task posting message 3, once a second when scheduled.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only asks for confirmation; the session keeps running until the dialog's confirm
		// button stops it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog();
		}
		return false;
	}

	// 是否退出训练Dialog
	protected void dialog() {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出训练吗？");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Zeroing loopCount lets the relax thread stop; the timers are nulled as well as
				// cancelled, so onDestroy skips them.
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
				stopService(new Intent(SecondTrainActivity.this,
						SoundService.class));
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
}
