/*
 * Runs a counted free-training session with a spoken 3-2-1 countdown, then repetitions paced by
 * timer ticks. Timer threads only post messages to the Handler, so all view and sound work runs on
 * the main thread. The plan string is split into a rep count and a rest length for each group.
 * Message 1 drives the countdown, 2 alternates the two halves of each rep and moves between
 * groups, and 3 counts down the rest. A background read of the stored total supplies `done`, and
 * the final update writes `done` plus this session's reps.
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

public class FreeCountTrainActivity extends Activity {
	
	private String trainString;//动作的详细字符串数组
	private ImageView fullTrain,halfUp,halfDown;
	private TextView tipText,groText,numText;
	private int index=0;
	private int count=0;//本次训练累计的动作个数
	private int number=3;//倒计时用的数字
	private Timer countTimer=new Timer();//倒计时的定时器
	/**
	 * Scheduled in loadCount; it sends what=1 every 2 s after a 1 s delay, handing the countdown
	 * off the timer thread to the handler.
	 */
	private TimerTask countTimerTask=new TimerTask() {

		@Override
		public void run() {
			Message message =new Message();
			message.what=1;
			handler.sendMessage(message);
		}
	};
	private SoundPool soundPool;//播报语音的类
	private Timer outTimer=new Timer();//组间休息的定时器
	/**
	 * Both tasks are rebuilt before each scheduling, because a cancelled Timer cannot take new
	 * tasks and a TimerTask cannot be scheduled twice.
	 */
	private TimerTask outTimerTask=null;
	private TimerTask trainTimerTask=null;
	private Timer trainTimer=new Timer();//训练的定时器
	/**
	 * An odd value means the tick shows the lower half of a rep; an even value completes the rep.
	 */
	private int indexSkip=0;//在指示上下用
	private int indexCount=0;//当前组已完成的个数
	private int indexGroup=0;//已完成的组数
	private boolean wait=false;//是否处于组间休息
	/**
	 * Volatile because the relax-sound thread polls it while the main thread resets it to 0 on
	 * back or destroy.
	 */
	private volatile int loopCount;//在组间休息时播放自然界声音
	/**
	 * Holds two keys per group, trainNumber<i> and trainTimeout<i>, so size()/2 gives the group
	 * count.
	 */
	private Map<String, String> trainMap=new HashMap<String, String>();//以组编号为key的map
	private String trainChinese;//跳转到统计时用的
	private String train;
	private String difficulty;
	private int actionGap;//动作进行的时间
	private int totalGroup;//总共的组数
	private int totalNum;//总共的个数
	private int timeout;//组间休息时间
	/**
	 * The stored freeCount for this action, filled in by the background thread from
	 * checkTheAction.
	 */
	private int done=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//让屏幕常亮
		setContentView(R.layout.activity_train);
		// If the "mark" bundle is absent, getBundleExtra returns null and the next line throws
		// NullPointerException.
		Bundle bundle=getIntent().getBundleExtra("mark");
		trainChinese=bundle.getString("trainChinese");
		train=bundle.getString("train");
		difficulty=bundle.getString("difficulty");
		trainString=bundle.getString("trainString");
		checkTheAction();
		initTrain();
	}

	/*
	 * 自由动作训练的初始化
	 * 
	 */
	private void initTrain(){
		
		// For example, "10.30|8.30" gives trainNumber0=10, trainTimeout0=30, trainNumber1=8 and
		// trainTimeout1=30, which is two groups. A part with no "." throws
		// ArrayIndexOutOfBoundsException at index [1].
		String trainsDetail[]=trainString.split("\\|");
		for (int i = 0; i < trainsDetail.length; i++) {
			trainMap.put("trainNumber"+i, trainsDetail[i].split("\\.")[0]);
			trainMap.put("trainTimeout"+i, trainsDetail[i].split("\\.")[1]);
		}
		fullTrain=(ImageView)findViewById(R.id.fullTrain);
		fullTrain.setImageBitmap(MainUtils.readBitMap(FreeCountTrainActivity.this, MainUtils.getBackGround(train),1));
		tipText=(TextView)findViewById(R.id.tip);
		halfUp=(ImageView)findViewById(R.id.halfUp);
		halfDown=(ImageView)findViewById(R.id.halfDown);
		groText=(TextView)findViewById(R.id.gro);
		numText=(TextView)findViewById(R.id.num);
		
		// SoundService is started with playing=true only when TheApplication.music is non-empty.
		if(!TheApplication.music.matches("")){
			 Intent intent =new Intent(FreeCountTrainActivity.this, SoundService.class);
			 intent.putExtra("playing", true);//播放背景音乐
			 startService(intent);
			}
		// Both tasks are built here, but only the countdown timer is scheduled, in loadCount. The
		// train task waits until the countdown reaches zero.
		newTrainTimerTask();
		newOutTimerTask();
		loadCount();
	}
	private void newTrainTimerTask(){
		wait=true;
        trainTimerTask=new TimerTask() {  

             @Override  
             public void run() {  
                 Message message =new Message();  
                 message.what=2;
                 handler.sendMessage(message);
             }  
         }; 
	}
	private void newOutTimerTask(){
		outTimerTask=new TimerTask() {  

            @Override  
            public void run() {  
                Message message =new Message();  
                message.what=3;
                handler.sendMessage(message);
            }  
        };
	}
	/*
	 * 在后台线程中读取该动作已累计完成的个数
	 * 
	 */
	private void checkTheAction() {
		// The query runs off the main thread. It expects a row for train, because the result of
		// moveToFirst is not checked before getInt.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				DbHelper dbHelper=new DbHelper(FreeCountTrainActivity.this);
				SQLiteDatabase db=dbHelper.getReadableDatabase();
				String[] columns = {"freeCount"};  
				String[] selectionArgs = { train };
				Cursor cursor=db.query("qtaction", columns, "actionNameE = ?", selectionArgs, null, null, null);
				cursor.moveToFirst();
				done=cursor.getInt(cursor.getColumnIndex("freeCount"));
				cursor.close();
				db.close();
				dbHelper.close();
				System.gc();
			}
		}).start();
	}
	/*预加载声音*/
	private SparseIntArray soundPoolMap=new SparseIntArray();//预加载进来的声音放在该数组
	private void loadCount(){//语音加载并异步开始训练,与主线程UI同步
		soundPool=new SoundPool(10,AudioManager.STREAM_MUSIC,0);
		soundPoolMap.put(97, soundPool.load(this,R.raw.recovery, 1));
		soundPoolMap.put(98, soundPool.load(this,R.raw.relax1, 1));
		soundPoolMap.put(99, soundPool.load(this,R.raw.relax2, 1));
		if(TheApplication.voice.matches("Man")){
		soundPoolMap.put(1, soundPool.load(this,R.raw.one, 1));
		soundPoolMap.put(2, soundPool.load(this,R.raw.two, 1));
		soundPoolMap.put(3, soundPool.load(this,R.raw.three, 1));
		soundPoolMap.put(4, soundPool.load(this,R.raw.start, 1));
		soundPoolMap.put(5, soundPool.load(this,R.raw.finish, 1));
		}else{
			soundPoolMap.put(1, soundPool.load(this,R.raw.one_woman, 1));
			soundPoolMap.put(2, soundPool.load(this,R.raw.two_woman, 1));
			soundPoolMap.put(3, soundPool.load(this,R.raw.three_woman, 1));
			soundPoolMap.put(4, soundPool.load(this,R.raw.start_woman, 1));
			soundPoolMap.put(5, soundPool.load(this,R.raw.finish_woman, 1));
		}
		// Ticks arrive at 1 s, 3 s, 5 s and 7 s. They show and speak 3, 2 and 1, and the fourth
		// tick starts training.
		countTimer.schedule(countTimerTask, 1000, 2000);
	}
	 private Handler handler=new Handler(){
			public void handleMessage(Message message){  
				switch (message.what) {
				case 1:
					// number holds the clip key of the digit being spoken, so 3, 2 and 1 play keys
					// 3, 2 and 1.
					if(number!=0){
						tipText.setText(String.valueOf(number));
						soundPool.play(soundPoolMap.get(number), 1, 1, 0, 0, 1);//数字递减并播放相应的语音
						number--;//数字减一。
					}
					else{
						tipText.setVisibility(View.INVISIBLE);
						tipText.setBackground(getResources().getDrawable(R.drawable.alpha0));
						halfDown.setVisibility(View.VISIBLE);
						soundPool.play(soundPoolMap.get(4), 1, 1, 0, 0, 1);
						// Cancelling here ensures no further what=1 messages are sent once
						// training begins.
						countTimer.cancel();
						countTimer=null;
						countTimerTask=null;
						// The tick period is the "gap" value that MainUtils.getGroAndNum returns
						// for train at the "beginner" level.
						actionGap=MainUtils.getGroAndNum(train,"beginner",
								FreeCountTrainActivity.this).get("gap");
						totalGroup=trainMap.size()/2;
						totalNum=Integer.valueOf(trainMap.get("trainNumber"+index));
						timeout=Integer.valueOf(trainMap.get("trainTimeout"+index));
						groText.setText("第1组   共"+totalGroup+"组");
						numText.setText("0/"+totalNum);
						// count collects the planned reps of each group as that group begins, so
						// it equals the sum of all groups by the time the last group ends.
						count=totalNum;
						// The first tick comes after 1.5 s, then one every actionGap ms. Each rep
						// uses two ticks, so it lasts 2 × actionGap.
						trainTimer.schedule(trainTimerTask, 1500, actionGap);
					}
					break;
				case 2:
					// With totalNum=10, a group takes 20 ticks. Tick 1 is odd, so it plays "one"
					// and shows the lower half, and tick 2 completes rep 1.
					indexSkip++;//判断是完成的次数，每次增1，下一个是偶数则表示本个已经完成，下一个是奇数则表示开始新的一个。
					if(indexSkip%2==1){
						soundPool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1);
						halfUp.setVisibility(View.INVISIBLE);
						halfDown.setVisibility(View.VISIBLE);
				}else if(indexSkip%2==0){//每做完一个，计数器加一
						indexCount++;
						halfUp.setVisibility(View.VISIBLE);
						halfDown.setVisibility(View.INVISIBLE);
					numText.setText(String.valueOf(indexCount)+"/"+totalNum);
					// Clip 2 marks each finished rep except the last rep of the group, which leads
					// to the rest or finish branch instead.
					if(indexCount!=totalNum){
						soundPool.play(soundPoolMap.get(2), 1, 1, 0, 0, 1);//该数字对应的声音
					}else{//如果当前组做完，下面分两种情况，1，做完了全部的组，训练结束，2，还有剩下组，开始休息
						indexGroup++;
						// index moves to the next group, but timeout still holds the rest of the
						// group just finished. So the rest after group i lasts trainTimeout<i>,
						// and timeout is reloaded when that rest ends.
						if(indexGroup!=totalGroup){//当做完当前组的训练后，判断下一组能否进行，如果能，开启训练状态呈现组间休息状态，如果不能，调到完成界面。
							index++;
							indexSkip=0;//一个总个数动作的指示counter复位
							indexCount=0;//一个个数动作复位
							totalNum=Integer.valueOf(trainMap.get("trainNumber"+index));//获取下一组的动作个数
							soundPool.play(soundPoolMap.get(97), 1, 1, 0, 0, 1);//做完一组
							halfDown.setVisibility(View.VISIBLE);
							tipText.setText("休息"+timeout+"秒");
							tipText.setVisibility(View.VISIBLE);
							// The train timer is dropped here and rebuilt from scratch when the
							// rest ends.
							trainTimer.cancel();
							trainTimer=null;
							trainTimerTask=null;
							groText.setVisibility(View.INVISIBLE);
							numText.setVisibility(View.INVISIBLE);
							groText.setText("第"+(indexGroup+1)+"组   共"+totalGroup+"组");
							numText.setText("0/"+totalNum);
							count=count+totalNum;//往计数器上增加下一组的动作个数
							if (outTimer != null) outTimer.cancel(); // the one it replaces
							outTimer=new Timer();//新组间休息，新计时线接入。
							newOutTimerTask();
							outTimer.schedule(outTimerTask, 1000, 1000);
							wait=true;//进入组间休息
							if(wait&&TheApplication.music.matches("")){//没有背景音乐时循环播放休息的声音
								// One loop pass plays relax1, sleeps 4.95 s, plays relax2 and
								// sleeps 5.05 s, about 10 s in all. A 30 s rest gives 3 passes,
								// and integer division gives 0 for a rest under 10 s, so nothing
								// plays.
								loopCount=timeout/10;
								Runnable loopRunnable=new Runnable() {
									public void run() {
										while (true) {
											try {
												while(loopCount>0){
												soundPool.play(soundPoolMap.get(98),1, 1, 0, 0, 1);
												Thread.sleep(4950);
												// Checking again between the two clips lets a reset
												// of loopCount to 0 end playback after the first
												// clip.
												if(loopCount==0){
													break;
												}
												soundPool.play(soundPoolMap.get(99),1, 1, 0, 0, 1);
												loopCount--;
												Thread.sleep(5050);}
												break;
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}
								};
								new Thread(loopRunnable).start();
							}
						}else{
							soundPool.play(soundPoolMap.get(5), 1, 1, 0, 0, 1);//播放完成的声音
							stopService(new Intent(FreeCountTrainActivity.this, SoundService.class));
							trainTimer.cancel();
							trainTimer=null;
							trainTimerTask=null;
							// The stored total becomes done + count. For example, 40 earlier reps
							// plus groups of 10 and 8 write 58.
							MainUtils.storeData(FreeCountTrainActivity.this, train,"freeCount");
							DbHelper dbHelper=new DbHelper(FreeCountTrainActivity.this);
							SQLiteDatabase db=dbHelper.getWritableDatabase();
							ContentValues cv=new ContentValues();
							cv.put("freeCount", done+count);
							String updateArgs[]={train};
							db.update("qtaction", cv, "actionNameE = ?", updateArgs);
							db.close();
							dbHelper.close();
							// CompleteActivity receives free=true along with the original bundle
							// fields. finish() then removes this screen.
							Intent intent=new Intent(FreeCountTrainActivity.this,CompleteActivity.class);
							Bundle bundle=new Bundle();
							bundle.putBoolean("free", true);
							bundle.putString("difficulty", difficulty);
							bundle.putString("trainString", trainString);
							bundle.putString("train", train);
							bundle.putString("trainChinese", trainChinese);
							intent.putExtra("mark", bundle);
							startActivity(intent);
							finish();
						}
					}
				}
					break;
				case 3:
					// Runs once a second during the rest. Values 3, 2 and 1 replay the matching
					// number clips as a warning.
					timeout--;
					if(timeout>=1&&timeout<=3)
						soundPool.play(soundPoolMap.get(timeout), 1, 1, 0, 0, 1);
					// At zero the rest timer is dropped, timeout is reloaded for the new index,
					// and a fresh train timer starts after 2 s.
					if(timeout==0){
						wait=false;
						outTimer.cancel();
						outTimer=null;
						soundPool.play(soundPoolMap.get(97), 1, 1, 0, 0, 1);//休息结束
						timeout=Integer.valueOf(trainMap.get("trainTimeout"+index));
						tipText.setVisibility(View.INVISIBLE);
						groText.setVisibility(View.VISIBLE);
						numText.setVisibility(View.VISIBLE);
						trainTimer=new Timer();
						newTrainTimerTask();
						trainTimer.schedule(trainTimerTask, 2000, actionGap);
					}
					// This line runs on every tick, including zero, when tipText has already been
					// hidden.
					tipText.setText("休息"+timeout+"秒");
					break;
				}
			}};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loopCount=0;//结束组间语音播放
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
			stopService(new Intent(FreeCountTrainActivity.this, SoundService.class));
			finish();
		}
		// Every key, including back, returns false, so the event is reported as not handled.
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
		// The pool is released after queued messages are cleared, since each message branch plays
		// through it.
		if (soundPool != null) soundPool.release();
		stopService(new Intent(this, SoundService.class));
	}
}
