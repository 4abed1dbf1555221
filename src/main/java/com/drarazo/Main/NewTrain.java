/*
 * Runs a guided workout screen that plays a list of exercise groups one after another, driving
 * every phase with timers whose ticks are handed to a main-thread handler as message codes 1 to 4.
 * A six-tick lead-in countdown (code 1) starts the first group. Each group then either counts
 * breathing repetitions (code 3) or counts down held seconds (code 4), and rests between groups or
 * between the two sides of an alternating exercise tick once a second (code 2). After the last
 * group it adds one to a stored completion counter, saves a training record and opens the
 * completion screen. Shared fields such as the group index, repetition count and phase flags carry
 * state from one tick to the next.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarazo.Utils.Action;
import com.drarazo.Utils.ActionDetail;
import com.drarazo.Utils.App;
import com.drarazo.Utils.FreeAction;
import com.drarazo.Utils.ResLoader;
import com.drarazo.Utils.SoundService;
import com.drarazo.Utils.TrainRecord;
import com.drarazo.data.entity.Moves;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 训练界面
 */

public class NewTrain extends Activity {

    private RelativeLayout trainLayout;
    private RelativeLayout alphaLayout;
    private TextView actionName;
    /**
     * Breathing phase flag for code 3 ticks: false means the next tick is an inhale, true means it
     * is an exhale; it is reset to false before each group so every group opens on an inhale.
     */
    private boolean resChange = false;
    /**
     * Replaced in onCreate by the list from the intent; each element is one group, and its size
     * becomes groupCount.
     */
    private List<ActionDetail> trainList = new ArrayList<>();
    private int groupCount = 0; //总组数
    private int tempGroupCount = 0; //当前组数索引
    /**
     * For repetition groups this is the target number of breaths; for timed groups it is the
     * seconds still left and is decremented in place.
     */
    private int count = 0;
    /**
     * Repetitions already started in the current group, raised on each inhale tick and reset to 0
     * before any rest that leads into a new group or side.
     */
    private int tempCount = 0;
    private boolean rightAndLeftIng = false; //左右交替标志位
    private boolean newGroup = true; //新组创建标志位
    /**
     * Lead-in counter, decremented by each code 1 tick before it is checked, so the first tick
     * sees 5 and the sixth sees 0.
     */
    private int number = 6;
    /**
     * Seconds left in the current rest; the initial 60 is overwritten by groupJudge or by the
     * value 10 set for a side switch before any rest timer runs.
     */
    private int relax = 60;
    /**
     * Group currently shown; groupJudge moves it to the next group as soon as one ends, so during
     * a rest it already refers to the upcoming group.
     */
    private ActionDetail myAction;
    private TextView countTextView;
    private TextView tip;
    private TextView group;
    private TextView totalGroup;
    private String difficulty; //难度
    private int actionID; //Action模式训练传进来的值
    private long acitonLongID; //FreeAction模式训练传进来的值
    private SQLiteDatabase db;

    /**
     * A java.util.Timer cannot be scheduled again once cancelled, so this one serves only the
     * lead-in, and the later timers are recreated by the new... helpers each time they start.
     */
    private Timer countTimer = new Timer(); //调息暂停计时器（3、2、1）
    private TimerTask countTimerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    private Timer outTimer = null;  //休息计时器
    private TimerTask outTimerTask = null; //休息任务

    private Timer trainCountTimer = null; //呼吸计时器
    private TimerTask trainCountTimerTask = null; //呼吸任务

    private Timer trainSecondTimer = null; //计时器
    private TimerTask trainSecondTimerTask = null; //计时任务


    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs there and
     * can touch the views even though the TimerTasks post from timer threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //调息暂停计时器
                    number--;
                    // With ticks every 2 seconds, the lead-in lasts 12 seconds: key 91 plays at 5,
                    // the exercise's own voice at 4, and the digits 3, 2 and 1 are shown and
                    // spoken before the final cue at 0 starts the first group.
                    if (number == 5) {
                        TheApplication.soundPool.play(TheApplication.soundPoolMap.get(91), 1, 1, 0, 0, 1);

                    } else if (number == 4) {
                        int voiceId = getVoiceId(myAction.getactionID());
                        TheApplication.soundPool.play(TheApplication.soundPoolMap.get(voiceId), 1, 1, 0, 0, 1);
                    } else if (number > 0) {
                        countTextView.setText(String.valueOf(number));
                        // Voice selection: the male voice uses sound keys equal to the number, the
                        // other voice the same number plus 100, for example 3 or 103.
                        if (TheApplication.voice.matches("Man"))
                            TheApplication.soundPool.play(TheApplication.soundPoolMap.get(number), 1, 1, 0, 0, 1);
                        else
                            TheApplication.soundPool.play(TheApplication.soundPoolMap.get(number + 100), 1, 1, 0, 0, 1);
                    } else {
                        if (TheApplication.voice.matches("Man"))
                            TheApplication.soundPool.play(TheApplication.soundPoolMap.get(4), 1, 1, 0, 0, 1);
                        else
                            TheApplication.soundPool.play(TheApplication.soundPoolMap.get(104), 1, 1, 0, 0, 1);
                        // Nulling both fields lets stopMusic skip this timer later.
                        countTimer.cancel();
                        countTimer = null;
                        countTimerTask = null;
                        init();
                    }
                    break;
                case 2://休息计时器
                    relax--;
                    // Cue choice at 7 seconds left. A side-switch rest is recognised by an
                    // alternating exercise with rightAndLeftIng still false and newGroup false;
                    // setting rightAndLeftIng here marks the second side as begun. Otherwise
                    // groupJudge has already advanced tempGroupCount, so comparing groupCount with
                    // tempGroupCount + 1 tells whether the upcoming group is the last one.
                    if (relax == 7) {
                        //当前动作为左右交替且左右交替标志位为false且非新组创建标志位即非组间休息
                        if (myAction.isRightAndLeft() && !rightAndLeftIng && !newGroup) {
                            rightAndLeftIng = true;
                            TheApplication.soundPool.play(TheApplication.soundPoolMap.get(94), 1, 1, 0, 0, 1);
                        } else if (groupCount != tempGroupCount + 1) { //tempGroupCount已指向下一组
                            TheApplication.soundPool.play(TheApplication.soundPoolMap.get(92), 1, 1, 0, 0, 1);
                        } else {
                            TheApplication.soundPool.play(TheApplication.soundPoolMap.get(93), 1, 1, 0, 0, 1);
                        }
                        countTextView.setText("休息" + relax + "秒");
                    } else if (relax == 5) {
                        // myAction already points to the next group here, so its voice and picture
                        // are the ones presented.
                        int voiceId = getVoiceId(myAction.getactionID());
                        TheApplication.soundPool.play(TheApplication.soundPoolMap.get(voiceId), 1, 1, 0, 0, 1);
                        int resId = getResId(myAction.getactionID());
                        trainLayout.setBackgroundResource(resId);
                        countTextView.setText("休息" + relax + "秒");
                    } else if (relax > 0 && relax <= 3) {
                        if (TheApplication.voice.matches("Man"))
                            TheApplication.soundPool.play(TheApplication.soundPoolMap.get(relax), 1, 1, 0, 0, 1);
                        else
                            TheApplication.soundPool.play(TheApplication.soundPoolMap.get(relax + 100), 1, 1, 0, 0, 1);
                        countTextView.setText("休息" + relax + "秒");
                    } else if (relax == 0) {
                        tip.setText("吸气");
                        resChange = false;
                        outTimer.cancel();
                        outTimer = null;
                        init();
                        break;
                    }
                    countTextView.setText("休息" + relax + "秒");
                    break;
                case 3:// 逐个计时
                    // Each repetition takes two ticks, inhale then exhale, so with count 3 the
                    // ticks run inhale 1, exhale, inhale 2, exhale, inhale 3, exhale, and the
                    // group ends on that sixth tick.
                    if (!resChange) { //吸气语音
                        resChange = true;
                        if (TheApplication.voice.matches("Man"))
                            TheApplication.soundPool.play(TheApplication.soundPoolMap.get(1), 1, 1, 0, 0, 1);
                        else
                            TheApplication.soundPool.play(TheApplication.soundPoolMap.get(101), 1, 1, 0, 0, 1);
                        tip.setText("吸气");
                        tempCount += 1;
                        countTextView.setText(addZero(tempCount) + "/" + addZero(count));
                        alphaLayout.clearAnimation();
                        // Shrinks the layout to a quarter around its centre over one rap and, with
                        // one reversed repeat, grows it back over the next rap, spanning both the
                        // inhale and exhale ticks.
                        ScaleAnimation mAnimationSet = new ScaleAnimation(1.0f, 0.25f, 1.0f, 0.25f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        mAnimationSet.setDuration(myAction.getRap());
                        mAnimationSet.setRepeatCount(1);
                        mAnimationSet.setFillAfter(false);
                        mAnimationSet.setRepeatMode(Animation.REVERSE);
                        alphaLayout.setAnimation(mAnimationSet);
                        mAnimationSet.startNow();
                    } else {
                        resChange = false; //呼气语音
                        if (tempCount < count) {
                            if (TheApplication.voice.matches("Man"))
                                TheApplication.soundPool.play(TheApplication.soundPoolMap.get(2), 1, 1, 0, 0, 1);
                            else
                                TheApplication.soundPool.play(TheApplication.soundPoolMap.get(102), 1, 1, 0, 0, 1);
                            tip.setText("呼气");
                        } else if (tempCount == count) {
                            alphaLayout.clearAnimation();
                            trainCountTimer.cancel();
                            trainCountTimer = null;
                            trainCountTimerTask = null;
                            // An alternating exercise whose first side just ended gets a 10 second
                            // switch rest instead of ending the group; the second time through
                            // rightAndLeftIng is true, so the else branch clears it and moves on.
                            if (myAction.isRightAndLeft() && !rightAndLeftIng) {
                                newGroup = false;
                                group.setVisibility(View.INVISIBLE);
                                totalGroup.setVisibility(View.INVISIBLE);
                                tempCount = 0;
                                relax = 10;
                                countTextView.setText("准备");
                                tip.setText("换边");
                                newOutTimerTask();
                                outTimer.schedule(outTimerTask, 1000, 1000);
                            } else {
                                newGroup = true;
                                rightAndLeftIng = false;
                                groupJudge();
                            }


                        }
                    }
                    break;
                case 4: //计时
                    // One second of a held exercise per tick; the interval is the group's rap
                    // value in milliseconds, so a rap of 1000 makes the display count real
                    // seconds.
                    count -= 1;
                    countTextView.setText("坚持" + count + "秒");
                    if (count == 0) {
                        trainSecondTimer.cancel();
                        trainSecondTimer = null;
                        trainSecondTimerTask = null;
                        // Prepares the breathing state so that, if the next group counts
                        // repetitions, its first tick is an inhale.
                        tip.setText("吸气");
                        resChange = false;
                        groupJudge();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Looks up the exercise record by ID and converts its voice name into a raw resource ID for
     * the sound pool map.
     */
    private int getVoiceId(int id) {
        Moves action = App.get(NewTrain.this).getMoves(id);
        return ResLoader.getRawResId(action.getVoice());
    }   //语音

    /**
     * Looks up the exercise record by ID and turns its detail name into a drawable ID used as the
     * screen background.
     */
    private int getResId(int id) {
        Moves action = App.get(NewTrain.this).getMoves(id);
        return ResLoader.getDrawableResId(action.getDetail());
    } //获取动作图片ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole session, since the session runs unattended on timers.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_newtrain);
        db = Connector.getDatabase();
        Bundle b = getIntent().getBundleExtra("bundle");
        trainList = (List<ActionDetail>) b.getSerializable("trainList");
        difficulty = b.getString("difficulty");
        // If "actionID" was stored as a long, getInt yields 0, and the check below then reads it
        // with getLong; FreeAction sessions pass a long ID and Action sessions an int.
        try {
            actionID = b.getInt("actionID");
        } catch (Exception e) {
            acitonLongID = b.getLong("actionID");
        }
        if (actionID == 0)
            acitonLongID = b.getLong("actionID");
        // groupCount is the stopping point for groupJudge, and the first group at index 0 supplies
        // the initial background and title.
        groupCount = trainList.size();
        myAction = trainList.get(tempGroupCount);
        trainLayout = (RelativeLayout) findViewById(R.id.trainLayout);
        Moves action = App.get(NewTrain.this).getMoves(myAction.getactionID());
        int resId = ResLoader.getDrawableResId(action.getDetail(), NewTrain.this);
        trainLayout.setBackgroundResource(resId);
        actionName = (TextView) findViewById(R.id.actionName);
        actionName.setText(myAction.getTrainName());
        alphaLayout = (RelativeLayout) findViewById(R.id.alphaLayout);
        countTextView = (TextView) findViewById(R.id.count);
        tip = (TextView) findViewById(R.id.tip);
        group = (TextView) findViewById(R.id.group);
        totalGroup = (TextView) findViewById(R.id.totalGroup);
        tip.setVisibility(View.INVISIBLE);
        group.setVisibility(View.INVISIBLE);
        totalGroup.setVisibility(View.INVISIBLE);
        totalGroup.setText("共" + intToStr(groupCount) + "组");
        // Starts the lead-in: first tick after 2 seconds, then every 2 seconds, each posting code
        // 1.
        countTimer.schedule(countTimerTask, 2000, 2000);

        // Background music is started here only when a music setting is present; stopMusic stops
        // the service in either case.
        if (!TheApplication.music.matches("")) {
            Intent intent = new Intent(NewTrain.this, SoundService.class);
            intent.putExtra("playing", true);
            startService(intent);
        }
    }

    /**
     * Starts the group at tempGroupCount, choosing the code 4 seconds timer for timed groups or
     * the code 3 breathing timer otherwise; both wait 1 second and then tick every rap
     * milliseconds.
     */
    private void init() {
        group.setText("第" + intToStr(tempGroupCount + 1) + "组");
        group.setVisibility(View.VISIBLE);
        totalGroup.setVisibility(View.VISIBLE);
        myAction = trainList.get(tempGroupCount);
        actionName.setText(myAction.getTrainName());
        count = myAction.getCount();
        if (myAction.isTimeSecond()) {
            countTextView.setText("坚持" + addZero(count) + "秒");
            newTrainSecondTimer();
            trainSecondTimer.schedule(trainSecondTimerTask, 1000, myAction.getRap());
        } else {
            tip.setVisibility(View.VISIBLE);
            countTextView.setText(addZero(tempCount) + "/" + addZero(count));
            newTrainCountTimerTask();
            trainCountTimer.schedule(trainCountTimerTask, 1000, myAction.getRap());
        }
    }

    /**
     * Called when a group ends. relax is read before myAction advances, so the rest length comes
     * from the group just finished. If groups remain it starts a one-second rest timer; otherwise
     * it stores the result, saves the record and moves to the completion screen.
     */
    private void groupJudge() {
        relax = myAction.getRelax();
        tip.setVisibility(View.INVISIBLE);
        group.setVisibility(View.INVISIBLE);
        totalGroup.setVisibility(View.INVISIBLE);
        tempGroupCount += 1;
        if (groupCount != tempGroupCount) { //还剩余组数，进入组间休息
            tempCount = 0;
            myAction = trainList.get(tempGroupCount);
            countTextView.setText("休息一下");
            newOutTimerTask();
            outTimer.schedule(outTimerTask, 1000, 1000);
            /**组间休息**/
            if (TheApplication.voice.matches("Man"))
                TheApplication.soundPool.play(TheApplication.soundPoolMap.get(5), 1, 1, 0, 0, 1);
            else
                TheApplication.soundPool.play(TheApplication.soundPoolMap.get(105), 1, 1, 0, 0, 1);
        } else {
            countTextView.setText("训练完毕");
            if (TheApplication.voice.matches("Man"))
                TheApplication.soundPool.play(TheApplication.soundPoolMap.get(6), 1, 1, 0, 0, 1); //语音：完成此次训练
            else
                TheApplication.soundPool.play(TheApplication.soundPoolMap.get(106), 1, 1, 0, 0, 1); //语音：完成此次训练
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added to store months as 1 to 12.
            int month = c.get(Calendar.MONTH) + 1;
            int date = c.get(Calendar.DATE);
            Intent intent = new Intent(NewTrain.this, CompleteActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("difficulty", difficulty);
            // A custom session reads the first FreeAction row of its trainType, adds one to its
            // trainNum, and writes that value to the row of the same trainType whose actionBranch
            // is "divider"; the record type is "1".
            if (difficulty.equals("userFree")) {  //自由定制难度
                List<FreeAction> freeList = DataSupport.where("trainType=?", String.valueOf(acitonLongID)).find(FreeAction.class);
                ContentValues values = new ContentValues();
                values.put("trainNum", freeList.get(0).getTrainNum() + 1);
                DataSupport.updateAll(FreeAction.class, values, "trainType=? and actionBranch = ?", String.valueOf(acitonLongID), "divider");
                List<TrainRecord> trainRecords = new ArrayList<>();
                TrainRecord trainRecord = new TrainRecord("1", String.valueOf(acitonLongID), "userFree", year, month, date);
                trainRecords.add(trainRecord);
                DataSupport.saveAll(trainRecords);
                bundle.putBoolean("mode", true);
                bundle.putString("actionID", String.valueOf(acitonLongID));
            } else { //Action模式难度
                // An Action session increases the counter column for its difficulty; a difficulty
                // outside the four listed cases adds nothing to values. The record type is "0".
                Action action = DataSupport.find(Action.class, actionID);
                ContentValues values = new ContentValues();
                switch (difficulty) {
                    case "beginner":
                        values.put("beginResult", action.getBeginResult() + 1);
                        break;
                    case "intermediate":
                        values.put("middleResult", action.getMiddleResult() + 1);
                        break;
                    case "progression":
                        values.put("hardResult", action.getHardResult() + 1);
                        break;
                    case "free":
                        values.put("freeResult", action.getFreeResult() + 1);
                        break;
                }
                DataSupport.updateAll(Action.class, values, "actionID=?", String.valueOf(actionID));
                List<TrainRecord> trainRecords = new ArrayList<>();
                TrainRecord trainRecord = new TrainRecord("0", String.valueOf(actionID), difficulty, year, month, date);
                trainRecords.add(trainRecord);
                DataSupport.saveAll(trainRecords);
                bundle.putBoolean("mode", false);
                bundle.putString("actionID", String.valueOf(actionID));
            }
            // Timers, queued ticks and music are stopped before leaving, so no further tick
            // reaches this screen after finish.
            stopMusic();
            intent.putExtra("mark", bundle);    //传递 mode(模式)、难度、动作ID
            startActivity(intent);
            finish();
        }
    }

    /**
     * Pads single-digit values to two characters, for example 7 gives "07" and 12 stays "12".
     */
    private String addZero(int count) {
        String str;
        if (count < 10) {
            str = "0" + String.valueOf(count);
        } else {
            str = String.valueOf(count);
        }
        return str;
    }

    /**
     * Maps 1 to 15 to Chinese numerals; any other value, including 0 or 16, falls to the default
     * "一".
     */
    private String intToStr(int number) {
        String str;
        switch (number) {
            case 1:
                str = "一";
                break;
            case 2:
                str = "二";
                break;
            case 3:
                str = "三";
                break;
            case 4:
                str = "四";
                break;
            case 5:
                str = "五";
                break;
            case 6:
                str = "六";
                break;
            case 7:
                str = "七";
                break;
            case 8:
                str = "八";
                break;
            case 9:
                str = "九";
                break;
            case 10:
                str = "十";
                break;
            case 11:
                str = "十一";
                break;
            case 12:
                str = "十二";
                break;
            case 13:
                str = "十三";
                break;
            case 14:
                str = "十四";
                break;
            case 15:
                str = "十五";
                break;
            default:
                str = "一";
                break;
        }
        return str;
    }  //数字转中文方法

    /**
     * Builds a fresh rest timer and task that post code 2; the caller schedules them, usually
     * after 1 second and then every second.
     */
    private void newOutTimerTask() {
        outTimer = new Timer();
        outTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        };
    }  //休息计时生成

    /**
     * Builds a fresh breathing timer and task that post code 3; init schedules them at the group's
     * rap interval.
     */
    private void newTrainCountTimerTask() {
        trainCountTimer = new Timer();
        trainCountTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }
        };
    }  //逐个计时生成

    /**
     * Builds a fresh seconds timer and task that post code 4; init schedules them at the group's
     * rap interval.
     */
    private void newTrainSecondTimer() {
        trainSecondTimer = new Timer();
        trainSecondTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 4;
                handler.sendMessage(message);
            }
        };
    }  // 计时生成

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopMusic();
            finish();
        }
        return false;
    }


    /**
     * Each timer is cancelled and nulled only if present, so the method can run twice, from a back
     * press and then from onDestroy, without error.
     */
    private void stopMusic() {   //关闭计时器和背景音乐
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
        if (trainCountTimer != null) {
            trainCountTimer.cancel();
            trainCountTimer = null;
        }
        if (trainSecondTimer != null) {
            trainSecondTimer.cancel();
            trainSecondTimer = null;
        }
        if (outTimer != null) {
            outTimer.cancel();
            outTimer = null;
        }
        handler.removeCallbacksAndMessages(null); // ticks already queued
        stopService(new Intent(this, SoundService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMusic(); // however the screen closes, the system included
    }

}
