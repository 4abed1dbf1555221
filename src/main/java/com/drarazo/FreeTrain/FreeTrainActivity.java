/*
 * Runs a timed, voice-cued exercise session for one action: the launching Intent supplies the
 * action name and a list of repetition counts and rest seconds per group, and at the end the
 * session's repetitions are added to that action's freeCount row in SQLite. Pressing play starts a
 * 3-2-1 countdown, then a repeating training timer whose ticks alternate the down and up images
 * and count repetitions, then a one-second rest timer between groups. Each of the three timers
 * runs its task on its own background thread and only posts a message with what 1, 2 or 3 to one
 * Handler, which makes every view and sound change on the main thread. However the screen is left,
 * its timers and SoundService are stopped.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarazo.Main.TheApplication;
import com.drarazo.Main.R;
import com.drarazo.Main.SetRateActivity;
import com.drarazo.Utils.DbHelper;
import com.drarazo.Utils.MainUtils;
import com.drarazo.Utils.SoundService;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FreeTrainActivity extends Activity {
	/**
	 * index picks the current group's keys in trainMap, indexSkip counts half-repetition ticks
	 * within a group, indexCount counts finished repetitions in it, indexGroup counts finished
	 * groups, count sums the repetitions of every group reached, and done holds the freeCount
	 * loaded by checkTheAction.
	 */
	private int count=0,index=0,indexSkip=0,indexCount=0,indexGroup=0,totalGroup,totalNum,actionGap,timeout,done=0;
	/**
	 * Countdown value shown and voiced before training; it also selects sound keys 3, 2 and 1.
	 */
	private int number=3;
	private Timer outTimer=new Timer();
	private TimerTask outTimerTask=null;
	private Timer trainTimer=new Timer();
	private TimerTask trainTimerTask=null;
	private boolean wait=false;
	private String train,trainList;
	private ImageButton playTrain,dropTrain,setRate,close;
	private TextView numText,groText,tipText;
	private ImageView fullTrain, halfUp, halfDown, fullBg;
	Map<String,String> trainMap=new HashMap<String,String>();
	/**
	 * Written on the main thread and read by the relax-sound thread; volatile makes a reset to 0
	 * visible there, so that loop ends after its current sleep.
	 */
	private volatile int loopCount;
	private SoundPool soundPool;
	private SparseIntArray soundPoolMap=new SparseIntArray();
	private Timer countTimer=new Timer();
	/**
	 * Created once with the activity; a TimerTask can be scheduled only once, so the countdown
	 * runs a single time per activity.
	 */
	private TimerTask countTimerTask=new TimerTask() {
		@Override
		public void run() {
			Message message=new Message();
			message.what=1;
			handler.sendMessage(message);
		}
	};
	
	/**
	 * The Handler is created on the main thread, so every case here runs there even though the
	 * timers fire on their own threads.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// With ticks 2000 ms apart, the screen shows 3, 2 and 1, and the fourth tick
				// starts training about 7 s after play is pressed.
				if(number!=0)//开启计时器
				{
					tipText.setText(String.valueOf(number));
					soundPool.play(soundPoolMap.get(number), 1, 1, 0, 0, 1);
					number--;
				}else{//开始训练
					tipText.setVisibility(View.INVISIBLE);
					soundPool.play(soundPoolMap.get(4), 1, 1, 0, 0, 1);
					countTimer.cancel();
					countTimer=null;
					countTimerTask=null;
					actionGap=MainUtils.getGroAndNum(train, "beginner",FreeTrainActivity.this).get("gap");
					// trainMap holds two keys per group, so "10.30|8.20" gives four entries and
					// totalGroup 2.
					totalGroup=trainMap.size()/2;
					totalNum=Integer.valueOf(trainMap.get("trainNumber"+index));
					timeout=Integer.valueOf(trainMap.get("trainTimeout"+index));
					groText.setText("第1组"+"   "+"共"+totalGroup+"组");
					numText.setText("0/"+totalNum);
					count=totalNum;
					// The first training tick comes 1500 ms after the start cue, then one every
					// actionGap ms; each repetition takes two ticks.
					trainTimer.schedule(trainTimerTask, 1500, actionGap);
				}
				break;
			case 2:
				indexSkip++;
				// Odd ticks show the down half; even ticks complete a repetition, so with totalNum
				// 10 the group ends on tick 20.
				if(indexSkip%2==1){
					soundPool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1);
					halfUp.setVisibility(View.INVISIBLE);
					halfDown.setVisibility(View.VISIBLE);
				}else if(indexSkip%2==0){
					indexCount++;
					halfUp.setVisibility(View.VISIBLE);
					halfDown.setVisibility(View.INVISIBLE);
					numText.setText(indexCount+"/"+totalNum);
					if(indexCount!=totalNum){
						soundPool.play(soundPoolMap.get(2), 1, 1, 0, 0, 1);
					}else{
						indexGroup++;
						//当前组别不是最后组别
						if(indexGroup!=totalGroup){
							index+=1;
							indexSkip=0;
							indexCount=0;
							// totalNum moves to the next group at once so that the hidden texts
							// and count are ready when the rest ends; timeout still holds the
							// finished group's rest and is reloaded only when the rest ends.
							totalNum=Integer.valueOf(trainMap.get("trainNumber"+index));
							soundPool.play(soundPoolMap.get(97), 1, 1, 0, 0, 1);
							halfDown.setVisibility(View.VISIBLE);
							tipText.setText("休息"+timeout+"秒");
							tipText.setVisibility(View.VISIBLE);
							// A cancelled Timer accepts no new tasks, so it is dropped here and a
							// new Timer and task are built when the rest ends.
							trainTimer.cancel();
							trainTimer=null;
							trainTimerTask=null;
							groText.setVisibility(View.INVISIBLE);
							numText.setVisibility(View.INVISIBLE);
							groText.setText("第"+(indexGroup+1)+"组"+"   "+"共"+totalGroup+"组");
							numText.setText("0/"+totalNum);
							count+=totalNum;
							if (outTimer != null) outTimer.cancel(); // the one it replaces
							outTimer=new Timer();
							newOutTimerTask();
							outTimer.schedule(outTimerTask,1000,1000);
							wait=true;
							// The relax clips play only when TheApplication.music is empty, that
							// is, when no SoundService music was started.
							if(wait&&TheApplication.music.matches(""))
							{
								// Each loop plays two clips over about 10 s (4950 + 5050 ms), so a
								// 30 s rest gives 3 loops; a rest under 10 s gives none.
								loopCount=timeout/10;
								new Thread(new Runnable(){
									@Override
									public void run() {
										try {
											while(loopCount>0){
												soundPool.play(soundPoolMap.get(98), 1, 1, 0, 0, 1);
												Thread.sleep(4950);
												// Skips the second clip if loopCount was zeroed
												// during the first sleep.
												if(loopCount==0){
													break;
												}
												soundPool.play(soundPoolMap.get(99), 1, 1, 0, 0, 1);
												loopCount-=1;
												Thread.sleep(5050);
											}
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}).start();
							}
						}else{//当前组别是最后组别
							soundPool.play(soundPoolMap.get(5), 1, 1, 0, 0, 1);
							halfDown.setVisibility(View.VISIBLE);
							groText.setVisibility(View.INVISIBLE);
							numText.setVisibility(View.INVISIBLE);
							tipText.setText("完毕 熄灯");
							tipText.setVisibility(View.VISIBLE);
							trainTimer.cancel();
							trainTimer=null;
							trainTimerTask=null;

							DbHelper dbHelper=new DbHelper(FreeTrainActivity.this);
							SQLiteDatabase db = dbHelper.getWritableDatabase();
							ContentValues cv=new ContentValues();
							// Adds this session's total to the freeCount read earlier; for groups
							// of 10 and 8 and a stored 50 it writes 68.
							cv.put("freeCount", count+done);
							String[] whereArgs = {train}; 
							db.update("qtaction",cv,"actionNameE = ?",whereArgs);
							db.close();
							dbHelper.close();
							close=(ImageButton)findViewById(R.id.close);
							close.setVisibility(View.VISIBLE);
							close.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i=new Intent(FreeTrainActivity.this,SoundService.class);
									stopService(i);
									finish();
								}
							});
						}
					}
				}
				break;
			case 3:
				timeout--;
				// The last three rest seconds reuse the voice clips under keys 3, 2 and 1.
				if(timeout>=1&&timeout<=3){
					soundPool.play(soundPoolMap.get(timeout), 1, 1, 0, 0, 1);
				}
				if(timeout==0){
					wait=false;
					outTimer.cancel();
					outTimer=null;
					soundPool.play(soundPoolMap.get(97), 1, 1, 0, 0, 1);
					// Loads the rest length for the group now starting, used when that group ends.
					timeout=Integer.valueOf(trainMap.get("trainTimeout"+index));
					tipText.setVisibility(View.INVISIBLE);
					groText.setVisibility(View.VISIBLE);
					numText.setVisibility(View.VISIBLE);
					trainTimer=new Timer();
					newTrainTimerTask();
					// The first tick of the new group comes 2000 ms after the resume cue.
					trainTimer.schedule(trainTimerTask, 2000, actionGap); 
				}
				tipText.setText("休息"+timeout+"秒");
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_train);
		//接收训练类型和次数参数
		Bundle bundle=this.getIntent().getBundleExtra("mark");
		// The starting Intent must carry a "mark" bundle with both strings; getBundleExtra gives
		// null without it and this line then throws.
		train=bundle.getString("train");
		trainList=bundle.getString("trainList");
		checkTheAction();
		initTrain();
	}

	private void initTrain() {
		// trainList holds groups split by "|", each "reps.restSeconds"; both separators are
		// escaped because split takes a regex, and an entry with no "." throws here.
		String[] trainsDetail=trainList.split("\\|");
		for(int i=0;i<trainsDetail.length;i++){
			trainMap.put("trainNumber"+i, trainsDetail[i].split("\\.")[0]);
			trainMap.put("trainTimeout"+i, trainsDetail[i].split("\\.")[1]);
		}
		fullTrain = (ImageView) findViewById(R.id.fullTrain);
		fullTrain.setImageBitmap(MainUtils.readBitMap(FreeTrainActivity.this, MainUtils.getBackGround(train)));
		tipText = (TextView) findViewById(R.id.tip);
		halfUp = (ImageView) findViewById(R.id.halfUp);
		halfDown = (ImageView) findViewById(R.id.halfDown);
		groText = (TextView) findViewById(R.id.gro);
		numText = (TextView) findViewById(R.id.num);
		fullBg = (ImageView) findViewById(R.id.fullBg);
		//设置按钮设在左边
		if(MainUtils.getPosition(train)){
			// Only one of the two rate buttons stays visible, and setRate ends up referring to
			// that one.
			setRate=(ImageButton) findViewById(R.id.setRate2);
			setRate.setVisibility(View.INVISIBLE);
			setRate=(ImageButton) findViewById(R.id.setRate1);
			Animation animation = AnimationUtils.loadAnimation(FreeTrainActivity.this, R.anim.alpha_scale_big_left);
			setRate.startAnimation(animation);;
		}else{
			setRate=(ImageButton) findViewById(R.id.setRate1);
			setRate.setVisibility(View.INVISIBLE);
			setRate=(ImageButton) findViewById(R.id.setRate2);
			Animation animation = AnimationUtils.loadAnimation(FreeTrainActivity.this, R.anim.alpha_scale_big_right);
			setRate.startAnimation(animation);;
		}
		setRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(FreeTrainActivity.this,SetRateActivity.class);
				intent.putExtra("train", train);
				startActivity(intent);
			}
		});
		playTrain=(ImageButton) findViewById(R.id.playTrain);
		playTrain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Background music through SoundService starts only when TheApplication.music is
				// not empty.
				if(!TheApplication.music.matches("")){
					Intent i=new Intent(FreeTrainActivity.this,SoundService.class);
					i.putExtra("playing", true);
					startService(i);
				}
				playTrain.setVisibility(View.INVISIBLE);
				dropTrain.setVisibility(View.INVISIBLE);
				fullBg.setVisibility(View.INVISIBLE);
				setRate.clearAnimation();
				setRate.setVisibility(View.INVISIBLE);
				halfDown.setVisibility(View.VISIBLE);
				// Fresh tasks are built before the countdown begins, since the training timer
				// schedules trainTimerTask when the countdown ends.
				newTrainTimerTask();
				newOutTimerTask();
						loadCount();
			}
		});
		dropTrain=(ImageButton) findViewById(R.id.dropTrain);
		dropTrain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();
			}
		});
	}

	/**
	 * Builds a new task for each group because a TimerTask cannot be scheduled twice; each run
	 * posts what 2 to the Handler.
	 */
	private void newTrainTimerTask() {
		wait=true;
		trainTimerTask=new TimerTask() {
			@Override
			public void run() {
				Message message=new Message();
				message.what=2;
				handler.sendMessage(message);
			}
		};
	}
	/**
	 * Builds a new rest task for each rest; each run posts what 3, one rest second per tick.
	 */
	private void newOutTimerTask() {
		outTimerTask=new TimerTask() {
			@Override
			public void run() {
				Message message=new Message();
				message.what=3;
				handler.sendMessage(message);
			}
		};
	}

	/**
	 * Reads the stored freeCount on a background thread so done is ready before the session ends;
	 * it expects a qtaction row whose actionNameE equals train.
	 */
	private void checkTheAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DbHelper dbHelper=new DbHelper(FreeTrainActivity.this);
				SQLiteDatabase database = dbHelper.getReadableDatabase();
				String columns[]={"freeCount"};
				String[] whereArgs={train};
				Cursor cursor=database.query("qtaction",columns,"actionNameE = ?",whereArgs,null,null,null);
				cursor.moveToFirst();
				done=cursor.getInt(cursor.getColumnIndex("freeCount"));
				cursor.close();
				database.close();
				dbHelper.close();
				System.gc();
			}
		}).start();
	}

	/**
	 * Called on play, so sounds load only when a session starts; load returns a sound ID, which
	 * soundPoolMap keeps under a fixed key that the Handler passes to play.
	 */
	private void loadCount() {
		soundPool=new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap.put(97, soundPool.load(this, R.raw.recovery, 1));
		soundPoolMap.put(98, soundPool.load(this, R.raw.relax1, 1));
		soundPoolMap.put(99, soundPool.load(this, R.raw.relax2, 1));
		// Keys 1–5 hold the voice clips chosen by TheApplication.voice. Keys 97–99 hold the
		// voice-independent resume and relax clips.
		if(TheApplication.voice.matches("Man")){
			soundPoolMap.put(1, soundPool.load(this, R.raw.one, 1));
			soundPoolMap.put(2, soundPool.load(this, R.raw.two, 1));
			soundPoolMap.put(3, soundPool.load(this, R.raw.three, 1));
			soundPoolMap.put(4, soundPool.load(this, R.raw.start, 1));
			soundPoolMap.put(5, soundPool.load(this, R.raw.finish, 1));
		}else{
			soundPoolMap.put(1, soundPool.load(this, R.raw.one_woman, 1));
			soundPoolMap.put(2, soundPool.load(this, R.raw.two_woman, 1));
			soundPoolMap.put(3, soundPool.load(this, R.raw.three_woman, 1));
			soundPoolMap.put(4, soundPool.load(this, R.raw.start_woman, 1));
			soundPoolMap.put(5, soundPool.load(this, R.raw.finish_woman, 1));
		}
		// The countdown's first tick comes after 1000 ms, then one every 2000 ms.
		countTimer.schedule(countTimerTask, 1000, 2000);
	}

	/**
	 * The back key cancels every timer, ends the relax loop and drops already queued messages
	 * before finishing; false is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			loopCount=0;
			if(countTimer!=null){
				countTimer.cancel();
				countTimer=null;
			}
			if(trainTimer!=null){
				trainTimer.cancel();
				trainTimer=null;
			}
			if(outTimer!=null){
				outTimer.cancel();
				outTimer=null;
			}
			handler.removeCallbacksAndMessages(null); // ticks already queued
			Intent i=new Intent(FreeTrainActivity.this,SoundService.class);
			stopService(i);
			finish();
		}
		return false;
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
