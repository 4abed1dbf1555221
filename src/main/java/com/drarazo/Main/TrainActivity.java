/*
 * Runs one timed exercise session: a spoken 3-2-1 countdown, then repetitions counted by swapping
 * two half images with voice cues, with timed rests between groups, and finally a database update
 * counting the finished session. onCreate reads the train and difficulty keys, and the playTrain
 * button loads the sounds and starts the countdown. Three Timers only post messages 1, 2 and 3, so
 * all counting and view changes run in the handler on the main thread. The handler cancels and
 * replaces these timers as it moves between phases. The back key and onDestroy stop every timer,
 * queued message, sound and the music service.
 */
package com.drarazo.Main;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarazo.Utils.DbHelper;
import com.drarazo.Utils.MainUtils;
import com.drarazo.Utils.SoundService;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class TrainActivity extends Activity {
	private ImageButton playTrain,dropTrain,setRate;
	private ImageButton close;
	private ImageView fullBg,fullTrain,halfUp,halfDown;
	private String train,difficulty;
	private TextView tipText;
	private TextView groText,numText;
	/**
	 * Filled from MainUtils.getGroAndNum when the countdown ends: repetitions per group, group
	 * count, timer period in ms, and rest length in seconds counted down by message 3.
	 */
	private int totalNum,totalGroup,actionGap,timeout;
	private Timer countTimer = new Timer();
	private TimerTask countTimerTask = new TimerTask() {
		@Override
		public void run() {
			Message mesg = new Message();
			mesg.what=1;
			handler.sendMessage(mesg);
		}
	};
	/**
	 * number drives the opening countdown from 3 to 0. indexSkip counts half-steps of one
	 * repetition, indexCount counts repetitions in the current group, and indexGroup counts
	 * finished groups.
	 */
	private int done=0,indexCount=0,indexGroup=0,indexSkip=0,number=3;
	/**
	 * Volatile because the UI thread sets it to 0 on back or destroy while the relax-sound thread
	 * reads it in its loop.
	 */
	private volatile int loopCount;
	private Timer trainTimer = new Timer(),outTimer = new Timer();
	private TimerTask trainTimerTask,outTimerTask = null;
	private SoundPool soundPool;
	private SparseIntArray soundPoolMap = new SparseIntArray();
	private boolean wait=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_train);
		// Assumes the starting Intent carries a "mark" bundle; without it bundle is null and the
		// next line throws.
		Bundle bundle=getIntent().getBundleExtra("mark");
		train=bundle.getString("train");
		difficulty=bundle.getString("difficulty");
		initTrain();//加载背景图片
		checkTheAction();//查询数据
		tipText=(TextView) findViewById(R.id.tip);
		halfUp=(ImageView)findViewById(R.id.halfUp);//加载上半部分图
		halfDown=(ImageView)findViewById(R.id.halfDown);//加载下半部分图
		groText=(TextView)findViewById(R.id.gro);
		numText=(TextView)findViewById(R.id.num);
		fullBg = (ImageView) findViewById(R.id.fullBg);
		// Picks which of the two rate buttons to use and animate, and hides the other. The setRate
		// field ends up pointing at the visible one, which later handlers hide.
		if(MainUtils.getPosition(train)){
			setRate=(ImageButton)findViewById(R.id.setRate2);
			setRate.setVisibility(View.INVISIBLE);
			setRate=(ImageButton)findViewById(R.id.setRate1);
			Animation alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_scale_big_left);
			setRate.startAnimation(alpha);
		}else{
			setRate=(ImageButton)findViewById(R.id.setRate1);
			setRate.setVisibility(View.INVISIBLE);
			setRate=(ImageButton)findViewById(R.id.setRate2);
			Animation alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_scale_big_right);
			setRate.startAnimation(alpha);
		}
		setRate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(TrainActivity.this,SetRateActivity.class);
				intent.putExtra("train",train);
				startActivity(intent);
			}
		});//设置频率
		playTrain=(ImageButton) findViewById(R.id.playTrain);
		playTrain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Background music starts only when TheApplication.music is non-empty; the rest
				// phase checks the same condition to decide whether to play its own relax sounds.
				if(!TheApplication.music.matches("")){
					Intent startSound=new Intent(TrainActivity.this,SoundService.class);
					startSound.putExtra("playing", true);
					startService(startSound);
				}
				playTrain.setVisibility(View.INVISIBLE);
				dropTrain.setVisibility(View.INVISIBLE);	
				fullBg.setVisibility(View.INVISIBLE);
				setRate.clearAnimation();
				setRate.setVisibility(View.INVISIBLE);
				halfDown.setVisibility(View.VISIBLE);
				// Fresh tasks are built here because a TimerTask can be scheduled only once.
				newTrainTimerTask();
				newOutTimerTask();
				loadCount();
				}
		});
		dropTrain=(ImageButton)findViewById(R.id.dropTrain);
		dropTrain.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
					
			}
		});
	}
	private void initTrain(){
		fullTrain = (ImageView)findViewById(R.id.fullTrain);
		fullTrain.setImageBitmap(MainUtils.readBitMap(getApplicationContext(), MainUtils.getBackGround(train)));
	    System.gc();
	}
	private void checkTheAction(){
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				DbHelper dbHelper = new DbHelper(TrainActivity.this);
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				String[] cloums =new String[]{difficulty};
				String[] args =new String[]{train};
				// Selects the single column named by difficulty for the row whose actionNameE
				// equals train; moveToFirst assumes that row exists.
				Cursor c = db.query("qtaction",cloums, "actionNameE = ?", args, null, null,null);
				c.moveToFirst();
				// Stored so the finish branch can write back done+1, counting completed sessions
				// for this train and difficulty.
				done = c.getInt(c.getColumnIndex(difficulty));
				c.close();
				db.close();
				dbHelper.close();
				System.gc();
			}
			
		});
		t.start();
	}
	//提示训练的TimerTask
	private void newTrainTimerTask(){
		wait=true;
		trainTimerTask=new TimerTask(){
			@Override
			public void run() {
				Message m=new Message();
				m.what=2;
				handler.sendMessage(m);
			}		
		};
	}
	//动作完成等待时间的TimerTask
	private void newOutTimerTask(){
		outTimerTask=new TimerTask(){
			@Override
			public void run() {
				Message m=new Message();
				m.what=3;
				handler.sendMessage(m);
			}		
		};
	}
	//运行前的准备声音及动画效果
	private void loadCount(){
		// Keys 1 to 3 are the countdown numbers, so handler case 1 can play
		// soundPoolMap.get(number) directly. 4 is start, 5 is finish, and 97 to 99 are rest
		// sounds.
		soundPool=new SoundPool(10,AudioManager.STREAM_MUSIC,0);
	    soundPoolMap.put(97, soundPool.load(this,R.raw.recovery,1));
	    soundPoolMap.put(98, soundPool.load(this,R.raw.relax1,1));
	    soundPoolMap.put(99, soundPool.load(this,R.raw.relax2,1));
		if(TheApplication.voice.matches("Man")){
	    	soundPoolMap.put(1, soundPool.load(this,R.raw.one,1));
	    	soundPoolMap.put(2, soundPool.load(this,R.raw.two,1));
	    	soundPoolMap.put(3, soundPool.load(this,R.raw.three,1));
		    soundPoolMap.put(4, soundPool.load(this,R.raw.start,1));
		    soundPoolMap.put(5, soundPool.load(this,R.raw.finish,1));
		}else{
			soundPoolMap.put(1, soundPool.load(this,R.raw.one_woman,1));
	    	soundPoolMap.put(2, soundPool.load(this,R.raw.two_woman,1));
	    	soundPoolMap.put(3, soundPool.load(this,R.raw.three_woman,1));
		    soundPoolMap.put(4, soundPool.load(this,R.raw.start_woman,1));
		    soundPoolMap.put(5, soundPool.load(this,R.raw.finish_woman,1));
		}		
		// Ticks at 1 s, 3 s, 5 s and 7 s: the first three speak 3, 2 and 1, and the fourth starts
		// training.
		countTimer.schedule(countTimerTask, 1000, 2000);
	}	
	//Handler
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
				case 1://前面的声音动画
					// number is decremented after use, so the fourth tick sees 0 and takes the
					// else branch. Cancelling here means countTimer is never reused.
					if(number!=0){
						tipText.setText(String.valueOf(number));
						soundPool.play(soundPoolMap.get(number), 1, 1, 0, 0, 1);
						number--;
					}
					else{
					    tipText.setVisibility(View.INVISIBLE);
					    soundPool.play(soundPoolMap.get(4), 1, 1, 0, 0, 1);//start;停掉前面的等待3个数
			    		countTimer.cancel();
			    		countTimer = null;
			    		countTimerTask = null;
						// MainUtils.getGroAndNum is called once per value, four lookups for one
						// setup.
						totalNum=MainUtils.getGroAndNum(train, difficulty,TrainActivity.this).get("num");				
						totalGroup=MainUtils.getGroAndNum(train, difficulty,TrainActivity.this).get("gro");			
						actionGap=MainUtils.getGroAndNum(train, difficulty,TrainActivity.this).get("gap");			
						timeout=MainUtils.getGroAndNum(train, difficulty,TrainActivity.this).get("out");
						groText.setText("第"+1+"组"+"   共"+totalGroup+"组");
						numText.setText(0+"/"+totalNum);
						// The first half-step arrives 1.5 s later and then every actionGap ms.
						trainTimer.schedule(trainTimerTask, 1500, actionGap);
					}
					break;
				case 2://训练逻辑
					// Each repetition takes two ticks. With totalNum 2: tick 1 plays "1" and shows
					// halfDown; tick 2 shows 1/2 and plays "2"; tick 3 is another odd tick; tick 4
					// reaches 2/2 and ends the group.
					indexSkip=indexSkip+1;
					if(indexSkip%2==1){
						soundPool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1);//1声
						halfUp.setVisibility(View.INVISIBLE);
						halfDown.setVisibility(View.VISIBLE);
					}else if(indexSkip%2==0){
						indexCount=indexCount+1;
						halfUp.setVisibility(View.VISIBLE);
						halfDown.setVisibility(View.INVISIBLE);
						numText.setText(indexCount+"/"+totalNum);
						if(indexCount!=totalNum){
							soundPool.play(soundPoolMap.get(2), 1, 1, 0, 0, 1);//2声
						}else{
							// If more groups remain, the counters are reset and a rest phase
							// begins; otherwise the session is finished.
							indexGroup=indexGroup+1;
							if(indexGroup!=totalGroup){			
								indexSkip=0;
								indexCount=0;
								soundPool.play(soundPoolMap.get(97), 1, 1, 0, 0, 1);//recovery声
								halfDown.setVisibility(View.VISIBLE);
								tipText.setText("休息"+timeout+"秒");
								tipText.setVisibility(View.VISIBLE);
								// A cancelled Timer can't schedule again, so it is dropped here
								// and case 3 creates a new one when the rest ends.
								trainTimer.cancel();
								trainTimer=null;
								trainTimerTask=null;
								groText.setVisibility(View.INVISIBLE);
								numText.setVisibility(View.INVISIBLE);
								groText.setText("第"+(indexGroup+1)+"组"+"   共"+totalGroup+"组");
								numText.setText(0+"/"+totalNum);	
								if (outTimer != null) outTimer.cancel(); // the one it replaces
								outTimer = new Timer();
								newOutTimerTask();
								// The rest countdown ticks once a second starting after 1 s, one
								// tick per second of timeout.
								outTimer.schedule(outTimerTask, 1000,1000);
								wait=true;
								if(wait&&TheApplication.music.matches("")){
									// Each loop pass plays relax1, sleeps 4950 ms, plays relax2
									// and sleeps 5050 ms, about 10 s per pass. A 30 s rest gives 3
									// passes, and setting loopCount to 0 elsewhere ends the loop
									// at its next check.
									loopCount=timeout/10;
									Thread leaveTime=new Thread(new Runnable(){
										public void run(){
											while(true){
											try {	
												if(loopCount>0){
												soundPool.play(soundPoolMap.get(98), 1, 1, 0, 0, 1);//relax1;
												Thread.sleep(4950);
												if(loopCount==0)break;
												soundPool.play(soundPoolMap.get(99), 1, 1, 0, 0, 1);//relax2;
												loopCount--;
												Thread.sleep(5050);}
												else break;
											} 
											catch (InterruptedException e) {
												e.printStackTrace();
											}
											}
									}
								});
							leaveTime.start();}
									
							}else{
								soundPool.play(soundPoolMap.get(5), 1, 1, 0, 0, 1);//finish声
								halfDown.setVisibility(View.VISIBLE);
								groText.setVisibility(View.INVISIBLE);
								numText.setVisibility(View.INVISIBLE);
								tipText.setText("完毕 熄灯");
								tipText.setVisibility(View.VISIBLE);
								trainTimer.cancel();
								trainTimer=null;
								trainTimerTask=null;
								DbHelper dbHelper = new DbHelper(TrainActivity.this);
								SQLiteDatabase db = dbHelper.getWritableDatabase();
								ContentValues cv = new ContentValues();
								// Increments the completion count read earlier by checkTheAction,
								// in the column named by difficulty.
								cv.put(difficulty,done+1);
								String[] args =new String[]{train};
								db.update("qtaction", cv, "actionNameE = ?", args);
								db.close();
								dbHelper.close();
								MainUtils.storeData(TrainActivity.this, train, difficulty);
								close=(ImageButton)findViewById(R.id.close);
								close.setVisibility(View.VISIBLE);
								close.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent=new Intent(TrainActivity.this,SoundService.class);
										stopService(intent);
										finish();
									}
								});
							}
						}
					}	
					break;
				case 3://动作间隔时间
					// timeout starts at the full rest length, so after a 30 s rest the first tick
					// shows 29. Ticks at 3, 2 and 1 reuse the countdown voice sounds keyed 1 to 3.
					timeout--;
					if(timeout>=1&&timeout<=3){
						soundPool.play(soundPoolMap.get(timeout), 1, 1, 0, 0, 1);
					}
					if(timeout==0){
						wait=false;
						// Restores the full rest length, which was counted down to 0, so the next
						// group's rest and its tip text start from the configured value.
						timeout=MainUtils.getGroAndNum(train, difficulty,TrainActivity.this).get("out");
			    		outTimer.cancel();
			    		outTimer=null;
			    		soundPool.play(soundPoolMap.get(97), 1, 1, 0, 0, 1);//recovery声
			    		tipText.setVisibility(View.INVISIBLE);
						groText.setVisibility(View.VISIBLE);
						numText.setVisibility(View.VISIBLE);				
						trainTimer = new Timer();
						newTrainTimerTask();
						// Training resumes 2 s after the rest with a new timer and task; indexSkip
						// and indexCount were already reset when the group ended.
						trainTimer.schedule(trainTimerTask, 2000, actionGap);	
					}
					// Runs on every tick, including the last one, where it writes the restored
					// length into the now hidden tip.
					tipText.setText("休息"+timeout+"秒");
					break;
			}
		}
	};
	//实现activity的周期管理，友盟统计
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);       
    }       
    public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this); 
    }
    protected void onStop() {
        super.onStop();
    }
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
    //绑定手机back键事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears loopCount, nulls each timer and drops queued ticks so no message reaches the
		// handler after finish; the music service is stopped explicitly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
			Intent intent=new Intent(TrainActivity.this,SoundService.class);
			stopService(intent);
			finish();
		}
		// Returns false for every key, the back key included, so the event is not marked as
		// consumed.
		return false;
	}
}
