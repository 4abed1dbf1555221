/*
 * Runs a timed hold exercise made of groups parsed from a "seconds.rest|seconds.rest" string
 * passed in the "mark" bundle, with voice cues played from a SoundPool. Three java.util.Timers
 * never touch the views themselves: each posts a numbered message to the main-thread handler,
 * which drives the phases in order: the 3-2-1 countdown (1), the per-tick hold countdown (2) and
 * the rest between groups (3). Each phase cancels its own timer and creates the next one. When the
 * last group ends, the summed hold seconds are added to the stored freeCount for this exercise and
 * the completion screen opens with the same extras.
 */
package com.drarazo.FreeTrain;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import com.drarazo.Main.CompleteActivity;
import com.drarazo.Main.TheApplication;
import com.drarazo.Main.R;
import com.drarazo.Utils.DbHelper;
import com.drarazo.Utils.MainUtils;
import com.drarazo.Utils.SoundService;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FreeSecondTrainActivity extends Activity {

	/**
	 * Running total of hold seconds across all groups. It starts at the first group's count and
	 * grows as each next group begins, then is added to done when written back.
	 */
	private int count = 0;

	/**
	 * Which group's entries in trainMap are read next; it moves ahead at the end of each non-final
	 * group.
	 */
	private int index = 0;

	/**
	 * Groups finished so far; reaching totalGroup ends the session.
	 */
	private int indexGroup = 0;

	/**
	 * The freeCount stored for this exercise, filled in by the background read in checkTheAction.
	 */
	private int done = 0;

	/**
	 * Countdown value before the first group; 3, 2 and 1 also serve as the sound keys for the
	 * spoken numbers.
	 */
	private int number = 3;

	private String train;
	private String trainChinese;
	private String difficulty;
	private String trainString;

	private Timer outTimer = new Timer();
	private TimerTask outTimerTask = null;

	private Timer trainTimer = new Timer();
	private TimerTask trainTimerTask = null;

	private boolean wait = false;

	/**
	 * Holds two entries per group, keyed trainNumber<i> and trainTimeout<i>, so its size is twice
	 * the group count.
	 */
	Map<String, String> trainMap = new HashMap<String, String>();

	private ImageView fullTrain;
	private ImageView halfUp;
	private ImageView halfDown;

	private TextView tipText;
	private TextView groText;
	private TextView numText;

	private SoundPool soundPool;
	/**
	 * Keys 1 to 3 are spoken numbers, 4 is start, 5 is finish, 97 is the rest bell, and 98 and 99
	 * are the two relax clips.
	 */
	private SparseIntArray soundPoolMap = new SparseIntArray();

	/**
	 * Period in milliseconds of the hold timer; each tick takes one off totalNum.
	 */
	private int actionGap;
	private int totalGroup;
	private int totalNum;
	private int timeout;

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
		trainString = bundle.getString("trainString");
		checkTheAction();
		initTrain();
	}

	private void initTrain() {

		// For "30.10|20.15" this gives trainNumber0=30, trainTimeout0=10, trainNumber1=20 and
		// trainTimeout1=15. Each part needs text on both sides of a dot for the [1] index to
		// exist.
		String trainsDetail[] = trainString.split("\\|");

		for (int i = 0; i < trainsDetail.length; i++) {
			trainMap.put("trainNumber" + i,
					(trainsDetail[i].split("\\.")[0]).toString());
			trainMap.put("trainTimeout" + i,
					(trainsDetail[i].split("\\.")[1]).toString());
		}

		fullTrain = (ImageView) this.findViewById(R.id.fullTrain);
		fullTrain.setImageBitmap(MainUtils.readBitMap(this,MainUtils.getBackGround(train),1));
		tipText = (TextView) this.findViewById(R.id.tip);
		groText = (TextView) this.findViewById(R.id.gro);
		numText = (TextView) this.findViewById(R.id.num);
		halfUp = (ImageView) this.findViewById(R.id.halfUp);
		halfDown = (ImageView) this.findViewById(R.id.halfDown);

		// Background music plays only when a track is set; otherwise rests get the relax clips
		// started in the handler instead.
		if (!TheApplication.music.matches("")) {
			Intent intent = new Intent(FreeSecondTrainActivity.this,
					SoundService.class);
			intent.putExtra("playing", true);
			startService(intent);
	}
		// Tasks are built here but scheduled later. A TimerTask can be scheduled only once, so
		// every new phase builds a fresh one.
		newTrainTimerTask();
		newOutTimerTask();
		loadCount();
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

	private void checkTheAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread and reads the freeCount column of the qtaction row
				// whose actionNameE matches train.
				DbHelper helper = new DbHelper(FreeSecondTrainActivity.this);
				SQLiteDatabase db = helper.getReadableDatabase();
				String[] columns = { "freeCount" };
				String[] selectionArgs = { train };
				Cursor cursor = db.query("qtaction", columns, "actionNameE = ?",
						selectionArgs, null, null, null);
				cursor.moveToFirst();
				done = cursor.getInt(cursor.getColumnIndex("freeCount"));
				cursor.close();
				db.close();
				helper.close();
				System.gc();
			}
		}).start();
	}

	/**
	 * Volatile because the relax-sound thread reads it while the main thread sets it to zero on
	 * back or destroy, which ends that loop early.
	 */
	private volatile int loopCount;
	private Timer countTimer = new Timer();
	private TimerTask countTimerTask = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	private void loadCount() {
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

		soundPoolMap.put(97,soundPool.load(this, R.raw.recovery, 1));
		soundPoolMap.put(98,soundPool.load(this, R.raw.relax1, 1));
		soundPoolMap.put(99,soundPool.load(this, R.raw.relax2, 1));

		if (TheApplication.voice.matches("Man")) {
			soundPoolMap.put(1,soundPool.load(this, R.raw.one, 1));
			soundPoolMap.put(2,soundPool.load(this, R.raw.two, 1));
			soundPoolMap.put(3,soundPool.load(this, R.raw.three, 1));
			soundPoolMap.put(4,soundPool.load(this, R.raw.start, 1));
			soundPoolMap.put(5,soundPool.load(this, R.raw.finish, 1));
		} else {
			soundPoolMap.put(1,soundPool.load(this, R.raw.one_woman, 1));
			soundPoolMap.put(2,soundPool.load(this, R.raw.two_woman, 1));
			soundPoolMap.put(3,soundPool.load(this, R.raw.three_woman, 1));
			soundPoolMap.put(4,soundPool.load(this, R.raw.start_woman, 1));
			soundPoolMap.put(5,soundPool.load(this, R.raw.finish_woman, 1));
		}

		// First tick after one second, then every two, so 3, 2, 1 and the start cue land at 1, 3,
		// 5 and 7 seconds.
		countTimer.schedule(countTimerTask, 1000, 2000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Zeroing loopCount makes the relax thread stop after its current clip.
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
			stopService(new Intent(FreeSecondTrainActivity.this,
					SoundService.class));
			FreeSecondTrainActivity.this.finish();
		}
		return false;
	}

	// 弹出倒计时
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Countdown tick: shows and speaks number until it reaches zero, then starts the first
			// group.
			case 1:
				if (number != 0) {
					tipText.setText(String.valueOf(number));
					soundPool.play(soundPoolMap.get(number), 1, 1, 0, 0, 1);
					number--;
				} else {
					tipText.setVisibility(View.INVISIBLE);
					tipText.setBackground(getResources().getDrawable(
							R.drawable.alpha0));
					soundPool.play(soundPoolMap.get(4), 1, 1, 0, 0, 1);
					// A cancelled java.util.Timer cannot schedule again, so later phases create
					// new Timer objects.
					countTimer.cancel();
					countTimer = null;
					countTimerTask = null;
					actionGap = MainUtils.getGroAndNum(train,
							"beginner",FreeSecondTrainActivity.this).get("gap");
					// With "30.10|20.15" there are four entries, so totalGroup is 2.
					totalGroup = trainMap.size() / 2;
					totalNum = Integer
							.valueOf(trainMap.get("trainNumber" + index));
					timeout = Integer.valueOf(trainMap.get("trainTimeout"
							+ index));
					halfUp.setVisibility(View.VISIBLE);
					halfDown.setVisibility(View.VISIBLE);
					groText.setText("第" + 1 + "组   共" + totalGroup + "组");
					numText.setText("还要坚持" + totalNum + "秒");
					count = totalNum;
					// First hold tick comes after 1.5 seconds.
					trainTimer.schedule(trainTimerTask, 1500, actionGap);
				}
				break;
			// Hold tick: takes one unit off the current group, and at zero either starts a rest
			// or, after the last group, ends the session.
			case 2:
				totalNum--;
				numText.setText("还要坚持" + totalNum + "秒");
				if (totalNum == 0) {
					indexGroup++;
					if (indexGroup != totalGroup) {
						index++;
						totalNum = Integer.valueOf(trainMap.get("trainNumber"
								+ index));
						soundPool.play(soundPoolMap.get(97), 1, 1, 0, 0, 1);
						// timeout still holds the finished group's rest value here, so the rest
						// after group i lasts trainTimeout<i> seconds. The value for the last
						// group is loaded but never used.
						tipText.setText("休息" + timeout + "秒");
						tipText.setVisibility(View.VISIBLE);
						trainTimer.cancel();
						trainTimer = null;
						trainTimerTask = null;
						groText.setVisibility(View.INVISIBLE);
						numText.setVisibility(View.INVISIBLE);
						groText.setText("第" + (indexGroup + 1) + "组   共"
								+ totalGroup + "组");
						numText.setText("还要坚持" + totalNum + "秒");
						// Adding the next group's count now makes count equal the sum of all group
						// counts once the last one ends.
						count += totalNum;
						if (outTimer != null) outTimer.cancel(); // the one it replaces
						outTimer = new Timer();
						newOutTimerTask();
						// Rest ticks come every second, starting after one second.
						outTimer.schedule(outTimerTask, 1000, 1000);
						// 音乐播放
						wait = true;
						if (wait && TheApplication.music.matches("")) {
							// Each pass of the relax loop takes about ten seconds. A 25-second
							// rest gives loopCount 2, about 20 seconds of clips; a rest under 10
							// seconds gives none.
							loopCount = timeout / 10;

							Runnable loopRunnable = new Runnable() {
								@Override
								public void run() {
									while (true) {
										try {
											// Plays relax1, waits 4.95 s, checks for a stop, plays
											// relax2, then waits 5.05 s. An interruption is
											// printed and the outer loop re-enters with the
											// current loopCount, while the final break ends the
											// thread.
											while (loopCount > 0) {
												soundPool.play(
														soundPoolMap.get(98), 1,
														1, 0, 0, 1);
												Thread.sleep(4950);
												if (loopCount == 0)
													break;
												soundPool.play(
														soundPoolMap.get(99), 1,
														1, 0, 0, 1);
												loopCount--;
												Thread.sleep(5050);
											}
											break;
										} catch (InterruptedException e) {
											e.printStackTrace();
										}

									}
								}
							};
							new Thread(loopRunnable).start();
							}
					} else {
						soundPool.play(soundPoolMap.get(5), 1, 1, 0, 0, 1);
						stopService(new Intent(FreeSecondTrainActivity.this,
								SoundService.class));
						trainTimer.cancel();
						trainTimer = null;
						trainTimerTask = null;

						MainUtils.storeData(FreeSecondTrainActivity.this, train,
								"freeCount");
						DbHelper helper = new DbHelper(
								FreeSecondTrainActivity.this);
						SQLiteDatabase db = helper.getWritableDatabase();
						ContentValues values = new ContentValues();
						// Adds this session's hold seconds to the value read at startup.
						values.put("freeCount", (done + count));
						String[] whereArgs = { train };
						db.update("qtaction", values, "actionNameE = ?",
								whereArgs);
						db.close();
						helper.close();
						Intent intent = new Intent(
								FreeSecondTrainActivity.this,
								CompleteActivity.class);
						// The completion screen receives the same exercise data this screen was
						// opened with, flagged as free mode.
						Bundle bundle = new Bundle();
						bundle.putBoolean("free", true);
						bundle.putBoolean("mode", true);
						bundle.putString("difficulty", difficulty);
						bundle.putString("trainString", trainString);
						bundle.putString("train", train);
						bundle.putString("trainChinese", trainChinese);
						intent.putExtra("mark", bundle);
						FreeSecondTrainActivity.this.startActivity(intent);
						FreeSecondTrainActivity.this.finish();
					}
				}
				break;
			// Rest tick: counts down, speaks the last three seconds, and at zero resumes holding
			// with the next group.
			case 3:
				timeout--;
				// The values 3, 2 and 1 match the spoken-number keys.
				if (timeout >= 1 && timeout <= 3)
					soundPool.play(soundPoolMap.get(timeout), 1, 1, 0, 0, 1);
				if (timeout == 0) {
					wait = false;
					outTimer.cancel();
					outTimer = null;
					soundPool.play(soundPoolMap.get(97), 1, 1, 0, 0, 1);
					// index already points at the group about to start, so this loads the rest
					// that will follow it.
					timeout = Integer.valueOf(trainMap.get("trainTimeout"
							+ index));
					tipText.setVisibility(View.INVISIBLE);
					groText.setVisibility(View.VISIBLE);
					numText.setVisibility(View.VISIBLE);
					trainTimer = new Timer();
					newTrainTimerTask();
					// Holds resume two seconds after the rest ends, half a second later than the
					// first group did.
					trainTimer.schedule(trainTimerTask, 2000, actionGap);
				}
				tipText.setText("休息" + timeout + "秒");
				break;
			default:
				break;
			}
		}
	};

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
		// Frees the loaded clips; the pool is created in loadCount, so it can still be null here.
		if (soundPool != null) soundPool.release();
		stopService(new Intent(this, SoundService.class));
	}
}
