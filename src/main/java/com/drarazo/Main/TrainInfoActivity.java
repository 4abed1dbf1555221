/*
 * Shows the settings of one training action at the difficulty chosen on the previous screen and
 * leads on to either the rate settings or the workout itself. onCreate reads difficulty, actionID
 * and an image id from the "mark" bundle, loads the Action row through LitePal, and fills the
 * count, group, rise/fall and rest fields from that difficulty's getters. The rate settings screen
 * is opened with startActivity, so this activity stays underneath, and onResume reloads the row to
 * refresh the two values that screen can change. Starting the workout builds one ActionDetail per
 * group and passes the list to NewTrain.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.drarazo.Utils.Action;
import com.drarazo.Utils.ActionDetail;
import com.drarazo.Utils.MainUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TrainInfoActivity extends Activity {
    private SimpleDraweeView tipsImage;
    private int tipImageResId;
    private TextView smallTip;
    private ImageView middle;
    private TextView trainNameValue;
    private TextView trainCountValue;
    private TextView qiluoValue;
    private TextView zujianValue;
    private ImageButton changeSet;
    private Button trainStart;
    private View topBar;
    /**
     * One of "beginner", "intermediate" or "progression"; every switch here falls through to its
     * empty default for any other value, and a null value would make the switch throw a
     * NullPointerException.
     */
    private String difficulty;
    private int actionID;
    private Action action;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_info);

        // The launching intent must carry a "mark" bundle with these three keys; an int key that
        // is missing reads as 0.
        Bundle bundle=this.getIntent().getBundleExtra("mark");
        difficulty=bundle.getString("difficulty");
        actionID=bundle.getInt("actionID");
        tipImageResId=bundle.getInt("tipImageResId");
        // actionID must name a stored Action, since the row is used below with no check.
        action= DataSupport.find(Action.class,actionID);
        // Runs on its own thread so onCreate does not wait for the load to finish.
        new Thread(()->{//线程获取声音
            MainUtils.voiceLoad(this,action.getActionID());
        }).start();
        int num=0;
        int gro=0;
        int out=0;

        // For an unknown difficulty num, gro and out stay 0, so the screen shows zero counts and
        // zero rest.
        switch (difficulty){
            case "beginner"://初级
                num=action.getBeginCount();
                gro=action.getBeginGroup();
                out=action.getBeginRelax();
                break;
            case "intermediate"://中级
                num=action.getMiddleCount();
                gro=action.getMiddleGroup();
                out=action.getMiddleRelax();
                break;
            case "progression"://高级
                num=action.getHardCount();
                gro=action.getHardGroup();
                out=action.getHardRelax();
                break;
            default://错误
        }
        // getRap is divided by 1000 and shown with an "s" suffix, so a stored 2500 is displayed as
        // "2.5s".
        float rap=(float)action.getRap()/1000;
        //设置标题
        topBar=findViewById(R.id.topBar);
        TextView topBarText=(TextView)topBar.findViewById(R.id.topbarText);
        topBarText.setText("训练列表");
        RelativeLayout gobackLay=(RelativeLayout)topBar.findViewById(R.id.gobackLayout);
        gobackLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回上一个Activity
            }
        });
        //按难度分级训练内容
        tipsImage=findViewById(R.id.tipsImage);
        tipsImage.setImageResource(tipImageResId);
        trainNameValue=findViewById(R.id.trainNameValue);
        trainNameValue.setText(action.getActionNameCn());
        trainCountValue=findViewById(R.id.trainCountValue);
        // Timed actions show seconds per group; the others show repetitions per group, e.g. num 10
        // and gro 3 gives "每组10次起落  共3组".
        if (action.isTimeSecond()){
            trainCountValue.setText("每组"+num+"秒"+"  "+"共"+gro+"组");
        }else {
            trainCountValue.setText("每组"+num+"次起落"+"  "+"共"+gro+"组");
        }
        qiluoValue=findViewById(R.id.qiluoValue);
        zujianValue=findViewById(R.id.zujianValue);
        qiluoValue.setText(rap+"s");
        zujianValue.setText(out+"s");
        //训练中间部分设置
        changeSet=findViewById(R.id.changeSet);
        trainStart=findViewById(R.id.trainStart);
        changeSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 跳转到设置页面
                // The settings screen gets the id and difficulty under "actionInfo", not "mark";
                // onResume picks up any change after it closes.
                Bundle bundle=new Bundle();
                Intent intent=new Intent(TrainInfoActivity.this,SetRateActivity.class);
                bundle.putInt("actionID",actionID);
                bundle.putString("difficulty",difficulty);
                intent.putExtra("actionInfo",bundle);
                startActivity(intent);
            }
        });
        trainStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//// 跳转到训练页面
                List<ActionDetail> trainList=new ArrayList<>();
                // Re-read here rather than using the field, so values changed on the settings
                // screen since onCreate are used.
                Action action= DataSupport.find(Action.class,actionID);
                switch (difficulty){
                    case "beginner"://初级
                        // One entry per group; only the last entry has the flag set to true, so 3
                        // groups give false, false, true. An unknown difficulty leaves the list
                        // empty.
                        for (int i=0;i<action.getBeginGroup();i++){
                            if(i==action.getBeginGroup()-1){
                                trainList.add(new ActionDetail(actionID,difficulty,true));
                            }else {
                                trainList.add(new ActionDetail(actionID,difficulty,false));
                            }
                        }
                        break;
                    case "intermediate"://中级
                        for (int i=0;i<action.getMiddleGroup();i++){
                            if(i==action.getMiddleGroup()-1){
                                trainList.add(new ActionDetail(actionID,difficulty,true));
                            }else {
                                trainList.add(new ActionDetail(actionID,difficulty,false));
                            }
                        }
                        break;
                    case "progression"://高级
                        for (int i=0;i<action.getHardGroup();i++){
                            if(i==action.getHardGroup()-1){
                                trainList.add(new ActionDetail(actionID,difficulty,true));
                            }else {
                                trainList.add(new ActionDetail(actionID,difficulty,false));
                            }
                        }
                        break;
                    default://错误

                }
                Intent intent=new Intent(TrainInfoActivity.this,NewTrain.class);
                Bundle bundle=new Bundle();
                // The list is an ArrayList, which is Serializable, so the cast holds; NewTrain
                // receives it under "trainList" in the "bundle" extra.
                bundle.putSerializable("trainList", (Serializable) trainList);
                bundle.putString("difficulty",difficulty);
                bundle.putInt("actionID",actionID);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        //等待动画效果
        if (action.isTimeSecond()){
            smallTip=findViewById(R.id.smallTip);
            smallTip.setText("控制平衡，保持呼吸");
        }else {middle=findViewById(R.id.middle);
            // Scales the view from full size down to 10% about its own centre; with REVERSE and
            // INFINITE it shrinks and grows back every 1500 ms with no end.
            Animation mAnimation=new ScaleAnimation(1f,0.1f,1f ,0.1f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mAnimation.setDuration(1500);//设置动画持续时间
            mAnimation.setFillAfter(false);//动画执行完后是否停留在执行完的状态
            mAnimation.setRepeatCount(Animation.INFINITE);//循环
            mAnimation.setRepeatMode(Animation.REVERSE);//反方向执行
            middle.setAnimation(mAnimation);
        }



    }
    @Override
    protected void onResume() {
        super.onResume();
        //当退出设置界面时，设置数据更新
        Action action= DataSupport.find(Action.class,actionID);
        int out=0;
        switch (difficulty){
            case "beginner"://初级
                out=action.getBeginRelax();
                break;
            case "intermediate"://中级
                out=action.getMiddleRelax();
                break;
            case "progression"://高级
                out=action.getHardRelax();
                break;
            default://错误
        }
        float rap=(float)action.getRap()/1000;
        qiluoValue.setText(rap+"s");
        zujianValue.setText(out+"s");
    }
}
